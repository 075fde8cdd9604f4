/*
 * Scroll listener for the notification list that remembers the first visible row when scrolling
 * stops and toggles the adapter's lazyCovers flag. The saved position is the one the load and
 * delete tasks restore with setSelection.
 */
package unnamed;

import android.widget.AbsListView;

import net.welnetix.profesionalversion.ui.NotificationsListActivity;

public final class NotificationsScrollListener implements AbsListView.OnScrollListener
{
	final NotificationsListActivity activity;

	public NotificationsScrollListener(NotificationsListActivity activity)
	{
		this.activity = activity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// When idle, the first visible row is remembered and covers are drawn fully. While
		// scrolling, covers load lazily.
		if (scrollState == SCROLL_STATE_IDLE)
		{
			NotificationsListActivity.setListPosition(activity, view.getFirstVisiblePosition());
			NotificationsListActivity.getAdapter(activity).lazyCovers = false;
			NotificationsListActivity.getAdapter(activity).notifyDataSetChanged();
		}
		else
		{
			NotificationsListActivity.getAdapter(activity).lazyCovers = true;
		}
	}
}
