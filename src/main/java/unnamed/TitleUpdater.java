/*
 * Runnable the loader posts through the activity's handler once the notification is found; it
 * writes the notification's upper-cased title and its description into their text views.
 */
package unnamed;

import net.welnetix.profesionalversion.ui.DetailFidelizacionNotificationActivitySfh;

final class TitleUpdater implements Runnable {
	final NotificationDetailLoader task;

	TitleUpdater(NotificationDetailLoader task) {
		this.task = task;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivitySfh.getTitleView(task.activity).setText(
				DetailFidelizacionNotificationActivitySfh.getNotification(task.activity).getTitle().toUpperCase());
		DetailFidelizacionNotificationActivitySfh.getDescriptionView(task.activity).setText(
				DetailFidelizacionNotificationActivitySfh.getNotification(task.activity).getDescription());
	}
}
