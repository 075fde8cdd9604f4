/*
 * Collects a user name and password, checks that neither is empty and runs LoginValidateTask
 * against the login URL. Static accessors expose the credentials, API key, registration id,
 * response code, HTTP status constants, preferences and device registration URL to other classes.
 * goToPrincipal finishes this screen and opens the main screen with a forced sync. Back and the
 * back icon choose the next screen from the stored registration flag: the main screen if
 * registered, otherwise RegisterSinglePush.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;

import org.apache.http.HttpStatus;

import unnamed.LoginValidateTask;
import unnamed.LayoutHelper;
import unnamed.AppUtils;

public class LoginActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	private EditText userNameField;
	private EditText passwordField;
	private Button loginButton;
	/**
	 * Holds this activity itself; being set at construction, it is usable as a Context once
	 * onCreate runs.
	 */
	private Context context = this;
	private ViewGroup rootView;
	private ImageView backIcon;
	private SharedPreferences prefs;

	// Control HttpResponse
	private int statusOk = HttpStatus.SC_OK;
	private int statusUnauthorized = HttpStatus.SC_UNAUTHORIZED;
	private int statusCreated = HttpStatus.SC_CREATED;
	// End Control HttpResponse

	private RelativeLayout headBar;
	private String loginUrl = "https://api.login.example/api/points/dologin/format/json";
	private String registerDeviceUrl = "http://www.devices.example/api/regdevice";
	private String userName, password;
	private String apiKey;
	private String registrationId;
	public ProgressDialog progressDialog;
	/**
	 * Stays 0 until setResponseCode stores a status.
	 */
	private int responseCode = 0;
	private boolean formValid = true;
	private boolean isRegistered;
	private int statusBadRequest = HttpStatus.SC_BAD_REQUEST;

	public static Context getActivityContext(LoginActivity loginActivity) {
		return loginActivity.context;
	}

	/**
	 * Both branches hide the keyboard, finish with the close transition and then start the next
	 * screen; the registered branch sets force_sync to true, as goToPrincipal does.
	 */
	private void openNextScreen() {
		if(isRegistered){
		
			AppUtils.hideKeyboard(context);
			this.finish();
			this.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
			Intent i = new Intent(this, PrincipalActivitySfh.class);
			i.putExtra("com.welnetix.puublix.extra.force_sync", true);
			startActivity(i);
		}else{
			AppUtils.hideKeyboard(context);
			this.finish();
			this.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit); 
			startActivity(new Intent(this, RegisterSinglePush.class));
		}
	}

	public static void setResponseCode(LoginActivity loginActivity, int status) {
		loginActivity.responseCode = status;
	}

	public static void setApiKey(LoginActivity loginActivity, String apiKey) {
		loginActivity.apiKey = apiKey;
	}

	public static String getApiKey(LoginActivity loginActivity) {
		return loginActivity.apiKey;
	}

	public static void setRegistrationId(LoginActivity loginActivity,String registrationID) {
		loginActivity.registrationId = registrationID;
	}

	public static String getUserName(LoginActivity loginActivity) {
		return loginActivity.userName;
	}

	public static String getPassword(LoginActivity loginActivity) {
		return loginActivity.password;
	}

	public static int getStatusOk(LoginActivity loginActivity) {
		return loginActivity.statusOk;
	}

	public static int getStatusBadRequest(LoginActivity loginActivity) {
		return loginActivity.statusBadRequest;
	}

	public static int getStatusUnauthorized(LoginActivity loginActivity) {
		return loginActivity.statusUnauthorized;
	}

	public static SharedPreferences getPrefs(LoginActivity loginActivity) {
		return loginActivity.prefs;
	}

	public static int getResponseCode(LoginActivity loginActivity) {
		return loginActivity.responseCode;
	}

	public static String getRegisterDeviceUrl(LoginActivity loginActivity) {
		return loginActivity.registerDeviceUrl;
	}

	public static int getStatusCreated(LoginActivity loginActivity) {
		return loginActivity.statusCreated;
	}

	public static String getRegistrationId(LoginActivity loginActivity) {
		return loginActivity.registrationId;
	}

	public static void goToPrincipal(LoginActivity loginActivity) {
		AppUtils.hideKeyboard(loginActivity.context);
		loginActivity.finish();
		loginActivity.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
		Intent i = new Intent(loginActivity, PrincipalActivitySfh.class);
		i.putExtra("com.welnetix.puublix.extra.force_sync", true);
		loginActivity.startActivity(i);
	}

	@Override
	public void onBackPressed() {
		openNextScreen();
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			// Reset on every tap so a previous failed attempt does not block this one; the fields
			// are checked separately so both hints turn red when both are empty.
			formValid = true;

			if (TextUtils.isEmpty(userNameField.getText().toString())) {
				userNameField.setHintTextColor(getResources().getColor(R.color.redHint));
				formValid = false;
			}

			if (TextUtils.isEmpty(passwordField.getText().toString())) {
				passwordField.setHintTextColor(getResources().getColor(R.color.redHint));
				formValid = false;
			}
			if (formValid) {
				// The credentials are stored only after validation passes, and are read back
				// through getUserName and getPassword.
				userName = userNameField.getText().toString();
				password = passwordField.getText().toString();

				// The progress display is enabled before execute, and the login URL is passed as
				// the task's argument.
				LoginValidateTask task = new LoginValidateTask(this);
				task.enableProgress();
				task.execute(loginUrl);

			} else {
				// The Spanish message asks the user to fill in every field.
				Toast.makeText(context, "Rellene todos los parámetros", Toast.LENGTH_SHORT).show();
			}
		} else if (v == backIcon) {
			openNextScreen();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		titleText = (TextView) findViewById(R.id.sfh_register_bar_title_text);
		titleText.setText(context.getResources().getString(R.string.loginRegistro));
		userNameField = (EditText) findViewById(R.id.editTextNombreUsuario);
		passwordField = (EditText) findViewById(R.id.editTextPassword);
		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		backIcon = (ImageView) findViewById(R.id.sfh_register_bar_up_icon);
		headBar = (RelativeLayout) findViewById(R.id.head_bar);
		headBar.setBackgroundColor(context.getResources().getColor(R.color.pv_color_registro));
		backIcon.setOnClickListener(this);
		rootView = (ViewGroup) findViewById(R.id.gd_home_rootNode);

		// Empty string when no key has been saved; setApiKey can replace it later.
		apiKey = prefs.getString("x_api_key", "");

		// Keeps the soft keyboard hidden when the screen opens, even though the first field could
		// take focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Read once here, so openNextScreen uses the value stored when the screen opened.
		isRegistered =  prefs.getBoolean("is_user_registered", false);
		
		LayoutHelper.applyLightFont(this, rootView);

	}

}
