/*
 * Shows a fixed set of store positions as markers on a Google map, can open the info window of one
 * preselected store, frames the camera on a fixed rectangle and starts location updates for a
 * listener built with this activity. In onCreate the store constants feed two sequences in the
 * same order, the locations list and the markers, and selectedMarkerIndex picks a marker by its
 * 1-based number in that order. Class-level coordinates are read once when the screen is built.
 * Static helpers give other classes reach into an instance's private index, closing flag and close
 * method. Location updates start at the end of onCreate and are removed either by close, which
 * also nulls the manager, or by onDestroy while the manager is still set.
 */
package net.welnetix.profesionalversion.ui;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;

import unnamed.MapButtonListener;
import unnamed.MarkerInfoAdapter;
import unnamed.MarkerInfoClickListener;
import unnamed.InitialCameraListener;
import unnamed.CenterOnLayoutListener;
import unnamed.NearestStoreLocationListener;
import unnamed.LayoutHelper;
import unnamed.AppUtils;

/**
 * Shows the stores on a map and can open the info window of a preselected store.
 */
public class MapsActivity2 extends FragmentActivity {

    /**
     * Null until onCreate fetches it from the map fragment. When the fragment yields no map,
     * onCreate finishes and returns at once, so every marker, listener and camera call after that
     * point in onCreate can rely on it being set.
     */
    public GoogleMap map;
	public static LatLng selectedPosition;
	/**
	 * Class-level coordinates in degrees, shared by every instance and 0 unless assigned. onCreate
	 * copies them once into currentPosition, so a later assignment does not move that snapshot.
	 */
	public static double currentLatitude = 0;
	public static double currentLongitude = 0;
	/**
	 * Store positions as latitude then longitude in degrees, shared by every instance. onCreate
	 * adds them to locations and to the map in this same order, which fixes the 1-based numbers
	 * the selection switch uses: laOlivaLocation is number 1 and puenteLocation is number 53.
	 */
	static final LatLng laOlivaLocation 	= new LatLng(37.365218, -5.969836);
	static final LatLng sevillaEsteLocation = new LatLng(37.4019734, -5.9270777);
	static final LatLng bellavistaLocation 	= new LatLng(37.323092, -5.9672695);
	static final LatLng laNegrillaLocation 	= new LatLng(37.3762367, -5.9406878);
	static final LatLng losRemediosLocation = new LatLng(37.3755385, -5.9975577);
	static final LatLng centroLocation 		= new LatLng(37.392073, -5.9965404);
	static final LatLng nervionLocation 	= new LatLng(37.3826915, -5.9722595);
	static final LatLng osarioLocation 		= new LatLng(37.3935625, -5.9851908);
	static final LatLng macarenaLocation 	= new LatLng(37.4068626, -5.9892314);
	static final LatLng bamiLocation 		= new LatLng(37.3607636, -5.9771148);
	static final LatLng rochelambertLocation= new LatLng(37.3758369, -5.954603);
	static final LatLng parqueAlcosaLocation= new LatLng(37.4106297, -5.9264003);
	static final LatLng sanJacintoLocation	= new LatLng(37.381893, -6.008049);
	static final LatLng pioXiiLocation 		= new LatLng(37.4037034, -5.9797273);
	static final LatLng trianaLocation 		= new LatLng(37.378359, -6.008839);
	static final LatLng estrellaLocation 	= new LatLng(37.3620412, -5.9610841);
	static final LatLng saucejoLocation 	= new LatLng(37.071669, -5.096981);
	static final LatLng faroLocation 		= new LatLng(37.020603, -7.92724);
	static final LatLng cordobaLocation 	= new LatLng(37.8825609, -4.7956192);
	static final LatLng almodovarLocation 	= new LatLng(37.8128484, -5.0165449);
	static final LatLng sanJoseLocation 	= new LatLng(37.4881245, -5.9428879);
	static final LatLng visoLocation 		= new LatLng(37.3854947, -5.7243552);
	static final LatLng arahalLocation 		= new LatLng(37.2650874, -5.5402158);
	static final LatLng utreraLocation 		= new LatLng(37.1848547, -5.7797958);
	static final LatLng osunaLocation 		= new LatLng(37.2370338, -5.1027808);
	static final LatLng dosHermanasLocation	= new LatLng(37.2829858, -5.9257225);
	static final LatLng huelvaIslaChicaLocation	= new LatLng(37.2600237, -6.935661);
	static final LatLng castillejaLocation 	= new LatLng(37.3860541, -6.0541529);
	static final LatLng ginesLocation 		= new LatLng(37.3872728, -6.080526);
	static final LatLng huelvaMercedLocation= new LatLng(37.2611054, -6.9531329);
	static final LatLng tomaresLocation 	= new LatLng(37.3762, -6.045493);
	static final LatLng zafraLocation 		= new LatLng(38.425032, -6.418838);
	static final LatLng coriaLocation 		= new LatLng(37.2856659, -6.0531816);
	static final LatLng lepeLocation 		= new LatLng(37.25411, -7.20473);
	static final LatLng cruzCondeLocation 	= new LatLng(37.8875559, -4.7808694);
	static final LatLng losPalaciosLocation = new LatLng(37.1597869, -5.9250177);
	static final LatLng montellanoLocation 	= new LatLng(36.9933831, -5.5685475);
	static final LatLng romeraLocation 		= new LatLng(37.2812489, -5.9218064);
	static final LatLng cantillanaLocation 	= new LatLng(37.6098894, -5.8249861);
	static final LatLng loraDelRioLocation 	= new LatLng(37.6582808, -5.525634);
	static final LatLng alcalaDelRioLocation= new LatLng(37.5170895, -5.9819477);
	static final LatLng aracenaLocation 	= new LatLng(37.8929142, -6.5648608);
	static final LatLng camasLocation 	= new LatLng(37.4028179, -6.0350795);
	static final LatLng pueblaLocation 	= new LatLng(37.26918, -6.0622335);
	static final LatLng lapalmaLocation 	= new LatLng(37.3886357, -6.5511603);
	static final LatLng sanlucarLocation 	= new LatLng(37.3868115, -6.2029205);
	static final LatLng cazallaLocation 	= new LatLng(37.9336662, -5.7595579);
	static final LatLng pilasLocation 	= new LatLng(37.3017169, -6.3014483);
	static final LatLng lasCabezasLocation 	= new LatLng(36.9830043, -5.9394081);
	static final LatLng alcalaGuadairaLocation = new LatLng(37.3391662, -5.8411649);
	static final LatLng almonteLocation 	= new LatLng(37.2619081, -6.5181184);
	static final LatLng alcudiaLocation 	= new LatLng(39.8521229, 3.124844);
	static final LatLng puenteLocation 	= new LatLng(37.3910351, -5.9926683);
	/* Sensors */
	public LocationManager locationManager;
	/**
	 * The one listener object that both providers are registered with. close and onDestroy pass
	 * this same reference to removeUpdates, so replacing it after registration would leave the
	 * earlier object still receiving fixes.
	 */
	public NearestStoreLocationListener locationListener;
	/**
	 * Filled in onCreate with 53 positions in marker order, so locations.get(n - 1) is the
	 * position of the marker that selectedMarkerIndex n opens. For example, index 18 matches
	 * locations.get(17), faroLocation. It starts empty with each new activity instance.
	 */
	public List<LatLng> locations = new ArrayList<LatLng>();
	/**
	 * Snapshot of currentLatitude and currentLongitude taken in onCreate; it is (0, 0) when those
	 * statics were never set.
	 */
	private LatLng currentPosition;
	/**
	 * 1-based store number whose info window onCreate opens. The starting -1, and any value
	 * outside 1 to 53, reaches the switch default, so no window opens. The switch reads it only
	 * once, inside onCreate.
	 */
	private int selectedMarkerIndex = -1;
	/**
	 * Starts false and only markClosing sets it; nothing in this class sets it back to false.
	 */
	private boolean closing = false;
	
