/*
 * Flips the list screen's edit-visible flag and animates the edit controls container in or out to
 * match. It passes false as animateView's last argument, where the search toggles pass true.
 */
package unnamed;

import android.view.View;

import net.welnetix.profesionalversion.ui.NotificationsListActivity;

public final class SearchToggleRunnable implements Runnable
{
	final NotificationsListActivity activity;

	public SearchToggleRunnable(NotificationsListActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		View editControls = NotificationsListActivity.getEditControlsContainer(activity);
		boolean visible = !NotificationsListActivity.isEditVisible(activity);
		NotificationsListActivity.setEditVisible(activity, visible);
		NotificationsListActivity.animateView(activity, editControls, visible, false);
	}
}
