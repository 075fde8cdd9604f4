/*
 * Shows a slide-up date picker and returns the chosen day to the activity that started it for a
 * result. onCreate wires the picker and the two buttons. onClick either closes with no result, or
 * puts the picked date into a Calendar extra, sets RESULT_OK and closes. Every exit goes through
 * closeDialog, so the slide-down animation always plays.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.util.Calendar;

import net.welnetix.profesionalversion.R;

import unnamed.LayoutHelper;

public class AlarmSettingsDialog extends Activity implements View.OnClickListener {
	
	private View saveButton, cancelButton;
	
	private DatePicker datePicker;
	
	private ViewGroup rootView;
	
	private void closeDialog() {
		// finish() runs first so the transition applies to this exit. An enter value of 0 gives
		// the revealed activity no animation.
		finish();
		overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
	
	@Override
	public void onBackPressed() {
		closeDialog();
	}
	
	@Override
	public void onClick(View v) {
		// Cancel and back set no result, so the caller receives RESULT_CANCELED.
		if(v == cancelButton)
			closeDialog();
		else if(v == saveButton) {
			Calendar c = Calendar.getInstance();
			// Only year, month and day are replaced, so hour, minute and second keep the current
			// time. Picking 7 March at 14:05 yields 7 March 14:05. The picker and Calendar both
			// use zero-based months.
			c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			
			Intent returnIntent = new Intent();
			// Calendar is Serializable, so the caller reads it back with getSerializableExtra
			// under the same key.
			returnIntent.putExtra("com.welnetix.puublix.extra.calendar_date", c);
			setResult(Activity.RESULT_OK, returnIntent);
			
			closeDialog();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_set_date_settings);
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
		
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		LayoutHelper.applyLightFont(this, rootView);
    }

}