	/** Great-circle distance in meters between two points given in degrees (spherical law of cosines). */
	public static double distanceMeters(float pLat1Deg, float pLng1Deg, float pLat2Deg, float pLng2Deg) {
		// Radius in kilometers. The return multiplies by 1000, so the result is in meters, and any
		// change here scales every distance by the same factor.
		final double earthRadius = 6366; // km
        // Every degree argument is divided by pk so that Math.cos and Math.sin, which take
        // radians, get angles of the right scale; one degree becomes 1 / 57.294003, about
        // 0.0174538.
        double pk = 57.294003;
        // a1 and b1 are the two latitudes and a2 and b2 the two longitudes, all in radians. The
        // parameters are float, so a caller holding double values has to cast them down before
        // calling.
        double a1 = pLat1Deg / pk;
        double a2 = pLng1Deg / pk;
        double b1 = pLat2Deg / pk;
        double b2 = pLng2Deg / pk;
        // The trigonometry runs in double precision, so nearby points keep their distances.
        double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
        // Taken together, t1 + t2 equal cos a1 · cos b1 · (cos a2 · cos b2 + sin a2 · sin b2),
        // which is cos a1 · cos b1 · cos(a2 − b2). Only the longitude difference matters, and
        // equal longitudes reduce it to cos a1 · cos b1.
        double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
        // Adding sin a1 · sin b1 gives the cosine of the central angle between the points. With
        // equal longitudes the total collapses to cos(a1 − b1), so only the latitude difference
        // counts.
        double t3 = Math.sin(a1) * Math.sin(b1);
        // Math.acos yields the central angle in radians, from 0 to π. The sum is kept at most 1,
        // since rounding can push it just past 1 for two equal points, which would give NaN.
        double tt = Math.acos(Math.min(1, t1 + t2 + t3));
        // Worked example: (37, -6) and (38, -6) share a longitude, so the sum is cos(1 /
        // 57.294003), acos returns about 0.0174538, and 6366 × 1000 × 0.0174538 gives about
        // 111,111 meters. Two equal points give 0.
        return earthRadius * 1000 * tt;
    }

