/*
 * Checks where the splash screen leads while the main looper is paused. A first start goes splash,
 * guide, main, and a second start in the same test goes straight to main. The ll_time view skips
 * at once, and with app_splash set the splash moves on after a reply. Each step follows the
 * started intent with next, which asserts the expected class before building it.
 */
package com.jalnevan.luxuriant;

import static com.jalnevan.luxuriant.TestSupport.click;
import static com.jalnevan.luxuriant.TestSupport.idleFor;
import static com.jalnevan.luxuriant.TestSupport.next;
import static com.jalnevan.luxuriant.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalnevan.luxuriant.activity.GuideActivity;
import com.jalnevan.luxuriant.activity.MainActivity;
import com.jalnevan.luxuriant.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash leads to the guide on a first start and to the main screen after it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.init();
	}

	@Test
	public void firstStartShowsGuideThenMainAndLaterStartsGoStraightToMain() {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		// Looper time moves 6 s ahead, so the splash's delayed work has run before its started
		// intent is read.
		idleFor(6000);
		GuideActivity guide = next(splash, GuideActivity.class);
		click(guide, R.id.guide_start);
		MainActivity main = next(guide, MainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_entries).getVisibility());

		// Expects MainActivity directly, which depends on what the first pass through the guide
		// left behind in this test.
		SplashActivity again = start(SplashActivity.class, new Intent());
		idleFor(6000);
		next(again, MainActivity.class);
	}

	@Test
	public void skipLeadsToMainAtOnce() {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_time).getVisibility());
		click(splash, R.id.ll_time);
		next(splash, MainActivity.class);
		// The splash finishes only once delayed work has run, so looper time is advanced before
		// isFinishing is checked.
		idleFor(6000);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startReplyLeadsOnWhenTheCountdownIsOff() {
		// commit writes at once, so the value is in place before the splash reads it during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences(ActivityFragmentSupport.PREFERENCES_NAME, 0).edit()
				.putBoolean("app_splash", true).commit();
		SplashActivity splash = start(SplashActivity.class, new Intent());
		// Each round also moves looper time on by 1 s. peek leaves the intent queued so that next
		// can still take it.
		TestSupport.await(() -> {
			idleFor(1000);
			return org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null;
		});
		next(splash, GuideActivity.class);
	}
}
