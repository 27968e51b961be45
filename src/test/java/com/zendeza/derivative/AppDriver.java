package com.zendeza.derivative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user would under Robolectric: the launcher, the screens it opens, and the backend replacement. */
public final class AppDriver {
	private AppDriver() {
	}

	/** Starts the backend replacement, then the launcher; lets the splash run and opens the screen it starts. */
	public static Activity launch() {
		backend.Backend.start();
		before = Thread.getAllStackTraces().keySet();
		Activity splash = Robolectric.buildActivity(SprainActivity.class).setup().get();
		settle(2100);
		return next(splash);
	}

	/** The app's start as a new user makes it: the splash, the first-run guide's button, then the main screen. */
	public static MainActivity start() {
		Activity screen = launch();
		if (screen instanceof GuideActivity) {
			screen.findViewById(R.id.button).performClick();
			screen = next(screen);
		}
		return (MainActivity) screen;
	}

	/** The seeded user of the backend replacement (stubs/backend-data.json). */
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	/** Logs in through LoginActivity as a user would: types the phone and password and taps the login button. */
	public static com.zendeza.derivative.activity.LoginActivity login(String phone, String password) {
		backend.Backend.start();
		before = Thread.getAllStackTraces().keySet();
		com.zendeza.derivative.activity.LoginActivity login = Robolectric.buildActivity(com.zendeza.derivative.activity.LoginActivity.class).setup().get();
		logIn(login, phone, password);
		return login;
	}

	/** On an open login screen: types the user and password, taps the login button and lets the answer arrive. */
	public static void logIn(Activity login, String user, String password) {
		((TextView) login.findViewById(R.id.activity_login_input_phone_numberorusername_editText_id)).setText(user);
		((TextView) login.findViewById(R.id.activity_login_input_password_edittext_id)).setText(password);
		login.findViewById(R.id.activity_login_login_button_id).performClick();
		settle();
	}

	/** The main screen's tab host. */
	public static com.zendeza.derivative.fragment.HomeFragment2 home(MainActivity main) {
		return (com.zendeza.derivative.fragment.HomeFragment2) main.getSupportFragmentManager().findFragmentByTag("HOME");
	}

	/**
	 * Lets posted work and background requests run: the main looper is idled, 100 ms of its clock a step, while real
	 * threads finish. At least `millis` of the looper's clock pass; it ends once nothing has run for a few steps, or
	 * after `millis` (300 at least) of real time.
	 */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + Math.max(millis, 300);
		long steps = 0;
		int quiet = 0;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			quiet = busy() ? 0 : quiet + 1;
		} while (System.currentTimeMillis() < end && (++steps * 100 < millis || quiet < 4));
	}

	/** Threads that were there when the test's app started: the JVM's, the host's and those an earlier test left. */
	private static java.util.Set<Thread> before = java.util.Collections.emptySet();

	/** Whether a thread that the app started is doing work: running or sleeping, but not a pool's idle worker. */
	private static boolean busy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			String name = t.getName();
			if (before.contains(t) || name.startsWith("backend") || name.startsWith("HTTP-Dispatcher") || idle(e.getValue())) {
				continue;
			}
			if (t.getState() != Thread.State.WAITING) {
				return true;
			}
		}
		return !shadowOf(Looper.getMainLooper()).isIdle();
	}

	private static boolean idle(StackTraceElement[] stack) {
		for (StackTraceElement frame : stack) {
			if (frame.getMethodName().equals("getTask") || frame.getMethodName().equals("take")) {
				return true;
			}
		}
		return false;
	}
	public static void settle() {
		settle(1500);
	}

	/** Fails when one of these backend paths (lower case) has come in over plain http, where its session or password shows. */
	public static void overHttpsOnly(String... paths) {
		for (String path : paths) {
			org.junit.Assert.assertFalse(path + " came over plain http", backend.Backend.PLAIN.contains(path));
		}
	}

	/** The activity that `from` started last, created and resumed; null when it started none. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			settle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts that are shown on the activity's screen, in view order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
