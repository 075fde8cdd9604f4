package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Shows on one tagged view the count NotificationBadgeUpdater computed for its tag; posted to the
 * activity handler.
 */
final class BadgeUpdateRunnable implements Runnable
{
	final NotificationBadgeUpdater updater;
	private final int category;
	private final View badge;
	private final int count;

	BadgeUpdateRunnable(NotificationBadgeUpdater notificationbadgeupdater, int categoria, View badge, int count)
	{
		updater = notificationbadgeupdater;
		category = categoria;
		this.badge = badge;
		this.count = count;
	}

	public final void run()
	{
		// A count of 0 hides the badge.
		if (badge instanceof TextView)
		{
			((TextView)badge).setText(String.valueOf(count));
		}
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
