/*
 * Copies the current notification's title, upper-cased in the default locale, and its description
 * into the detail screen's header views. LoadNotificationDetailsTask.doInBackground posts it to
 * the activity's handler, so the text views are set there rather than on the worker thread.
 */
package unnamed;

import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

final class UpdateHeaderRunnable implements Runnable {
    final private LoadNotificationDetailsTask task;

    UpdateHeaderRunnable(final LoadNotificationDetailsTask loadNotificationDetailsTask) {
        this.task = loadNotificationDetailsTask;
    }

    @Override
    public void run() {
        DetailNotificationActivitySfh.getTitleView(task.activity).setText(DetailNotificationActivitySfh.getNotification(task.activity).getTitle().toUpperCase());
        DetailNotificationActivitySfh.getDescriptionView(task.activity).setText(DetailNotificationActivitySfh.getNotification(task.activity).getDescription());
    }
}
