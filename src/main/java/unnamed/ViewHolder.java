/*
 * Holds the views of one inflated reward row so getView can reuse them through the row's tag
 * instead of repeating findViewById lookups.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	LinearLayout layoutContainer;
	TextView titleView;
    TextView descriptionView;
    TextView pointsView;
    ImageView imageView;
    Button buyButton;
    
    final RewardsAdapter adapter;
    
    ViewHolder(final RewardsAdapter adapter) {
    	this.adapter = adapter;
    }
}
