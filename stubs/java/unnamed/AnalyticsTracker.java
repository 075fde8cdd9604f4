/*
 * Stand-in for the Xtify push SDK. Starting it gives the device an XID, kept in the SDK's own
 * private preferences, and reports the registration to the app's receiver. A push reaches the
 * receiver as a broadcast of ACTION_NOTIFIED whose extras are the push's data.* keys.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class AnalyticsTracker {

	private AnalyticsTracker() {
	}

	/** Registers the device and tells the app's receiver. */
	public static void startSession(Context context, String appKey, String senderId) {
		DeviceUtils.getXid(context);
		Intent registered = new Intent(XtifyReceiver.ACTION_REGISTERED);
		registered.setPackage(context.getPackageName());
		context.sendBroadcast(registered);
	}
}
