// Stand-in for AMap's LocationManagerProxy (network location). There is no positioning: a fix is delivered
// only when the Java system property amap.location gives one, as "lat,lng,province,city,district"
// (e.g. -Damap.location=34.752,113.665,河南省,郑州市,金水区). Each request then gets that fix once, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	private final Handler main = new Handler(Looper.getMainLooper());

	public static LocationManagerProxy getInstance(Context context) {
		// A new proxy on every call, where AMap hands back one shared instance.
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		String setting = System.getProperty("amap.location");
		if (setting == null || setting.trim().isEmpty()) {
			return;
		}
		String[] parts = setting.split(",", -1);
		final AMapLocation fix = new AMapLocation(provider, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
				part(parts, 2), part(parts, 3), part(parts, 4), "");
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(fix);
			}
		});
	}

	private static String part(String[] parts, int index) {
		return index < parts.length ? parts[index].trim() : "";
	}

	/** GPS is never used here; the flag changes nothing. */
	public void setGpsEnable(boolean enable) {
	}

	/** Drops fixes not yet delivered. */
	public void removeUpdates(AMapLocationListener listener) {
		// The listener is ignored: every fix this proxy still has queued is dropped.
		main.removeCallbacksAndMessages(null);
	}

	public void destroy() {
		main.removeCallbacksAndMessages(null);
	}
}
