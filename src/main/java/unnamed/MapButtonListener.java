/*
 * Forwards a click on the map screen's button to MapsActivity2.requestClose for the owning
 * activity.
 */
package unnamed;

import android.view.View;

import net.welnetix.profesionalversion.ui.MapsActivity2;

public final class MapButtonListener implements View.OnClickListener {
    final MapsActivity2 activity;

    public MapButtonListener(MapsActivity2 mapsActivity) {
        activity = mapsActivity;
    }

    @Override
    public final void onClick(View view) {
        MapsActivity2.requestClose(activity);
    }
}
