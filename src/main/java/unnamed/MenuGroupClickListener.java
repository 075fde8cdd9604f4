/*
 * Routes taps on the sliding menu's groups. It compares the tapped group's title, taken from the
 * fragment's category-title array, against the localized menu strings in a fixed order. The first
 * match builds an Intent and launches it through the fragment's transition helper; a title that
 * matches none does nothing. It always returns false, so the ExpandableListView still applies its
 * default expand or collapse. The register and login entries also finish the hosting activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.InfoActivity;
import net.welnetix.profesionalversion.ui.LoginActivity;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;
import net.welnetix.profesionalversion.ui.PrincipalSlidingMenuFragment;
import net.welnetix.profesionalversion.ui.RegisterSinglePush;
import net.welnetix.profesionalversion.ui.StaticTextActivity;
import net.welnetix.profesionalversion.ui.WebActivity;

public final class MenuGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final PrincipalSlidingMenuFragment fragment;

	public MenuGroupClickListener(final PrincipalSlidingMenuFragment prSfh) {
		this.fragment = prSfh;
	}

	@Override
	public final boolean onGroupClick(final ExpandableListView parent,
			final View v, final int groupPosition, final long id) {
		final Intent intent = new Intent();
		// groupPosition indexes the title array directly, so the array must hold one title per
		// group shown in the list.
		if((PrincipalSlidingMenuFragment.getCategoryTitles(fragment))[groupPosition].equals
				(fragment.getResources().getString(R.string.menu_unread_notifications))) {
			// Unread notifications
			final NotificationFilter notificationFilter = new NotificationFilter();
			// Registered users see 13 categories, the same list as unregistered users plus 7 and
			// 8. The number of "?" placeholders must equal the number of arguments in each branch:
			// 13 and 11.
			if (PrincipalSlidingMenuFragment.isRegistered(fragment)) {
				notificationFilter
						.setSelection("id_category IN (?,?,?,?,?,?,?,?,?,?,?,?,?) AND is_new");
				notificationFilter.setSelectionArgs(new String[] { "2", "4",
						"5" ,"6","7","8","10","11","12","13","15","16","17" });
			} else {
				notificationFilter
						.setSelection("id_category IN (?,?,?,?,?,?,?,?,?,?,?) AND is_new");
				notificationFilter.setSelectionArgs(new String[] { "2", "4", "5", "6",
						"10","11","12","13","15","16","17" });
			}
			intent.setClass(fragment.getActivity(),
					NotificationsListActivity.class);
			// The filter travels as an Intent extra, so NotificationFilter must be Parcelable or
			// Serializable for putExtra to accept it.
			intent.putExtra("com.welnetix.puublix.extra.notification_filter",
					notificationFilter);
			intent.putExtra(
					"com.welnetix.puublix.extra.title_screen_res_id",
					R.string.unread_notifications);
			// Accent colour as opaque and translucent ARGB strings; the "80" prefix is the alpha
			// byte.
			intent.putExtra("Color", "#e60037");
			intent.putExtra("ColorTrans", "#80e60037");
			// If a NotificationsListActivity is already in the task, the activities above it are
			// cleared instead of stacking a second copy.
			intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PrincipalSlidingMenuFragment.startActivityWithTransition(fragment,
					intent);
		} else if((PrincipalSlidingMenuFragment.getCategoryTitles(fragment))[groupPosition].equals
				(fragment.getResources().getString(R.string.menu_quienes_somos))) {
			// Quienes somos
			intent.setClass(fragment.getActivity(),
					StaticTextActivity.class);
			PrincipalSlidingMenuFragment.startActivityWithTransition(fragment,
					intent);
		}

		else if((PrincipalSlidingMenuFragment.getCategoryTitles(fragment))[groupPosition].equals
				(fragment.getResources().getString(R.string.menu_tienda_online))) {
			// Online shop
			intent.setClass(fragment.getActivity(),
					WebActivity.class);
			intent.putExtra("Titulo", "Tienda Online");
			PrincipalSlidingMenuFragment.startActivityWithTransition(fragment, intent);
		}
		else if((PrincipalSlidingMenuFragment.getCategoryTitles(fragment))[groupPosition].equals
				(fragment.getResources().getString(R.string.menu_contact))) {
			// Contact
			intent.setClass(fragment.getActivity(),
					InfoActivity.class);
			intent.putExtra(
					"com.welnetix.puublix.extra.title_screen_res_id",
					R.string.contact);
			PrincipalSlidingMenuFragment.startActivityWithTransition(fragment,
					intent);
		} else if((PrincipalSlidingMenuFragment.getCategoryTitles(fragment))[groupPosition].equals
				(fragment.getResources().getString(R.string.menu_register))) {
			// Registration request

			intent.setClass(fragment.getActivity(),
					RegisterSinglePush.class);
			PrincipalSlidingMenuFragment.startActivityWithTransition(fragment,
					intent);
			// Finishing after the launch keeps Back from returning to the principal screen from
			// registration.
			fragment.getActivity().finish();
		} else if((PrincipalSlidingMenuFragment.getCategoryTitles(fragment))[groupPosition].equals
				(fragment.getResources().getString(R.string.menu_login))) {
			// Login
			intent.setClass(fragment.getActivity(),
					LoginActivity.class);
			PrincipalSlidingMenuFragment.startActivityWithTransition(fragment,
					intent);
			fragment.getActivity().finish();
		}
		// False means the click is not consumed, so the list also expands or collapses the group.
		return false;
	}
}
