// Stand-in for AMap's MarkerOptions: how a marker is made (position, icon, title, draggable).
package com.amap.api.maps2d.model;

public class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;
	String title;
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
