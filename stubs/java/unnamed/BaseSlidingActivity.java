/*
 * Stand-in for the SlidingMenu library's sliding FragmentActivity: it hosts the activity's
 * content in front of a SlidingMenu whose behind view is the menu.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class BaseSlidingActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	/** Puts the view behind and moves the content view set so far in front of it. */
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		if (slidingMenu.getParent() == null) {
			View content = root.getChildCount() > 0 ? root.getChildAt(0) : null;
			if (content != null) {
				root.removeView(content);
				slidingMenu.setContent(content);
			}
			root.addView(slidingMenu);
		}
	}

	/** The fragment manager finds the menu's container here too. */
	@Override
	public View findViewById(int id) {
		View view = super.findViewById(id);
		if (view == null && slidingMenu != null && slidingMenu.getMenu() != null) {
			view = slidingMenu.getMenu().findViewById(id);
		}
		return view;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}
}
