/*
 * Response shape for a rescue's live state: start time, rescue vehicle, direction and note, plus
 * both the rescue vehicle's and the user's coordinates as doubles.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

public class ResuceDynamicInfoBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String rescueStartTime;
		public String rescueVehicleId;
		public String resuceDirection;
		public String note;
		public double resuceLatitude;
		public double resuceLongitude;
		public double userLatitude;
		public double userLongitude;
	}
}
