/*
 * Broadcast receiver tied to one open detail screen; it reacts to remote changes to the
 * notification that screen shows. An update broadcast with a matching notification id replaces the
 * screen's notification and starts a new LoadNotificationDetailsTask to redraw it. A delete
 * broadcast with a matching id shows a centered toast and closes the screen. Broadcasts for other
 * ids, and any other action, change nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.NotificationBase;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

public final class NotificationUpdateReceiver2 extends BroadcastReceiver {
    final private DetailNotificationActivitySfh activity;

    public NotificationUpdateReceiver2(final DetailNotificationActivitySfh detailNotificationActivitySfh) {
        this.activity = detailNotificationActivitySfh;
    }

    @Override
    final public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("com.welnetix.puublix.action.remote_update_notification")) {
            final NotificationBase notification = intent
                    .getParcelableExtra("com.welnetix.puublix.extra.notification");

            // Ids are compared as strings, so the parcelled notification must report the same text
            // id as the one on screen.
            if (DetailNotificationActivitySfh.getNotification(activity).get_id().equals(notification.get_id())) {
                // The extra is read a second time and stored. The new task's onPreExecute then
                // clears the gallery and hides the content until the reload finishes.
                DetailNotificationActivitySfh
                        .setNotification(activity, intent
                                .getParcelableExtra("com.welnetix.puublix.extra.notification"));

                (new LoadNotificationDetailsTask(activity)).execute();
                Toast.makeText(context, R.string.notify_update_notification,
                        Toast.LENGTH_SHORT).show();
            }
        }
        else {
            if (intent.getAction().equals("com.welnetix.puublix.action.remote_delete_notification")) {
                // The id arrives as a long. A missing extra yields -1, which becomes the string
                // "-1" and matches only if the shown id is also "-1".
                final String id = String.valueOf(intent.getLongExtra(
                        "com.welnetix.puublix.extra.notification_id", -1));

                if (id.equals(DetailNotificationActivitySfh.getNotification(activity).get_id())) {
                    final int count = 1;
                    String text;

                    // A count of 1 selects the singular form of the plural resource and is also
                    // passed as its format argument.
                    text = activity.getResources().getQuantityString(
                            R.plurals.deletedNotifications, count, count);

                    final Toast toast = Toast.makeText(DetailNotificationActivitySfh.getActivityContext(activity), text,
                            Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    DetailNotificationActivitySfh.finishActivity(activity);
                }
            }
        }
    }
}
