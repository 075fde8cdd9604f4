/*
 * Stand-in for the Xtify push SDK. Starting it gives the device an XID, kept in the SDK's own
 * private preferences, and reports the registration to the app's receiver. A push reaches the
 * receiver as a broadcast of ACTION_NOTIFIED whose extras are the push's data.* keys.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class XtifyReceiver extends BroadcastReceiver {

	public static final String ACTION_REGISTERED = "com.xtify.sdk.REGISTERED";
	public static final String ACTION_NOTIFIED = "com.xtify.sdk.NOTIFIED";
	public static final String ACTION_ERROR = "com.xtify.sdk.ERROR";

	public abstract void onRegistered(Context context);

	public abstract void onNotificationReceived(Context context, Bundle bundle);

	public abstract void onError(String errorId);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_REGISTERED.equals(action)) {
			onRegistered(context);
		} else if (ACTION_NOTIFIED.equals(action)) {
			onNotificationReceived(context, intent.getExtras() == null ? new Bundle() : intent.getExtras());
		} else if (ACTION_ERROR.equals(action)) {
			onError(intent.getStringExtra("errorId"));
		}
	}
}
