package unnamed;

import android.content.Context;

/**
 * An image loader that decodes images no larger than imageSize pixels.
 */
public class ImageLoader2 extends ImageLoaderBase2 {

	public ImageLoader2(Context context, int imageSize) {
		super(context, imageSize);
	}
}
