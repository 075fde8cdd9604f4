/*
 * Binds a list of notification locations into rows of location_list_item, one row per entry.
 * getView inflates a row only when no recycled view is offered and keeps its two text views in a
 * LocationViewHolder stored as the row's tag. On every call it writes the address and a "city,
 * country" line taken from the entry at that position.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.NotificationLocation;

public final class LocationArrayAdapter extends ArrayAdapter<NotificationLocation> {

    private Context context;
    private int layoutRes;
    /**
     * The same list reference handed to the superclass; getView indexes into it directly by
     * position instead of going through getItem.
     */
    private List<NotificationLocation> locations;

    public LocationArrayAdapter(Context context, List<NotificationLocation> locations) {
        super(context, R.layout.location_list_item, locations);
        this.context = context;
        this.layoutRes = R.layout.location_list_item;
        this.locations = locations;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LocationViewHolder holder;
        // A recycled row already carries the holder set when it was first inflated, so no lookups
        // are repeated.
        if (convertView != null) {
            holder = (LocationViewHolder) convertView.getTag();
        } else {
            // The context given to the constructor has to be an Activity; any other Context makes
            // this cast throw ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes, parent, false);

            ViewGroup rootNode = (ViewGroup) convertView.findViewById(R.id.rootNode);

            holder = new LocationViewHolder(this);
            holder.address = (TextView) convertView.findViewById(R.id.txtAddress);
            holder.region = (TextView) convertView.findViewById(R.id.txtRegion);

            convertView.setTag(holder);

            // The light font is applied only when a row is first inflated. Recycled rows keep it.
            LayoutHelper.applyLightFont(context, rootNode);
        }

        NotificationLocation location = locations.get(position);
        holder.address.setText(location.getAddress());
        // Example: city "Madrid" and country "Spain" give "Madrid, Spain"; a null city or country
        // is appended as the text "null".
        holder.region.setText(new StringBuilder().append(location.getCity()).append(", ")
                .append(location.getCountry()));

        return convertView;
    }
}
