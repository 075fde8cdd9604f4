/*
 * Presents a list of NotificationLocation parcelables, passed in the intent, on a screen that
 * slides up from the bottom on open and slides back down on close. Item taps go to a
 * LocationItemClickListener built from this activity, which can read the list through the static
 * accessor; cancel and back both close through closeDialog.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.NotificationLocation;

import unnamed.LocationArrayAdapter;
import unnamed.LocationItemClickListener;
import unnamed.LayoutHelper;

public class LocationsListDialog extends Activity implements View.OnClickListener {

	private ViewGroup rootView;
	private ListView locationsList;
	private View cancelButton;
	private LocationArrayAdapter adapter;
	private ArrayList<NotificationLocation> locations;
	/**
	 * Created at construction, while the locations list is still null; getLocations returns the
	 * list only after onCreate has assigned it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new LocationItemClickListener(this);

	private void closeDialog() {
		this.finish();
		// An enter animation of 0 leaves the screen underneath still while this one slides down.
		this.overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
	
	public static ArrayList getLocations(LocationsListDialog locationsListDialog) {
		return locationsListDialog.locations;
	}
	
	@Override
	public void onBackPressed() {
		closeDialog();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			closeDialog();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_locations_list);
		// Slide-in runs as the content is set, matching the slide-out used in closeDialog.
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);

		Intent intent = getIntent();
		locations = intent.getParcelableArrayListExtra("com.welnetix.puublix.extra.notification_locations");

		rootView = (ViewGroup) findViewById(R.id.rootNode);

		locationsList = (ListView) findViewById(R.id.locationsList);
		cancelButton = findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		adapter = new LocationArrayAdapter(this, locations);
		locationsList.setAdapter(adapter);
		locationsList.setOnItemClickListener(itemClickListener);
		LayoutHelper.applyLightFont(this, rootView);

	}
};
