/*
 * Location listener that, on each fix, stores the position in MapsActivity2's static fields, picks
 * the store in activity.locations nearest to it, and centres and zooms the map there. The scan
 * stops early once the activity is marked closing. When the location or other needed state is
 * null, the catch sets fixed fallback coordinates, marks the activity closing and shows a toast.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import net.welnetix.profesionalversion.ui.MapsActivity2;

public final class NearestStoreLocationListener implements LocationListener
{
	final MapsActivity2 activity;

	public NearestStoreLocationListener(MapsActivity2 mapsActivity)
	{
		activity = mapsActivity;
	}

	public final void onLocationChanged(Location location)
	{
		try
		{
			// Starting bound: a store is chosen only if it is closer than this. If no store is,
			// selectedPosition keeps its earlier value and the camera goes there.
			double nearestDistance = 1000000;
			MapsActivity2.currentLatitude = location.getLatitude();
			MapsActivity2.currentLongitude = location.getLongitude();
			for (int i = 0; (i < activity.locations.size()) && (!MapsActivity2.isClosing(activity)); i++)
			{
				LatLng storePosition = new LatLng(activity.locations.get(i).latitude, activity.locations.get(i).longitude);
				double distance = MapsActivity2.distanceMeters((float)MapsActivity2.currentLatitude, (float)MapsActivity2.currentLongitude, (float)storePosition.latitude,
						(float)storePosition.longitude);
				if (distance < nearestDistance)
				{
					nearestDistance = distance;
					MapsActivity2.selectedPosition = new LatLng(storePosition.latitude, storePosition.longitude);
					// The marker index is one-based, so the first store in the list gives 1.
					MapsActivity2.setSelectedMarkerIndex(activity, i + 1);
				}
			}

			// The camera is centred first and then animated to zoom level 15, so the zoom happens
			// around the chosen store.
			CameraUpdate center = CameraUpdateFactory.newLatLng(MapsActivity2.selectedPosition);
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);

			activity.map.moveCamera(center);
			activity.map.animateCamera(zoom);

			Toast.makeText(activity.getApplicationContext(), "Redirigido a su tienda más cercana...", Toast.LENGTH_SHORT).show();
		}
		catch (NullPointerException npe)
		{
			// Location unavailable: fall back to the default position
			MapsActivity2.currentLatitude = 40.336374;
			MapsActivity2.currentLongitude = -4.016198;

			MapsActivity2.markClosing(activity);

			Toast.makeText(activity.getApplicationContext(), "Imposible localizar su posición y redirigirle a nuestra tienda más cercana. Active un sistema de ubicación..", Toast.LENGTH_SHORT).show();
		}
	}

	public final void onProviderEnabled(String provider)
	{
	}

	public final void onProviderDisabled(String provider)
	{
	}

	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
