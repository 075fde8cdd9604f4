/*
 * Animation listener that sets the given view to GONE once its animation ends, so a view can be
 * animated out and then stop taking layout space. Start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import net.welnetix.profesionalversion.ui.NotificationsListActivity;

public final class HideViewOnAnimationEnd implements Animation.AnimationListener
{
	final NotificationsListActivity activity;
	private final View view;

	public HideViewOnAnimationEnd(NotificationsListActivity activity, View v)
	{
		this.activity = activity;
		view = v;
	}

	public final void onAnimationEnd(Animation animation)
	{
		view.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
	}
}
