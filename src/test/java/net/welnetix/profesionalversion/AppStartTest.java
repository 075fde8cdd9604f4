/*
 * Checks a cold start with empty preferences. The splash must finish and start the home screen.
 * Home's expandable menu must then have ten groups, with register and contact as the last two.
 */
package net.welnetix.profesionalversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;
import net.welnetix.profesionalversion.ui.SplashActivity;


@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashLeadsToHomeWithTheNewUserMenu() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the main looper clock forward by 3.6 seconds to run the splash's delayed work;
		// after that the splash must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		assertEquals(PrincipalActivitySfh.class.getName(), next.getComponent().getClassName());

		PrincipalActivitySfh home = Robolectric.buildActivity(PrincipalActivitySfh.class, next).setup().get();
		// Runs the posted work so the menu adapter is filled before its groups are counted.
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.expandibleListCategory);
		int groups = menu.getExpandableListAdapter().getGroupCount();
		assertEquals(10, groups);
		// Group positions count from zero, so 8 and 9 are the last two of the ten.
		assertEquals(home.getString(R.string.menu_register), menu.getExpandableListAdapter().getGroup(8));
		assertEquals(home.getString(R.string.menu_contact), menu.getExpandableListAdapter().getGroup(9));
	}
}
