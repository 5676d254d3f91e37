/*
 * Shows the default car's archive in three tabbed fragments (base, sale and insurance info) held
 * in a ViewPager. On creation it sends two requests, one for vehicle properties and one for the
 * insurance company list. uiSuccess tells the replies apart by thread name: properties go to all
 * three fragments, and the company list fills static arrays in VehicleProperty that
 * MyVehicleInsurEdit later reads for its vendor dropdown. The edit button calls gotoEdit on the
 * tab tracked in currentFragment. Any RESULT_OK from a child activity reloads the properties. With
 * no default car, only a toast is shown and nothing else is set up.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.InsuranceCorpListBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.fragment.VehicleInsurInfoFragment;
import com.tordalia.app.ui.fragment.VehilceBaseInfoFragment;
import com.tordalia.app.ui.fragment.VehilceSaleInfoFragment;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

import java.util.ArrayList;

public class MyVehicleDetailActivity extends BaseActivtiy {
	VehilceBaseInfoFragment baseFragment;
	VehilceSaleInfoFragment saleFragment;
	VehicleInsurInfoFragment insurFragment;
	/**
	 * The order is the tab order: 0 base, 1 sale, 2 insurance.
	 */
	ArrayList<Fragment> dataFragment = new ArrayList<Fragment>();
	FragmentPagerAdapter mAdapter;
	private String objId;
	/**
	 * getCount returns this array's length while getItem indexes dataFragment, so more titles than
	 * the three fragments would make getItem go out of bounds.
	 */
	private static String[] tabtitles ;
	/**
	 * Index of the selected tab, kept by the page listener and starting at 0, so the edit button
	 * acts on the visible tab.
	 */
	int currentFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicledetail);
		
		// Without a default car every other field stays null, and no request or tab is created.
		if(MyApplication.getDefaultCar()==null){
			Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
		}else{
		objId = MyApplication.getDefaultCar().objId;
		setTitles(R.string.archives);
		setRightBtn(R.string.edit, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getItem hands back the stored instance, so gotoEdit runs on the fragment on
				// screen; the cast requires each fragment to be a BaseFragment.
				BaseFragment baseFragment = (BaseFragment) mAdapter.getItem(currentFragment);
				baseFragment.gotoEdit();
			}
		});
		mActionBar.hideCar();
		
		baseFragment = new VehilceBaseInfoFragment();
		saleFragment = new VehilceSaleInfoFragment();
		insurFragment = new VehicleInsurInfoFragment();
		
		dataFragment.add(baseFragment);
		dataFragment.add(saleFragment);
		dataFragment.add(insurFragment);
		
		tabtitles = getResources().getStringArray(R.array.tabtitles);
		mAdapter =new VehicleDetailAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(mAdapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setCurrentItem(0);// 设置当前显示标签页为第一页
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentFragment = arg0;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The two requests are independent and may reply in either order, and only the property
		// request shows a progress HUD.
		startProperty();
		getinsuranceVendor();
		}
	}

	public void startProperty() {
		getVehicleDetail(objId);
	}
	
	public void getVehicleDetail(String vehicleId){
		showProgressHUD("", "vehicleProperty");
		netPost("vehicleProperty", PackagePostData.vehicleProperty(vehicleId), VehiclePropertyBean.class);
	}
	private void getinsuranceVendor() {
		netPost("insuranceCorpList", PackagePostData.getAllInsuranceCorpList(), InsuranceCorpListBean.class);
	}
	private void initInsurance(OFBaseBean bean){
		InsuranceCorpListBean beans = (InsuranceCorpListBean) bean;
		ArrayList<InsuranceCorpListBean.CorpInfo> group = beans.detail.corpList;
		// Slot 0 is a "not set" entry with an empty key, and companies follow from index 1. With
		// two companies: keys ["", id1, id2] and values [no_setvalue, name1, name2].
		int size = group.size()+1;
		// The static arrays are replaced whole, and the vendor dropdown in MyVehicleInsurEdit
		// pairs them by index.
		VehicleProperty.insurancekeys = new String[size];
		VehicleProperty.insurancevalues = new String[size];
		VehicleProperty.insurancekeys[0]="";
		VehicleProperty.insurancevalues[0]=getString(R.string.no_setvalue);
		for (int i = 1; i < size; i++) {
			InsuranceCorpListBean.CorpInfo temp = group.get(i-1);
			VehicleProperty.insurancekeys[i] = temp.corpId;
			VehicleProperty.insurancevalues[i] = temp.name;
		}
	}
	class VehicleDetailAdapter extends FragmentPagerAdapter{
		FragmentManager fm;
		public VehicleDetailAdapter(FragmentManager fm) {
			super(fm);
			this.fm =fm;
		}
		@Override
		public Fragment getItem(int position) {
			// The same three pre-built fragments are returned; none is created here.
			return dataFragment.get(position);
		}
		@Override
		public int getCount() {
			return tabtitles.length;
		}
		public CharSequence getPageTitle(int position) {
			return tabtitles[position];
		}
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("vehicleProperty".equals(msg.threadName)) {
			// One bean feeds all three tabs, and each fragment is given it before it is asked to
			// show it.
			VehiclePropertyBean vehiclePropertyBean = (VehiclePropertyBean) msg.responsebean;
			baseFragment.setVehicleDetail(vehiclePropertyBean);
			baseFragment.showVehicleDetail();
			saleFragment.setVehicleDetail(vehiclePropertyBean);
			saleFragment.showVehicleDetail();
			insurFragment.setVehicleDetail(vehiclePropertyBean);
			insurFragment.showVehicleDetail();
		}else if ("insuranceCorpList".equals(msg.threadName)) {
			initInsurance(msg.responsebean);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, MyVehicleInsurEdit returns RESULT_OK after a successful save, so the tabs
		// then show the saved values.
		if(resultCode == RESULT_OK){
			startProperty();
		}
	}

	public void actionCarItem(CarInfo car) {
		// Switching cars reloads only the properties; the insurance company list is not fetched
		// again.
		objId = car.objId;
		startProperty();
	}
}
