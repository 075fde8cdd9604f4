/*
 * Broadcast receiver for the main activity that starts the activity's notification count loader on
 * a new named thread for every broadcast. It then shows a toast chosen by the action: updated,
 * deleted or added.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

public final class PrincipalNotificationReceiver extends BroadcastReceiver
{
	final PrincipalActivitySfh activity;

	public PrincipalNotificationReceiver(PrincipalActivitySfh activity)
	{
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		(new Thread(PrincipalActivitySfh.getNotificationCountLoader(activity), "LoadNumNotificationsThread")).start();
		// The thread is started before the action is compared, so unknown actions still start it
		// but show no toast.
		if (intent.getAction().equals("com.welnetix.puublix.action.remote_update_notification"))
		{
			activity.showToast(R.string.notify_updated_notifications);
		}
		else if (intent.getAction().equals("com.welnetix.puublix.action.remote_delete_notification"))
		{
			activity.showToast(R.string.notify_deleted_notifications);
		}
		else if (intent.getAction().equals("com.welnetix.puublix.action.remote_add_notification"))
		{
			activity.showToast(R.string.notify_added_notifications);
		}
	}
}
