package unnamed;

import android.content.Context;

/**
 * The image loader as the detail screens and the list hold it.
 */
public class ImageLoaderBase2 extends ImageLoader3 {

	ImageLoaderBase2(Context context, int imageSize) {
		super(context, imageSize);
	}
}
