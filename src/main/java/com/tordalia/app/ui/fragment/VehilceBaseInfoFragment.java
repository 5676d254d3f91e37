/*
 * Base info tab. It holds the base part of a VehiclePropertyBean, shows plate, brand, model, VIN
 * and engine number through showFields, and opens MyVehiclePropertyEdit with part "base".
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apai.hexieqiche.R;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.ui.activity.MyVehiclePropertyEdit;
import com.tordalia.app.ui.base.BaseFragment;

/**
 * 车辆档案：基本信息
 */
public class VehilceBaseInfoFragment extends BaseFragment {
	/**
	 * Null until setVehicleDetail is called; while it is null nothing is drawn.
	 */
	private VehiclePropertyBean.BaseProperty baseProperty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.vehicle_baseinfo, container, false);
		showVehicleDetail();
		return mView;
	}

	public void setVehicleDetail(VehiclePropertyBean bean) {
		// Only stores the record. Call showVehicleDetail to refresh a view that is already built.
		baseProperty = bean.detail.baseProperty;
	}

	public void showVehicleDetail() {
		// Five ids pair by index with the five keys.
		showFields(baseProperty, new int[] { R.id.base_lpno, R.id.base_brandName, R.id.base_modelName, R.id.base_vin, R.id.base_engineNo },
				"lpno", "brandName", "modelName", "vin", "engineNo");
	}

	@Override
	public void gotoEdit() {
		// The sale tab opens the same edit screen; only "base" here versus "sale" there tells them
		// apart.
		startEdit(MyVehiclePropertyEdit.class, baseProperty, "base");
	}
}
