/*
 * Centers the map on the static selectedPosition at zoom 15 the first time the camera changes
 * while that position is set. Until it is set, the listener stays registered and retries on every
 * camera change. Afterwards it unregisters itself so its own camera moves do not trigger it again.
 */
package unnamed;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import net.welnetix.profesionalversion.ui.MapsActivity2;

public final class InitialCameraListener implements GoogleMap.OnCameraChangeListener {
    final MapsActivity2 activity;

    public InitialCameraListener(MapsActivity2 mapsActivity) {
        activity = mapsActivity;
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        if (MapsActivity2.selectedPosition != null) {
            CameraUpdate center = CameraUpdateFactory.newLatLng(MapsActivity2.selectedPosition);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
            activity.map.moveCamera(center);
            activity.map.animateCamera(zoom);
            activity.map.setOnCameraChangeListener(null);
        }
    }

}
