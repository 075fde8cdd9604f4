package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where and how much an image loader caches.
 */
public class ImageCacheConfig {

	final File cacheDir;
	/** Memory cache size in kilobytes. */
	public int cacheSize = ImageLoader.defaultMemoryCacheSize();

	public ImageCacheConfig(Context context, String uniqueName) {
		cacheDir = CacheDirectories.getCacheDir(context, uniqueName);
	}
}
