package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.NotificationBase;
import net.welnetix.profesionalversion.ui.DetailFidelizacionNotificationActivitySfh;

/**
 * Receptor de las actualizaciones y borrados remotos de la notificacion mostrada
 */
public final class NotificationUpdateReceiver extends BroadcastReceiver {
	final DetailFidelizacionNotificationActivitySfh activity;
	
	
	public NotificationUpdateReceiver(DetailFidelizacionNotificationActivitySfh activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Updates notification if received
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Updates and deletions act only when their id matches the notification currently shown;
		// any other id is ignored.
		if (intent.getAction().equals(
				"com.welnetix.puublix.action.remote_update_notification")) {
			// We receive an update notification
			NotificationBase notification = intent
					.getParcelableExtra("com.welnetix.puublix.extra.notification");
			// The parcelable extra is required, and ids are compared as strings.
			if (DetailFidelizacionNotificationActivitySfh.getNotification(this.activity).get_id()
					.equals(notification.get_id())) {
				// We shall receive updates for the current open notification
				// Reload the notification and show updates
				DetailFidelizacionNotificationActivitySfh.setNotification(this.activity,
						intent
								.getParcelableExtra("com.welnetix.puublix.extra.notification"));
				// A fresh loader reloads the views, and its onPreExecute clears the old gallery
				// first.
				new NotificationDetailLoader(activity).execute();
				Toast.makeText(context, R.string.notify_update_notification,
						Toast.LENGTH_SHORT).show();
			}

			return;

		} else if (intent.getAction().equals("com.welnetix.puublix.action.remote_delete_notification")) {
			// We receive an deletion notification
			String _id = String.valueOf(intent.getLongExtra(
					"com.welnetix.puublix.extra.notification_id", -1));
			// A missing id extra becomes "-1" before the comparison.
			if (_id.equals(DetailFidelizacionNotificationActivitySfh.getNotification(this.activity).get_id())) {
				// We shall receive updates for the current open notification
				// We must close the activity.
				String message = this.activity.getResources()
						.getQuantityString(R.plurals.deletedNotifications, 1, 1);
				Toast toast = Toast.makeText(DetailFidelizacionNotificationActivitySfh.getAppContext(this.activity),
						message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				DetailFidelizacionNotificationActivitySfh.finishDetail(activity);
			}
		}

	}
}
