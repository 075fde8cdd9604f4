/*
 * Runnable the loader posts once per video URL; it appends the prepared video thumbnail to the
 * gallery container with the shared layout params, through the activity's handler.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import net.welnetix.profesionalversion.ui.DetailFidelizacionNotificationActivitySfh;

final class VideoAdder implements Runnable {
	final NotificationDetailLoader task;
	private final ImageView videoImage;
	private final LayoutParams layoutParams;

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivitySfh.getGalleryContainer(this.task.activity).addView(videoImage, layoutParams);
	}

	VideoAdder(NotificationDetailLoader task, ImageView videoImage,
			LayoutParams layoutParams) {
		this.task = task;
		this.videoImage = videoImage;
		this.layoutParams = layoutParams;
	}

}
