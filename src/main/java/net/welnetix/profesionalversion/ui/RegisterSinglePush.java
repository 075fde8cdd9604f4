/*
 * Collects a user's registration details, checks them on the device and hands the request to a
 * RegisterUserTask built with this activity. onClick checks the eight text fields and copies them
 * into fields. It then adds a device id and a fingerprint built from android.os.Build, and
 * executes the task. Static getters and setters take the instance as an argument and read or write
 * its private fields, including requestState, registrationResult and sessionToken, for any code
 * holding it. The birth date arrives from SetBirthSettingsDialog through onActivityResult, and
 * leaving by back ends in goToPrincipal.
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
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.welnetix.profesionalversion.R;

import org.apache.http.HttpStatus;

import unnamed.AppUtils;
import unnamed.DeviceUtils;
import unnamed.LayoutHelper;
import unnamed.RegisterUserTask;

public class RegisterSinglePush extends Activity implements View.OnClickListener {
	
	//attributes
	private Context context = this;
	
    /**
     * The eight inputs that onClick checks for emptiness. The birth date is shown in birthText and
     * is not part of that check.
     */
    private EditText nameField, surnameField, phoneField, emailField, postalCodeField, cityField, passwordField, professionField;
    /**
     * These stay null until the first submit that passes every check, so the matching getters
     * return null before then. sessionToken is written only through setSessionToken.
     */
    private String firstName, surname, phone, email, postalCode, password, deviceId, deviceFingerprint, city, profession, sessionToken;
    private Button sendButton, loginButton, birthButton;
    private TextView birthText;
    private ImageView backIcon;
    private RelativeLayout headBar;
    
    public ProgressDialog progressDialog;
    
    private SharedPreferences preferences;
    private ViewGroup rootView;
    
    /**
     * Apache HTTP status constants (200, 201, 500, 400, 401), kept as instance fields so they can
     * be read through the static getters.
     */
    private int codeOk = HttpStatus.SC_OK, codeCreated = HttpStatus.SC_CREATED, codeServerError = HttpStatus.SC_INTERNAL_SERVER_ERROR, codeBadRequest = HttpStatus.SC_BAD_REQUEST, codeUnauthorized = HttpStatus.SC_UNAUTHORIZED;
    /**
     * onClick runs the task with fallbackRegisterUrl. registerUrl is reachable only through
     * getRegisterUrl, and registrationResult is written only through setRegistrationResult.
     */
    private String registerUrl = "https://www.service.example/api/regdevice", registrationResult, fallbackRegisterUrl = "https://login.service.example/login/regdevice";
    
    /**
     * Starts at 0 and changes only through setRequestState.
     */
    private int requestState = 0;
    
    private String platform = "Android";
	
	/**
	 * Outcome of the last validation pass in onClick.
	 */
	private boolean formValid = true;
	
	String pendingMessage = "";
    public String errorMessage = "";
	
	/**
	 * Loaded from the is_user_logged preference in onCreate. It only decides whether the login
	 * button is shown.
	 */
	private boolean isLoggedIn = false;
    
    //code
    
    @Override
    public void onBackPressed() {
    	// Back leads to the principal screen rather than simply popping this activity.
    	goToPrincipal();
    }
    
    /**
     * Every exit through back, the back icon or returnToPrincipal lands here. This finishes the
     * screen and starts PrincipalActivitySfh with the force_sync extra set to true. The keyboard
     * is hidden first so it does not stay over the next screen.
     */
    private void goToPrincipal() {
		AppUtils.hideKeyboard(context);
    	finish();
    	overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
    	
    	//intent to force sync
    	Intent principal = new Intent(this, PrincipalActivitySfh.class);
    	
    	//add the "extra"
    	principal.putExtra("com.welnetix.puublix.extra.force_sync", true);
    	startActivity(principal);
    }
    
    /**
     * Each static accessor reads or writes exactly one field of the given instance and adds no
     * checks or copying.
     */
    public static Context getContext(RegisterSinglePush push) {
    	return push.context;
    }
    
    public static void setRequestState(RegisterSinglePush push, int state) {
    	push.requestState = state;
    }
    
    public static void setRegistrationResult(RegisterSinglePush push, String result) {
    	push.registrationResult = result;
    }
    
    public static String getFirstName(RegisterSinglePush push) {
    	return push.firstName;
    }
    
    public static void setSessionToken(RegisterSinglePush push, String token) {
    	push.sessionToken = token;
    }
    
    public static String getSurname(RegisterSinglePush push) {
    	return push.surname;
    }
    
    public static String getEmail(RegisterSinglePush push) {
    	return push.email;
    }
    
    public static String getPhone(RegisterSinglePush push) {
    	return push.phone;
    }
    
    public static String getProfession(RegisterSinglePush push) {
    	return push.profession;
    }
    
    public static String getCity(RegisterSinglePush push) {
    	return push.city;
    }
    
    public static String getPostalCode(RegisterSinglePush push) {
    	return push.postalCode;
    }
    
    public static String getDeviceId(RegisterSinglePush push) {
    	return push.deviceId;
    }
    
    public static String getPlatform(RegisterSinglePush push) {
    	return push.platform;
    }
    
    public static String getDeviceFingerprint(RegisterSinglePush push) {
    	return push.deviceFingerprint;
    }
    
    /**
     * Returns the TextView itself, so a caller can read or change the displayed birth date.
     */
    public static TextView getBirthText(RegisterSinglePush push) {
    	return push.birthText;
    }
    
    public static int getCodeCreated(RegisterSinglePush push) {
    	return push.codeCreated;
    }
    
    public static int getCodeBadRequest(RegisterSinglePush push) {
    	return push.codeBadRequest;
    }
    
    public static int getCodeServerError(RegisterSinglePush push) {
    	return push.codeServerError;
    }
    
    public static int getRequestState(RegisterSinglePush push) {
    	return push.requestState;
    }
    
    /**
     * Null until onCreate has run.
     */
    public static SharedPreferences getPreferences(RegisterSinglePush push) {
    	return push.preferences;
    }
    
    public static String getPassword(RegisterSinglePush push) {
    	return push.password;
    }
    
    public static int getCodeOk(RegisterSinglePush push) {
    	return push.codeOk;
    }
    
    public static int getCodeUnauthorized(RegisterSinglePush push) {
    	return push.codeUnauthorized;
    }
    
    public static String getRegistrationResult(RegisterSinglePush push) {
    	return push.registrationResult;
    }
    
    public static String getRegisterUrl(RegisterSinglePush push) {
    	return push.registerUrl;
    }
    
    public static String getSessionToken(RegisterSinglePush push) {
    	return push.sessionToken;
    }
    
    /**
     * Lets code holding the instance leave the screen the same way back does.
     */
    public static void returnToPrincipal(RegisterSinglePush push) {
    	push.goToPrincipal();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 5 is the one onClick passes when it opens SetBirthSettingsDialog.
		switch (requestCode) {
			case 5:
				// The dialog sets no result on cancel or back, so data may be null then and is not
				// touched.
				if(resultCode == Activity.RESULT_OK) {
					Calendar birthDate = (Calendar) data.getSerializableExtra("com.welnetix.puublix.extra.calendar_date");
					Date date = new Date(birthDate.getTimeInMillis());
					// This assigns the shared static AppUtils.dateFormat, so any later reader of
					// that field also gets this pattern. A pick of 7 March 1990 is shown as
					// 1990/03/07.
					AppUtils.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
					birthText.setText(AppUtils.dateFormat.format(date));
				}
				break;
		}
	}
    
    @Override
    public void onClick(View v) {
    	if(v == sendButton) {
    		// Reset on every submit. Without it, one failed attempt would block every later one,
    		// because nothing else sets the field back to true.
    		formValid = true;
    		if(TextUtils.isEmpty(nameField.getText().toString())) {
        		// A red hint is visible only while the field is empty, which is exactly the case
        		// this branch catches.
        		nameField.setHintTextColor(getResources().getColor(R.color.redHint));
        		formValid = false;
        	}
        	
        	if(TextUtils.isEmpty(surnameField.getText().toString())) {
        		surnameField.setHintTextColor(getResources().getColor(R.color.redHint));
        		formValid = false;
        	}
        	
        	if(TextUtils.isEmpty(phoneField.getText().toString())) {
        		phoneField.setHintTextColor(getResources().getColor(R.color.redHint));
        		formValid = false;
        	}
        	
        	if(TextUtils.isEmpty(emailField.getText().toString())) {
        		emailField.setHintTextColor(getResources().getColor(R.color.redHint));
        		formValid = false;
        	}
        	
        	// An empty email also fails this pattern. It then gets both marks, and this toast
        	// appears in addition to the generic one below.
        	String enteredEmail = emailField.getText().toString();
        	if (!Patterns.EMAIL_ADDRESS.matcher(enteredEmail).matches()) {
        		emailField.setHintTextColor(getResources().getColor(R.color.redHint));
        		Toast.makeText(context, context.getResources().getString(R.string.intro_set_correct_email), Toast.LENGTH_SHORT).show();
        		formValid = false;
        	}
        	
        	if(TextUtils.isEmpty(postalCodeField.getText().toString())) {
        		postalCodeField.setHintTextColor(getResources().getColor(R.color.redHint));
        		formValid = false;
        	}
        	
        	if(TextUtils.isEmpty(passwordField.getText().toString())) {
        		passwordField.setHintTextColor(getResources().getColor(R.color.redHint));
        		formValid = false;
        	}
        	
        	if(TextUtils.isEmpty(cityField.getText().toString())) {
        		cityField.setHintTextColor(getResources().getColor(R.color.redHint));
        		formValid = false;
        	}
        	
        	if(TextUtils.isEmpty(professionField.getText().toString())) {
        		professionField.setHintTextColor(getResources().getColor(R.color.redHint));
        		formValid = false;
        	}
        	
        	
        	// Values are copied only after all checks pass, so a failed submit leaves the previous
        	// values in the fields the getters return.
        	if(formValid) {
        		firstName = nameField.getText().toString();
            	surname = surnameField.getText().toString();
            	phone = phoneField.getText().toString();
        		city = cityField.getText().toString();
        		profession = professionField.getText().toString();
        		
            	email = emailField.getText().toString();
            	postalCode = postalCodeField.getText().toString();
            	password = passwordField.getText().toString();
            	
            	// Device id as returned by DeviceUtils.getXid for this context.
            	deviceId = DeviceUtils.getXid(context);
            	
            	// The expression starts with a String, so each + appends a digit instead of
            	// adding. Every Build field contributes its length modulo 10. For example, a BOARD
            	// of 8 characters adds "8" and a MANUFACTURER of 12 adds "2". With the two-digit
            	// prefix, the result is always 15 characters.
            	deviceFingerprint = "35" +
                        (android.os.Build.BOARD.length() % 10) + (android.os.Build.BRAND.length() % 10) +
                        (android.os.Build.CPU_ABI.length() % 10) + (android.os.Build.DEVICE.length() % 10) +
                        (android.os.Build.DISPLAY.length() % 10) + (android.os.Build.HOST.length() % 10) +
                        (android.os.Build.ID.length() % 10) + (android.os.Build.MANUFACTURER.length() % 10) +
                        (android.os.Build.MODEL.length() % 10) + (android.os.Build.PRODUCT.length() % 10) +
                        (android.os.Build.TAGS.length() % 10) + (android.os.Build.TYPE.length() % 10) +
                        (android.os.Build.USER.length() % 10); //13 dígitos
            	
            	// The task is handed this activity. enableProgress is called before execute, so
            	// progress is set up before the background work starts.
            	RegisterUserTask task = new RegisterUserTask(this);

        		task.enableProgress();
            	
            	//execute the web service task to register the user
        		task.execute(new String[] { fallbackRegisterUrl });
        		
        	}
        	//if the form isn't valid, show a toast
        	else {
        		// Shown after any failed check, together with the email toast when that check also
        		// fired.
        		Toast.makeText(context, context.getResources().getString(R.string.parametros), Toast.LENGTH_SHORT).show();
        	}
    	}
    	else if(v == backIcon)
    		goToPrincipal();
    	else if(v == birthButton) {
			Intent setBirth = new Intent(context, SetBirthSettingsDialog.class);
			// The chosen date comes back in onActivityResult under request code 5.
			startActivityForResult(setBirth, 5);
		}
    	else if(v == loginButton) {
    		Intent login = new Intent(context, LoginActivity.class);
    		startActivity(login);
    		// Finishing keeps registration off the back stack, so backing out of login does not
    		// return here.
    		finish();
    	}
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.activity_register_single_notifications_sfh);
    	
    	// Preferences must be loaded before the is_user_logged read near the end of onCreate.
    	preferences = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	rootView = (ViewGroup) findViewById(R.id.rootNode);
    	
    	nameField = (EditText) findViewById(R.id.editTextNombre);
    	surnameField = (EditText) findViewById(R.id.editTextApellidos);
    	phoneField = (EditText) findViewById(R.id.editTextPhone);
    	
    	emailField = (EditText) findViewById(R.id.editTextEmail);
    	postalCodeField = (EditText) findViewById(R.id.editTextCP);
    	
    	passwordField = (EditText) findViewById(R.id.editTextPassword);
		professionField = (EditText) findViewById(R.id.editTextProfesion);
		cityField = (EditText) findViewById(R.id.editTextPoblacion);
		
		sendButton = (Button) findViewById(R.id.btnEnviar);
		sendButton.setOnClickListener(this);
		
		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		
		birthText = (TextView) findViewById(R.id.textoCumple);
		birthButton = (Button) findViewById(R.id.btnBirth);
		birthButton.setOnClickListener(this);
		
		//get the register bar up icon
		backIcon = (ImageView) findViewById(R.id.sfh_register_bar_up_icon);
		headBar = (RelativeLayout) findViewById(R.id.head_bar);
		headBar.setBackgroundColor(context.getResources().getColor(R.color.pv_color_registro));
		backIcon.setOnClickListener(this);
    	
		// Keeps the soft keyboard closed when the form opens, even though it is full of text
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		isLoggedIn = preferences.getBoolean("is_user_logged", false);
		
		// A logged-in user gets no login shortcut. GONE also removes the button's space from the
		// layout.
		if(isLoggedIn) {loginButton.setVisibility(View.GONE);}
		else {loginButton.setVisibility(View.VISIBLE);}
		
		LayoutHelper.applyLightFont(this, rootView);
    }
}
