package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Folders of the image cache.
 */
public class CacheDirectories {

	/** The named folder in the app's cache, external when mounted; created when missing. */
	public static File getCacheDir(Context context, String name) {
		File base = AppUtils.isSdCardMounted() ? context.getExternalCacheDir() : null;
		File dir = new File(base != null ? base : context.getCacheDir(), name);
		dir.mkdirs();
		return dir;
	}
}
