/*
 * Robolectric tests for login, registration and device re-registration, run against a test
 * backend. Each test seeds the app's default preferences first, then builds its activities, drives
 * their views and waits for the asynchronous server answers. After that it checks the stored
 * profile, the toasts, which screen started next, and the request lines in the backend log.
 */
package net.welnetix.profesionalversion;

import static net.welnetix.profesionalversion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.profesionalversion.ui.LoginActivity;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;
import net.welnetix.profesionalversion.ui.RegisterSinglePush;
import net.welnetix.profesionalversion.ui.SetBirthSettingsDialog;
import net.welnetix.profesionalversion.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Starts the backend once for the class, so every test shares it and its request log.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/**
	 * The activities read and write the app's default preferences, so seeding and assertions go
	 * through this same store.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Home on first run, which fetches the anonymous API key. */
	private static PrincipalActivitySfh firstRunHome() throws Exception {
		PrincipalActivitySfh home = Robolectric.buildActivity(PrincipalActivitySfh.class).setup().get();
		// Polls until a non-empty key is stored; the empty default keeps the check false until the
		// home screen has fetched it.
		waitFor(() -> !prefs().getString("x_api_key", "").isEmpty());
		return home;
	}

	/**
	 * Types the credentials and submits without waiting for the answer; each caller waits for the
	 * outcome it expects.
	 */
	private static LoginActivity typeLogin(Intent intent, String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.editTextNombreUsuario)).setText(email);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	@Test
	public void loginFromTheMenuStoresTheProfileAndKey() throws Exception {
		// Seeds a registered user with a different profile, so the test can see the login
		// overwrite the name, surname and device id.
		prefs().edit().putBoolean("is_user_registered", true).putString("usuario", "Luis").putString("apellido", "López").commit();
		PrincipalActivitySfh home = firstRunHome();
		// Kept so the key can be shown to change after login.
		String anonymousKey = prefs().getString("x_api_key", "");
		Intent intent = TestSupport.clickMenuGroup(home, R.string.menu_login);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		LoginActivity login = typeLogin(intent, "ana@correo.example", "secreta1");
		// The activity finishes only after the server has answered successfully.
		waitFor(login::isFinishing);
		assertEquals(PrincipalActivitySfh.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prefs().getBoolean("is_user_logged", false));
		assertEquals("Ana", prefs().getString("usuario", ""));
		assertEquals("Pérez", prefs().getString("apellido", ""));
		assertEquals("55", prefs().getString("user_id_device", ""));
		assertFalse(anonymousKey.equals(prefs().getString("x_api_key", "")));
		assertEquals("Bienvenido Ana", ShadowToast.getTextOfLatestToast());
		// The password travels over TLS only.
		assertTrue(TestSupport.serverLog().contains("POST https://api.login.example/api/points/dologin/format/json -> 200"));
		assertTrue(TestSupport.serverLog().contains("POST https://api.example/login/getapikey -> 200"));
	}

	@Test
	public void loginAndRegistrationWithoutTheServerSaySo() throws Exception {
		// While the block runs the backend is unreachable. Both screens must stay open and show
		// their own error toast.
		TestSupport.withoutBackend(() -> {
			LoginActivity login = typeLogin(new Intent(), "ana@correo.example", "secreta1");
			waitFor(() -> "No dispone de conexión a internet".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(login.isFinishing());

			RegisterSinglePush form = typeRegistration(new Intent(), "marta@correo.example");
			form.findViewById(R.id.btnEnviar).performClick();
			waitFor(() -> "Error interno".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(form.isFinishing());
			// A failed registration must leave the registered flag unset.
			assertFalse(prefs().getBoolean("is_user_registered", false));
		});
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		prefs().edit().putBoolean("is_user_registered", true).commit();
		firstRunHome();
		LoginActivity login = typeLogin(new Intent(), "ana@correo.example", "mala");
		// The text comes from the server, so the test waits for any toast first and compares it
		// afterwards.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// With a default of true, this passes only if a false flag was actually stored.
		assertFalse(prefs().getBoolean("is_user_logged", true));
	}

	@Test
	public void emptyFieldsTurnTheHintsRed() throws Exception {
		// Validation runs before any request, so the toast and hint colours are checked at once,
		// without waiting.
		LoginActivity login = typeLogin(new Intent(), "", "");
		assertEquals("Rellene todos los parámetros", ShadowToast.getTextOfLatestToast());
		int red = login.getResources().getColor(R.color.redHint);
		assertEquals(red, ((EditText) login.findViewById(R.id.editTextNombreUsuario)).getCurrentHintTextColor());
		assertEquals(red, ((EditText) login.findViewById(R.id.editTextPassword)).getCurrentHintTextColor());
	}

	/**
	 * fields[i] receives values[i], so the two arrays must keep the same length and order.
	 */
	private static RegisterSinglePush typeRegistration(Intent intent, String email) {
		RegisterSinglePush form = Robolectric.buildActivity(RegisterSinglePush.class, intent).setup().get();
		int[] fields = { R.id.editTextNombre, R.id.editTextApellidos, R.id.editTextPhone, R.id.editTextEmail,
				R.id.editTextCP, R.id.editTextPassword, R.id.editTextProfesion, R.id.editTextPoblacion };
		String[] values = { "Marta", "Ruiz", "611222333", email, "46001", "clave9", "Maquilladora", "Valencia" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		return form;
	}

	@Test
	public void registrationWithABirthDateReturnsHomeRegistered() throws Exception {
		PrincipalActivitySfh home = firstRunHome();
		RegisterSinglePush form = typeRegistration(TestSupport.clickMenuGroup(home, R.string.menu_register), "marta@correo.example");
		form.findViewById(R.id.btnBirth).performClick();
		// The birth dialog is built from the intent the form started for result. Its result is
		// then delivered back to the form by hand through receiveResult.
		Intent birth = shadowOf(form).getNextStartedActivityForResult().intent;
		SetBirthSettingsDialog dialog = Robolectric.buildActivity(SetBirthSettingsDialog.class, birth).setup().get();
		((DatePicker) dialog.findViewById(R.id.dayAlarm)).updateDate(1990, 2, 7);
		dialog.findViewById(R.id.btnSave).performClick();
		shadowOf(form).receiveResult(birth, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertEquals("1990/03/07", ((TextView) form.findViewById(R.id.textoCumple)).getText().toString());

		form.findViewById(R.id.btnEnviar).performClick();
		waitFor(form::isFinishing);
		assertEquals(form.getString(R.string.gracias), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("is_user_registered", false));
		// A successful registration must store a device id.
		assertFalse(prefs().getString("user_id_device", "").isEmpty());
		assertEquals(PrincipalActivitySfh.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registrationRefusesAKnownOrMalformedEmail() throws Exception {
		firstRunHome();
		// The backend already knows this email. The user_exist toast appears and the registered
		// flag stays unset.
		RegisterSinglePush known = typeRegistration(new Intent(), "ana@correo.example");
		known.findViewById(R.id.btnEnviar).performClick();
		waitFor(() -> known.getString(R.string.user_exist).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(prefs().getBoolean("is_user_registered", false));

		// A malformed email is refused locally, so the toast is checked without waiting and the
		// form stays open.
		RegisterSinglePush malformed = typeRegistration(new Intent(), "marta.correo");
		malformed.findViewById(R.id.btnEnviar).performClick();
		assertTrue(ShadowToast.showedToast(malformed.getString(R.string.intro_set_correct_email)));
		assertFalse(malformed.isFinishing());
	}

	@Test
	public void pushRegistrationReregistersAChangedDevice() throws Exception {
		// Seeds a stored device id, email and name, then expects opening the splash to send a
		// device registration that the backend answers with 201.
		prefs().edit().putString("xid", "old-device").putString("email", "ana@correo.example")
				.putString("usuario", "Ana").commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> TestSupport.serverLog().contains("POST http://www.service.example/api/regdevice -> 201"));
	}
}
