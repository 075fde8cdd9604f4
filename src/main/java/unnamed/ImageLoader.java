package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * The gift list's image loader, set up from an ImageCacheConfig.
 */
public class ImageLoader extends ImageLoaderBase {

	public ImageLoader(Context context, int imageSize) {
		super(context, imageSize);
	}

	public void init(FragmentManager fragmentManager, ImageCacheConfig config) {
		setMemoryCacheSize(config.cacheSize);
		cacheDir = config.cacheDir;
		cacheEnabled = true;
	}
}