    /**
     * Static so that code holding an instance can write the private index. It affects which info
     * window opens only if it is set before onCreate reaches the selection switch.
     */
    public static void setSelectedMarkerIndex (MapsActivity2 instance, int index){
    	instance.selectedMarkerIndex = index;
    }
    
    /**
     * Reports the private closing flag of the given instance, which stays false until markClosing
     * has run on that same instance.
     */
    public static boolean isClosing(MapsActivity2 instance) {
    	return instance.closing;
    }

    /**
     * Sets the flag in one direction only. There is no matching call that clears it, so once
     * marked, isClosing answers true for the rest of that instance's life.
     */
    public static void markClosing(MapsActivity2 instance) {
    	instance.closing = true;
    }

    /**
     * Lets outside code run the private close sequence, with the same precondition as close
     * itself: the activity must have got through onCreate's location setup, because close uses
     * locationManager and locationListener.
     */
    public static void requestClose(MapsActivity2 instance) {
    	instance.close();
    }
    /**
     * Root of the inflated layout. It is kept so the font pass near the end of onCreate can be
     * given the top of the view tree after all other views are set up.
     */
    private RelativeLayout rootNode;
	private RelativeLayout headBar;
	private TextView titleText;
	private View backButton;

    /**
     * Finishes the activity with a custom transition, stops location updates, drops the manager
     * reference and hides the keyboard. It needs locationManager and locationListener from
     * onCreate, and nulling the manager is what tells onDestroy that updates were already removed.
     */
    private void close() {
    	this.finish();
        // Called straight after finish, so this pair of animations replaces the default transition
        // for the exit that finish has just started.
        this.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
        // Removes the listener from every provider it was registered with, network and GPS alike,
        // because both requests in onCreate used this one object.
        this.locationManager.removeUpdates(this.locationListener);
        // With the reference cleared, the null check in onDestroy skips a second removeUpdates for
        // the same listener.
        this.locationManager = null;
        AppUtils.hideKeyboard(this);
    }

    
	/**
	 * A back press runs the default back handling first and then close. It therefore also gets the
	 * custom exit transition, the location cleanup and the keyboard step, not only the default
	 * behaviour.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.close();
	}

	/**
	 * When the system destroys the activity without close (a rotation, say), the location listener
	 * is removed here, so it does not keep the dead activity receiving fixes.
	 */
	@Override
	protected void onDestroy() {
		// Besides the case in the Javadoc, the manager is null here after close has already run.
		// It is also null when onCreate returned early for a missing map, before reaching the
		// location setup, so this check covers both paths.
		if (this.locationManager != null) {
			this.locationManager.removeUpdates(this.locationListener);
		}
		super.onDestroy();
	}

