/*
 * Broadcast receiver for the list screen that reloads the notifications on every broadcast it
 * receives. It then shows a message chosen by the action: added, updated or deleted. Other actions
 * reload without a message.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;

public final class NotificationChangeReceiver extends BroadcastReceiver
{
	final NotificationsListActivity activity;

	public NotificationChangeReceiver(NotificationsListActivity activity)
	{
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		(new LoadNotificationsTask(activity)).execute();
		// The reload is started before the action is compared, so it runs for every action,
		// including unknown ones.
		if (intent.getAction().equals("com.welnetix.puublix.action.remote_add_notification"))
		{
			activity.showMessage(R.string.notify_added_notifications);
		}
		else if (intent.getAction().equals("com.welnetix.puublix.action.remote_update_notification"))
		{
			activity.showMessage(R.string.notify_updated_notifications);
		}
		else if (intent.getAction().equals("com.welnetix.puublix.action.remote_delete_notification"))
		{
			activity.showMessage(R.string.notify_deleted_notifications);
		}
	}
}
