/*
 * Stand-in for Google Maps (Play services), which needs Google Play services on a device.
 * It keeps markers, camera and listeners in memory and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	/** The drawable resource, or 0 for a default marker of the given hue. */
	public final int resourceId;
	public final float hue;

	BitmapDescriptor(int resourceId, float hue) {
		this.resourceId = resourceId;
		this.hue = hue;
	}
}
