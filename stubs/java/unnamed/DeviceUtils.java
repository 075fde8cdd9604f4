/*
 * Stand-in for the Xtify push SDK. Starting it gives the device an XID, kept in the SDK's own
 * private preferences, and reports the registration to the app's receiver. A push reaches the
 * receiver as a broadcast of ACTION_NOTIFIED whose extras are the push's data.* keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceUtils {

	static final String PREFS = "xtify_sdk";

	private DeviceUtils() {
	}

	/** The device's XID, made on first use and kept. */
	public static String getXid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String xid = prefs.getString("xid", null);
		if (xid == null) {
			xid = UUID.randomUUID().toString();
			prefs.edit().putString("xid", xid).commit();
		}
		return xid;
	}

	/** No messaging service stands behind this SDK, so there is no registration id. */
	public static String getRegistrationId(Context context) {
		return "";
	}
}
