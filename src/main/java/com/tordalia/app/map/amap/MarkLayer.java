/*
 * Named markers kept in insertion order, plus a separate list of track points and two drawing
 * settings for the track. BaseAMapActivity reads the layer to show markers, fit the camera and
 * draw the track line.
 */
package com.tordalia.app.map.amap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * 一组按名字区分的标注，加上一条轨迹
 */
public class MarkLayer {
	private final LinkedHashMap<String, Mark> pois = new LinkedHashMap<String, Mark>();
	private final ArrayList<PathPoint> path = new ArrayList<PathPoint>();
	private boolean hiddenEndFlag;
	private String startTime;

	public static class PathPoint {
		public final double lat;
		public final double lng;

		public PathPoint(double lat, double lng) {
			this.lat = lat;
			this.lng = lng;
		}
	}

	/** 同名的旧标注从地图上去掉 */
	public void addPoi(String name, Mark mark) {
		// put returns the mark that was stored under this name before. When the same object is
		// added again, it stays shown.
		Mark old = pois.put(name, mark);
		if (old != null && old != mark) {
			old.hide();
		}
	}

	public Mark getPoi(String name) {
		return pois.get(name);
	}

	public Collection<Mark> getPois() {
		return pois.values();
	}

	public void clearPois() {
		for (Mark mark : pois.values()) {
			mark.hide();
		}
		pois.clear();
	}

	public void addPath(PathPoint point) {
		path.add(point);
	}

	/**
	 * Returns the live list, so any change the caller makes also changes the layer.
	 */
	public ArrayList<PathPoint> getPathLayer() {
		return path;
	}

	/** 轨迹终点不画标注（终点上已有车的标注） */
	public void setHiddenEndFlag(boolean hiddenEndFlag) {
		this.hiddenEndFlag = hiddenEndFlag;
	}

	public boolean isHiddenEndFlag() {
		return hiddenEndFlag;
	}

	/** 轨迹起点的时间，显示在起点标注上 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}
}
