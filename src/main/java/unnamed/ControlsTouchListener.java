/*
 * Shows the gallery's zoom controls on touch, or keeps them showing. When the controls are gone,
 * it starts a fade-in whose listener makes them visible. Otherwise it pushes the pending hide back
 * by two seconds.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.welnetix.profesionalversion.ui.ImageGalleryActivity;

public final class ControlsTouchListener implements View.OnTouchListener {

    final ImageGalleryActivity activity;

    public ControlsTouchListener(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Visibility turns VISIBLE only when the fade-in ends, so a touch during the fade starts
        // the animation again.
        if (ImageGalleryActivity.getZoomControls(activity).getVisibility() == View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(activity,
                    android.R.anim.fade_in);
            anim.setAnimationListener(new ShowAnimationListener(this));
            ImageGalleryActivity.getZoomControls(activity).startAnimation(anim);
        } else {
            // Removing the queued hide before posting it again keeps only one hide pending.
            ImageGalleryActivity.getHandler(activity).removeCallbacks(ImageGalleryActivity.getHideControlsRunnable(activity));
            ImageGalleryActivity.getHandler(activity).postDelayed(ImageGalleryActivity.getHideControlsRunnable(activity), 2000);
        }
        // Leaving the event unconsumed lets the view's own touch handling still run.
        return false;
    }
}
