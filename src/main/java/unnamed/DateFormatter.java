/*
 * Formats epoch milliseconds as day/month/year with 24-hour time, in the default locale and time
 * zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

	private DateFormatter() {
	}

	public static String format(long millis) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date(millis));
	}
}
