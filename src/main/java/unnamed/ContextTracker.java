package unnamed;

import android.content.Context;

public final class ContextTracker {

	private ContextTracker() {
	}

	public static boolean isNetworkAvailable(Context context) {
		return AppUtils.isNetworkAvailable(context);
	}
}
