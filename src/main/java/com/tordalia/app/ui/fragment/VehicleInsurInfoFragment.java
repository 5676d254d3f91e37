package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apai.hexieqiche.R;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.activity.MyVehicleInsurEdit;
import com.tordalia.app.ui.base.BaseFragment;

/**
 * 车辆档案：保险信息，保险公司按字典显示名称
 */
public class VehicleInsurInfoFragment extends BaseFragment {
	private VehiclePropertyBean.InsurProperty insurProperty;
	private TextView tv_insuranceVendor, tv_policyNo, tv_policyDetail, tv_startTime, tv_dueTime;
	private TextView tv_note, tv_serviceStaff, tv_serviceStaffPhone, tv_vendorPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vehicle_insurinfo, container, false);
		tv_insuranceVendor = (TextView) view.findViewById(R.id.insur_insuranceVendor);
		tv_policyNo = (TextView) view.findViewById(R.id.insur_policyNo);
		tv_policyDetail = (TextView) view.findViewById(R.id.insur_policyDetail);
		tv_startTime = (TextView) view.findViewById(R.id.insur_startTime);
		tv_dueTime = (TextView) view.findViewById(R.id.insur_dueTime);
		tv_note = (TextView) view.findViewById(R.id.insur_note);
		tv_serviceStaff = (TextView) view.findViewById(R.id.insur_serviceStaff);
		tv_serviceStaffPhone = (TextView) view.findViewById(R.id.insur_serviceStaffPhone);
		tv_vendorPhone = (TextView) view.findViewById(R.id.insur_vendorPhone);
		showVehicleDetail();
		return view;
	}

	public void setVehicleDetail(VehiclePropertyBean bean) {
		insurProperty = bean.detail == null ? null : bean.detail.insurProperty;
	}

	/** 界面未建好时只记下数据，onCreateView 时再显示 */
	public void showVehicleDetail() {
		if (tv_policyNo == null || insurProperty == null) {
			return;
		}
		VehicleProperty.setValue(tv_insuranceVendor, VehicleProperty.getInsuranceName(insurProperty.insuranceVendor));
		VehicleProperty.setValue(tv_policyNo, insurProperty.policyNo);
		VehicleProperty.setValue(tv_policyDetail, insurProperty.policyDetail);
		VehicleProperty.setValue(tv_startTime, insurProperty.startTime);
		VehicleProperty.setValue(tv_dueTime, insurProperty.dueTime);
		VehicleProperty.setValue(tv_note, insurProperty.note);
		VehicleProperty.setValue(tv_serviceStaff, insurProperty.serviceStaff);
		VehicleProperty.setValue(tv_serviceStaffPhone, insurProperty.serviceStaffPhone);
		VehicleProperty.setValue(tv_vendorPhone, insurProperty.vendorPhone);
	}

	@Override
	public void gotoEdit() {
		startEdit(MyVehicleInsurEdit.class, insurProperty, null);
	}
}
