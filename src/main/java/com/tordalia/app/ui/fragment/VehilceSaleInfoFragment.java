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
 * 车辆档案：销售信息
 */
public class VehilceSaleInfoFragment extends BaseFragment {
	private VehiclePropertyBean.SaleProperty saleProperty;
	private TextView tv_buyDate, tv_price, tv_dealer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vehicle_saleinfo, container, false);
		tv_buyDate = (TextView) view.findViewById(R.id.sale_buyDate);
		tv_price = (TextView) view.findViewById(R.id.sale_price);
		tv_dealer = (TextView) view.findViewById(R.id.sale_dealer);
		showVehicleDetail();
		return view;
	}

	public void setVehicleDetail(VehiclePropertyBean bean) {
		saleProperty = bean.detail == null ? null : bean.detail.saleProperty;
	}

	/** 界面未建好时只记下数据，onCreateView 时再显示 */
	public void showVehicleDetail() {
		if (tv_buyDate == null || saleProperty == null) {
			return;
		}
		VehicleProperty.setValue(tv_buyDate, saleProperty.buyDate);
		VehicleProperty.setValue(tv_price, saleProperty.price);
		VehicleProperty.setValue(tv_dealer, saleProperty.dealer);
	}

	@Override
	public void gotoEdit() {
		startEdit(MyVehiclePropertyEdit.class, saleProperty, "sale");
	}
}
