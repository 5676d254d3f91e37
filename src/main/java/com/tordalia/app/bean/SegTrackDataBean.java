/*
 * Response shape for a stretch of track; detail.pointList holds GPS points, each with latitude,
 * longitude and a time string.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class SegTrackDataBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<PointList> pointList;
	}

	public static class PointList {
		public double latitude;
		public double longitude;
		public String gpsTime;
	}
}
