/*
 * Caches one notification row's views so NotificationArrayAdapter can rebind a recycled row
 * without lookups; the row's SelectionCheckListener is built around this holder.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class NotificationViewHolder {

    TextView title;
    TextView description;
    ImageView coverView;
    ImageView newBadge;
    CheckBox checkBox;
    View separator;

    final NotificationArrayAdapter adapter;

    NotificationViewHolder(NotificationArrayAdapter adapter) {
        this.adapter = adapter;
    }
}
