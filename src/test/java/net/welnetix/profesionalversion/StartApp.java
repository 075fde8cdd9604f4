/*
 * Finds the launcher activity through the package manager, builds it, and advances the main looper
 * clock so that the splash hands over. It then builds whatever activity the splash started, with
 * that same intent, and prints each screen's visible texts and the sliding menu's group titles to
 * standard output.
 */
package net.welnetix.profesionalversion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start as a person sees it, with Robolectric as the host: launches the manifest's
 * launcher activity, lets the splash timer run, and prints each screen it reaches.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startBackend();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("net.welnetix.profesionalversion");
		String splashName = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		Activity splash = Robolectric.buildActivity(Class.forName(splashName).asSubclass(Activity.class)).setup().get();
		print(splash);
		// 3600 ms of looper time lets the splash's delayed start run; if nothing started, next is
		// null and the following build throws NullPointerException.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// A condition that already holds makes waitFor run exactly one 50 ms looper round, so work
		// the home screen posted runs before printing.
		TestSupport.waitFor(() -> true);
		print(home);
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.expandibleListCategory);
		System.out.println("  sliding menu:");
		for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
			System.out.println("    " + menu.getExpandableListAdapter().getGroup(i));
		}
	}

	private static void print(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so only what
		// would show is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
	}
}
