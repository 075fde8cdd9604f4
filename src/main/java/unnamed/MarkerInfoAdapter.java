package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.MapsActivity2;

public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
    final MapsActivity2 activity;

    public MarkerInfoAdapter(MapsActivity2 mapsActivity) {
        activity = mapsActivity;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        // Getting view from the layout file windowslayout
        View infoView = activity.getLayoutInflater().inflate(R.layout.windowslayout, null);

        // Getting reference to the Relative Layout
        RelativeLayout infoWindow = (RelativeLayout) infoView.findViewById(R.id.layoutContainer);

        // Getting references to the address and phone TextViews
        TextView tvAddress = (TextView) infoView.findViewById(R.id.direccion);
        TextView tvTlf = (TextView) infoView.findViewById(R.id.tlf);

        // Showing the marker title
        tvAddress.setText(marker.getTitle());

        // Showing the marker snippet
        tvTlf.setText(marker.getSnippet());

        LayoutHelper.applyLightFont(activity.getApplicationContext(), infoWindow);

        // Returning the view containing InfoWindow contents
        return infoView;
    }

}
