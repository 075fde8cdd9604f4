/*
 * A slide-up date picker started for a result, which RegisterSinglePush opens with request code 5
 * to get a birth date. Save returns the picked day as a Calendar extra with RESULT_OK. Cancel and
 * back close without a result. On API 11 and later, onCreate also restyles the two buttons as a
 * joined pair with rounded outer corners.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.util.Calendar;

import net.welnetix.profesionalversion.R;

import unnamed.AppUtils;
import unnamed.LayoutHelper;

public class SetBirthSettingsDialog extends Activity implements View.OnClickListener {
	
	private View saveButton, cancelButton;
	
	private DatePicker datePicker;
	
	private ViewGroup rootView;
	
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
		if(v == cancelButton)
			closeDialog();
		else if(v == saveButton) {
			Calendar c = Calendar.getInstance();
			// Only the date fields change, so the returned Calendar keeps the current time of day.
			// The receiving screen formats just the date.
			c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			
			Intent returnIntent = new Intent();
			returnIntent.putExtra("com.welnetix.puublix.extra.calendar_date", c);
			// Only the save path sets a result. The caller ignores anything that is not RESULT_OK.
			setResult(Activity.RESULT_OK, returnIntent);
			
			closeDialog();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_set_birth_settings);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		rootView = (ViewGroup) findViewById(R.id.rootNode);
		
		datePicker = (DatePicker) findViewById(R.id.dayAlarm);
		
		saveButton = findViewById(R.id.btnSave);
		cancelButton = findViewById(R.id.btnCancel);
		
		Calendar c = Calendar.getInstance();
		int cYear = c.get(Calendar.YEAR);
		int cMonth = c.get(Calendar.MONTH);
		int cDay = c.get(Calendar.DAY_OF_MONTH);
		
		// SDK_INT above 10 means API 11 or later. Older versions keep the buttons' backgrounds
		// from the layout.
		if(Build.VERSION.SDK_INT > 10) {
			// 11 dp is converted to pixels by AppUtils.dpToPx, so the vertical padding scales with
			// screen density.
			int pIncDec = AppUtils.dpToPx(this, 11);
			saveButton.setBackgroundResource(R.drawable.bg_button_rounded_left_corners);
			// Padding is set after the background because setBackgroundResource can replace a
			// view's padding with the drawable's own.
			saveButton.setPadding(0, pIncDec, 0, pIncDec);
			
			cancelButton.setBackgroundResource(R.drawable.bg_button_rounded_right_corners);
			cancelButton.setPadding(0, pIncDec, 0, pIncDec);
		}
		
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		LayoutHelper.applyLightFont(this, rootView);
    }

}
