/*
 * Shows a fixed text screen under a header whose title and color are set in code. The back key and
 * the header's up icon both end in closeScreen, which hides the keyboard, finishes and plays the
 * close animation.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.welnetix.profesionalversion.R;

import unnamed.AppUtils;
import unnamed.LayoutHelper;

public class StaticTextActivity extends Activity implements View.OnClickListener {
	
	//attributes
	private TextView titleText;
	private ImageView backIcon;
	private RelativeLayout headBar;
	
	private ViewGroup rootView;
	
	/**
	 * Field initialized to this at construction. It is usable as a Context only once the activity
	 * is attached, which holds by onCreate.
	 */
	private Context context = this;
	
    
    //code
    
    private void closeScreen() {
		// Hides the keyboard before leaving, as RegisterSinglePush does.
		AppUtils.hideKeyboard(context);
    	finish();
    	// The first animation applies to the activity being revealed, the second to this one
    	// leaving.
    	overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
    }
    
    @Override
    public void onBackPressed() {
    	closeScreen();
    }
    
    @Override
    public void onClick(View v) {
    	if(v == backIcon)
    		closeScreen();
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.activity_static_text);
    	
    	titleText = (TextView) findViewById(R.id.sfh_register_bar_title_text);
    	// Title and color are set here rather than in the layout, so activity_static_text must
    	// contain the header ids used below.
    	titleText.setText(context.getResources().getString(R.string.menu_quienes_somos));
    	
    	//get the register bar up icon
		backIcon = (ImageView) findViewById(R.id.sfh_register_bar_up_icon);
		
		headBar = (RelativeLayout) findViewById(R.id.head_bar);
		headBar.setBackgroundColor(context.getResources().getColor(R.color.pv_color_quienes));
		backIcon.setOnClickListener(this);
    	
		rootView = (ViewGroup) findViewById(R.id.rootNode);
		
    	// Called after setContentView, so rootView and its children already exist.
    	LayoutHelper.applyLightFont(this, rootView);
    }
}
