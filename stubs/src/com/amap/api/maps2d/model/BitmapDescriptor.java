// Stand-in for AMap's BitmapDescriptor: a marker icon, by drawable resource id.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
