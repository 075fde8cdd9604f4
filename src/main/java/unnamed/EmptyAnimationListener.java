/*
 * Animation listener that LoadNotificationDetailsTask.onPostExecute attaches to the detail
 * screen's fade-in. All three callbacks do nothing, so the fade runs with no start, repeat or end
 * handling.
 */
package unnamed;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
    final private LoadNotificationDetailsTask task;

    EmptyAnimationListener(final LoadNotificationDetailsTask loadNotificationDetailsTask) {
        this.task = loadNotificationDetailsTask;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
