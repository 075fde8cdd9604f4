/*
 * Listener for the fade-in that reveals the detail content after loading; all three callbacks are
 * empty, so the animation runs with no follow-up action.
 */
package unnamed;

import android.view.animation.Animation;

	final class FadeInListener implements Animation.AnimationListener {
		final NotificationDetailLoader task;

		FadeInListener(NotificationDetailLoader task) {
			this.task = task;
		}

		@Override
		public final void onAnimationStart(final Animation animation) {
		}

		@Override
		public final void onAnimationRepeat(final Animation animation) {
		}

		@Override
		public final void onAnimationEnd(final Animation animation) {
		}

	}
