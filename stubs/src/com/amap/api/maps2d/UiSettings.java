// Stand-in for AMap's UiSettings: map controls; nothing is drawn, so settings change nothing.
package com.amap.api.maps2d;

public class UiSettings {
	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
