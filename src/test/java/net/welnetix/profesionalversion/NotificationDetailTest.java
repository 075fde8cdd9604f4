/*
 * Robolectric tests for the notification detail screen and the image gallery it opens. A test
 * reaches the detail the way a user would, through openDetail: it syncs all content from the
 * backend, follows a home menu entry to the category list, clicks the row with the given title,
 * and builds the detail activity from the intent the list started. The tests then check what the
 * detail shows, that the provider row is marked read, and which activities, services and toasts
 * each button produces. Two helpers find the gallery's visible page and read an image matrix's X
 * scale, so zoom steps can be compared as numbers.
 */
package net.welnetix.profesionalversion;

import static net.welnetix.profesionalversion.NotificationsTest.app;
import static net.welnetix.profesionalversion.NotificationsTest.storedIds;
import static net.welnetix.profesionalversion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.profesionalversion.components.DeleteNotificationService;
import net.welnetix.profesionalversion.ui.AlarmSettingsDialog;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;
import net.welnetix.profesionalversion.customcontrols.ScaleImageView;
import net.welnetix.profesionalversion.ui.ImageGalleryActivity;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;
import net.welnetix.profesionalversion.ui.PhoneOptionsDialog;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

import unnamed.FacebookClient;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailTest {

	/**
	 * Runs once before any test in the class; sync, covers and gallery images all come from this
	 * backend.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/** Opens the detail of the list row with the given title, from the home screen's menu. */
	static <T extends android.app.Activity> T openDetail(int groupTextId, int itemTextId, String title, Class<T> screen) throws Exception {
		// Sync comes before the home screen is built, so the list has rows to show; syncAll
		// returns only after the sync service has asked to stop.
		NotificationsTest.syncAll();
		PrincipalActivitySfh home = Robolectric.buildActivity(PrincipalActivitySfh.class).setup().get();
		// clickMenuItem hands back the intent the home screen started for that group and item, and
		// the list activity is built from it.
		Intent listIntent = TestSupport.clickMenuItem(home, groupTextId, itemTextId);
		NotificationsListActivity list = Robolectric.buildActivity(NotificationsListActivity.class, listIntent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.notificationsList);
		// The list fills its adapter asynchronously, so rows are read only once the adapter exists
		// and holds at least one row.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// Every row whose title equals the given one exactly is clicked; each adapter item is cast
		// to the model Notification to read its title.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (title.equals(((net.welnetix.profesionalversion.model.Notification) rows.getAdapter().getItem(i)).getTitle())) {
				rows.performItemClick(null, i, i);
			}
		}
		// The assertion confirms the list started the expected screen class before that class is
		// built from the intent.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(screen.getName(), detail.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, detail).setup().get();
		// The detail's content container turns visible only once it is loaded, so callers get an
		// activity that is ready to inspect.
		waitFor(() -> activity.findViewById(R.id.viewContainer).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void detailShowsTheNotificationMarksItReadAndOpensTheGallery() throws Exception {
		DetailNotificationActivitySfh detail = openDetail(R.string.menu_promociones, R.string.menu_ofertas, "Secadores a mitad de precio",
				DetailNotificationActivitySfh.class);
		// The title is shown upper-cased, while the description is shown exactly as stored.
		assertEquals("SECADORES A MITAD DE PRECIO", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("Solo esta semana en todas las tiendas.", ((TextView) detail.findViewById(R.id.txtDescription)).getText().toString());
		// Opening the detail clears is_new on row 102, so a query for that row while it is still
		// new counts zero.
		assertEquals(0, storedIds("_id = '102' AND is_new = 1"));
		LinearLayout gallery = (LinearLayout) detail.findViewById(R.id.galleryContainer);
		// The gallery container holds four children, and the child at index 3 is the one clicked;
		// the test waits until its downloaded bitmap is 320 pixels wide.
		assertEquals(4, gallery.getChildCount());
		ImageView second = (ImageView) gallery.getChildAt(3);
		waitFor(() -> second.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth() == 320);

		// Tapping a gallery image starts the gallery activity, which opens on page 1 as asserted
		// below.
		second.performClick();
		Intent galleryIntent = shadowOf(detail).getNextStartedActivity();
		ImageGalleryActivity images = Robolectric.buildActivity(ImageGalleryActivity.class, galleryIntent).setup().get();
		ViewPager pager = (ViewPager) images.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		// The pager creates its pages after layout, so this waits until a page exists and its
		// image holds a bitmap.
		waitFor(() -> pager.getChildCount() > 0 && currentImage(pager).getDrawable() instanceof BitmapDrawable);
		// The matrix scale reads as NaN until the view has fitted the image, so the baseline is
		// taken only after that.
		waitFor(() -> !Float.isNaN(scale(currentImage(pager))));
		float before = scale(currentImage(pager));
		// Two zoom-in taps must raise the scale above the baseline, and one zoom-out tap must
		// lower it below the zoomed value; exact values are not checked.
		images.findViewById(R.id.btnZoomUp).performClick();
		images.findViewById(R.id.btnZoomUp).performClick();
		float zoomed = scale(currentImage(pager));
		assertTrue(zoomed > before);
		images.findViewById(R.id.btnZoomDown).performClick();
		assertTrue(scale(currentImage(pager)) < zoomed);
	}

	@Test
	public void galleryImageOpensAtItsFitSize() {
		// A plain activity only supplies the context for the view; no app screen is involved.
		android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		ScaleImageView image = new ScaleImageView(screen);
		image.setImageBitmap(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888));
		// 120 pixels wide and 200 high, 10 from the parent's left edge: the image fits its width at 1.2.
		image.layout(10, 0, 130, 200);
		// 1.2 is the width ratio 120 / 100; the height ratio would be 200 / 100 = 2, and the
		// 10-pixel left offset plays no part in the scale.
		assertEquals(1.2f, scale(image), 0.001f);
	}

	/**
	 * Returns the image of the page whose left edge equals the pager's scroll offset, which is the
	 * page on screen; if no page lines up, it falls back to the first child.
	 */
	private static ImageView currentImage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return (ImageView) page.findViewById(R.id.imageView);
			}
		}
		return (ImageView) pager.getChildAt(0).findViewById(R.id.imageView);
	}

	/**
	 * getValues fills nine floats in row-major order, and MSCALE_X picks the horizontal scale from
	 * them.
	 */
	private static float scale(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Test
	public void detailActionsCalendarPhoneTwitterFacebookAndDelete() throws Exception {
		DetailNotificationActivitySfh detail = openDetail(R.string.menu_promociones, R.string.menu_ofertas, "Oferta de invierno",
				DetailNotificationActivitySfh.class);
		// The alarm button starts the settings dialog for a result; the dialog is built from that
		// same intent so that its result can be handed back to the detail.
		detail.findViewById(R.id.btnAlarm).performClick();
		Intent alarm = shadowOf(detail).getNextStartedActivityForResult().intent;
		AlarmSettingsDialog dialog = Robolectric.buildActivity(AlarmSettingsDialog.class, alarm).setup().get();
		((DatePicker) dialog.findViewById(R.id.dayAlarm)).updateDate(2027, 0, 15);
		// Saving sets the dialog's result code and result intent, which are read back through its
		// shadow.
		dialog.findViewById(R.id.btnSave).performClick();
		// Pops the dialog's start from the queue of plainly started activities, so the next
		// activity read there is the one the result triggers.
		shadowOf(detail).getNextStartedActivity();
		// Delivers the dialog's result to the detail the way onActivityResult would receive it.
		shadowOf(detail).receiveResult(alarm, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// The calendar intent is started asynchronously after the result arrives, so the test
		// waits for it before reading.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent event = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("Oferta de invierno", event.getStringExtra("title"));
		// The event location is the store's lines joined with newlines.
		assertEquals("Tienda Centro\nCalle Mayor 1\nMadrid, España", event.getStringExtra("eventLocation"));

		detail.findViewById(R.id.btnPhone).performClick();
		assertEquals(PhoneOptionsDialog.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// The first tap finds no app for a text/plain send, so it only shows a toast. Registering
		// a ResolveInfo for that package with the shadow package manager then lets the second tap
		// find one.
		detail.findViewById(R.id.btnTwitter).performClick();
		assertEquals("No dispone de Twitter para poder compartir la notificaci\u00f3n", ShadowToast.getTextOfLatestToast());
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		detail.findViewById(R.id.btnTwitter).performClick();
		// The started activity carries the real send intent in EXTRA_INTENT, aimed at the
		// registered package.
		Intent tweet = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", tweet.getPackage());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith("Oferta de invierno via @SampleShop"));

		// The post count is taken before the tap, so the new post sits at that index afterwards.
		int posts = FacebookClient.getPosts().size();
		detail.findViewById(R.id.btnFacebook).performClick();
		assertEquals(posts + 1, FacebookClient.getPosts().size());
		assertEquals("Oferta de invierno", FacebookClient.getPosts().get(posts).getString("name"));
		assertEquals(detail.getString(R.string.facebook_confirm_publish), ShadowToast.getTextOfLatestToast());

		// Quick action 0 on the detail starts the delete service, passing notification id 101 as a
		// long extra.
		detail.findViewById(R.id.qa_menu).performClick();
		TestSupport.chooseQuickAction(0);
		Intent delete = shadowOf(detail).getNextStartedService();
		assertEquals(DeleteNotificationService.class.getName(), delete.getComponent().getClassName());
		assertEquals(101L, delete.getLongExtra("com.welnetix.puublix.extra.notification_id", -1));
	}
}
