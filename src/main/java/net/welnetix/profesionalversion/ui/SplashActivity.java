/*
 * Entry screen. onCreate shows the splash layout, reads the registration and first-run flags from
 * the default preferences, and starts an analytics session. Each resume fades the logo in and
 * starts a SplashCountDownTimer built with this activity.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.welnetix.profesionalversion.R;

import unnamed.AnalyticsTracker;
import unnamed.SplashCountDownTimer;

public class SplashActivity extends Activity{

	private Animation fadeInAnimation;
	
	private View logoView;
	
	public SharedPreferences preferences;
	
	private Context context;
	
	private boolean isUserRegistered, isFirstAppRun;
	
	/**
	 * Lets code holding the splash instance get its Context. Returns null until onCreate has run.
	 */
	public static Context getContext(SplashActivity splash) {
		return splash.context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash_sfh);
		
		context = this;
		
		logoView = findViewById(R.id.sfh_logo_splash);
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Absent keys mean not registered and first run.
		isUserRegistered = preferences.getBoolean("is_user_registered", false);
		isFirstAppRun = preferences.getBoolean("is_first_app_run", true);
		
		AnalyticsTracker.startSession(context, "YOUR_APP_KEY", "YOUR_SENDER_ID");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The null check skips the fade if the layout has no logo view.
		if(logoView != null) {logoView.startAnimation(fadeInAnimation);}
		
		// Started from onResume, so each return to the foreground starts a new timer.
		new SplashCountDownTimer(this).start();
	}
}
