// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Web Mercator: the world is 256 * 2^zoom pixels wide, the camera target sits at the view's centre. */
public class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = worldSize(camera.zoom);
		double x = x(camera.target.longitude) + (point.x - width / 2.0) / scale;
		double y = y(camera.target.latitude) + (point.y - height / 2.0) / scale;
		return new LatLng(latitude(y), x * 360 - 180);
	}

	static double worldSize(double zoom) {
		return 256 * Math.pow(2, zoom);
	}

	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}
