/*
 * Opens MapOptionsDialog when a marker's info window is tapped, passing the snippet as the
 * Telefono extra and the position as latitude and longitude strings. Markers with an empty snippet
 * do nothing.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import net.welnetix.profesionalversion.ui.MapOptionsDialog;
import net.welnetix.profesionalversion.ui.MapsActivity2;

public final class MarkerInfoClickListener implements GoogleMap.OnInfoWindowClickListener {
    final MapsActivity2 activity;

    public MarkerInfoClickListener(MapsActivity2 mapsActivity) {
        activity = mapsActivity;
    }

    @Override
    public final void onInfoWindowClick(final Marker marker) {

        if (!marker.getSnippet().equals("")) {
            final LatLng pos = marker.getPosition();
            Intent intent = new Intent(activity.getApplicationContext(), MapOptionsDialog.class);
            intent.putExtra("Telefono", marker.getSnippet());
            // Coordinates are passed as decimal strings, for example 41.5, so the receiving screen
            // must parse them back into numbers.
            intent.putExtra("Latitud", String.valueOf(pos.latitude));
            intent.putExtra("Longitud", String.valueOf(pos.longitude));
            activity.startActivity(intent);

        }
    }

}
