/*
 * Base for map screens. After setContentView a subclass calls initMap, then uses MarkLayer to draw
 * markers and tracks and to move the camera, either animated or in one step. While resumed with
 * my-location on, it listens to LocManager, and setInitMyPos makes it centre on the first fix.
 */
package com.tordalia.app.ui.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.apai.hexieqiche.R;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面的基类：布局里的 R.id.mapview，标注、轨迹、镜头，显示我的位置时接收定位
 */
public class BaseAMapActivity extends BaseActivtiy implements AMapLocationListener {
	/**
	 * ZOOM is used for single-point camera moves, and FIT_PADDING_DP is the margin kept around
	 * markers when fitting them.
	 */
	private static final float ZOOM = 16f;
	private static final int PATH_COLOR = 0xFF2F7CF6;
	private static final float PATH_WIDTH = 10f;
	private static final int FIT_PADDING_DP = 40;

	private AMap mAMap;
	private boolean mInitMyPos;
	private boolean mAnimated;
	private boolean mMyPosShown;
	private Polyline mPathLine;
	private final List<Marker> mPathMarkers = new ArrayList<Marker>();

	/** 在 setContentView 之后调用 */
	protected void initMap() {
		mAMap = ((MapView) findViewById(R.id.mapview)).getMap();
	}

	public AMap getAMap() {
		return mAMap;
	}

	/** 第一次定位后把镜头移到我的位置 */
	public void setInitMyPos(boolean initMyPos) {
		mInitMyPos = initMyPos;
	}

	public void setAnimated(boolean animated) {
		mAnimated = animated;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens only while my-location is on and removes itself in onPause, so the shared client
		// can stop once no screen needs it.
		if (mAMap != null && mAMap.isMyLocationEnabled()) {
			LocManager.addListener(this);
		}
	}

	@Override
	protected void onPause() {
		LocManager.removeListener(this);
		super.onPause();
	}

	@Override
	public void onLocationChanged(AMapLocation aLoc) {
		// mMyPosShown makes this jump happen once per activity, however many fixes follow.
		if (mInitMyPos && !mMyPosShown) {
			mMyPosShown = true;
			changeCamera(aLoc.getLatitude(), aLoc.getLongitude());
		}
	}

	public void changeCamera(double lat, double lng) {
		update(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), ZOOM));
	}

	/** 镜头范围包含所有标注 */
	public void adjustMapBy(MarkLayer layer) {
		// With no markers there are no bounds to fit, so the camera is left where it is.
		if (layer.getPois().isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (Mark mark : layer.getPois()) {
			builder.include(new LatLng(mark.getLat(), mark.getLng()));
		}
		// Converts dp to pixels: 40 dp at density 2.0 gives 80 px.
		int padding = (int) (FIT_PADDING_DP * getResources().getDisplayMetrics().density);
		update(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
	}

	private void update(CameraUpdate cameraUpdate) {
		if (mAnimated) {
			mAMap.animateCamera(cameraUpdate);
		} else {
			mAMap.moveCamera(cameraUpdate);
		}
	}

	public void addPoi(MarkLayer layer) {
		for (Mark mark : layer.getPois()) {
			// Each show first removes that mark's earlier marker, so calling this again redraws
			// without duplicates.
			mark.show(mAMap);
		}
	}

	public void clearPoi(MarkLayer layer) {
		// The layer hides its marks and empties itself, so marks must be added to it again before
		// the next addPoi.
		layer.clearPois();
	}

	/** 画轨迹线，起点标注显示开始时间，终点标注可隐藏 */
	public void printPath(MarkLayer layer) {
		// Removes the previous line and its markers first, so repeated calls leave only the newest
		// track.
		clearPath();
		List<LatLng> points = new ArrayList<LatLng>();
		for (MarkLayer.PathPoint p : layer.getPathLayer()) {
			points.add(new LatLng(p.lat, p.lng));
		}
		if (points.isEmpty()) {
			return;
		}
		mPathLine = mAMap.addPolyline(new PolylineOptions().addAll(points).color(PATH_COLOR).width(PATH_WIDTH));
		mPathMarkers.add(mAMap.addMarker(new MarkerOptions().position(points.get(0)).title(layer.getStartTime())));
		if (!layer.isHiddenEndFlag()) {
			// For a one-point track, the start and end markers sit on the same spot unless the end
			// marker is hidden.
			mPathMarkers.add(mAMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1))));
		}
	}

	public void clearPath() {
		if (mPathLine != null) {
			mPathLine.remove();
			mPathLine = null;
		}
		for (Marker marker : mPathMarkers) {
			marker.remove();
		}
		mPathMarkers.clear();
	}
}
