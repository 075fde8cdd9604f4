package net.welnetix.profesionalversion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.welnetix.profesionalversion.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashStarts() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(false, splash.isFinishing());
	}
}
