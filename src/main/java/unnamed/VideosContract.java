/*
 * Holds the content provider URI for video rows and the default sort order for their queries.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class VideosContract implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://net.welnetix.provider.profesionalversion/videos");
	/**
	 * Formats to "url_video DESC".
	 */
	public static final String defaultSortOrder = String.format("%s DESC", "url_video");
	 
}
