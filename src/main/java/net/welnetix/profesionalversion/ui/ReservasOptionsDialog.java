/*
 * Offers two ways to make a booking, a phone call or an email, in a slide-up activity. onCreate
 * wires three views to onClick. onClick dials a fixed number, starts an email with a fixed
 * recipient and subject, or closes.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import net.welnetix.profesionalversion.R;

import unnamed.AppUtils;
import unnamed.LayoutHelper;

public class ReservasOptionsDialog extends Activity implements View.OnClickListener {
	
	private View emailView, phoneView, cancelButton;
	
	private ViewGroup rootView;
	
	private void closeDialog() {
		finish();
		// The revealed screen gets no enter animation while this one slides down.
		overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
	
	@Override
	public void onBackPressed() {
		closeDialog();
	}
	
	@Override
	public void onClick(View v) {
		if(v == cancelButton)
			closeDialog();
		else if(v == phoneView) {
			// ACTION_DIAL only opens the dialer with the number filled in. The user still places
			// the call, so no call permission is needed. The dialog closes after the hand-off.
			Intent call = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:+34 555 000 000"));
			startActivity(call);
			closeDialog();
		}
		else if(v == emailView) {
			// Unlike the phone branch, this leaves the dialog open, so returning from the mail app
			// shows the options again.
			AppUtils.sendEmail(this, "info@salon.example", "Reserva", null);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_reserva_options);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
		
		rootView = (ViewGroup) findViewById(R.id.rootNode);
		
		cancelButton = findViewById(R.id.btnCancel);
		emailView = findViewById(R.id.txtEmail);
		phoneView = findViewById(R.id.txtPhone1);
		
		cancelButton.setOnClickListener(this);
		emailView.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		
		LayoutHelper.applyLightFont(this, rootView);
	}

}
