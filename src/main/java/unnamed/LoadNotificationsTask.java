/*
 * Loads the notifications that match the activity's filter from the content provider into the
 * activity's shared list, then switches the screen between its list, empty, error and loading
 * states. onPreExecute hides the list, shows the progress bar and empties or creates the shared
 * list. doInBackground fills that list through loadNotifications, and onPostExecute acts on the
 * returned state code.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Collections;

import net.welnetix.profesionalversion.model.Notification;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;

public final class LoadNotificationsTask extends AsyncTask
{
	final NotificationsListActivity activity;

	public LoadNotificationsTask(NotificationsListActivity activity)
	{
		super();
		this.activity = activity;
	}

	// Returns -2 without a filter, -1 on error, 0 when empty and 1 when notifications were loaded
	private Integer loadNotifications()
	{
		// Starts at 0, so a null cursor is reported as empty, not as an error.
		Integer state = Integer.valueOf(0);
		Notification notification = null;
		String columns[] = {
			"_id", "version", "id_category", "created_at", "start_date", "end_date", "cover_image", "title", "description", "is_new"
		};
		// A missing filter gives -2 before any query is made, and onPostExecute then finishes the
		// activity.
		if (NotificationsListActivity.getNotificationFilter(activity) == null)
		{
			return Integer.valueOf(-2);
		}
		try
		{
			// The selection, its arguments and the sort order all come from the filter, so the
			// filter decides which rows load.
			Cursor cursor = activity.getContentResolver().query(NotificationsContract.contentUri, columns, NotificationsListActivity.getNotificationFilter(activity).getSelection(), NotificationsListActivity.getNotificationFilter(activity).getSelectionArgs(),
					NotificationsListActivity.getNotificationFilter(activity).getSortOrder());
			if (cursor == null)
			{
				return state;
			}
			if (cursor.getCount() > 0)
			{
				state = Integer.valueOf(1);
			}
			// The loop's update step appends each notification after the body has filled it, so
			// the list grows by one per row.
			for (; cursor.moveToNext(); NotificationsListActivity.getNotifications(activity).add(notification))
			{
				notification = new Notification();
				notification.set_id(cursor.getString(cursor.getColumnIndex("_id")));
				notification.setVersionCode(cursor.getInt(cursor.getColumnIndex("version")));
				notification.setCategory(cursor.getInt(cursor.getColumnIndex("id_category")));
				notification.setCreationDate(cursor.getLong(cursor.getColumnIndex("created_at")));
				notification.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
				notification.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
				notification.setCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
				notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				notification.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				notification.isNew(cursor.getInt(cursor.getColumnIndex("is_new")) > 0);
			}

			cursor.close();
			// Sorting uses the notifications' natural order, so the final order can differ from
			// the cursor's sort order.
			Collections.sort(NotificationsListActivity.getNotifications(activity));
			return state;
		}
		catch (Exception exception)
		{
			// Any failure while querying or reading is logged and reported as -1, and rows already
			// added stay in the list.
			ErrorLogger.log(exception);
			return Integer.valueOf(-1);
		}
	}

	protected final Object doInBackground(Object params[])
	{
		return loadNotifications();
	}

	protected final void onPostExecute(Object result)
	{
		int state = (Integer)result;
		// INVISIBLE, so the progress bar keeps its space.
		NotificationsListActivity.getLoadingProgressBar(activity).setVisibility(View.INVISIBLE);
		if (state == -2)
		{
			activity.finish();
		}
		else
		{
			if (state == -1)
			{
				// The error view replaces the no-data view.
				NotificationsListActivity.getNoDataView(activity).setVisibility(View.GONE);
				NotificationsListActivity.getErrorContainer(activity).setVisibility(View.VISIBLE);
			}
			else if (state == 0)
			{
				NotificationsListActivity.getNoDataView(activity).setVisibility(View.VISIBLE);
			}
			else if (state == 1)
			{
				// The adapters are built only on the first successful load. onPreExecute clears
				// and refills the same list object, so later loads only need to notify the
				// existing adapter.
				if (NotificationsListActivity.getAdapter(activity) == null)
				{
					NotificationsListActivity.setAdapter(activity, new NotificationArrayAdapter(activity, NotificationsListActivity.getNotifications(activity), NotificationsListActivity.getColorHex(activity), NotificationsListActivity.getColorTransHex(activity)));
					NotificationsListActivity.setDataSource(activity, new NotificationDropDownAdapter(activity, NotificationsListActivity.getNotifications(activity)));
					NotificationsListActivity.getNotificationsList(activity).setAdapter(NotificationsListActivity.getAdapter(activity));
					NotificationsListActivity.getSearchInput(activity).setAdapter(NotificationsListActivity.getDataSource(activity));
				}
				else
				{
					NotificationsListActivity.getAdapter(activity).notifyDataSetChanged();
				}
				// Any leftover empty or error view is hidden before the list fades in at the
				// remembered position.
				if (NotificationsListActivity.getNoDataView(activity).getVisibility() == View.VISIBLE)
				{
					NotificationsListActivity.getNoDataView(activity).setVisibility(View.GONE);
				}
				if (NotificationsListActivity.getErrorContainer(activity).getVisibility() == View.VISIBLE)
				{
					NotificationsListActivity.getErrorContainer(activity).setVisibility(View.GONE);
				}
				Animation animation = AnimationUtils.loadAnimation(NotificationsListActivity.getActivityContext(activity), android.R.anim.fade_in);
				NotificationsListActivity.getNotificationsList(activity).startAnimation(animation);
				NotificationsListActivity.getNotificationsList(activity).setVisibility(View.VISIBLE);
				NotificationsListActivity.getNotificationsList(activity).setSelection(NotificationsListActivity.getListPosition(activity));
			}
			// The footer is refreshed for every outcome except -2, including the empty and error
			// outcomes.
			NotificationsListActivity.updateFooterLegend(activity);
		}
	}

	protected final void onPreExecute()
	{
		NotificationsListActivity.getNotificationsList(activity).setVisibility(View.GONE);
		NotificationsListActivity.getLoadingProgressBar(activity).setVisibility(View.VISIBLE);
		if (NotificationsListActivity.getErrorContainer(activity).getVisibility() == View.VISIBLE)
		{
			NotificationsListActivity.getErrorContainer(activity).setVisibility(View.GONE);
		}
		// The list is cleared here, on the UI thread, so the background step starts from an empty
		// list. Creating the list when it is null gives doInBackground something to add to.
		if (NotificationsListActivity.getNotifications(activity) == null)
		{
			NotificationsListActivity.setNotifications(activity, new ArrayList());
			return;
		}
		else
		{
			NotificationsListActivity.getNotifications(activity).clear();
			return;
		}
	}
}
