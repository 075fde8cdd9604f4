/*
 * Shows the app's preference screen, loaded from preferences_options, inside a custom layout with
 * a title bar and a help panel. A preference flag makes the help panel visible only on the first
 * launch of this screen. Tapping the logo closes the screen with the close animation, and the
 * close button hides the help.
 */
package net.welnetix.profesionalversion.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.welnetix.profesionalversion.R;

import unnamed.AppUtils;
import unnamed.PreferenceCommitter;

public class SettingsActivity extends PreferenceActivity implements View.OnClickListener {
	
	//attributes
	private View logoView, closeHelpButton, helpContainer;
	private TextView titleText, helpText;
	private SharedPreferences preferences;
	
	//code
	
	private void closeSettings() {
		finish();
    	overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}
	
	@Override
	public void onBackPressed() {
		closeSettings();
	}
	
	@Override
	public void onClick(View v) {
		if(v == logoView)
			closeSettings();
		else if(v == closeHelpButton) {
			// Hides the panel for this visit only. The first-run flag was already written false in
			// onCreate.
			AppUtils.hideView(this, helpContainer);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, or requestWindowFeature
		// throws. So this precedes super.onCreate, addPreferencesFromResource and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences_options);
		
		// A custom layout for a PreferenceActivity must contain a ListView with id
		// android.R.id.list. That is the list getListView returns below.
		setContentView(R.layout.activity_settings);
		
		// A transparent cache color hint keeps the list from painting a solid color behind rows
		// while scrolling over a custom background.
		getListView().setCacheColorHint(Color.TRANSPARENT);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		logoView = findViewById(R.id.logoEmpresa);
		
		titleText = (TextView) findViewById(R.id.titleScreen);
		helpText = (TextView) findViewById(R.id.txt_help);
		helpContainer = findViewById(R.id.help_container);
		closeHelpButton = findViewById(R.id.btn_close_help);
		
		//show the help only on the first run
		if(preferences.getBoolean("preferences_first_run", true)) {
			helpContainer.setVisibility(View.VISIBLE);
			
			SharedPreferences.Editor preferencesEditor = preferences.edit();
			preferencesEditor.putBoolean("preferences_first_run", false);
			PreferenceCommitter.commit(preferencesEditor);
		}
		
		titleText.setText(R.string.menu_settings);
		helpText.setText(R.string.preferences_help);
		
		logoView.setOnClickListener(this);
		closeHelpButton.setOnClickListener(this);
	}
}
