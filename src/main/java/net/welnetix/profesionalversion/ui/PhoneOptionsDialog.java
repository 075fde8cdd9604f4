/*
 * Shows a small activity that slides up from the bottom with a cancel button and a phone entry.
 * Tapping the phone entry opens the dialer with a fixed number already filled in through
 * ACTION_DIAL, which leaves placing the call to the user, and then the activity closes with a
 * slide-down animation; back and cancel close it the same way.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import net.welnetix.profesionalversion.R;

import unnamed.LayoutHelper;

public class PhoneOptionsDialog extends Activity implements View.OnClickListener {

	private ViewGroup rootView;
	private View cancelButton;
	private View phoneButton;

	/**
	 * Closes this dialog
	 */
	private void closeDialog() {
		finish();

		overridePendingTransition(0, R.anim.slideout_up_to_bottom);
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
			// If starting the dialer throws, for example when no app handles ACTION_DIAL, the
			// exception is dropped and the dialog stays open.
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "+34 000 000 000"));
				startActivity(intent);
				closeDialog();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone_options);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);

		rootView = (ViewGroup) findViewById(R.id.rootNode);
		cancelButton = findViewById(R.id.btnCancel);
		phoneButton = findViewById(R.id.txtPhone1);

		cancelButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);

		LayoutHelper.applyLightFont(PhoneOptionsDialog.this, rootView);
	}

}
