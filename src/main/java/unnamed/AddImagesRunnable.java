/*
 * Runs on the activity's handler to put one gallery thumbnail and its frame into the detail
 * screen's gallery container. When the notification has exactly one image and no videos, it shows
 * the large single image view instead. LoadNotificationDetailsTask builds the views and layout
 * params on its worker thread and posts one instance per image URL, so every change to the view
 * tree happens where the handler delivers it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

final class AddImagesRunnable implements Runnable {
    final private LoadNotificationDetailsTask task;
    final private ImageView border;
    final private LinearLayout.LayoutParams borderParams;
    final private ImageView galleryImage;
    final private LinearLayout.LayoutParams imageParams;
    final private List videoUrls;

    AddImagesRunnable(final LoadNotificationDetailsTask loadNotificationDetailsTask,
                      final List videoUrls, final ImageView border,
                      final LinearLayout.LayoutParams borderParams,
                      final ImageView galleryImage,
                      final LinearLayout.LayoutParams imageParams) {
        this.task = loadNotificationDetailsTask;
        this.videoUrls = videoUrls;
        this.border = border;
        this.borderParams = borderParams;
        this.galleryImage = galleryImage;
        this.imageParams = imageParams;
    }

    @Override
    public void run() {
        // Repeats the test that loadImages applies: one gallery URL and a null or empty video
        // list. In that case the border and thumbnail built for the URL are never attached.
        if (DetailNotificationActivitySfh.getGalleryUrls(task.activity).size() == 1 && (videoUrls == null || videoUrls.isEmpty())) {
            DetailNotificationActivitySfh.getSingleImageView(task.activity).setVisibility(View.VISIBLE);
        }
        else {
            DetailNotificationActivitySfh.getSingleImageView(task.activity).setVisibility(View.GONE);
            DetailNotificationActivitySfh.getGalleryContainer(task.activity).addView(border, borderParams);
            DetailNotificationActivitySfh.getGalleryContainer(task.activity).addView(galleryImage, imageParams);
        }
    }
}
