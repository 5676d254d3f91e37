/*
 * Response shape for a vehicle record, split under detail into base data, purchase data and
 * insurance data, with each part carrying its own objId.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

public class VehiclePropertyBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public BaseProperty baseProperty;
		public SaleProperty saleProperty;
		public InsurProperty insurProperty;
	}

	/**
	 * These field names are the keys MyVehiclePropertyEdit uses for the base part: lpno,
	 * brandName, modelName, vin and engineNo.
	 */
	public static class BaseProperty {
		public String objId;
		public String lpno;
		public String brandName;
		public String modelName;
		public String vin;
		public String engineNo;
	}

	/**
	 * buyDate, price and dealer are the keys MyVehiclePropertyEdit uses for the sale part.
	 */
	public static class SaleProperty {
		public String objId;
		public String buyDate;
		public String price;
		public String dealer;
	}

	public static class InsurProperty {
		public String objId;
		public String insuranceVendor;
		public String policyNo;
		public String policyDetail;
		public String startTime;
		public String dueTime;
		public String note;
		public String serviceStaff;
		public String serviceStaffPhone;
		public String vendorPhone;
	}
}
