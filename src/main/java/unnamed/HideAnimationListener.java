/*
 * Completes the fade-out started by HideControlsRunnable: when the animation ends, it sets the
 * zoom controls to GONE. ControlsTouchListener checks for GONE to decide whether to fade them back
 * in.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import net.welnetix.profesionalversion.ui.ImageGalleryActivity;

final class HideAnimationListener implements AnimationListener {
    final HideControlsRunnable runnable;

    HideAnimationListener(HideControlsRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ImageGalleryActivity.getZoomControls(runnable.activity).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
