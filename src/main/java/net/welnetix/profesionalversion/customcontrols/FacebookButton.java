/*
 * A Button that logs in to Facebook and posts to a feed through a FacebookClient, keeping the
 * access token and its expiry in the default shared preferences. None of the constructors set any
 * state, so initialize must run before isLoggedIn, login, publish or showToast, or those calls
 * fail on null fields. isLoggedIn loads the stored token into the client and reports whether the
 * session is valid. login and publish hand their results to listeners built with this button, and
 * the static getters let other classes reach its preferences and client.
 */
package net.welnetix.profesionalversion.customcontrols;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;

import unnamed.FacebookAuthenticator;
import unnamed.FacebookButtonLoginListener;
import unnamed.FacebookButtonPublishListener;
import unnamed.FacebookSession;
import unnamed.ShareContent;
import unnamed.ErrorLogger;
import unnamed.FacebookClient;

public class FacebookButton extends Button implements FacebookAuthenticator {
	
	private Activity activity;
	private int requestCode;
	private FacebookClient facebook;
	private SharedPreferences preferences;
	
	public FacebookClient getFacebookInstance() {
		return facebook;
	}
	
	public final void showToast(int resourceId){
		Toast.makeText(activity, resourceId, Toast.LENGTH_LONG).show();
	}
	
	public FacebookButton(Context context) {
		super(context);
	}
	
	public FacebookButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FacebookButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// Expects the hosting Activity and an Integer request code.
	public final void initialize(Object... args){
		// Passing fewer than two arguments throws ArrayIndexOutOfBoundsException. A first argument
		// that is not an Activity throws ClassCastException, and a null second argument throws
		// NullPointerException when it is unboxed.
		activity = (Activity)args[0];
		requestCode = (Integer)args[1];
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		facebook = new FacebookClient("YOUR_FACEBOOK_APP_ID");
	}

	@Override
	public final boolean isLoggedIn() {
		// A missing token reads as null and is skipped, so the client keeps whatever token it
		// already held.
		String access_token = preferences.getString("access_token", null);
		long expires = preferences.getLong("access_expires", 0);
		if(access_token != null) {
			facebook.setAccessToken(access_token);
		}
		// Zero is the default for a missing expiry, so only a stored value is copied into the
		// client.
		if(expires != 0) {
			facebook.setAccessExpires(expires);
		}
		ErrorLogger.log("Facebook Session valid: " + facebook.isSessionValid());
		return facebook.isSessionValid();
	}

	@Override
	public final void publish(FacebookSession session, String versionCode, final Context context) {
		// The session must be a ShareContent, or this cast throws ClassCastException before any
		// dialog opens.
		final ShareContent shareContent = (ShareContent) session;		
		
		Bundle parameters = new Bundle();
		parameters.putString("name", shareContent.title);
		// Only the caption is left out when it is null; the other fields are put even when null.
		if(shareContent.caption != null){ parameters.putString("caption", shareContent.caption); }
		parameters.putString("description", shareContent.description);		
		parameters.putString("picture", shareContent.picture);
		parameters.putString("link", shareContent.link);	
		// Publish the post.
		try {			
			facebook.dialog(activity, "feed", parameters, new FacebookButtonPublishListener(this,versionCode, context));
		} catch(Exception err) {
			ErrorLogger.log(err);
			showToast(R.string.facebook_error);						
		}		
    }

	@Override
	public final void login(FacebookSession session, String versionCode,
			Context context) {
		// Only the email permission is requested.
		facebook.authorize(activity, new String[] {"email"}, new FacebookButtonLoginListener(this, session, versionCode, context));		
	}

	/**
	 * Returns null for a button whose initialize has not run yet.
	 */
	public static SharedPreferences getPreferences(FacebookButton aThis) {
		return aThis.preferences;
	}

	public static FacebookClient getFacebook(FacebookButton aThis) {
		return aThis.facebook;
	}	
}
