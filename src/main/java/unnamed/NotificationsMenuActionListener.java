/*
 * Handles the list screen's quick-action menu by position: 1 requests a sync, 2 opens and focuses
 * the search box, and 3 enters selection mode. Other positions do nothing.
 */
package unnamed;

import android.view.View;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;

public final class NotificationsMenuActionListener implements QuickActionListener
{
	final NotificationsListActivity activity;

	public NotificationsMenuActionListener(NotificationsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onQuickAction(int pos)
	{
		if (pos == 1)
		{
			NotificationsListActivity.requestSync(activity);
		}
		else if (pos == 2)
		{
			// Only a non-null, empty list shows the message. A null list falls through to opening
			// search.
			if ((NotificationsListActivity.getNotifications(activity) != null) && (NotificationsListActivity.getNotifications(activity).size() == 0))
			{
				activity.showMessage(R.string.no_data_2);
			}
			else
			{
				// An already open search only regains focus. A closed one is first animated open
				// and the footer is hidden.
				if (!NotificationsListActivity.isSearchVisible(activity))
				{
					View searchContainer = NotificationsListActivity.getSearchContainer(activity);
					boolean visible = !NotificationsListActivity.isSearchVisible(activity);
					NotificationsListActivity.setSearchVisible(activity, visible);
					NotificationsListActivity.animateView(activity, searchContainer, visible, true);
					NotificationsListActivity.getFooterLegend(activity).setVisibility(View.GONE);
				}
				NotificationsListActivity.getSearchInput(activity).requestFocus();
			}
		}
		else if (pos == 3)
		{
			// Here a null list shows the message, unlike the search case. Edit mode is entered
			// only when it is not already visible: the controls switch, then the adapter enters
			// selection mode and redraws.
			if ((NotificationsListActivity.getNotifications(activity) != null) && (NotificationsListActivity.getNotifications(activity).size() != 0))
			{
				if (!NotificationsListActivity.isEditVisible(activity))
				{
					NotificationsListActivity.switchEditControls(activity);
					NotificationsListActivity.getAdapter(activity).enterSelectionMode();
					NotificationsListActivity.getAdapter(activity).notifyDataSetChanged();
				}
			}
			else
			{
				activity.showMessage(R.string.no_data_2);
			}
		}
	}
}
