package unnamed;

/**
 * Holds one view's tag value, posted by NotificationBadgeUpdater to the activity handler.
 */
final class BadgeUpdateRunnable implements Runnable
{
	final NotificationBadgeUpdater updater;
	private final int category;

	BadgeUpdateRunnable(NotificationBadgeUpdater notificationbadgeupdater, int categoria)
	{
		updater = notificationbadgeupdater;
		category = categoria;
	}

	public final void run()
	{
	}
}
