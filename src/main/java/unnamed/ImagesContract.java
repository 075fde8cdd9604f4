/*
 * Holds the content provider URI for image rows and the default sort order for their queries.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ImagesContract implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://net.welnetix.provider.profesionalversion/images");
	/**
	 * Formats to "image_url DESC".
	 */
	public static final String defaultSortOrder = String.format("%s DESC", "image_url");
	 
}
