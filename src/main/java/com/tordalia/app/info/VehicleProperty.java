/*
 * Static helpers that put record values into views, plus an insurance company dictionary held as
 * two parallel arrays in which insurancevalues[i] names insurancekeys[i].
 */
package com.tordalia.app.info;

import android.widget.TextView;

import com.tordalia.app.ui.widget.DropDownBox;

/**
 * 车辆档案的保险公司字典（由 MyVehicleDetailActivity 填充）和字段显示
 */
public class VehicleProperty {
	public static String[] insurancekeys = new String[0];
	public static String[] insurancevalues = new String[0];

	public static void setValue(TextView view, String value) {
		view.setText(value == null ? "" : value);
	}

	/** 选中 key 相同的一项 */
	public static void setValue(DropDownBox box, String key) {
		box.setSelectedKey(key);
	}

	/** 保险公司 key 对应的名称，字典里没有时原样返回 */
	public static String getInsuranceName(String key) {
		// The loop stops at the shorter array. With keys {a, b} and values {A}, "b" is never
		// compared and is returned unchanged.
		for (int i = 0; i < insurancekeys.length && i < insurancevalues.length; i++) {
			// equals is called on the stored key, so a null argument matches nothing and null is
			// returned.
			if (insurancekeys[i].equals(key)) {
				return insurancevalues[i];
			}
		}
		return key;
	}
}
