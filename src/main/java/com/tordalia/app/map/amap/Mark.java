/*
 * One map marker built from an icon, a fixed position and a heading. show draws it on an AMap,
 * first removing any marker this object drew before, and hide takes it off again.
 */
package com.tordalia.app.map.amap;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 地图上的一个标注：图标、位置、朝向（正北顺时针的角度）
 */
public class Mark {
	private final Bitmap bitmap;
	private final double lat;
	private final double lng;
	private int direction;
	private Marker marker;

	private Mark(Bitmap bitmap, double lat, double lng) {
		this.bitmap = bitmap;
		this.lat = lat;
		this.lng = lng;
	}

	public static Mark create(Bitmap bitmap, double lat, double lng) {
		return new Mark(bitmap, lat, lng);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/** 画到地图上（地图的旋转角是逆时针的） */
	public void show(AMap map) {
		hide();
		// Worked example: direction 90 gives (360 - 90) % 360 = 270. The outer % turns direction 0
		// into 0 rather than 360.
		MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lng)).rotateAngle((360 - direction % 360) % 360);
		if (bitmap != null) {
			options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		}
		marker = map.addMarker(options);
	}

	public void hide() {
		if (marker != null) {
			marker.remove();
			marker = null;
		}
	}
}
