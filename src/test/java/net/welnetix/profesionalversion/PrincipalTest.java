/*
 * Tests of the home screen and the screens it leads to: the side menu's groups for each login
 * state and the target of each entry, the home buttons and the web screen, badges and broadcast
 * toasts, the about, contact and reservation screens, and settings. target reduces an intent to
 * the short class name of an explicit intent or the data string of an implicit one, so both kinds
 * compare as strings. Login state and dismissed help panels live in default shared preferences, so
 * an activity built later in a test sees what an earlier one stored.
 */
package net.welnetix.profesionalversion;

import static net.welnetix.profesionalversion.NotificationsTest.app;
import static net.welnetix.profesionalversion.NotificationsTest.prefs;
import static net.welnetix.profesionalversion.NotificationsTest.storedIds;
import static net.welnetix.profesionalversion.TestSupport.clickMenuItem;
import static net.welnetix.profesionalversion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.profesionalversion.ui.FidelizacionActivity;
import net.welnetix.profesionalversion.ui.InfoActivity;
import net.welnetix.profesionalversion.ui.MapsActivity2;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;
import net.welnetix.profesionalversion.ui.PhoneOptionsDialog;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;
import net.welnetix.profesionalversion.ui.ReservasOptionsDialog;
import net.welnetix.profesionalversion.ui.SettingsActivity;
import net.welnetix.profesionalversion.ui.StaticTextActivity;
import net.welnetix.profesionalversion.ui.WebActivity;

