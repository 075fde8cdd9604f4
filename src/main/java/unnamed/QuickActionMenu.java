/*
 * Collects MenuItems and, on show, builds a white vertical list with one padded title-and-icon row
 * per item, shown in a popup dropped below the anchor. A click on a row first dismisses the popup,
 * then passes that item's id to the listener, if one is set. Each show builds a new list and
 * popup, so items added later appear on the next show.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of actions under an anchor view.
 */
public class QuickActionMenu {

	private final Context context;
	private final List<MenuItem> items = new ArrayList<MenuItem>();
	private QuickActionListener listener;
	/**
	 * Holds only the popup of the latest show; dismiss acts on that one.
	 */
	private PopupWindow popup;

	public QuickActionMenu(Context context) {
		this.context = context;
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}

	public void setActionListener(QuickActionListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		// 8 dp, converted to pixels by AppUtils, used for each row's padding and its icon gap.
		int padding = AppUtils.dpToPx(context, 8);
		for (final MenuItem item : items) {
			TextView row = new TextView(context);
			row.setText(item.getTitle());
			row.setTextColor(Color.BLACK);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.setCompoundDrawablePadding(padding);
			row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onQuickAction(item.getId());
					}
				}
			});
			list.addView(row);
		}
		// The last argument makes the popup focusable. With a background drawable and outside
		// touch on, a touch outside it closes it.
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
	}

	/**
	 * Safe to call before any show: popup is then still null and nothing happens.
	 */
	public void dismiss() {
		if (popup != null) {
			popup.dismiss();
		}
	}
}
