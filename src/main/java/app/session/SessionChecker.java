/*
 * Reads the session from the database helper and branches once: a non-empty session continues,
 * while an empty or null one opens the login screen and reports failure.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zendeza.derivative.activity.LoginActivity;

import app.database.DbManager;

/**
 * Lets an action go on only for a logged-in user: with a stored session the callback's onSuccess
 * runs; without one the login screen opens and onFailure runs.
 */
public class SessionChecker {

	public interface SessionCallback {
		void onSuccess();

		void onFailure();
	}

	public static void checkSession(Context context, SessionCallback callback) {
		String session = DbManager.getInstance(context.getApplicationContext()).getSession();
		if (!TextUtils.isEmpty(session)) {
			callback.onSuccess();
			return;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		// Android requires NEW_TASK when an activity is started from a non-Activity context such
		// as the application.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		callback.onFailure();
	}
}
