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

	public final void onScroll(AbsListView absListView, int i, int j, int k)
	{
	}

	public final void onScrollStateChanged(AbsListView absListView, int i)
	{
		// 0 is SCROLL_STATE_IDLE. When idle, the first visible row is remembered and covers are
		// drawn fully. While scrolling, covers load lazily.
		if (i == 0)
		{
			NotificationsListActivity.setListPosition(activity, absListView.getFirstVisiblePosition());
			NotificationsListActivity.getAdapter(activity).lazyCovers = false;
			NotificationsListActivity.getAdapter(activity).notifyDataSetChanged();
		}
		else
		{
			NotificationsListActivity.getAdapter(activity).lazyCovers = true;
		}
	}
}
