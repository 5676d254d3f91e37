/*
 * Sale info tab. It holds the sale part of a VehiclePropertyBean, shows buy date, price and dealer
 * through showFields, and opens MyVehiclePropertyEdit with part "sale".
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
 * 车辆档案：销售信息
 */
public class VehilceSaleInfoFragment extends BaseFragment {
	/**
	 * Null until setVehicleDetail is called; while it is null nothing is drawn.
	 */
	private VehiclePropertyBean.SaleProperty saleProperty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.vehicle_saleinfo, container, false);
		showVehicleDetail();
		return mView;
	}

	public void setVehicleDetail(VehiclePropertyBean bean) {
		// Only stores the record. Call showVehicleDetail to refresh a view that is already built.
		saleProperty = bean.detail.saleProperty;
	}

	public void showVehicleDetail() {
		// Three ids pair by index with the three keys.
		showFields(saleProperty, new int[] { R.id.sale_buyDate, R.id.sale_price, R.id.sale_dealer }, "buyDate", "price", "dealer");
	}

	@Override
	public void gotoEdit() {
		// "sale" separates this tab from the base tab, which opens the same activity.
		startEdit(MyVehiclePropertyEdit.class, saleProperty, "sale");
	}
}
