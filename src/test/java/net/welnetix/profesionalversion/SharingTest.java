/*
 * Robolectric tests of sharing, opening a push and claiming a prize from notification detail
 * screens, run against the local backend that backend() starts before the class. Each test signs a
 * user in through TestSupport.signIn, which stores the API key and login flags in the default
 * preferences. It then opens a screen, clicks its controls and uses waitFor to run the main looper
 * until a toast, a started activity or a server log line appears. Results are checked both in the
 * posts the Twitter and Facebook clients recorded and in the backend's log, and withoutBackend
 * stops the server to test the failure path.
 */
package net.welnetix.profesionalversion;

import static net.welnetix.profesionalversion.NotificationsTest.app;
import static net.welnetix.profesionalversion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.profesionalversion.components.DeleteNotificationService;
import net.welnetix.profesionalversion.customcontrols.FacebookTextView;
import net.welnetix.profesionalversion.ui.DetailFidelizacionNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.SharedDialog;

import unnamed.FacebookClient;
import unnamed.TwitterClient;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	@Test
	public void fidelizateDetailSharesOnTwitterOnceAndOnFacebook() throws Exception {
		TestSupport.signIn("ana@correo.example", "secreta1", "55");
		DetailFidelizacionNotificationActivitySfh detail = NotificationDetailTest.openDetail(R.string.menu_promociones,
				R.string.menu_fidelizate, "Comparte y gana puntos", DetailFidelizacionNotificationActivitySfh.class);
		// The title is stored in mixed case but shown in upper case.
		assertEquals("COMPARTE Y GANA PUNTOS", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.imagen_sola).getVisibility());

		detail.findViewById(R.id.btnTwitter).performClick();
		// Sharing finishes asynchronously, so the test polls for it; peekNextStartedActivity
		// leaves the intent in place, so getNextStartedActivity on the next line still returns it
		// and consumes it.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(SharedDialog.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(TwitterClient.getStatuses().contains("Comparte y gana puntos via @ExampleHandle http://play.google.com/store/apps/details?id=com.example.app"));
		// A second share on the same network must show a toast and must not post again.
		detail.findViewById(R.id.btnTwitter).performClick();
		waitFor(() -> detail.getString(R.string.no_se_puede_compartir_mas_de_una_vez_la_misma_red_social).equals(ShadowToast.getTextOfLatestToast()));

		// The post count is taken before the click so that get(posts) reads the post this click
		// added, whatever earlier tests posted.
		int posts = FacebookClient.getPosts().size();
		detail.findViewById(R.id.btnFacebook).performClick();
		// This assertion runs without waitFor, so the test expects the post to be recorded during
		// the click itself.
		assertEquals("Comparte y gana puntos", FacebookClient.getPosts().get(posts).getString("name"));
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(SharedDialog.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The API key travels over TLS only.
		assertTrue(TestSupport.serverLog().contains("POST https://api.loyalty-points.example/api/points/sharenotification/format/json -> 405"));

		// A share the server never took is no success.
		TestSupport.withoutBackend(() -> {
			// withoutBackend has already waited until port 443 refuses connections, so this share
			// fails; its finally block restarts the server even when an assertion here fails.
			detail.findViewById(R.id.btnFacebook).performClick();
			waitFor(() -> detail.getString(R.string.error_sending).equals(ShadowToast.getTextOfLatestToast()));
			// Null means no SharedDialog was started, because the earlier getNextStartedActivity
			// consumed the previous one.
			assertNull(shadowOf(detail).peekNextStartedActivity());
		});
	}

	@Test
	public void facebookTextViewFromALayoutKnowsTheStoredSession() {
		android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// The view is built from an empty attribute set, as layout inflation would build it.
		FacebookTextView view = new FacebookTextView(screen, Robolectric.buildAttributeSet().build());
		assertFalse(view.isLoggedIn());
		// The expiry is one minute ahead, so the stored token still counts as valid. isLoggedIn
		// changes to true without the view being touched, so it reads the preferences when called.
		NotificationsTest.prefs().edit().putString("access_token", "token")
				.putLong("access_expires", System.currentTimeMillis() + 60000).commit();
		assertTrue(view.isLoggedIn());
	}

	@Test
	public void fidelizatePushOpensItsOwnDetailFromTheStatusBar() throws Exception {
		TestSupport.signIn("luis@correo.example", "secreta2", "56");
		NotificationsTest.push("data.newPersonalNotification", "56");
		// The push starts a service; runSync runs it on this thread so that the notification
		// exists before the next step.
		NotificationsTest.runSync(shadowOf(app()).getNextStartedService());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// getSavedIntent unwraps the PendingIntent that a tap on notification 100 would send.
		Intent tap = shadowOf(shadowOf(manager).getNotification(100).contentIntent).getSavedIntent();
		assertEquals(DetailFidelizacionNotificationActivitySfh.class.getName(), tap.getComponent().getClassName());
		DetailFidelizacionNotificationActivitySfh detail = Robolectric.buildActivity(DetailFidelizacionNotificationActivitySfh.class, tap).setup().get();
		waitFor(() -> "PUNTOS DOBLES ESTE MES".equals(((TextView) detail.findViewById(R.id.txtTitle)).getText().toString()));
		detail.onBackPressed();
		// Leaving a detail opened from the status bar starts PrincipalActivitySfh instead of only
		// finishing.
		assertEquals("net.welnetix.profesionalversion.ui.PrincipalActivitySfh", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void prizeNotificationMailsTheFranchiseAndIsDeleted() throws Exception {
		TestSupport.signIn("ana@correo.example", "secreta1", "55");
		NotificationsTest.prefs().edit().putString("usuario", "Ana").putString("apellido", "Pérez").commit();
		DetailNotificationActivitySfh detail = NotificationDetailTest.openDetail(R.string.menu_promociones, R.string.menu_sorteos,
				"Enhorabuena, has ganado el sorteo", DetailNotificationActivitySfh.class);
		detail.findViewById(R.id.qa_menu).performClick();
		TestSupport.chooseQuickAction(0);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming with the franchise field empty must only ask for a number; the message, with
		// its double space, must match exactly.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Por favor,  introduzca un número de franquicia".equals(ShadowToast.getTextOfLatestToast()));

		detail.findViewById(R.id.qa_menu).performClick();
		TestSupport.chooseQuickAction(0);
		ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(ask).getView()).setText("27");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> detail.getString(R.string.send).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TestSupport.serverLog().contains("MAIL to app@mail-api.example from ana@correo.example: Premio canjeado en franquicia nº 27"));
		Intent delete = shadowOf(detail).getNextStartedService();
		assertEquals(DeleteNotificationService.class.getName(), delete.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the assertion rather than pass.
		assertEquals(104L, delete.getLongExtra("com.welnetix.puublix.extra.notification_id", -1));
	}
}
