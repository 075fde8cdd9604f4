package unnamed;

import android.util.Log;

/**
 * Writes the app's diagnostics to the system log.
 */
public final class ErrorLogger {

	private static final String TAG = "ProfesionalVersion";

	private ErrorLogger() {
	}

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void log(Throwable error) {
		Log.e(TAG, String.valueOf(error), error);
	}
}
