package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apai.hexieqiche.R;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.activity.MyVehiclePropertyEdit;
import com.tordalia.app.ui.base.BaseFragment;

/**
 * 车辆档案：基本信息
 */
public class VehilceBaseInfoFragment extends BaseFragment {
	private VehiclePropertyBean.BaseProperty baseProperty;
	private TextView tv_lpno, tv_brandName, tv_modelName, tv_vin, tv_engineNo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vehicle_baseinfo, container, false);
		tv_lpno = (TextView) view.findViewById(R.id.base_lpno);
		tv_brandName = (TextView) view.findViewById(R.id.base_brandName);
		tv_modelName = (TextView) view.findViewById(R.id.base_modelName);
		tv_vin = (TextView) view.findViewById(R.id.base_vin);
		tv_engineNo = (TextView) view.findViewById(R.id.base_engineNo);
		showVehicleDetail();
		return view;
	}

	public void setVehicleDetail(VehiclePropertyBean bean) {
		baseProperty = bean.detail == null ? null : bean.detail.baseProperty;
	}

	/** 界面未建好时只记下数据，onCreateView 时再显示 */
	public void showVehicleDetail() {
		if (tv_lpno == null || baseProperty == null) {
			return;
		}
		VehicleProperty.setValue(tv_lpno, baseProperty.lpno);
		VehicleProperty.setValue(tv_brandName, baseProperty.brandName);
		VehicleProperty.setValue(tv_modelName, baseProperty.modelName);
		VehicleProperty.setValue(tv_vin, baseProperty.vin);
		VehicleProperty.setValue(tv_engineNo, baseProperty.engineNo);
	}

	@Override
	public void gotoEdit() {
		startEdit(MyVehiclePropertyEdit.class, baseProperty, "base");
	}
}
