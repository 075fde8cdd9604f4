package unnamed;

import android.os.Build;

final class PlatformUtils {

	private PlatformUtils() {
	}

	/** Serial execution of tasks came with Honeycomb. */
	static boolean supportsSerialExecutor() {
		return Build.VERSION.SDK_INT >= 11;
	}
}
