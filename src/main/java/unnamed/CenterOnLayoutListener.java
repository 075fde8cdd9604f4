/*
 * Waits until the map view has been laid out before fitting the camera to a bounds box, because a
 * bounds camera update needs the view's size. The listener removes itself on the first layout
 * pass, so the camera moves only once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

import net.welnetix.profesionalversion.ui.MapsActivity2;

public final class CenterOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View view;
    private final GoogleMap map;
    private final LatLngBounds bounds;
    final MapsActivity2 activity;
    public CenterOnLayoutListener(MapsActivity2 mapsActivity, View view, GoogleMap map, LatLngBounds bounds) {
        activity = mapsActivity;
        this.view = view;
        this.map = map;
        this.bounds = bounds;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        // Before API 16 only the older removeGlobalOnLayoutListener name exists, which is why
        // NewApi is suppressed on this method.
        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Padding of 100 pixels keeps markers at the edge of the bounds away from the view border.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 100));

    }
}
