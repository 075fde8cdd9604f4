/*
 * Tests of content sync, push handling, deletion and the update cleanup service, plus static
 * helpers that the other test classes reuse. runSync builds the content sync service from an
 * intent, starts it and waits for its stopRequested flag before destroying it, so callers always
 * see a finished sync; syncAll applies it to a full-sync intent. storedIds counts provider rows
 * that match a SQL selection. push sends the broadcast action the app listens to for pushes,
 * carrying a single extra.
 */
package net.welnetix.profesionalversion;

import static net.welnetix.profesionalversion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import android.preference.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.profesionalversion.components.ContentSyncService;
import net.welnetix.profesionalversion.components.DeleteNotificationService;
import net.welnetix.profesionalversion.components.UpdateProcessorService;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;
import net.welnetix.profesionalversion.ui.SyncDialog;

import unnamed.NotificationsContract;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/**
	 * The Robolectric application that every test and helper shares.
	 */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Default shared preferences of that application; tests write flags there that the app reads.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** Runs the sync service the way the system would for the intent, until it stops itself. */
	static void runSync(Intent intent) throws Exception {
		ServiceController<ContentSyncService> controller = Robolectric.buildService(ContentSyncService.class, intent);
		// create, then startCommand with flags 0 and start id 1, as on a first start by the
		// system.
		ContentSyncService service = controller.create().startCommand(0, 1).get();
		// The wait is on the service's own flag, so its sync work is finished before destroy tears
		// it down.
		waitFor(() -> service.stopRequested);
		controller.destroy();
	}

	static void syncAll() throws Exception {
		// A full sync with activity_request set to true; the other test classes fill the provider
		// through this call.
		runSync(new Intent(app(), ContentSyncService.class).putExtra("intent.extra.activity_request", true));
	}

	static int storedIds(String selection) {
		// Only _id is projected because only the row count matters; a null selection counts every
		// row, and try-with-resources closes the cursor.
		try (Cursor c = app().getContentResolver().query(NotificationsContract.contentUri, new String[] { "_id" }, selection, null, null)) {
			return c.getCount();
		}
	}

	static void push(String key, String value) throws Exception {
		app().sendBroadcast(new Intent("com.xtify.sdk.NOTIFIED").setPackage(app().getPackageName()).putExtra(key, value));
		waitFor(() -> true);
	}

	@Test
	public void forcedSyncFromHomeStoresNewNotificationsAndClosesTheSyncDialog() throws Exception {
		// Inserts row 99 with an end date one second in the past before home starts; the sync
		// removes it, as asserted below.
		android.content.ContentValues expired = new android.content.ContentValues();
		expired.put("_id", "99");
		expired.put("title", "Caducada");
		expired.put("end_date", System.currentTimeMillis() - 1000);
		app().getContentResolver().insert(NotificationsContract.contentUri, expired);
		// The force_sync extra makes home start both the SyncDialog and the sync service.
		Intent start = new Intent(app(), PrincipalActivitySfh.class).putExtra("com.welnetix.puublix.extra.force_sync", true);
		org.robolectric.android.controller.ActivityController<PrincipalActivitySfh> homeController =
				Robolectric.buildActivity(PrincipalActivitySfh.class, start).setup();
		PrincipalActivitySfh home = homeController.get();
		Intent dialogIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(SyncDialog.class.getName(), dialogIntent.getComponent().getClassName());
		// Home is paused while the dialog covers it and resumed after the sync; the count toast is
		// checked only after the resume.
		homeController.pause();
		SyncDialog dialog = Robolectric.buildActivity(SyncDialog.class, dialogIntent).setup().get();

		runSync(shadowOf(home).getNextStartedService());
		// The dialog finishes itself once the sync is done.
		waitFor(dialog::isFinishing);
		// The dots stop with the dialog: no frame is left to run.
		assertFalse(SyncDialog.getHandler(dialog).hasCallbacks(SyncDialog.getAnimationTask(dialog)));
		homeController.resume();
		// After the sync: five new notifications in the toast, version code "5" stored, five rows
		// in the provider, and neither row 106 nor the expired row 99 kept.
		assertEquals(home.getResources().getQuantityString(R.plurals.notifications_available, 5, 5), ShadowToast.getTextOfLatestToast());
		assertEquals("5", prefs().getString("last_version_code", ""));
		assertEquals(5, storedIds(null));
		assertEquals(0, storedIds("_id = '106' OR _id = '99'"));

		// A second sync with nothing new shows the no-updates toast.
		syncAll();
		waitFor(() -> home.getString(R.string.no_updates).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pushesSyncAndDeleteThroughTheirServices() throws Exception {
		// With issue_notification false, a new-notification push still syncs all five rows but
		// posts nothing to the status bar.
		prefs().edit().putBoolean("issue_notification", false).commit();
		push("data.newNotification", "1");
		runSync(shadowOf(app()).getNextStartedService());
		assertEquals(5, storedIds(null));
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());

		prefs().edit().putBoolean("issue_notification", true).commit();
		// A personal push sets sync_personal_content on the service intent; after the sync, row
		// 201 is stored and notification 100 is posted.
		push("data.newPersonalNotification", "55");
		Intent personal = shadowOf(app()).getNextStartedService();
		assertTrue(personal.getBooleanExtra("com.welnetix.puublix.extra.sync_personal_content", false));
		runSync(personal);
		assertEquals(1, storedIds("_id = '201'"));
		android.app.Notification posted = shadowOf(manager).getNotification(100);
		// getSavedIntent reads the intent wrapped in the PendingIntent, which opens the detail
		// with from_status_bar set.
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(DetailNotificationActivitySfh.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra("com.welnetix.puublix.extra.from_status_bar", false));

		// A push with none of the data keys starts nothing.
		push("data.other", "1");
		assertNull(shadowOf(app()).getNextStartedService());

		// A delete push for 101 starts the delete service. A detail showing notification 101 is
		// built first, so the test can see it close when the row goes.
		push("data.deleteNotification", "101");
		Intent delete = shadowOf(app()).getNextStartedService();
		assertEquals(DeleteNotificationService.class.getName(), delete.getComponent().getClassName());
		// Colour extras are supplied the way the detail reads them, along with a model
		// Notification for id 101.
		Intent shown = new Intent(app(), DetailNotificationActivitySfh.class).putExtra("Color", "#e60037").putExtra("ColorTrans", "#80e60037");
		net.welnetix.profesionalversion.model.Notification notification = new net.welnetix.profesionalversion.model.Notification();
		notification.set_id("101");
		notification.setTitle("Oferta de invierno");
		DetailNotificationActivitySfh detail = Robolectric.buildActivity(DetailNotificationActivitySfh.class,
				shown.putExtra("com.welnetix.puublix.extra.notification", notification)).setup().get();
		// Starts the service directly; the test waits for row 101 to leave the provider and for
		// the open detail to finish.
		Robolectric.buildService(DeleteNotificationService.class, delete).create().startCommand(0, 1);
		waitFor(() -> storedIds("_id = '101'") == 0);
		waitFor(detail::isFinishing);
	}

	@Test
	public void stickyRestartWithoutIntentSyncs() throws Exception {
		// The service is created without an intent, and onStartCommand gets null, as on a sticky
		// restart; it still syncs all five rows.
		ContentSyncService service = Robolectric.buildService(ContentSyncService.class).create().get();
		service.onStartCommand(null, 0, 1);
		waitFor(() -> service.stopRequested);
		assertEquals(5, storedIds(null));
	}

	@Test
	public void updateProcessorRemovesTheOldImageFolder() throws Exception {
		// External storage is marked mounted, then the hidden folder with a cache subfolder is
		// created; the service must remove the whole folder.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File old = new File(Environment.getExternalStorageDirectory(), ".Puublix");
		assertTrue(new File(old, "cache").mkdirs());
		Robolectric.buildService(UpdateProcessorService.class, new Intent(app(), UpdateProcessorService.class)).create().startCommand(0, 1);
		waitFor(() -> !old.exists());
	}
}
