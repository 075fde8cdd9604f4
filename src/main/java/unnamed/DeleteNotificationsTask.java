/*
 * Deletes every notification marked selected and then rebuilds the list screen around what is
 * left. onPreExecute shows dialog 2, doInBackground calls delete on each selected item and records
 * it, and onPostExecute, back on the UI thread, removes those items from the activity's shared
 * list, closes the dialog and any open search, rebuilds both adapters and reports the count in a
 * toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.Notification;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;

public final class DeleteNotificationsTask extends AsyncTask
{
	final NotificationsListActivity activity;
	/** The deleted notifications, taken out of the shared list on the UI thread. */
	private ArrayList deleted;

	public DeleteNotificationsTask(NotificationsListActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Walks the shared list by index and re-reads its size on each pass; the list is not changed
	 * here, so the indexes stay valid. Each selected item is given the activity context before
	 * delete is called on it.
	 */
	protected final Object doInBackground(Object params[])
	{
		ArrayList selected = new ArrayList();
		for (int i = 0; i < NotificationsListActivity.getNotifications(activity).size(); i++)
		{
			Notification notification = (Notification)NotificationsListActivity.getNotifications(activity).get(i);
			if (notification.isSelected())
			{
				notification.setContext(NotificationsListActivity.getActivityContext(activity));
				notification.delete();
				selected.add(notification);
			}
		}

		// The count is the number of selected items; for example, three checked rows give 3, which
		// onPostExecute uses as the plural quantity.
		Integer deletedCount = Integer.valueOf(selected.size());
		// The shared list backs the list view, so it is changed in onPostExecute, on the UI thread.
		deleted = selected;
		return deletedCount;
	}

	protected final void onPostExecute(Object result)
	{
		Integer deletedCount = (Integer)result;
		// removeAll drops each element equal to one in deleted, so the list no longer holds them
		// when the adapters are rebuilt below.
		NotificationsListActivity.getNotifications(activity).removeAll(deleted);
		if ((NotificationsListActivity.getProgressDialog(activity) != null) && (NotificationsListActivity.getProgressDialog(activity).isShowing()))
		{
			// Dialog 2 is the one onPreExecute showed, and it is removed only while it is still
			// showing.
			activity.removeDialog(2);
		}
		// An open search is cleared and closed. The footer comes back, and the visibility flag
		// flips from true to false before the container is animated.
		if (NotificationsListActivity.isSearchVisible(activity))
		{
			NotificationsListActivity.getSearchInput(activity).setText("");
			NotificationsListActivity.getFooterLegend(activity).setVisibility(View.VISIBLE);
			View searchContainer = NotificationsListActivity.getSearchContainer(activity);
			boolean visible = !NotificationsListActivity.isSearchVisible(activity);
			NotificationsListActivity.setSearchVisible(activity, visible);
			NotificationsListActivity.animateView(activity, searchContainer, visible, true);
		}
		// New adapters are built over the reduced list instead of notifying the old ones, and the
		// list then jumps back to the remembered position.
		NotificationsListActivity.setAdapter(activity, new NotificationArrayAdapter(activity, NotificationsListActivity.getNotifications(activity), NotificationsListActivity.getColorHex(activity), NotificationsListActivity.getColorTransHex(activity)));
		NotificationsListActivity.setDataSource(activity, new NotificationDropDownAdapter(activity, NotificationsListActivity.getNotifications(activity)));
		NotificationsListActivity.getNotificationsList(activity).setAdapter(NotificationsListActivity.getAdapter(activity));
		NotificationsListActivity.getNotificationsList(activity).setSelection(NotificationsListActivity.getListPosition(activity));
		NotificationsListActivity.getSearchInput(activity).setAdapter(NotificationsListActivity.getDataSource(activity));
		// switchEditControls flips edit mode, so this task expects to be started while editing.
		NotificationsListActivity.switchEditControls(activity);
		NotificationsListActivity.updateFooterLegend(activity);
		// The count is passed twice, once to pick the plural form and once as the format argument,
		// so 1 and 5 get different wording.
		String message = activity.getResources().getQuantityString(R.plurals.deletedNotifications, deletedCount, deletedCount);
		Toast.makeText(NotificationsListActivity.getActivityContext(activity), message, Toast.LENGTH_SHORT).show();
	}

	protected final void onPreExecute()
	{
		activity.showDialog(2);
	}
}
