/*
 * Insurance tab. It holds the insurance part of a VehiclePropertyBean, fills the text fields
 * through showFields and the vendor name through VehicleProperty.getInsuranceName, and opens
 * MyVehicleInsurEdit with that record.
 */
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
	/**
	 * Null until setVehicleDetail is called; while it is null nothing is drawn.
	 */
	private VehiclePropertyBean.InsurProperty insurProperty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.vehicle_insurinfo, container, false);
		// Draws right away, so data set before the view existed appears now.
		showVehicleDetail();
		return mView;
	}

	public void setVehicleDetail(VehiclePropertyBean bean) {
		// Only stores the record. Call showVehicleDetail to refresh a view that is already built.
		insurProperty = bean.detail.insurProperty;
	}

	public void showVehicleDetail() {
		// Each id pairs with the key at the same index, from policyNo through vendorPhone.
		showFields(insurProperty, new int[] { R.id.insur_policyNo, R.id.insur_policyDetail, R.id.insur_startTime, R.id.insur_dueTime,
				R.id.insur_note, R.id.insur_serviceStaff, R.id.insur_serviceStaffPhone, R.id.insur_vendorPhone }, "policyNo", "policyDetail",
				"startTime", "dueTime", "note", "serviceStaff", "serviceStaffPhone", "vendorPhone");
		// insuranceVendor is not among the showFields keys. Its view gets the name from
		// getInsuranceName rather than the stored value, under the same view and record guard.
		if (mView != null && insurProperty != null) {
			VehicleProperty.setValue((TextView) mView.findViewById(R.id.insur_insuranceVendor),
					VehicleProperty.getInsuranceName(insurProperty.insuranceVendor));
		}
	}

	@Override
	public void gotoEdit() {
		// Passes a null part, unlike the base and sale tabs.
		startEdit(MyVehicleInsurEdit.class, insurProperty, null);
	}
}
