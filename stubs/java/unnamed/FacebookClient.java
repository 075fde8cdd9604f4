/*
 * Stand-in for the Facebook SDK (sign-in and feed posting). It signs in at once, completes the
 * feed dialog with a post id and keeps what was posted; nothing leaves the device.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FacebookClient {

	private static final List<Bundle> posts = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public FacebookClient(String appId) {
		this.appId = appId;
	}

	/** The feed posts made so far, oldest first. */
	public static List<Bundle> getPosts() {
		return posts;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessExpires(long expires) {
		accessExpires = expires;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || accessExpires > System.currentTimeMillis());
	}

	/** Signs in for an hour and tells the listener. */
	public void authorize(Activity activity, String[] permissions, FacebookDialogListener listener) {
		accessToken = appId + ":" + System.currentTimeMillis();
		accessExpires = System.currentTimeMillis() + 3600000L;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "3600");
		listener.onComplete(values);
	}

	/** Runs a dialog; "feed" posts the parameters when the session is valid. */
	public void dialog(Context context, String action, Bundle parameters, FacebookDialogListener listener) {
		if (!isSessionValid()) {
			listener.onDialogError(new FacebookDialogError("not signed in"));
			return;
		}
		if (!"feed".equals(action)) {
			listener.onDialogException(new FacebookDialogException("unknown dialog " + action));
			return;
		}
		posts.add(new Bundle(parameters));
		Bundle values = new Bundle();
		values.putString("post_id", String.valueOf(posts.size()));
		listener.onComplete(values);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onResume(Context context) {
	}
}
