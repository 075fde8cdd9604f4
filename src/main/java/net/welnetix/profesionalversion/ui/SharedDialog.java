/*
 * A slide-up activity showing dialog_shared that starts a DismissCountDownTimer, built with this
 * activity, each time it resumes. Back finishes it with the slide-down animation.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.os.Bundle;

import net.welnetix.profesionalversion.R;

import unnamed.DismissCountDownTimer;

public class SharedDialog extends Activity {
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_shared);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new timer is created on every resume, so leaving and returning starts another one.
		new DismissCountDownTimer(this).start();
	}
}
