/*
 * Appends one video thumbnail, built by LoadNotificationDetailsTask.loadVideos, to the detail
 * screen's gallery container when the activity's handler runs it. Every instance from one load
 * shares the same layout params object.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

final class AddVideoRunnable implements Runnable {
    final private LoadNotificationDetailsTask task;
    final private LinearLayout.LayoutParams params;
    final private ImageView view;

    AddVideoRunnable(final LoadNotificationDetailsTask loadNotificationDetailsTask,
                     final ImageView view, final LinearLayout.LayoutParams params) {
        this.task = loadNotificationDetailsTask;
        this.view = view;
        this.params = params;
    }

    @Override
    public void run() {
        DetailNotificationActivitySfh.getGalleryContainer(task.activity).addView(view, params);
    }
}
