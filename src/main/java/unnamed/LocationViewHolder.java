/*
 * Holds one location row's address and region views, tagged on the row by LocationArrayAdapter so
 * they can be reused.
 */
package unnamed;

import android.widget.TextView;

final class LocationViewHolder {

    TextView address;
    TextView region;
    final LocationArrayAdapter adapter;

    LocationViewHolder(LocationArrayAdapter adapter) {
        this.adapter = adapter;
    }
}
