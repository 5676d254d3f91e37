// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.maps.model;

public class MarkerOptions {
	LatLng position;
	/**
	 * Kept only; unlike AMap, nothing draws these.
	 */
	BitmapDescriptor icon;
	float rotateAngle;
	String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions rotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
