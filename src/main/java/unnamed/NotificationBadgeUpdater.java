/*
 * Runnable that walks the activity's root view tree, reads each leaf view's string tag as a number
 * and counts the matching notifications through the content provider. Each count is posted to the
 * activity's handler in a BadgeUpdateRunnable, so the views are changed on the handler's thread.
 * For tag -1, it first marks as read the new notifications whose start date is past the cutoff,
 * then counts the new ones.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.Notification;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

public final class NotificationBadgeUpdater implements Runnable
{
	final PrincipalActivitySfh activity;

	public NotificationBadgeUpdater(PrincipalActivitySfh activity)
	{
		this.activity = activity;
	}

	/**
	 * Returns the row count of the filtered query. It returns 0 when the cursor is null or the
	 * query throws, so a failure shows up as a hidden badge.
	 */
	private int countNotifications(NotificationFilter filter)
	{
		int count = 0;
		String columns[] = {
			"_id"
		};
		Cursor cursor = null;
		try
		{
			cursor = activity.getContentResolver().query(NotificationsContract.contentUri, columns, filter.getSelection(), filter.getSelectionArgs(), filter.getSortOrder());
			if (cursor != null)
			{
				count = cursor.getCount();
				cursor.close();
			}
		}
		catch (Exception exception)
		{
			ErrorLogger.log(exception);
		}
		return count;
	}

	/**
	 * Recurses depth-first into nested groups and reads only leaf views. Views with no tag, or
	 * with the light-font tag, are skipped, so that font tag can share the tag slot.
	 */
	private void updateNotificationTags(ViewGroup viewgroup)
	{
		int i = 0;
		NotificationFilter filter;
		for (; i < viewgroup.getChildCount(); i++)
		{
			View view = viewgroup.getChildAt(i);
			if (view instanceof ViewGroup)
			{
				updateNotificationTags((ViewGroup)view);
				continue;
			}
			if (view.getTag() == null || ((String)view.getTag()).compareTo(PrincipalActivitySfh.getAppContext(activity).getString(R.string.sfh_font_tag_light)) == 0)
				continue;
			// Any other tag is read as an integer. -1 counts new notifications and a positive
			// value counts that category. -2, 0 and other negatives leave the filter with no
			// selection, so all notifications are counted.
			int tag = Integer.parseInt((String)view.getTag());
			filter = new NotificationFilter();
			if (tag == -1)
			{
				filter.setSelection("is_new = ?");
				filter.setSelectionArgs(new String[] {
					"1"
				});
				// 172,800,000 ms is 2 × 86,400,000. For example, with now at 1,000,000,000 the
				// cutoff is 827,200,000, so a start date of 800,000,000 falls before it and is
				// marked as read.
				long now = Calendar.getInstance().getTimeInMillis();
				String columns[] = {
					"_id", "version", "id_category", "created_at", "start_date", "end_date", "cover_image", "title", "description", "is_new"
				};
				Cursor cursor = null;
				try
				{
					cursor = activity.getContentResolver().query(NotificationsContract.contentUri, columns, filter.getSelection(), filter.getSelectionArgs(), filter.getSortOrder());
					while (cursor.moveToNext())
					{
						Notification notification = new Notification();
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
						long startDate = cursor.getLong(cursor.getColumnIndex("start_date"));
						System.out.println((now - 172800000L));
						// New notifications that started more than 48 hours ago are marked as read
						if ((now - 172800000L) > startDate)
						{
							System.out.println((now - 172800000L));
							System.out.println(startDate);
							notification.setContext(PrincipalActivitySfh.getAppContext(activity));
							notification.markAsRead();
						}
					}
				}
				catch (Exception exception)
				{
					ErrorLogger.log(exception);
				}
				finally
				{
					if (cursor != null)
						cursor.close();
				}
			}
			else if (tag != -2 && tag > 0)
			{
				filter.setSelection("id_category = ?");
				filter.setSelectionArgs(new String[] {
					String.valueOf(tag)
				});
			}
			// One post goes to the activity's handler for each tagged view, carrying the view and
			// the count for its tag.
			PrincipalActivitySfh.getHandler(activity).post(new BadgeUpdateRunnable(this, tag, view, countNotifications(filter)));
		}

	}

	public final void run()
	{
		// The walk starts from the activity's root view, so every tagged leaf on the screen gets
		// one post.
		updateNotificationTags(PrincipalActivitySfh.getRootView(activity));
	}
}
