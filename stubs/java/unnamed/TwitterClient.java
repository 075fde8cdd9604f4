/*
 * Stand-in for the Twitter client: it keeps the statuses posted; nothing leaves the device.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TwitterClient {

	private static final List<String> statuses = new ArrayList<String>();

	/** The statuses posted so far, oldest first. */
	public static List<String> getStatuses() {
		return statuses;
	}

	public String updateStatus(String status) {
		if (status == null || status.length() == 0) {
			throw new IllegalArgumentException("empty status");
		}
		statuses.add(status);
		return status;
	}
}
