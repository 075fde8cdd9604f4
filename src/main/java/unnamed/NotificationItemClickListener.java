/*
 * Opens the detail screen for a tapped notification and, half a second later, re-sorts the list.
 * It hides the keyboard, picks one of two detail activities by category, passes the notification
 * and both colours as extras, and posts a NotificationResortRunnable to the activity's handler.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.Notification;
import net.welnetix.profesionalversion.ui.DetailFidelizacionNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;

public final class NotificationItemClickListener implements AdapterView.OnItemClickListener
{
	final NotificationsListActivity activity;

	public NotificationItemClickListener(NotificationsListActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Intent intent = null;
		// The item comes from the adapter, not from the shared list, so the position is read
		// against the adapter's rows.
		Notification notification = NotificationsListActivity.getAdapter(activity).getItem(position);
		AppUtils.hideKeyboard(NotificationsListActivity.getActivityContext(activity));
		// Category 8 opens the other detail activity, and every other category opens the default
		// one.
		if (notification.getCategory() == 8)
		{
			intent = new Intent(NotificationsListActivity.getActivityContext(activity), DetailFidelizacionNotificationActivitySfh.class);
		}
		else
		{
			intent = new Intent(NotificationsListActivity.getActivityContext(activity), DetailNotificationActivitySfh.class);
		}

		intent.putExtra("com.welnetix.puublix.extra.notification", notification);
		intent.putExtra("Color", NotificationsListActivity.getColorHex(activity));
		intent.putExtra("ColorTrans", NotificationsListActivity.getColorTransHex(activity));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
		// The re-sort runs 500 ms after the new activity is started, on the list activity's
		// handler.
		NotificationsListActivity.getHandler(activity).postDelayed(new NotificationResortRunnable(this), 500L);
	}
}
