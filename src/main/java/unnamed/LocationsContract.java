/*
 * Holds the content provider URI for location rows and the default sort order for their queries.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LocationsContract implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://net.welnetix.provider.profesionalversion/locations");
	/**
	 * Formats to "country DESC".
	 */
	public static final String defaultSortOrder = String.format("%s DESC", "country");
	 
}
