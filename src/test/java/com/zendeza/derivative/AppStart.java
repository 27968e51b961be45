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
		Activity screen = AppDriver.start();
		System.out.println("Screen: " + (screen == null ? "(none)" : screen.getClass().getName()));
		if (screen instanceof MainActivity) {
			System.out.println("Tab: " + ((DerivativeApplication) screen.getApplication()).navigationTitles[0]);
		}
		if (screen != null) {
			for (String text : AppDriver.texts(screen)) {
				System.out.println("  " + text);
			}
		}
	}
}