import unnamed.FacebookClient;
import unnamed.NotificationFilter;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/**
	 * Builds a fresh home each call, so the menu reflects the preferences as they stand at that
	 * moment.
	 */
	private static PrincipalActivitySfh home() {
		return Robolectric.buildActivity(PrincipalActivitySfh.class).setup().get();
	}

	private static String target(Intent intent) {
		// The short class name is relative to the package, e.g. ".ui.InfoActivity".
		return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
	}

	@Test
	public void menuVariantsAndWhereEachEntryLeads() throws Exception {
		// Registered but not logged in, group 8 is the login entry; once logged in there are 9
		// groups and group 8 is contact.
		prefs().edit().putBoolean("is_user_registered", true).commit();
		ExpandableListView menu = (ExpandableListView) home().findViewById(R.id.expandibleListCategory);
		assertEquals(app().getString(R.string.menu_login), menu.getExpandableListAdapter().getGroup(8));
		prefs().edit().putBoolean("is_user_logged", true).commit();
		// A new home is built because the menu reflects the login flags as they were when the
		// screen was built.
		PrincipalActivitySfh home = home();
		menu = (ExpandableListView) home.findViewById(R.id.expandibleListCategory);
		assertEquals(9, menu.getExpandableListAdapter().getGroupCount());
		assertEquals(app().getString(R.string.menu_contact), menu.getExpandableListAdapter().getGroup(8));

		menu.expandGroup(2);
		assertTrue(menu.isGroupExpanded(2));
		assertEquals(app().getString(R.string.menu_tiendas), menu.getExpandableListAdapter().getChild(2, 0));

		// The unread filter's selection ends with "AND is_new" and carries 13 selection arguments.
		Intent unread = TestSupport.clickMenuGroup(home, R.string.menu_unread_notifications);
		assertEquals(".ui.NotificationsListActivity", target(unread));
		NotificationFilter filter = (NotificationFilter) unread.getSerializableExtra("com.welnetix.puublix.extra.notification_filter");
		assertTrue(filter.getSelection().endsWith("AND is_new"));
		assertEquals(13, filter.getSelectionArgs().length);
		assertEquals(".ui.StaticTextActivity", target(TestSupport.clickMenuGroup(home, R.string.menu_quienes_somos)));
		Intent shop = TestSupport.clickMenuGroup(home, R.string.menu_tienda_online);
		assertEquals("Tienda Online", shop.getStringExtra("Titulo"));
		assertEquals(".ui.InfoActivity", target(TestSupport.clickMenuGroup(home, R.string.menu_contact)));

		// Each group and item pair maps to the entry at the same index in targets. For entries
		// that open a filtered list, the first selection argument is compared, e.g. the third
		// entry must filter by category "10"; for all others, target of the intent is compared.
		int[][] entries = { { R.string.menu_nuestras_tiendas, R.string.menu_tiendas }, { R.string.menu_promociones, R.string.menu_canjear_puntos },
				{ R.string.menu_recomendados, R.string.menu_peluqueria }, { R.string.menu_formacion, R.string.menu_videos },
				{ R.string.menu_animaciones, R.string.menu_divinity }, { R.string.menu_promociones, R.string.menu_fidelizate } };
		String[] targets = { ".ui.MapsActivity2", ".ui.FidelizacionActivity", "10", "17", "http://www.divinity.es/divinity_tv/", "8" };
		for (int i = 0; i < entries.length; i++) {
			Intent opened = clickMenuItem(home, entries[i][0], entries[i][1]);
			NotificationFilter category = (NotificationFilter) opened.getSerializableExtra("com.welnetix.puublix.extra.notification_filter");
			assertEquals(targets[i], category != null ? category.getSelectionArgs()[0] : target(opened));
		}

		home.findViewById(R.id.sfh_home_bar_menu_icon).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		assertEquals(View.VISIBLE, home.getSlidingMenu().getMenu().getVisibility());
		ExpandableListView categories = (ExpandableListView) home.findViewById(R.id.expandibleListCategory);
		// Expanding group 3 adds child rows; the wait ends once more than four row views exist, so
		// the view at index 4 is laid out.
		categories.expandGroup(3);
		waitFor(() -> categories.getChildCount() > 4);
		View arrow = categories.getChildAt(3).findViewById(R.id.arrow);
		int[] at = new int[2];
		arrow.getLocationOnScreen(at);
		// The arrow's right edge must lie within the window width minus the slidingmenu_offset
		// dimension, inside the part of the screen the menu covers.
		assertTrue(at[0] + arrow.getWidth() <= home.getWindow().getDecorView().getWidth() - home.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset));
		assertTrue(categories.getChildAt(4).findViewById(R.id.subTitle).getWidth() > 0);
		// A menu key release closes the sliding menu again.
		home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertFalse(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void homeButtonsOpenThePagesAndTheBrowser() throws Exception {
		PrincipalActivitySfh home = home();
		// The button opens WebActivity with a title extra. The bar shows the title upper-cased,
		// and onPageStarted and onPageFinished are invoked on the client by hand to toggle the
		// loading view.
		home.findViewById(R.id.sfh_homeBtnTw).performClick();
		Intent twitter = shadowOf(home).getNextStartedActivity();
		assertEquals("Twitter", twitter.getStringExtra("Titulo"));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, twitter).setup().get();
		assertEquals("TWITTER", ((TextView) web.findViewById(R.id.sfh_register_bar_title_text)).getText().toString());
		WebView page = (WebView) web.findViewById(R.id.webView);
		assertEquals("https://twitter.com/SampleShop", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().onPageStarted(page, "https://twitter.com/SampleShop", null);
		assertEquals(View.VISIBLE, web.findViewById(R.id.loadingView).getVisibility());
		shadowOf(page).getWebViewClient().onPageFinished(page, "https://twitter.com/SampleShop");
		assertEquals(View.GONE, web.findViewById(R.id.loadingView).getVisibility());

		// These two buttons start implicit view intents, read back by their data strings.
		home.findViewById(R.id.sfh_homeBtnInstagram).performClick();
		assertEquals("http://instagram.com/sampleaccount", shadowOf(home).getNextStartedActivity().getDataString());
		home.findViewById(R.id.sfh_homeBtnBlog).performClick();
		assertEquals("http://shopblog.example/", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void badgesCountNewAndCategoryNotificationsAndReceiversToast() throws Exception {
		NotificationsTest.syncAll();
		PrincipalActivitySfh home = home();
		TextView fresh = (TextView) home.findViewById(R.id.badgeNew);
		waitFor(() -> fresh.getVisibility() == View.VISIBLE);
		// The new badge shows 4 while row 101 is not new; the loyalty badge shows 1.
		assertEquals(0, storedIds("_id = '101' AND is_new = 1"));
		assertEquals("4", fresh.getText().toString());
		assertEquals("1", ((TextView) home.findViewById(R.id.badgeFidelizate)).getText().toString());

		// Each broadcast is answered with its own toast: one for remotely added notifications, and
		// info_not_available for that sync result.
		app().sendBroadcast(new Intent("com.welnetix.puublix.action.remote_add_notification"));
		waitFor(() -> home.getString(R.string.notify_added_notifications).equals(ShadowToast.getTextOfLatestToast()));
		app().sendBroadcast(new Intent("com.welnetix.puublix.action.ACTION_SYNC_RESULT")
				.putExtra("com.welnetix.puublix.extra.sync_service_result", unnamed.SyncResult.INFO_NOT_AVAILABLE));
		waitFor(() -> home.getString(R.string.info_not_available).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aboutContactAndReservationScreens() throws Exception {
		// Built without an intent; the up icon finishes it.
		StaticTextActivity about = Robolectric.buildActivity(StaticTextActivity.class).setup().get();
		assertEquals(about.getString(R.string.menu_quienes_somos), ((TextView) about.findViewById(R.id.sfh_register_bar_title_text)).getText());
		about.findViewById(R.id.sfh_register_bar_up_icon).performClick();
		assertTrue(about.isFinishing());

		Intent contact = TestSupport.clickMenuGroup(home(), R.string.menu_contact);
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, contact).setup().get();
		assertEquals(info.getString(R.string.contact), ((TextView) info.findViewById(R.id.sfh_register_bar_title_text)).getText());
		// Help shows on the first visit; once closed, a second InfoActivity starts with it hidden,
		// so the dismissal is stored.
		View help = info.findViewById(R.id.help_container);
		assertEquals(View.VISIBLE, help.getVisibility());
		info.findViewById(R.id.btn_close_help).performClick();
		assertEquals(View.GONE, help.getVisibility());
		InfoActivity again = Robolectric.buildActivity(InfoActivity.class, contact).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.help_container).getVisibility());
		info.findViewById(R.id.contact_mail).performClick();
		// The mail button wraps its send intent in EXTRA_INTENT; the first recipient is checked.
		Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		info.findViewById(R.id.btnRateIt).performClick();
		// Rating opens the store page for this app's package.
		assertEquals("http://play.google.com/store/apps/details?id=net.welnetix.profesionalversion", shadowOf(info).getNextStartedActivity().getDataString());
		int posts = FacebookClient.getPosts().size();
		info.findViewById(R.id.btnFacebook).performClick();
		assertEquals(info.getString(R.string.app_name), FacebookClient.getPosts().get(posts).getString("name"));
		info.findViewById(R.id.contact_telephone).performClick();
		Intent phone = shadowOf(info).getNextStartedActivity();
		// The phone dialog dials the first number and finishes itself.
		PhoneOptionsDialog dialog = Robolectric.buildActivity(PhoneOptionsDialog.class, phone).setup().get();
		dialog.findViewById(R.id.txtPhone1).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(dialog).getNextStartedActivity().getAction());
		assertTrue(dialog.isFinishing());
		info.findViewById(R.id.txtAdvertiserLocation1).performClick();
		// A location tap starts navigation with coordinates to six decimals and finishes the
		// contact screen.
		assertEquals("google.navigation:q=40.000000, -3.000000", shadowOf(info).getNextStartedActivity().getDataString());
		assertTrue(info.isFinishing());

		// Built without an intent; the email option sets the subject, and the phone option starts
		// a tel: URI.
		ReservasOptionsDialog reservas = Robolectric.buildActivity(ReservasOptionsDialog.class).setup().get();
		reservas.findViewById(R.id.txtEmail).performClick();
		Intent booking = shadowOf(reservas).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Reserva", booking.getStringExtra(Intent.EXTRA_SUBJECT));
		reservas.findViewById(R.id.txtPhone1).performClick();
		assertEquals("tel:+34 555 000 000", shadowOf(reservas).getNextStartedActivity().getDataString());
	}

	@Test
	public void settingsShowHelpOnceAndHoldTheNotificationPrefs() throws Exception {
		Intent open = new Intent("android.intent.action.APPLICATION_PREFERENCES").setPackage(app().getPackageName());
		// The APPLICATION_PREFERENCES action, limited to this package, must resolve to
		// SettingsActivity.
		assertEquals(SettingsActivity.class.getName(), app().getPackageManager().resolveActivity(open, 0).activityInfo.name);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		View help = settings.findViewById(R.id.help_container);
		assertEquals(View.VISIBLE, help.getVisibility());
		settings.findViewById(R.id.btn_close_help).performClick();
		assertEquals(View.GONE, help.getVisibility());
		ListView list = settings.getListView();
		// The settings list holds three preferences.
		assertEquals(3, list.getAdapter().getCount());
		// A second settings screen starts with help hidden, since the first one's dismissal was
		// stored.
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.help_container).getVisibility());
	}
}
