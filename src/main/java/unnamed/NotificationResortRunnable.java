/*
 * Re-sorts the list screen's shared notifications in natural order, tells the adapter to redraw
 * and refreshes the footer. NotificationItemClickListener posts it after opening a detail screen.
 */
package unnamed;

import java.util.Collections;

import net.welnetix.profesionalversion.ui.NotificationsListActivity;

final class NotificationResortRunnable implements Runnable
{
	final NotificationItemClickListener clickListener;

	NotificationResortRunnable(NotificationItemClickListener notificationitemclicklistener)
	{
		clickListener = notificationitemclicklistener;
	}

	public final void run()
	{
		Collections.sort(NotificationsListActivity.getNotifications(clickListener.activity));
		NotificationsListActivity.getAdapter(clickListener.activity).notifyDataSetChanged();
		NotificationsListActivity.updateFooterLegend(clickListener.activity);
	}
}
