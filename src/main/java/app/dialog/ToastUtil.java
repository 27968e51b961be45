/*
 * Keeps one shared Toast, so repeated messages replace the text of the same toast instead of
 * stacking new ones; the context from the first call is the one the toast keeps.
 */
package app.dialog;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;
	public static void showToast(Context context, String message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * Does nothing if no toast was ever made.
	 */
	public static void cancelToast() {
		if (null != toast) {
			toast.cancel();
		}
	}


	
}
