/*
 * Shows a store map screen and a group filter for it. onCreate reads the stored API key, binds the
 * header bar and select button, and starts a GroupsListTask with this activity when a network is
 * available. onResume then looks up the GoogleMap, which may not be ready yet, and turns on the
 * my-location layer once it exists. The select button opens a multi-choice dialog built from
 * groupNames and groupChecked, and the dialog's listeners receive this activity. The public static
 * accessors return this activity's private lists and views by reference, so the helper objects
 * share that state rather than a copy.
 */
package net.welnetix.profesionalversion.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;

import unnamed.AppUtils;
import unnamed.ApplyFilterListener;
import unnamed.GroupSelectListener;
import unnamed.GroupsListTask;
import unnamed.LayoutHelper;
import unnamed.StoreGroup;
import unnamed.StoreMarker;

public class MapsActivity extends FragmentActivity implements View.OnClickListener {

	static double latitude = 0;
	static double longitude = 0;
	private ViewGroup rootView;

	/**
	 * Note that this may be null if the Google Play services APK is not
	 * available.
	 */
	public GoogleMap map;
	private View backButton;
	private TextView titleText;
	private RelativeLayout headBar;
	private LinearLayout actionsLayout;
	private Button selectButton;
	/**
	 * Parallel arrays given to the group dialog: groupChecked[i] is the checked state of
	 * groupNames[i], so both must be set, with equal lengths, before the select button is pressed.
	 */
	public String[] groupNames;
	public boolean[] groupChecked;
	private SharedPreferences preferences;
	private Context context = this;

	private String label = "";
	public List<LatLng> latLngs = new ArrayList<LatLng>();
	private ArrayList<StoreMarker> markers = new ArrayList<StoreMarker>();
	private ArrayList<StoreGroup> groups = new ArrayList<StoreGroup>();
	private ArrayList<StoreGroup> filteredGroups = new ArrayList<StoreGroup>();
	private ArrayList<Integer> selectedGroupIds = new ArrayList<Integer>();
	public String query = "";
	private int selectedIndex = 0;
	private TextView groupsText;
	private String apiKey = "";
	
	/**
	 * Static accessors that take the activity as an argument give helper objects access to private
	 * fields; the lists are returned as the same instances, not copies.
	 */
	public static String getApiKey(MapsActivity activity){
		return activity.apiKey;
	}

	public static void setSelectedIndex(MapsActivity activity, int selectedIndex) {
		activity.selectedIndex = selectedIndex;
	}

	public static int getSelectedIndex(MapsActivity activity) {
		return activity.selectedIndex;
	}

	public static ArrayList<StoreGroup> getGroups(MapsActivity activity) {
		return activity.groups;
	}

	public static Context getActivityContext(MapsActivity activity) {
		return activity.context;
	}

	public static Button getSelectButton(MapsActivity activity) {
		return activity.selectButton;
	}

	public static ArrayList<StoreMarker> getMarkers(MapsActivity activity) {
		return activity.markers;
	}

	public static ArrayList<Integer> getSelectedGroupIds(MapsActivity activity) {
		return activity.selectedGroupIds;
	}

	public static ArrayList<StoreGroup> getFilteredGroups(MapsActivity activity) {
		return activity.filteredGroups;
	}

	public static TextView getGroupsText(MapsActivity activity) {
		return activity.groupsText;
	}

	/**
	 * Called when the activity becomes visible
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a map that was not available the first time is picked up on a
		// later resume.
		setUpMapIfNeeded();
	}

	/**
	 * Closes this activity and plays the exit animation.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
		AppUtils.hideKeyboard(this);

	}

	/**
	 * Called when the back button is pressed
	 */
	@Override
	public void onBackPressed() {
		// Default back handling runs first; closeActivity then applies the custom exit transition
		// and hides the soft keyboard.
		super.onBackPressed();
		closeActivity();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			closeActivity();

		} else if (v == selectButton) {
			
			// A new dialog is built on each press from the current arrays; GroupSelectListener
			// gets the item toggles and ApplyFilterListener the accept button, and both are bound
			// to this activity.
			AlertDialog.Builder selectGroups = new AlertDialog.Builder(context);
			selectGroups.setTitle(context.getResources().getString(R.string.groups)).setMultiChoiceItems(groupNames, groupChecked,new GroupSelectListener(this))
					.setPositiveButton(context.getResources().getString(R.string.aceptar), new ApplyFilterListener(this));
			selectGroups.show(); 

		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps);

		preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		// Falls back to an empty string when no key has been stored; getApiKey hands out this
		// value.
		apiKey = preferences.getString("x_api_key", "");
		
		rootView = (ViewGroup) findViewById(R.id.rootNode);
		actionsLayout = (LinearLayout) findViewById(R.id.layoutActions);
		titleText = (TextView) findViewById(R.id.sfh_register_bar_title_text);
		titleText.setText(context.getResources().getString(R.string.menu_tiendas));
		backButton = findViewById(R.id.sfh_register_bar_up_icon);
		backButton.setOnClickListener(this);
		headBar = (RelativeLayout) findViewById(R.id.head_bar);
		headBar.setBackgroundColor(context.getResources().getColor(R.color.pv_color_tiendas));
		selectButton = (Button) findViewById(R.id.btnSeleccionar);
		selectButton.setOnClickListener(this);
		
		// grupos seleccionados
		groupsText = (TextView)findViewById(R.id.textGrupos);
		// A TextView has to be selected for marquee ellipsizing to scroll its text, if the layout
		// gives it that mode.
		groupsText.setSelected(true);

		// Groups are only requested when a network is available; otherwise a short toast reports
		// it and the groups list stays empty. setForceRefresh is applied before execute, and any
		// exception while starting the task is dropped without a message.
		if (AppUtils.isNetworkAvailable(context)) {
			try {
				GroupsListTask groupsTask = new GroupsListTask(MapsActivity.this);
				groupsTask.setForceRefresh();
				groupsTask.execute();
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(context, R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
		}
		
		LayoutHelper.applyLightFont(MapsActivity.this, rootView);
	}

	/**
	 * getMap returns null while Google Play services is unavailable, so map stays null and the
	 * lookup is tried again on the next onResume; once a map is held, the null check stops it from
	 * being fetched again.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (map == null) {
			// Try to obtain the map from the SupportMapFragment.
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (map != null) {
				map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
				map.setMyLocationEnabled(true);

			}
		}
	}

}
