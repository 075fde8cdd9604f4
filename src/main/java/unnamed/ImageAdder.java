/*
 * Runnable that NotificationDetailLoader posts to the activity's handler once per gallery image,
 * so views built during the background work are attached through that handler rather than
 * directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import java.util.List;

import net.welnetix.profesionalversion.ui.DetailFidelizacionNotificationActivitySfh;

final class ImageAdder implements Runnable {
	final NotificationDetailLoader task;
	private final List videoUrls;
	private final ImageView borderView;
	private final LayoutParams borderParams;
	private final ImageView imageView;
	private final LayoutParams imageParams;


	@Override
	public final void run() {
		// With exactly one image and no videos, it only shows the single-image view, which the
		// loader has already filled. Otherwise it hides that view and appends the border first and
		// the image second to the gallery container.
		if (DetailFidelizacionNotificationActivitySfh.getGalleryUrls(this.task.activity).size() == 1
				&& (videoUrls == null || videoUrls.isEmpty())) {
			DetailFidelizacionNotificationActivitySfh.getSingleImage(this.task.activity).setVisibility(View.VISIBLE);
		} else {
			DetailFidelizacionNotificationActivitySfh.getSingleImage(this.task.activity).setVisibility(View.GONE);
			DetailFidelizacionNotificationActivitySfh.getGalleryContainer(this.task.activity).addView(borderView,
					borderParams);
			DetailFidelizacionNotificationActivitySfh.getGalleryContainer(this.task.activity).addView(imageView, imageParams);
		}

	}

	ImageAdder(NotificationDetailLoader task,
			List videoUrls, ImageView borderView,
			LayoutParams borderParams,
			ImageView imageView,
			LayoutParams imageParams) {
		this.task = task;
		this.videoUrls = videoUrls;
		this.borderView = borderView;
		this.borderParams = borderParams;
		this.imageView = imageView;
		this.imageParams = imageParams;
	}
}
