// Stand-in for AMap's Marker: a point on the map carrying an app object. Nothing is drawn, so no info window is ever shown.
package com.amap.api.maps2d.model;

public final class Marker {
	private final MarkerOptions options;
	private Object object;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public boolean isInfoWindowShown() {
		return false;
	}

	public void hideInfoWindow() {
	}
}
