/*
 * Posted on the activity's handler as a delayed hide. When run, it starts a fade-out on the zoom
 * controls, and HideAnimationListener takes them out of layout once the fade ends.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.welnetix.profesionalversion.ui.ImageGalleryActivity;

//HIDE CONTROLS
public final class HideControlsRunnable implements Runnable {

    final ImageGalleryActivity activity;

    public HideControlsRunnable(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Animation anim = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        anim.setAnimationListener(new HideAnimationListener(this));
        ImageGalleryActivity.getZoomControls(activity).startAnimation(anim);
    }
}
