/*
 * Offers, on a screen that slides up from the bottom, to dial a phone number or to start
 * navigation to a latitude and longitude. All three values arrive as string extras. onClick
 * dispatches by view: dialing closes the screen after it starts, a missing navigation app produces
 * a toast, and cancel or back slide the screen out.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;

import unnamed.LayoutHelper;

public class MapOptionsDialog extends Activity implements View.OnClickListener {

	private ViewGroup rootView;
	private View cancelButton;
	private String phone;
	private String latitude;
	private String longitude;
	private View directionsButton;
	private View phoneButton;

	private void closeDialog() {
		this.finish();
		this.overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}

	@Override
	public void onBackPressed() {
		closeDialog();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			closeDialog();
		} else if (v == phoneButton) {
			// Any exception while building or starting the dial intent is swallowed. closeDialog
			// runs only after a successful start, so on failure the screen stays open.
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				startActivity(intent);
				closeDialog();
			} catch (Exception ignore) {
			}
		} else if (v == directionsButton) {
			// The coordinates are joined as given, without parsing, so they must already be in a
			// form the navigation app accepts; unlike dialing, this branch keeps the screen open.
			Intent navigation = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("google.navigation:q=" + latitude + "," + longitude));
			try {
				startActivity(navigation);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(),R.string.error_not_gps_app_available, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_map_options);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);

		rootView = (ViewGroup) findViewById(R.id.rootNode);
		cancelButton = findViewById(R.id.btnCancel);
		directionsButton = findViewById(R.id.txtLlegar);
		phoneButton = findViewById(R.id.txtPhone1);
		cancelButton.setOnClickListener(this);
		directionsButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		LayoutHelper.applyLightFont(this, rootView);

		// Reading the extras after the listeners are registered is fine, because no click can be
		// delivered before onCreate returns.
		phone = getIntent().getStringExtra("Telefono");
		latitude = getIntent().getStringExtra("Latitud");
		longitude = getIntent().getStringExtra("Longitud");

	}
};
