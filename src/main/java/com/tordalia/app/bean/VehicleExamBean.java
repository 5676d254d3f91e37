/*
 * Holds only the base result fields; the nested serializable VehicleExam describes one checked
 * item with its name, value, penalty text, detail, remark and event state.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.io.Serializable;

public class VehicleExamBean extends OFBaseBean {

	public static class VehicleExam implements Serializable {
		private static final long serialVersionUID = 1L;
		public String paramName;
		public String paramValue;
		public String penaltyDesc;
		public String detail;
		public String remark;
		public String eventState;
	}
}
