/*
 * Tests the store map, the server-driven group map and a notification's locations list. The store
 * map needs location permission before it is built. It must show every store, move the camera to
 * the nearest one as simulated readings arrive, and unregister its location listener on leaving or
 * being destroyed. The group map draws markers per group, filters them through a selection dialog,
 * and reports a missing backend or network. Shared helpers come from TestSupport,
 * NotificationsTest and NotificationDetailTest.
 */
package net.welnetix.profesionalversion;

import static net.welnetix.profesionalversion.NotificationsTest.app;
import static net.welnetix.profesionalversion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.LocationsListDialog;
import net.welnetix.profesionalversion.ui.MapOptionsDialog;
import net.welnetix.profesionalversion.ui.MapsActivity;
import net.welnetix.profesionalversion.ui.MapsActivity2;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/**
	 * The map lives in the fragment with id map; getMap returns it without waiting.
	 */
	private static GoogleMap map(android.support.v4.app.FragmentActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void storeMapShowsTheStoresAndMovesToTheNearest() throws Exception {
		// Granted before the activity is built, so it can register for location updates during
		// setup.
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		PrincipalActivitySfh home = Robolectric.buildActivity(PrincipalActivitySfh.class).setup().get();
		Intent intent = TestSupport.clickMenuItem(home, R.string.menu_nuestras_tiendas, R.string.menu_tiendas);
		MapsActivity2 stores = Robolectric.buildActivity(MapsActivity2.class, intent).setup().get();
		GoogleMap map = map(stores);
		// The test expects 53 store markers.
		assertEquals(53, map.getMarkers().size());
		// Each store's phone number ends in the store's own number.
		for (Marker each : map.getMarkers()) {
			// Titles start "TIENDA <n>" followed by a newline. For "TIENDA 5" the number is 5,
			// formatted "05", and the snippet without spaces must end in "05".
			String number = each.getTitle().substring("TIENDA ".length(), each.getTitle().indexOf('\n'));
			assertTrue(each.getTitle(), each.getSnippet().replace(" ", "").endsWith(String.format("%02d", Integer.parseInt(number))));
		}
		// The first camera move must land within this latitude band.
		waitFor(() -> map.getCameraPosition().target.latitude > 39 && map.getCameraPosition().target.latitude < 40.5);

		Marker store = map.getMarkers().get(0);
		store.showInfoWindow();
		// The info window shows the marker title in its address field.
		assertEquals(store.getTitle(), ((TextView) store.getInfoWindowView().findViewById(R.id.direccion)).getText().toString());
		map.performInfoWindowClick(store);
		Intent options = shadowOf(stores).getNextStartedActivity();
		// The options dialog is built from the intent started by the info window click. Its two
		// actions must build a navigation URI and a tel: URI from this marker.
		MapOptionsDialog dialog = Robolectric.buildActivity(MapOptionsDialog.class, options).setup().get();
		dialog.findViewById(R.id.txtLlegar).performClick();
		assertEquals("google.navigation:q=" + store.getPosition().latitude + "," + store.getPosition().longitude,
				shadowOf(dialog).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.txtPhone1).performClick();
		assertEquals("tel:" + store.getSnippet(), shadowOf(dialog).getNextStartedActivity().getDataString());

		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// The position of marker 4 is used as an exact reading that must centre on its own store.
		Marker atStore = map.getMarkers().get(4);
		// Each row gives a latitude, a longitude and the title prefix of the store the camera
		// should centre on. The trailing newline keeps "TIENDA 5" from matching "TIENDA 53".
		Object[][] fixes = { { 37.8851, -4.7787, "TIENDA 35\n" }, { 37.3799, -6.0045, "TIENDA 13\n" },
				{ atStore.getPosition().latitude, atStore.getPosition().longitude, "TIENDA 5\n" } };
		for (Object[] f : fixes) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude((Double) f[0]);
			fix.setLongitude((Double) f[1]);
			// The app asks for a fix every 5 minutes at most.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
			// Stamped after idling, so each reading counts as current.
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			shadowOf(locations).simulateLocation(fix);
			// Passes when zoom is 15 and some marker with the expected prefix sits exactly on the
			// camera target.
			waitFor(() -> map.getCameraPosition().zoom == 15 && map.getMarkers().stream().anyMatch(m ->
					m.getTitle().startsWith((String) f[2]) && m.getPosition().latitude == map.getCameraPosition().target.latitude
					&& m.getPosition().longitude == map.getCameraPosition().target.longitude));
		}
		assertEquals("Redirigido a su tienda más cercana...", ShadowToast.getTextOfLatestToast());

		// Leaving through the up icon must finish the screen and remove every location listener.
		stores.findViewById(R.id.sfh_register_bar_up_icon).performClick();
		assertTrue(stores.isFinishing());
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void storeMapDestroyedByTheSystemStopsLocationUpdates() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Setup registers a listener; the pause, stop, destroy sequence must remove it without any
		// user action.
		org.robolectric.android.controller.ActivityController<MapsActivity2> stores = Robolectric.buildActivity(MapsActivity2.class).setup();
		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		stores.pause().stop().destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void serverMapDrawsEachGroupOnceAndFilters() throws Exception {
		TestSupport.signIn("ana@correo.example", "secreta1", "55");
		MapsActivity groups = Robolectric.buildActivity(MapsActivity.class).setup().get();
		GoogleMap map = map(groups);
		// After reaching 3 markers and one more waitFor call, the count must still be 3, so a
		// group drawn twice would fail here.
		waitFor(() -> map.getMarkers().size() == 3);
		waitFor(() -> true);
		assertEquals(3, map.getMarkers().size());
		// First marker uses the green hue, compared with zero tolerance.
		assertEquals(BitmapDescriptorFactory.HUE_GREEN, map.getMarkers().get(0).getIcon().hue, 0);

		groups.findViewById(R.id.btnSeleccionar).performClick();
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Chooses list position 1, the second group, and confirms; only that group's single marker
		// must remain.
		choose.getListView().performItemClick(null, 1, 1);
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> map.getMarkers().size() == 1);
		assertEquals("Franquicia Sevilla", map.getMarkers().get(0).getTitle());
		assertTrue(((TextView) groups.findViewById(R.id.textGrupos)).getText().toString().contains("Franquicias"));
		// The API key travels over TLS only.
		assertTrue(TestSupport.serverLog().contains("GET https://api.example/api/positions/getlistofgroupsbyadv/id/1129/format/json -> 200"));
		// Only a prefix is matched, so any group id in the request passes.
		assertTrue(TestSupport.serverLog().contains("GET https://api.example/api/positions/getpositiondatabyadv/id/1129/idgroup/"));
	}

	@Test
	public void serverMapWithoutTheServerSaysSo() throws Exception {
		TestSupport.withoutBackend(() -> {
			MapsActivity groups = Robolectric.buildActivity(MapsActivity.class).setup().get();
			// Without the backend, no_info_maps is shown and group selection stays disabled.
			waitFor(() -> groups.getString(R.string.no_info_maps).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(groups.findViewById(R.id.btnSeleccionar).isEnabled());
		});
	}

	@Test
	public void serverMapWithoutNetworkSaysSo() {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes setup show the no-network toast at once.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MapsActivity groups = Robolectric.buildActivity(MapsActivity.class).setup().get();
		assertEquals(groups.getString(R.string.error_network_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void notificationLocationsListLeadsToEachPlace() throws Exception {
		DetailNotificationActivitySfh detail = NotificationDetailTest.openDetail(R.string.menu_formacion, R.string.menu_formaciones,
				"Curso de colorimetría", DetailNotificationActivitySfh.class);
		// All five actions fit the screen, each on one line.
		for (int id : new int[] { R.id.btnPhone, R.id.btnLocation, R.id.btnAlarm, R.id.btnTwitter, R.id.btnFacebook }) {
			TextView action = (TextView) detail.findViewById(id);
			int[] at = new int[2];
			action.getLocationOnScreen(at);
			// Each action's right edge must lie within the window's width.
			assertTrue(action.getWidth() > 0 && at[0] + action.getWidth() <= detail.getWindow().getDecorView().getWidth());
			assertEquals(1, action.getLineCount());
		}
		detail.findViewById(R.id.btnLocation).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		LocationsListDialog dialog = Robolectric.buildActivity(LocationsListDialog.class, intent).setup().get();
		ListView rows = (ListView) dialog.findViewById(R.id.locationsList);
		assertEquals(2, rows.getAdapter().getCount());
		// Builds row 0 straight from the adapter to read its region text.
		android.view.View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("Madrid, España", ((TextView) first.findViewById(R.id.txtRegion)).getText().toString());
		// Clicks position 1, the second row. It must start navigation to that place's coordinates
		// and close the dialog.
		rows.performItemClick(first, 1, 1);
		assertEquals("google.navigation:q=37.3886,-5.9953", shadowOf(dialog).getNextStartedActivity().getDataString());
		assertTrue(dialog.isFinishing());
	}
}
