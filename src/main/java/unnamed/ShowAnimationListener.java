/*
 * Completes the fade-in started by ControlsTouchListener. When the fade ends, the zoom controls
 * become VISIBLE and a hide is scheduled for two seconds later.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import net.welnetix.profesionalversion.ui.ImageGalleryActivity;

final class ShowAnimationListener implements AnimationListener {
    final ControlsTouchListener touchListener;

    ShowAnimationListener(ControlsTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ImageGalleryActivity.getZoomControls(touchListener.activity).setVisibility(View.VISIBLE);
        // Removing any pending hide first leaves a single scheduled HideControlsRunnable. The
        // controls then stay up for two seconds after the latest show, not an earlier one.
        ImageGalleryActivity.getHandler(touchListener.activity).removeCallbacks(ImageGalleryActivity.getHideControlsRunnable(touchListener.activity));
        ImageGalleryActivity.getHandler(touchListener.activity).postDelayed(ImageGalleryActivity.getHideControlsRunnable(touchListener.activity), 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