    /**
     * Builds the screen in a fixed order: layout and header views, the locations list, the map and
     * its markers, the info window adapter and click listener, the preselected window, the camera,
     * fonts, and last the location updates. When no map is available it finishes early, before any
     * marker or location request exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below. Without the layout those lookups return null,
        // and the casts and the setText and setOnClickListener calls on their results would fail.
        setContentView(R.layout.activity_tiendas);
		
		this.rootNode			= (RelativeLayout) findViewById(R.id.rootNode);
		this.titleText			= (TextView) findViewById(R.id.sfh_register_bar_title_text);
		this.titleText.setText(this.getApplicationContext().getResources().getString(R.string.menu_tiendas));
		
		this.backButton			= findViewById(R.id.sfh_register_bar_up_icon);
		this.backButton.setOnClickListener( new MapButtonListener(this));

		this.headBar			= (RelativeLayout) findViewById(R.id.head_bar);
		// Resources.getColor takes the color resource id and returns the packed ARGB int that
		// setBackgroundColor expects, so the header bar takes the color defined in resources.
		this.headBar.setBackgroundColor (this.getApplicationContext().getResources().getColor(R.color.pv_color_tiendas));
		
		currentPosition = new LatLng(currentLatitude, currentLongitude);
		// The 53 adds below match the marker blocks further down one to one. Adding, removing or
		// reordering a store means changing this list, its marker block and its switch case
		// together, or the 1-based numbers drift apart.
		locations.add(laOlivaLocation);
		locations.add(sevillaEsteLocation);
		locations.add(bellavistaLocation);
		locations.add(laNegrillaLocation);
		locations.add(losRemediosLocation);
		locations.add(centroLocation);
		locations.add(nervionLocation);
		locations.add(osarioLocation);
		locations.add(macarenaLocation);
		locations.add(bamiLocation);
		locations.add(rochelambertLocation);
		locations.add(parqueAlcosaLocation);
		locations.add(sanJacintoLocation);
		locations.add(pioXiiLocation);
		locations.add(trianaLocation);
		locations.add(estrellaLocation);
		locations.add(saucejoLocation);
		locations.add(faroLocation);
		locations.add(cordobaLocation);
		locations.add(almodovarLocation);
		locations.add(sanJoseLocation);
		locations.add(visoLocation);
		locations.add(arahalLocation);
		locations.add(utreraLocation);
		locations.add(osunaLocation);
		locations.add(dosHermanasLocation);
		locations.add(huelvaIslaChicaLocation);
		locations.add(castillejaLocation);
		locations.add(ginesLocation);
		locations.add(huelvaMercedLocation);
		locations.add(tomaresLocation);
		locations.add(zafraLocation);
		locations.add(coriaLocation);
		locations.add(lepeLocation);
		locations.add(cruzCondeLocation);
		locations.add(losPalaciosLocation);
		locations.add(montellanoLocation);
		locations.add(romeraLocation);
		locations.add(cantillanaLocation);
		locations.add(loraDelRioLocation);
		locations.add(alcalaDelRioLocation);
		locations.add(aracenaLocation);
		locations.add(camasLocation);
		locations.add(pueblaLocation);
		locations.add(lapalmaLocation);
		locations.add(sanlucarLocation);
		locations.add(cazallaLocation);
		locations.add(pilasLocation);
		locations.add(lasCabezasLocation);
		locations.add(alcalaGuadairaLocation);
		locations.add(almonteLocation);
		locations.add(alcudiaLocation);
		locations.add(puenteLocation);
		
        // Looks up the fragment declared as R.id.map and casts it, so the layout has to declare
        // that id as a SupportMapFragment. getMap then returns the map object or null.
        map = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        // Without the map service there is no map to put the stores on, so the screen closes.
        if (map == null) {
        	finish();
        	return;
        }
        /* La OLiva */
        Marker laOliva = map.addMarker(new MarkerOptions().position(laOlivaLocation)
        		.title("TIENDA 1" +
                		"\n" +
                		"C/ EJEMPLO Nº 1 "+
                		"\n" +
                		"tienda1@tiendas.example")
                .snippet("900000001")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Sevilla Este */
        Marker sevillaEste = map.addMarker(new MarkerOptions().position(sevillaEsteLocation)
        		.title("TIENDA 2" +
                		"\n" +
                		"C/ EJEMPLO Nº 2"+
                		"\n" +
                		"tienda2@tiendas.example")
                .snippet("600 000 002")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Bellavista */
        Marker bellavista = map.addMarker(new MarkerOptions().position(bellavistaLocation)
        		.title("TIENDA 3" +
                		"\n" +
                		"C/ EJEMPLO Nº 3"+
                		"\n" +
                		"tienda3@tiendas.example")
                .snippet("900000003")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* La Negrilla */
        Marker laNegrilla = map.addMarker(new MarkerOptions().position(laNegrillaLocation)
        		.title("TIENDA 4" +
                		"\n" +
                		"C/ EJEMPLO Nº 4"+
                		"\n" +
                		"tienda4@tiendas.example")
                .snippet("900000004")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Los remedios */
        Marker losRemedios = map.addMarker(new MarkerOptions().position(losRemediosLocation)
                .title("TIENDA 5" + "\n" +
                		"C/ EJEMPLO Nº 5" +
                		"\n" +
                		"tienda5@tiendas.example")
                .snippet("900000005")
                .icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.map_icon)));
        /* Centro */
        Marker centro = map.addMarker(new MarkerOptions().position(centroLocation)
        		.title("TIENDA 6" +
                		"\n" +
                		"C/ EJEMPLO Nº 6"+
                		"\n" +
                		"tienda6@tiendas.example")
                .snippet("900000006")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Nervion */
        Marker nervion = map.addMarker(new MarkerOptions().position(nervionLocation)
        		.title("TIENDA 7" +
                		"\n" +
                		"C/ EJEMPLO Nº 7"+
                		"\n" +
                		"tienda7@tiendas.example")
                .snippet("900000007")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Osario */
        Marker osario= map.addMarker(new MarkerOptions().position(osarioLocation)
        		.title("TIENDA 8" +
                		"\n" +
                		"C/ EJEMPLO Nº 8"+
                		"\n" +
                		"tienda8@tiendas.example")
                .snippet("900000008")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Macarena */
        Marker macarena= map.addMarker(new MarkerOptions().position(macarenaLocation)
        		.title("TIENDA 9" +
                		"\n" +
                		"C/ EJEMPLO Nº 9"+
                		"\n" +
                		"tienda9@tiendas.example")
                .snippet("900000009")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Bami */
        Marker bami= map.addMarker(new MarkerOptions().position(bamiLocation)
        		.title("TIENDA 10" +
                		"\n" +
                		"C/ EJEMPLO Nº 10"+
                		"\n" +
                		"tienda10@tiendas.example")
                .snippet("900000010")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Rochelambert */
        Marker rochelambert= map.addMarker(new MarkerOptions().position(rochelambertLocation)
        		.title("TIENDA 11" +
                		"\n" +
                		"C/ EJEMPLO Nº 11"+
                		"\n" +
                		"tienda11@tiendas.example")
                .snippet("900000011")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Parque Alcosa */
        Marker parqueAlcosa= map.addMarker(new MarkerOptions().position(parqueAlcosaLocation)
        		.title("TIENDA 12" +
                		"\n" +
                		"C/ EJEMPLO Nº 12"+
                		"\n" +
                		"tienda12@tiendas.example")
                .snippet("900000012")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* San Jacinto */
        Marker sanJacinto= map.addMarker(new MarkerOptions().position(sanJacintoLocation)
        		.title("TIENDA 13" +
                		"\n" +
                		"C/ EJEMPLO Nº 13"+
                		"\n" +
                		"tienda13@tiendas.example")
                .snippet("600000013")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Pio XII */
        Marker pioXii= map.addMarker(new MarkerOptions().position(pioXiiLocation)
        		.title("TIENDA 14" +
                		"\n" +
                		"C/ EJEMPLO Nº 14"+
                		"\n" +
                		"tienda14@tiendas.example")
                .snippet("900000014")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Triana */
        Marker triana= map.addMarker(new MarkerOptions().position(trianaLocation)
        		.title("TIENDA 15" +
                		"\n" +
                		"C/ EJEMPLO Nº 15"+
                		"\n" +
                		"tienda15@tiendas.example")
                .snippet("900000015")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Estrella */
        Marker estrella= map.addMarker(new MarkerOptions().position(estrellaLocation)
        		.title("TIENDA 16" +
                		"\n" +
                		"C/ EJEMPLO Nº 16"+
                		"\n" +
                		"tienda16@tiendas.example")
                .snippet("900000016")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Saucejo */
        Marker saucejo= map.addMarker(new MarkerOptions().position(saucejoLocation)
        		.title("TIENDA 17" +
                		"\n" +
                		"C/ EJEMPLO Nº 17"+
                		"\n" +
                		"tienda17@tiendas.example")
                .snippet("900000017")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Faro */
        Marker faro= map.addMarker(new MarkerOptions().position(faroLocation)
        		.title("TIENDA 18" +
                		"\n" +
                		"C/ EJEMPLO Nº 18"+
                		"\n" +
                		"tienda18@tiendas.example")
                .snippet("00351200000018")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Cordoba */
        Marker cordoba= map.addMarker(new MarkerOptions().position(cordobaLocation)
        		.title("TIENDA 19" +
                		"\n" +
                		"C/ EJEMPLO Nº 19"+
                		"\n" +
                		"tienda19@tiendas.example")
                .snippet("900000019")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Almodovar */
        Marker almodovar= map.addMarker(new MarkerOptions().position(almodovarLocation)
        		.title("TIENDA 20" +
                		"\n" +
                		"C/ EJEMPLO Nº 20"+
                		"\n" +
                		"tienda20@tiendas.example")
                .snippet("600000020")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* San Jose */
        Marker sanJose= map.addMarker(new MarkerOptions().position(sanJoseLocation)
        		.title("TIENDA 21" +
                		"\n" +
                		"C/ EJEMPLO Nº 21"+
                		"\n" +
                		"tienda21@tiendas.example")
                .snippet("900000021")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Viso */
        Marker viso= map.addMarker(new MarkerOptions().position(visoLocation)
        		.title("TIENDA 22" +
                		"\n" +
                		"C/ EJEMPLO Nº 22"+
                		"\n" +
                		"tienda22@tiendas.example")
                .snippet("900000022")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Arahal */
        Marker arahal= map.addMarker(new MarkerOptions().position(arahalLocation)
        		.title("TIENDA 23" +
                		"\n" +
                		"C/ EJEMPLO Nº 23"+
                		"\n" +
                		"tienda23@tiendas.example")
                .snippet("600000023")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Utrera */
        Marker utrera= map.addMarker(new MarkerOptions().position(utreraLocation)
        		.title("TIENDA 24" +
                		"\n" +
                		"C/ EJEMPLO Nº 24"+
                		"\n" +
                		"tienda24@tiendas.example")
                .snippet("900000024")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Osuna */
        Marker osuna= map.addMarker(new MarkerOptions().position(osunaLocation)
        		.title("TIENDA 25" +
                		"\n" +
                		"C/ EJEMPLO Nº 25"+
                		"\n" +
                		"tienda25@tiendas.example")
                .snippet("900000025")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Dos Hermanas */
        Marker dosHermanas= map.addMarker(new MarkerOptions().position(dosHermanasLocation)
        		.title("TIENDA 26" +
                		"\n" +
                		"C/ EJEMPLO Nº 26"+
                		"\n" +
                		"tienda26@tiendas.example")
                .snippet("900000026")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Huelva Isla Chica */
        Marker huelvaIslaChica= map.addMarker(new MarkerOptions().position(huelvaIslaChicaLocation)
        		.title("TIENDA 27" +
                		"\n" +
                		"C/ EJEMPLO Nº 27"+
                		"\n" +
                		"tienda27@tiendas.example")
                .snippet("900000027")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Castilleja */
        Marker castilleja= map.addMarker(new MarkerOptions().position(castillejaLocation)
        		.title("TIENDA 28" +
                		"\n" +
                		"C/ EJEMPLO Nº 28"+
                		"\n" +
                		"tienda28@tiendas.example")
                .snippet("900000028")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Gines */
        Marker gines= map.addMarker(new MarkerOptions().position(ginesLocation)
        		.title("TIENDA 29" +
                		"\n" +
                		"C/ EJEMPLO Nº 29"+
                		"\n" +
                		"tienda29@tiendas.example")
                .snippet("900000029")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Huelva Merced */
        Marker huelvaMerced= map.addMarker(new MarkerOptions().position(huelvaMercedLocation)
        		.title("TIENDA 30" +
                		"\n" +
                		"C/ EJEMPLO Nº 30"+
                		"\n" +
                		"tienda30@tiendas.example")
                .snippet("900000030")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        /* Tomares */
        Marker tomares= map.addMarker(new MarkerOptions().position(tomaresLocation)
        		.title("TIENDA 31" +
                		"\n" +
                		"C/ EJEMPLO Nº 31"+
                		"\n" +
                		"tienda31@tiendas.example")
                .snippet("900000031")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Zafra */
        Marker zafra= map.addMarker(new MarkerOptions().position(zafraLocation)
        		.title("TIENDA 32" +
                		"\n" +
                		"C/ EJEMPLO Nº 32"+
                		"\n" +
                		"tienda32@tiendas.example")
                .snippet("900000032")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Coria */
        Marker coria= map.addMarker(new MarkerOptions().position(coriaLocation)
        		.title("TIENDA 33" +
                		"\n" +
                		"C/ EJEMPLO Nº 33"+
                		"\n" +
                		"tienda33@tiendas.example")
                .snippet("900000033")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Lepe */
        Marker lepe= map.addMarker(new MarkerOptions().position(lepeLocation)
        		.title("TIENDA 34" +
                		"\n" +
                		"C/ EJEMPLO Nº 34"+
                		"\n" +
                		"tienda34@tiendas.example")
                .snippet("600000034")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Cruz Conde */
        Marker cruzConde= map.addMarker(new MarkerOptions().position(cruzCondeLocation)
        		.title("TIENDA 35" +
                		"\n" +
                		"C/ EJEMPLO Nº 35"+
                		"\n" +
                		"tienda35@tiendas.example")
                .snippet("600000035 ")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Los Palacios */
        Marker losPalacios= map.addMarker(new MarkerOptions().position(losPalaciosLocation)
        		.title("TIENDA 36" +
                		"\n" +
                		"C/ EJEMPLO Nº 36 " +
                		"C/ EJEMPLO Nº 136"+
                		"\n" +
                		"tienda36@tiendas.example")
                .snippet("900000036")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Montellano */
        Marker montellano= map.addMarker(new MarkerOptions().position(montellanoLocation)
        		.title("TIENDA 37" +
                		"\n" +
                		"C/ EJEMPLO Nº 37"+
                		"\n" +
                		"tienda37@tiendas.example")
                .snippet("600000037")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Romera */
        Marker romera= map.addMarker(new MarkerOptions().position(romeraLocation)
        		.title("TIENDA 38" +
                		"\n" +
                		"C/ EJEMPLO Nº 38"+
                		"\n" +
                		"tienda38@tiendas.example")
                .snippet("900000038")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Cantillana */
        Marker cantillana= map.addMarker(new MarkerOptions().position(cantillanaLocation)
        		.title("TIENDA 39" +
                		"\n" +
                		"C/ EJEMPLO Nº 39"+
                		"\n" +
                		"tienda39@tiendas.example")
                .snippet("900000039")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Lora del Rio */
        Marker loraDelRio= map.addMarker(new MarkerOptions().position(loraDelRioLocation)
        		.title("TIENDA 40" +
                		"\n" +
                		"C/ EJEMPLO Nº 40"+
                		"\n" +
                		"tienda40@tiendas.example")
                .snippet("600000040                     ")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Alcala del Rio */
        Marker alcalaDelRio= map.addMarker(new MarkerOptions().position(alcalaDelRioLocation)
        		.title("TIENDA 41" +
                		"\n" +
                		"C/ EJEMPLO Nº 41"+
                		"\n" +
                		"tienda41@tiendas.example")
                .snippet("600000041")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Aracena */
        Marker aracena= map.addMarker(new MarkerOptions().position(aracenaLocation)
        		.title("TIENDA 42" +
                		"\n" +
                		"C/ EJEMPLO Nº 42"+
                		"\n" +
                		"tienda42@tiendas.example")
                .snippet("900000042")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Camas */
        Marker camas= map.addMarker(new MarkerOptions().position(camasLocation)
        		.title("TIENDA 43" +
                		"\n" +
                		"C/ EJEMPLO Nº 43"+
                		"\n" +
                		"tienda43@tiendas.example")
                .snippet("900000043")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Puebla */
        Marker puebla= map.addMarker(new MarkerOptions().position(pueblaLocation)
        		.title("TIENDA 44" +
                		"\n" +
                		"C/ EJEMPLO Nº 44"+
                		"\n" +
                		"tienda44@tiendas.example")
                .snippet("900000044")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Lapalma */
        Marker lapalma= map.addMarker(new MarkerOptions().position(lapalmaLocation)
        		.title("TIENDA 45" +
                		"\n" +
                		"C/ EJEMPLO Nº 45"+
                		"\n" +
                		"tienda45@tiendas.example")
                .snippet("600000045")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Sanlucar */
        Marker sanlucar= map.addMarker(new MarkerOptions().position(sanlucarLocation)
        		.title("TIENDA 46" +
                		"\n" +
                		"C/ EJEMPLO Nº 46"+
                		"\n" +
                		"tienda46@tiendas.example")
                .snippet("900000046")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Cazalla */
        Marker cazalla= map.addMarker(new MarkerOptions().position(cazallaLocation)
        		.title("TIENDA 47" +
                		"\n" +
                		"C/ EJEMPLO Nº 47"+
                		"\n" +
                		"tienda47@tiendas.example")
                .snippet("900000047")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Pilas */
        Marker pilas= map.addMarker(new MarkerOptions().position(pilasLocation)
        		.title("TIENDA 48" +
                		"\n" +
                		"C/ EJEMPLO Nº 48"+
                		"\n" +
                		"tienda48@tiendas.example")
                .snippet("600000048")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Las Cabezas */
        Marker lasCabezas= map.addMarker(new MarkerOptions().position(lasCabezasLocation)
        		.title("TIENDA 49" +
                		"\n" +
                		"C/ EJEMPLO Nº 49"+
                		"\n" +
                		"tienda49@tiendas.example")
                .snippet("900000049")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Alcala de Guadaira */
        Marker alcalaGuadaira= map.addMarker(new MarkerOptions().position(alcalaGuadairaLocation)
        		.title("TIENDA 50" +
                		"\n" +
                		"C/ EJEMPLO Nº 50"+
                		"\n" +
                		"tienda50@tiendas.example")
                .snippet("600000050")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Almonte */
        Marker almonte= map.addMarker(new MarkerOptions().position(almonteLocation)
        		.title("TIENDA 51" +
                		"\n" +
                		"C/ EJEMPLO Nº 51"+
                		"\n" +
                		"tienda51@tiendas.example")
                .snippet("900000051")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Alcudia */
        Marker alcudia= map.addMarker(new MarkerOptions().position(alcudiaLocation)
        		.title("TIENDA 52" +
                		"\n" +
                		"C/ EJEMPLO Nº 52"+
                		"\n" +
                		"tienda52@tiendas.example")
                .snippet("600000052")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        /* Puente y pellon */
        Marker puente= map.addMarker(new MarkerOptions().position(puenteLocation)
        		.title("TIENDA 53" +
                		"\n" +
                		"C/ EJEMPLO Nº 53"+
                		"\n" +
                		"tienda53@tiendas.example")
                .snippet("600000053")
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon)));
        
        // Each marker above packs three lines into its title, joined with "\n": a store label, an
        // address and an email. The snippet holds a number string exactly as written, spaces
        // included. Number 36 joins two address strings on its second line with a space, so it
        // still has three lines. The adapter is installed after all markers exist and before the
        // switch, so the preselected window is drawn through it too.
        map.setInfoWindowAdapter(new MarkerInfoAdapter(this));

        // Taps on an open info window go to a MarkerInfoClickListener, which is given this
        // activity when it is built.
        map.setOnInfoWindowClickListener(new MarkerInfoClickListener(this));
        
        // Picks the marker by its 1-based number in creation order. For example, 1 opens laOliva,
        // 18 opens faro and 53 opens puente, matching locations.get(0), get(17) and get(52).
        switch (selectedMarkerIndex) {
		case 1:
			laOliva.showInfoWindow();
			break;
		case 2:
			sevillaEste.showInfoWindow();
			break;
		case 3:
			bellavista.showInfoWindow();
			break;
		case 4:
			laNegrilla.showInfoWindow();
			break;
		case 5:
			losRemedios.showInfoWindow();
			break;
		case 6:
			centro.showInfoWindow();
			break;
		case 7:
			nervion.showInfoWindow();
			break;
		case 8:
			osario.showInfoWindow();
			break;
		case 9:
			macarena.showInfoWindow();
			break;
		case 10:
			bami.showInfoWindow();
			break;
		case 11:
			rochelambert.showInfoWindow();
			break;
		case 12:
			parqueAlcosa.showInfoWindow();
			break;
		case 13:
			sanJacinto.showInfoWindow();
			break;
		case 14:
			pioXii.showInfoWindow();
			break;
		case 15:
			triana.showInfoWindow();
			break;
		case 16:
			estrella.showInfoWindow();
			break;
		case 17:
			saucejo.showInfoWindow();
			break;
		case 18:
			faro.showInfoWindow();
			break;
		case 19:
			cordoba.showInfoWindow();
			break;
		case 20:
			almodovar.showInfoWindow();
			break;
		case 21:
			sanJose.showInfoWindow();
			break;
		case 22:
			viso.showInfoWindow();
			break;
		case 23:
			arahal.showInfoWindow();
			break;
		case 24:
			utrera.showInfoWindow();
			break;
		case 25:
			osuna.showInfoWindow();
			break;
		case 26:
			dosHermanas.showInfoWindow();
			break;
		case 27:
			huelvaIslaChica.showInfoWindow();
			break;
		case 28:
			castilleja.showInfoWindow();
			break;
		case 29:
			gines.showInfoWindow();
			break;
		case 30:
			huelvaMerced.showInfoWindow();
			break;
		case 31:
			tomares.showInfoWindow();
			break;
		case 32:
			zafra.showInfoWindow();
			break;
		case 33:
			coria.showInfoWindow();
			break;
		case 34:
			lepe.showInfoWindow();
			break;
		case 35:
			cruzConde.showInfoWindow();
			break;
		case 36:
			losPalacios.showInfoWindow();
			break;
		case 37:
			montellano.showInfoWindow();
			break;
		case 38:
			romera.showInfoWindow();
			break;
		case 39:
			cantillana.showInfoWindow();
			break;
		case 40:
			loraDelRio.showInfoWindow();
			break;
		case 41:
			alcalaDelRio.showInfoWindow();
			break;
		case 42:
			aracena.showInfoWindow();
			break;
		case 43:
			camas.showInfoWindow();
			break;
		case 44:
			puebla.showInfoWindow();
			break;
		case 45:
			lapalma.showInfoWindow();
			break;
		case 46:
			sanlucar.showInfoWindow();
			break;
		case 47:
			cazalla.showInfoWindow();
			break;
		case 48:
			pilas.showInfoWindow();
			break;
		case 49:
			lasCabezas.showInfoWindow();
			break;
		case 50:
			alcalaGuadaira.showInfoWindow();
			break;
		case 51:
			almonte.showInfoWindow();
			break;
		case 52:
			alcudia.showInfoWindow();
			break;
		case 53:
			puente.showInfoWindow();
			break;
		
		// Reached by the starting -1, by 0, by any negative value and by anything above 53. The
		// map then starts with every info window closed.
		default:
			break;
		}
        
        // The camera target is a fixed box built from these two corners: latitude 35.818809 to
        // 43.716422 and longitude -9.092884 to 1.311169. It is not computed from locations, so
        // adding a store does not widen it.
        LatLngBounds.Builder newBounds = LatLngBounds.builder();
        newBounds.include(new LatLng(43.716422, -9.092884));
        newBounds.include(new LatLng(35.818809, 1.311169));
        LatLngBounds bounds = newBounds.build();
        // The null check guards only the camera code, since the markers above already used map.
        if (map != null) {
        // animateCamera starts an animated move rather than a jump. The 100 is padding in pixels
        // kept on each side of the box. This form of newLatLngBounds, given only a padding, throws
        // IllegalStateException when the map view has no size yet.
        try {
        	map.animateCamera(CameraUpdateFactory.newLatLngBounds(
        			bounds, 100));
        } catch (IllegalStateException e) {
        	// The map has no size yet: move the camera once it is laid out
        	View mapView = ((SupportMapFragment) getSupportFragmentManager()
        			.findFragmentById(R.id.map)).getView();
        	// Adding a listener to a ViewTreeObserver that is no longer alive throws
        	// IllegalStateException, so the call is guarded. When the observer is not alive, no
        	// deferred move is set and the camera keeps its starting position.
        	if (mapView.getViewTreeObserver().isAlive()) {
        		// CenterOnLayoutListener receives the map view, the map and the same bounds, which
        		// gives the deferred move the same inputs as the animateCamera call that threw.
        		mapView.getViewTreeObserver().addOnGlobalLayoutListener(
        				new CenterOnLayoutListener(this, mapView, map, bounds));
        		} 
        	} 
        } 
        
        // Registered only after the first camera request has been made in the try block or
        // deferred in the catch; the listener is built with this activity.
        map.setOnCameraChangeListener(new InitialCameraListener(this));
    	
		// Runs after every view lookup and the header setup, on the root node kept at the top of
		// onCreate, so the views it reaches all exist and have their text set.
		LayoutHelper.applyLightFont(this.getApplicationContext(), this.rootNode);

/* Location updates */
		this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// Built with this activity before either request below, and kept in the field that close
		// and onDestroy later pass to removeUpdates.
		this.locationListener = new NearestStoreLocationListener(this);

		// Requesting updates from a provider the device lacks throws IllegalArgumentException, so
		// each request first checks getAllProviders. That list includes disabled providers, so a
		// provider that is present but disabled is still registered. The 300000 is the minimum
		// time between updates in milliseconds, five minutes, and the 0 minimum distance in meters
		// means no distance filter applies.
		if (this.locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
			this.locationManager.requestLocationUpdates (LocationManager.NETWORK_PROVIDER, 300000, 0, this.locationListener);
		// Same check and the same five-minute, zero-meter settings for GPS. The one listener then
		// receives fixes from whichever of the two providers delivers them.
		if (this.locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER))
			this.locationManager.requestLocationUpdates (LocationManager.GPS_PROVIDER, 300000, 0, this.locationListener);
    }
}
