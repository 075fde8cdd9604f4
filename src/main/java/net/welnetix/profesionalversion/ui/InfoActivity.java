/*
 * Shows the app's about and contact screen, with fixed contact details, the installed version, a
 * one-time help panel and actions for mail, phone, navigation, web links, store rating, sharing by
 * mail and sharing on Facebook. onCreate looks up the views and registers this activity as their
 * click listener. onClick then dispatches by view identity to intents or helper calls. The
 * FacebookButton is initialised with request code 1; onActivityResult forwards results carrying
 * that code to its Facebook instance, and onResume passes the resume event to it. A first-run flag
 * in the default shared preferences decides whether the help panel is shown.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.customcontrols.FacebookButton;

import unnamed.ShareContent;
import unnamed.ErrorLogger;
import unnamed.LayoutHelper;
import unnamed.PreferenceCommitter;
import unnamed.AppUtils;

public class InfoActivity extends Activity implements View.OnClickListener {

	private SharedPreferences prefs;
	private ViewGroup rootView;
	private TextView versionText;
	private TextView titleText;
	private View shareMailButton;
	private View closeHelpButton;
	private View backIcon;
	private View helpContainer;
	private View contactMailView;
	private View contactPhoneView;
	private View devLinkView;
	private TextView addressText;
	private TextView nameText;
	private TextView phoneText;
	private TextView emailText;
	private TextView helpText;
	private TextView homePageText;
	private View homePageLink;
	private TextView likeAppText;
	private View rateButton;
	private FacebookButton facebookButton;

	/**
	 * Reads versionName for this app's own package; if the lookup throws NameNotFoundException it
	 * is logged and the empty string is returned, so the version line is formatted with an empty
	 * value.
	 */
	private String getAppVersion() {
		String version = "";
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.log(e);
		}
		return version;
	}

	private void closeWithTransition() {
		this.finish();
		this.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is forwarded, matching the code passed to facebookButton.initialize
		// in onCreate; results with any other code are ignored here.
		if (requestCode == 1) {
			facebookButton.getFacebookInstance().handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		closeWithTransition();
	}

	@Override
	public void onClick(View v) {
		if (v == contactMailView) {
			Resources res = getResources();
			// The subject is the contact label and the app name joined by a colon; no body is
			// passed.
			AppUtils.sendEmail(this, "info@contact.example", res.getString(R.string.contact) + ':'+ res.getString(R.string.app_name), null);
		} else if (v == shareMailButton) {
			// The body is the intro text, a blank line and the store page link; no recipient is
			// given, so the user picks one in the mail app.
			String message = getResources().getString(R.string.app_intro)+ "\n\nhttp://play.google.com/store/apps/details?id=net.welnetix.profesionalversion";
			AppUtils.sendEmail(this, null, getResources().getString(R.string.subject_share_mail), message);
		}else if (v == addressText) {
		    // Opens navigation to a fixed destination; if no activity can handle the navigation
		    // URI, a toast reports it. The finally block closes this screen whether or not
		    // navigation started.
		    Intent navigation = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("google.navigation:q=40.000000, -3.000000"));
		    try {
				startActivity(navigation);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.error_not_gps_app_available, Toast.LENGTH_SHORT).show();
			}finally{
				this.finish();
			}
		} else if (v == contactPhoneView) {
			startActivity(new Intent(this, PhoneOptionsDialog.class));	
		} else if (v == devLinkView) {
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.developer.example/contact.php#contacto"));
			// NEW_TASK makes the browser open in its own task rather than on top of this screen's
			// stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v == rateButton) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=net.welnetix.profesionalversion"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v == facebookButton) {
			// Sharing is attempted only with a network connection. A logged-in button publishes
			// the content directly; otherwise the same content is handed to login.
			if (AppUtils.isNetworkAvailable(this)) {
				ShareContent content = new ShareContent();
				content.title = getResources().getString(R.string.app_name);
				content.description = getResources().getString(R.string.app_intro);
				content.picture = "http://www.images.example/img/advrec/1129/logo.png";
				if (facebookButton.isLoggedIn()) {
					facebookButton.publish(content, "", this);
				} else {
					facebookButton.login(content, "", this);
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.error_network_not_available),Toast.LENGTH_LONG).show();
			}
		} else if (v == homePageLink) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.homepage.example/"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v == backIcon) {
			closeWithTransition();
		} else if (v == closeHelpButton) {
			// The first-run flag was already cleared in onCreate, so closing the panel only hides
			// it on this visit.
			AppUtils.hideView(this, helpContainer);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		rootView = (ViewGroup) findViewById(R.id.rootNode);
		versionText = (TextView) findViewById(R.id.txtAppVersion);
		titleText = (TextView) findViewById(R.id.sfh_register_bar_title_text);
		addressText = (TextView) findViewById(R.id.txtAdvertiserLocation1);
		nameText = (TextView) findViewById(R.id.txtAppName);
		phoneText = (TextView) findViewById(R.id.txtAdvertiserPhoneNumber1);
		emailText = (TextView) findViewById(R.id.txtAdvertiserEmail);
		homePageText = (TextView) findViewById(R.id.txtAdvertiserHomePage);
		likeAppText = (TextView) findViewById(R.id.q_like_app);
		helpText = (TextView) findViewById(R.id.txt_help);
		helpContainer = findViewById(R.id.help_container);
		closeHelpButton = findViewById(R.id.btn_close_help);
		contactPhoneView = findViewById(R.id.contact_telephone);
		contactMailView = findViewById(R.id.contact_mail);
		devLinkView = findViewById(R.id.linkToDev);
		backIcon = findViewById(R.id.sfh_register_bar_up_icon);
		rateButton = findViewById(R.id.btnRateIt);
		shareMailButton = findViewById(R.id.btnShareByMail);
		homePageLink = findViewById(R.id.linkHomePage);
		shareMailButton.setOnClickListener(this);
		contactMailView.setOnClickListener(this);
		contactPhoneView.setOnClickListener(this);
		devLinkView.setOnClickListener(this);
		addressText.setOnClickListener(this);
		homePageLink.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		closeHelpButton.setOnClickListener(this);
		// The flag defaults to true, so the panel is made visible on the first opening only.
		// Writing false afterwards leaves the panel at its layout visibility on later openings.
		if (prefs.getBoolean("info_first_run", true)) {
			helpContainer.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("info_first_run", false);
			PreferenceCommitter.commit(editor);
		}
		// The title resource id comes from the launching intent and falls back to the
		// notifications string when the extra is absent.
		titleText.setText(getIntent().getIntExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.notifications));
		phoneText.setText("+34 900 000 000");
		emailText.setText("info@contact.example");
		// The XXX placeholder in the question string is replaced with a fixed Spanish phrase.
		likeAppText.setText(getResources().getString(R.string.q_like).replace("XXX", "esta app"));
		versionText.setText(getResources().getString(R.string.msg_app_version,getAppVersion()));
		addressText.setText("Calle Ejemplo 1, C.P.: 00000, Ciudad (Provincia)");
		homePageText.setText("http://www.homepage.example/");
		helpText.setText(R.string.contact_help);
		// initialize must run here, because onResume and onActivityResult both call
		// getFacebookInstance, and onCreate precedes both in the lifecycle.
		facebookButton = (FacebookButton) findViewById(R.id.btnFacebook);
		facebookButton.initialize(this, 1);
		facebookButton.setOnClickListener(this);
		LayoutHelper.applyLightFont(this, rootView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		facebookButton.getFacebookInstance().onResume(this);
	}
}
