/*
 * Robolectric tests for the category list screen: row order, footer count, cover images, manual
 * refresh, the empty view, search and deleting checked rows. Before each test all content is
 * synced and a fresh home screen is built. open then follows a home menu entry to the list
 * activity and waits until either the list or the no-data view shows. Quick actions are chosen by
 * index: 0 refreshes, 1 opens search and 2 enters organize mode. Results are read from the views,
 * from the provider through storedIds, and from the latest toast.
 */
package net.welnetix.profesionalversion;

import static net.welnetix.profesionalversion.NotificationsTest.app;
import static net.welnetix.profesionalversion.NotificationsTest.storedIds;
import static net.welnetix.profesionalversion.TestSupport.chooseQuickAction;
import static net.welnetix.profesionalversion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.profesionalversion.components.ContentSyncService;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

	/**
	 * Rebuilt before each test after the sync, so every menu click starts from freshly synced
	 * data.
	 */
	private PrincipalActivitySfh home;

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	@Before
	public void syncedHome() throws Exception {
		NotificationsTest.syncAll();
		home = Robolectric.buildActivity(PrincipalActivitySfh.class).setup().get();
	}

	private NotificationsListActivity open(int groupTextId, int itemTextId) throws Exception {
		Intent intent = TestSupport.clickMenuItem(home, groupTextId, itemTextId);
		NotificationsListActivity list = Robolectric.buildActivity(NotificationsListActivity.class, intent).setup().get();
		// Either view turning visible ends the wait, so open also returns for an empty category.
		waitFor(() -> ((ListView) list.findViewById(R.id.notificationsList)).getVisibility() == View.VISIBLE
				|| list.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
		return list;
	}

	private static ListView rows(NotificationsListActivity list) {
		return (ListView) list.findViewById(R.id.notificationsList);
	}

	@Test
	public void categoryListShowsItsRowsWithCoversAndRefreshes() throws Exception {
		// Rows weeks apart still sort newest first.
		android.content.ContentValues older = new android.content.ContentValues();
		// Sets row 101 thirty days back: 30 * 24 * 3600 * 1000 = 2,592,000,000 ms, more than an
		// int can hold, so the 30L keeps the arithmetic in long.
		older.put("created_at", System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
		// Done before the list opens, so the list reads the changed date.
		app().getContentResolver().update(unnamed.NotificationsContract.contentUri, older, "_id = ?", new String[] { "101" });
		NotificationsListActivity list = open(R.string.menu_promociones, R.string.menu_ofertas);
		// The screen title is the menu entry's text upper-cased.
		assertEquals(list.getString(R.string.menu_ofertas).toUpperCase(), ((TextView) list.findViewById(R.id.titleScreen)).getText());
		// getChildCount counts row views that have been laid out, so it reaches 2 only once the
		// list is drawn; row 0 then holds the newest row.
		waitFor(() -> rows(list).getChildCount() == 2);
		assertEquals("Secadores a mitad de precio", ((TextView) rows(list).getChildAt(0).findViewById(R.id.title)).getText());
		// A non-zero width shows that the row's title view was really measured and laid out.
		assertTrue(rows(list).getChildAt(0).findViewById(R.id.title).getWidth() > 0);
		assertTrue(((TextView) list.findViewById(R.id.txtFooterLeyend)).getText().toString().startsWith("2 en total"));
		ImageView cover = (ImageView) rows(list).getChildAt(0).findViewById(R.id.imgCoverNotification);
		waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 320);

		// Quick action 0 starts the sync service, which runSync then runs to completion. Nothing
		// changed since the sync in syncedHome, so the toast reports no updates, and the menu
		// button shows again.
		list.findViewById(R.id.qa_menu).performClick();
		chooseQuickAction(0);
		Intent sync = shadowOf(list).getNextStartedService();
		assertEquals(ContentSyncService.class.getName(), sync.getComponent().getClassName());
		NotificationsTest.runSync(sync);
		waitFor(() -> list.getString(R.string.no_updates).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, list.findViewById(R.id.qa_menu).getVisibility());
	}

	@Test
	public void emptyCategoryShowsTheNoDataView() throws Exception {
		// The coupons entry has no rows in the backend data, so only the no-data view shows.
		NotificationsListActivity list = open(R.string.menu_promociones, R.string.menu_cupones);
		assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoData).getVisibility());
	}

	@Test
	public void searchFiltersTheList() throws Exception {
		NotificationsListActivity list = open(R.string.menu_promociones, R.string.menu_ofertas);
		list.findViewById(R.id.qa_menu).performClick();
		chooseQuickAction(1);
		waitFor(() -> list.findViewById(R.id.searchContainer).getVisibility() == View.VISIBLE);
		AutoCompleteTextView search = (AutoCompleteTextView) list.findViewById(R.id.txtSearch);
		// Keeps the last suggestion that starts with lower-case "oferta"; match stays -1 if none
		// does.
		int match = -1;
		for (int i = 0; i < search.getAdapter().getCount(); i++) {
			if (search.getAdapter().getItem(i).toString().startsWith("oferta")) {
				match = i;
			}
		}
		// A throwaway ListView carries the search field's adapter, so the click listener receives
		// a parent whose adapter holds the chosen suggestion, as the dropdown would pass it.
		ListView suggestions = new ListView(list);
		suggestions.setAdapter(search.getAdapter());
		search.getOnItemClickListener().onItemClick(suggestions, null, match, match);
		waitFor(() -> rows(list).getAdapter().getCount() == 1);
		// getView builds the remaining row straight from the adapter, so no layout pass is needed
		// to read its title.
		assertEquals("Oferta de invierno", ((TextView) rows(list).getAdapter().getView(0, null, rows(list)).findViewById(R.id.title)).getText());
	}

	@Test
	public void organizeDeletesTheCheckedRows() throws Exception {
		NotificationsListActivity list = open(R.string.menu_promociones, R.string.menu_ofertas);
		// Both rows must be laid out before row 0's checkbox can be found.
		waitFor(() -> rows(list).getChildCount() == 2);
		list.findViewById(R.id.qa_menu).performClick();
		chooseQuickAction(2);
		waitFor(() -> list.findViewById(R.id.editControlsContainer).getVisibility() == View.VISIBLE);
		// The delete checkboxes turn visible only once organize mode has updated the row views.
		waitFor(() -> rows(list).getChildAt(0).findViewById(R.id.chkDeleteItem).getVisibility() == View.VISIBLE);
		((CheckBox) rows(list).getChildAt(0).findViewById(R.id.chkDeleteItem)).setChecked(true);
		// The delete runs off the UI thread, so the provider is polled until row 102, the checked
		// row 0, is gone.
		list.findViewById(R.id.btnDelete).performClick();
		while (storedIds("_id = '102'") != 0) {
			Thread.sleep(20);
		}
		// The extra 300 ms lets the background work finish before the in-memory list is checked.
		Thread.sleep(300);
		// The list the rows are drawn from changes only on the UI thread, when the task is done.
		assertEquals(2, NotificationsListActivity.getNotifications(list).size());
		// Once the UI thread has run, the adapter drops to the single remaining row.
		waitFor(() -> rows(list).getAdapter().getCount() == 1);
		// One row is left in category 5, the category this list shows.
		assertEquals(1, storedIds("id_category = 5"));
		// The toast uses the deletedNotifications plural with a count of 1.
		assertEquals(list.getResources().getQuantityString(R.plurals.deletedNotifications, 1, 1), ShadowToast.getTextOfLatestToast());
	}
}
