// Stand-in for AMap navigation's AMapNavi. It computes no route: calculateDriveRoute only tells the registered
// listeners, on the main thread, onCalculateRouteSuccess when start and end points are given, else onCalculateRouteFailure.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;
	/** Error code given when start or end points are missing. */
	private static final int ERROR_NO_POINTS = 1;
	private static AMapNavi instance;
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();

	/**
	 * The context is ignored here, and no listener is ever told onInitNaviSuccess, while the AMap
	 * navigation SDK sets up its navigator with the context and reports the result through that
	 * callback.
	 */
	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The waypoints and strategy are ignored here, unlike the SDK, which routes through the
	 * waypoints as the strategy asks.
	 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		final boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
					if (ok) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(ERROR_NO_POINTS);
					}
				}
			}
		});
		return ok;
	}

	/** Starts guidance of the given mode along the last route; tells the listeners onStartNavi. */
	public boolean startNavi(final int naviType) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
					listener.onStartNavi(naviType);
				}
			}
		});
		return true;
	}

	/** Ends guidance; the stand-in guides along no route, so nothing is left running. */
	public void stopNavi() {
	}
}
