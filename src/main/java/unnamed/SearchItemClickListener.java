/*
 * Applies a picked search suggestion: it lowercases the suggestion's text, filters the list
 * adapter with it and hides the soft keyboard from the search input's window.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import net.welnetix.profesionalversion.ui.NotificationsListActivity;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	final NotificationsListActivity activity;

	public SearchItemClickListener(NotificationsListActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The suggestion's toString is lowercased before filtering; for example, "Sale" filters as
		// "sale".
		String suggestion = parent.getItemAtPosition(position).toString().toLowerCase();
		NotificationsListActivity.getAdapter(activity).getFilter().filter(suggestion);
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(NotificationsListActivity.getSearchInput(activity).getWindowToken(), 0);
	}
}
