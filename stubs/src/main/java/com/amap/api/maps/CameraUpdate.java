// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 20f;
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition current, int width, int height) {
		if (bounds == null) {
			return CameraPosition.fromLatLngZoom(target, clamp(zoom));
		}
		double left = Projection.x(bounds.southwest.longitude);
		double right = Projection.x(bounds.northeast.longitude);
		double top = Projection.y(bounds.northeast.latitude);
		double bottom = Projection.y(bounds.southwest.latitude);
		LatLng centre = new LatLng(Projection.latitude((top + bottom) / 2), (left + right) / 2 * 360 - 180);
		float fit = current.zoom;
		int w = width - 2 * padding;
		int h = height - 2 * padding;
		if (w > 0 && h > 0) {
			double scale = Math.min(w / Math.max(right - left, 1e-12), h / Math.max(bottom - top, 1e-12));
			fit = (float) (Math.log(scale / 256) / Math.log(2));
		}
		return CameraPosition.fromLatLngZoom(centre, clamp(fit));
	}

	private static float clamp(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}
}
