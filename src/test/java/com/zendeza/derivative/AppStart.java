/*
 * Prints each screen a new user passes through from the launcher, with its class name and visible
 * texts, and on the main screen the title of the selected tab.
 */
package com.zendeza.derivative;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): the host's part only. Runs the app from its launcher and prints what a user sees. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		Activity screen = AppDriver.launch();
		show(screen);
		if (screen instanceof GuideActivity) {
			android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager);
			// Jumps straight to the last page, where the guide's button is tapped.
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			AppDriver.settle(300);
			System.out.println("(swipe to the last page, tap " + AppDriver.texts(screen) + ")");
			screen.findViewById(R.id.button).performClick();
			screen = AppDriver.next(screen);
			show(screen);
		}
		if (screen instanceof MainActivity) {
			int tab = AppDriver.home((MainActivity) screen).currentTab;
			// currentTab is an index into the application's navigationTitles.
			System.out.println("Tab: " + ((DerivativeApplication) screen.getApplication()).navigationTitles[tab]);
		}
	}

	private static void show(Activity screen) {
		// Null when the previous screen started nothing.
		System.out.println("Screen: " + (screen == null ? "(none)" : screen.getClass().getName()));
		if (screen != null) {
			for (String text : AppDriver.texts(screen)) {
				System.out.println("  " + text);
			}
		}
	}
}
