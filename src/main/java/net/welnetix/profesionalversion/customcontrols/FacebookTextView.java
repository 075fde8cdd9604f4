/*
 * A TextView with the same Facebook login and feed-publishing behaviour as the button control.
 * Here the activity, preferences and client are set from the constructor's context, so no separate
 * initialize call is needed. There is no single-argument constructor; both constructors take an
 * AttributeSet, as when the view is inflated. isLoggedIn restores the saved token and expiry into
 * the client. login and publish pass this view to its own login and publish listeners, and the
 * static getters expose its preferences and client to other classes.
 */
package net.welnetix.profesionalversion.customcontrols;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;

import unnamed.FacebookAuthenticator;
import unnamed.FacebookSession;
import unnamed.FacebookTextViewLoginListener;
import unnamed.FacebookTextViewPublishListener;
import unnamed.ShareContent;
import unnamed.ErrorLogger;
import unnamed.FacebookClient;

public class FacebookTextView extends TextView implements FacebookAuthenticator {
	
	private Activity activity;
	private FacebookClient facebook;
	private SharedPreferences preferences;
	
	public FacebookClient getFacebookInstance() {
		return facebook;
	}
	
	public final void showToast(int resourceId){
		Toast.makeText(activity, resourceId, Toast.LENGTH_LONG).show();
	}
		
	public FacebookTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors run the same setup, so a view built either way has every field set.
		setUp(context);
	}
	
	public FacebookTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUp(context);
	}		

	/**
	 * Inflated in an activity, the view takes that activity, its preferences and a Facebook client,
	 * which isLoggedIn, login, publish and showToast all use.
	 */
	private void setUp(Context context) {
		// Throws ClassCastException if the view is created with a context that is not an Activity.
		activity = (Activity) context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		facebook = new FacebookClient("YOUR_FACEBOOK_APP_ID");
	}

	@Override
	public final boolean isLoggedIn() {
		// With no saved token, the client's current token stays in place.
		String access_token = preferences.getString("access_token", null);
		long expires = preferences.getLong("access_expires", 0);
		if(access_token != null) {
			facebook.setAccessToken(access_token);
		}
		// An expiry of zero means none was saved, so the client's expiry is left unchanged.
		if(expires != 0) {
			facebook.setAccessExpires(expires);
		}
		ErrorLogger.log("Facebook Session valid: " + facebook.isSessionValid());
		return facebook.isSessionValid();
	}

	@Override
	public final void publish(FacebookSession session, String versionCode, final Context context) {
		// Any FacebookSession that is not a ShareContent throws ClassCastException here.
		final ShareContent shareContent = (ShareContent) session;		
		
		Bundle parameters = new Bundle();
		parameters.putString("name", shareContent.title);
		// Only a non-null caption is added; name, description, picture and link are always put.
		if(shareContent.caption != null){ parameters.putString("caption", shareContent.caption); }
		parameters.putString("description", shareContent.description);		
		parameters.putString("picture", shareContent.picture);
		parameters.putString("link", shareContent.link);	
		// Publish the post.
		try {			
			facebook.dialog(activity, "feed", parameters, new FacebookTextViewPublishListener(this, versionCode, context));
		} catch(Exception err) {
			ErrorLogger.log(err);
			showToast(R.string.facebook_error);						
		}		
    }

	@Override
	public final void login(FacebookSession session, String versionCode,
			Context context) {
		// Asks only for the email permission; the listener receives the session and version code
		// so it can continue afterwards.
		facebook.authorize(activity, new String[] {"email"}, new FacebookTextViewLoginListener(this, session, versionCode, context));		
	}

	public static SharedPreferences getPreferences(FacebookTextView aThis) {
		return aThis.preferences;
	}

	public static FacebookClient getFacebook(FacebookTextView aThis) {
		return aThis.facebook;
	}	
}
