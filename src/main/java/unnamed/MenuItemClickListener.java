/*
 * Handles a tap on one menu child row by comparing its label with a fixed series of string
 * resources and launching the screen tied to the first match. Most matches open
 * NotificationsListActivity with a NotificationFilter on id_category, a title resource id and two
 * colour extras. Others open MapsActivity2, FidelizacionActivity, RegisterSinglePush or a fixed
 * web address. Every branch ends with the same transition override and keyboard hide and then
 * returns, so at most one branch runs, and a label that matches none of the strings does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.FidelizacionActivity;
import net.welnetix.profesionalversion.ui.MapsActivity2;
import net.welnetix.profesionalversion.ui.NotificationsListActivity;
import net.welnetix.profesionalversion.ui.RegisterSinglePush;

final class MenuItemClickListener implements View.OnClickListener {

	/**
	 * The child label as stored in the category, not the upper-cased text shown on the row.
	 */
	private final String title;
	/**
	 * Supplies the context for strings and launches, the activity for transitions and the
	 * registration flag read when the adapter was built.
	 */
	final MenuExpandableAdapter adapter;

	MenuItemClickListener(MenuExpandableAdapter adapter, String title) {
		this.title = title;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		// One intent is filled in by whichever branch matches; only the two web branches replace
		// it with a fresh ACTION_VIEW intent.
		Intent i = new Intent();

		// The comparison is exact and case-sensitive against the string for the current locale, so
		// a label spelled differently or in another case reaches no branch.
		if (title.equals(adapter.context.getString(R.string.menu_tiendas))) {
			i.setClass(adapter.context, MapsActivity2.class);
			adapter.context.startActivity(i);
			// The transition override has to follow startActivity directly to apply to that
			// launch. The keyboard is then hidden.
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		if (title.equals(adapter.context
				.getString(R.string.menu_imagenes_tiendas))) {

			// The selection is parameterised: the "?" is filled from the arguments array, here
			// "2", which keeps the value out of the selection text.
			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "2" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			// The receiving screen gets the filter and a string resource id for its title; because
			// putExtra has no plain Object overload, NotificationFilter travels as a Serializable
			// or Parcelable value.
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_imagenes_tiendas);
			
			// "ColorTrans" repeats the "Color" value with an 80 alpha byte in front in #AARRGGBB
			// form, so "#96bd0d" becomes "#8096bd0d", the same colour at about half opacity.
			i.putExtra("Color", "#96bd0d");
			i.putExtra("ColorTrans", "#8096bd0d");
			
			// CLEAR_TOP finishes the activities above an existing NotificationsListActivity in the
			// task, so repeated menu taps do not keep stacking list screens on one another.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		// Same steps as the previous branch with argument "4" and its own title and colours; the
		// list branches differ only in filter argument, title resource and colour pair.
		if (title.equals(adapter.context.getString(R.string.menu_personal))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "4" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_personal);
			
			i.putExtra("Color", "#f19300");
			i.putExtra("ColorTrans", "#80f19300");
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		// List branch with argument "5", reusing the colour pair of the branch above.
		if (title.equals(adapter.context.getString(R.string.menu_ofertas))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "5" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_ofertas);
			
			i.putExtra("Color", "#f19300");
			i.putExtra("ColorTrans", "#80f19300");
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		// List branch with argument "6" and the same colour pair.
		if (title.equals(adapter.context.getString(R.string.menu_cupones))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "6" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_cupones);
			
			i.putExtra("Color", "#f19300");
			i.putExtra("ColorTrans", "#80f19300");
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		// Registered users get the filtered list; everyone else is sent to RegisterSinglePush with
		// a bare intent carrying no filter, no extras and no CLEAR_TOP flag.
		if (title.equals(adapter.context.getString(R.string.menu_sorteos))) {
			
			// The flag was captured when the adapter was built, so a user who registers afterwards
			// still reaches the registration screen until the menu adapter is recreated.
			if (adapter.userRegistered) {

				NotificationFilter filter = new NotificationFilter();
				filter.setSelection("id_category = ?");
				filter.setSelectionArgs(new String[] { "7" });
	
				i.setClass(adapter.context, NotificationsListActivity.class);
				i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
				i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
						R.string.menu_sorteos);
				
				i.putExtra("Color", "#f19300");
				i.putExtra("ColorTrans", "#80f19300");
				
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
			} else {
	
				i.setClass(adapter.context, RegisterSinglePush.class);
	
			}
	
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		// Same registration gate as the previous branch, with filter argument "8" for registered
		// users.
		if (title.equals(adapter.context.getString(R.string.menu_fidelizate))) {	

			if (adapter.userRegistered) {

				NotificationFilter filter = new NotificationFilter();
				filter.setSelection("id_category = ?");
				filter.setSelectionArgs(new String[] { "8" });
	
				i.setClass(adapter.context, NotificationsListActivity.class);
				i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
				i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
						R.string.menu_fidelizate);
				
				i.putExtra("Color", "#f19300");
				i.putExtra("ColorTrans", "#80f19300");

				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			} else {

				i.setClass(adapter.context, RegisterSinglePush.class);

			}

			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		if (title
				.equals(adapter.context.getString(R.string.menu_canjear_puntos))) {

			// Opens FidelizacionActivity with no extras and default flags, and with no
			// registration check.
			i.setClass(adapter.context, FidelizacionActivity.class);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		// This branch and the next three share one colour pair and differ only in filter argument
		// and title.
		if (title.equals(adapter.context.getString(R.string.menu_peluqueria))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "10" });

			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_peluqueria);
			
			i.putExtra("Color", "#e30e6f");
			i.putExtra("ColorTrans", "#80e30e6f");
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		if (title.equals(adapter.context.getString(R.string.menu_estetica))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "11" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_estetica);
			
			i.putExtra("Color", "#e30e6f");
			i.putExtra("ColorTrans", "#80e30e6f");
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		if (title.equals(adapter.context
				.getString(R.string.menu_complementos))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "12" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_complementos);
			
			i.putExtra("Color", "#e30e6f");
			i.putExtra("ColorTrans", "#80e30e6f");
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		if (title.equals(adapter.context
				.getString(R.string.menu_aparatologia))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "13" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_aparatologia);
			
			i.putExtra("Color", "#e30e6f");
			i.putExtra("ColorTrans", "#80e30e6f");
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		// This branch and the next two share another colour pair, again differing only in filter
		// argument and title.
		if (title.equals(adapter.context
				.getString(R.string.menu_formaciones))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "15" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_formaciones);

			i.putExtra("Color", "#4f4b4c");
			i.putExtra("ColorTrans", "#804f4b4c");
						
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		if (title.equals(adapter.context
				.getString(R.string.menu_formaciones_imagenes))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "16" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_formaciones_imagenes);
			
			i.putExtra("Color", "#4f4b4c");
			i.putExtra("ColorTrans", "#804f4b4c");
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		if (title.equals(adapter.context.getString(R.string.menu_videos))) {

			NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			filter.setSelectionArgs(new String[] { "17" });
			
			i.setClass(adapter.context, NotificationsListActivity.class);
			i.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
			i.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
					R.string.menu_videos);
			
			i.putExtra("Color", "#4f4b4c");
			i.putExtra("ColorTrans", "#804f4b4c");
						
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		// Builds a fresh ACTION_VIEW intent for a fixed web address; if no installed app can
		// handle it, startActivity throws ActivityNotFoundException and the lines after it do not
		// run.
		if (title.equals(adapter.context.getString(R.string.menu_divinity))) {
			
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://www.divinity.es/divinity_tv/"));
			// NEW_TASK lets the launch succeed even from a non-Activity context and opens the
			// viewing app in its own task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

		// Same as the previous branch with a different fixed address.
		if (title.equals(adapter.context.getString(R.string.menu_40principales))) {
			
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://www.yes.fm/star/40Principales"));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(i);
			adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			AppUtils.hideKeyboard(adapter.context);
			return;
		}

	}
}
