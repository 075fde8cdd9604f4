/*
 * Stand-in for Google Maps (Play services), which needs Google Play services on a device.
 * It keeps markers, camera and listeners in memory and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition from, int width, int height) {
		if (bounds != null) {
			if (width == 0 || height == 0) {
				throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
			}
			double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
			double lonSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
			double usable = Math.max(Math.min(width, height) - 2 * padding, 1);
			// Fits the larger span in degrees into the smaller side less padding and treats
			// latitude as linear, whereas Google Maps projects latitude with Mercator.
			float fit = (float) (Math.log(usable * 360 / (256 * Math.max(latSpan, lonSpan))) / Math.log(2));
			return new CameraPosition(bounds.getCenter(), Math.max(fit, 2), from.tilt, from.bearing);
		}
		return new CameraPosition(target != null ? target : from.target, zoom != null ? zoom : from.zoom, from.tilt, from.bearing);
	}
}
