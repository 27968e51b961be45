/*
 * Times how long each activity stays in front: onResume stamps the current time under the
 * activity's class name, and onPause removes that stamp and logs the elapsed milliseconds.
 */
package analytics;

import android.app.Activity;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Page statistics: logs when a screen comes to the front and, when it leaves, how long it stayed. */
public class PageStatAgent {

	private static final String TAG = "PageStat";

	private static final Map<String, Long> STARTS = new ConcurrentHashMap<String, Long>();

	public static void onResume(Activity activity) {
		String page = activity.getClass().getName();
		STARTS.put(page, System.currentTimeMillis());
		Log.i(TAG, "start " + page);
	}

	public static void onPause(Activity activity) {
		String page = activity.getClass().getName();
		// Removing the stamp means a second onPause without a resume in between logs no duration.
		Long start = STARTS.remove(page);
		Log.i(TAG, "end " + page + (start == null ? "" : " after " + (System.currentTimeMillis() - start) + " ms"));
	}
}
