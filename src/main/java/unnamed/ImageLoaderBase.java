package unnamed;

import android.content.Context;

/**
 * The image loader as the gift list holds it.
 */
public class ImageLoaderBase extends ImageLoaderBase2 {

	ImageLoaderBase(Context context, int imageSize) {
		super(context, imageSize);
	}
}
