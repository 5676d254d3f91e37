/*
 * Edits a car's insurance record, held as a JSONObject parsed from the "json" intent extra. show
 * fills every field from it. Afterwards each text change, vendor pick or date pick writes into
 * insurProperty under the key that field was loaded from. Save checks the two dates and posts the
 * whole object. On success the screen toasts, returns RESULT_OK and closes. The vendor dropdown is
 * built from the static arrays that MyVehicleDetailActivity fills from the company list.
 */
package com.tordalia.app.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.view.OFDatePicker;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVehicleInsurEdit extends BaseActivtiy implements MyEditText.myTextWatcherChangedListener,DropDownBox.DropItemClickListener2{
	/**
	 * The adapter pairs VehicleProperty.insurancekeys and insurancevalues by index, so the click
	 * callback gets a company id as key.
	 */
	private DropDownBox drop_insuranceVendor;private DropDownBox.DropDownListAdapter insuranceAdapter;//保险供应商
	private MyEditText et_policyNo;//保单号码
	private MyEditText et_policyDetail;//保险条款
	private MyEditText et_note;//备注
	private MyEditText et_serviceStaff;//保险服务人员
	private MyEditText et_serviceStaffPhone;//保险服务人员电话
	private MyEditText et_vendorPhone;//保险供应商电话
	private TextView startTime;//保险生效日期
	private TextView dueTime;//保险到期日期
	private OFDatePicker startTimeDialog;//保险生效日期
	private OFDatePicker dueTimeDialog;//保险到期日期
	/**
	 * Makes sure the dropdown adapter and listener are set up only on the first show call.
	 */
	private boolean isgetDictionary = false;
	
	/**
	 * Null until show runs, and show assigns it before filling the fields. Afterwards it is never
	 * null, because a parse failure replaces it with an empty object.
	 */
	JSONObject insurProperty ;
	String vehicleId;
	boolean isTrack = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_edit_insurproperty);
		String json = getIntent().getStringExtra("json");
		// A default car is required here, since its result is dereferenced for the title.
		setTitles(MyApplication.getDefaultCar().getLpnoName());
		
		setRightBtn(R.string.save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyInsur();
			}
		});
		
		drop_insuranceVendor = (DropDownBox) findViewById(R.id.edit_insur_insuranceVendor);
		
		et_policyNo = (MyEditText) findViewById(R.id.edit_insur_policyNo);
		et_policyNo.setTextWatcherListener(this);
		et_policyDetail = (MyEditText) findViewById(R.id.edit_insur_policyDetail);
		et_policyDetail.setTextWatcherListener(this);
		startTime = (TextView) findViewById(R.id.edit_insur_startTime);
		dueTime = (TextView) findViewById(R.id.edit_insur_dueTime);
		
		et_note= (MyEditText) findViewById(R.id.edit_insur_note);
		et_note.setTextWatcherListener(this);
		et_serviceStaff = (MyEditText) findViewById(R.id.edit_insur_serviceStaff);
		et_serviceStaff.setTextWatcherListener(this);
		et_serviceStaffPhone = (MyEditText) findViewById(R.id.edit_insur_serviceStaffPhone);
		// setRawInputType brings up a phone keypad without changing how the typed text is handled.
		et_serviceStaffPhone.setRawInputType(InputType.TYPE_CLASS_PHONE); 
		et_serviceStaffPhone.setTextWatcherListener(this);
		et_vendorPhone = (MyEditText) findViewById(R.id.edit_insur_vendorPhone);
		et_vendorPhone.setRawInputType(InputType.TYPE_CLASS_PHONE); 
		et_vendorPhone.setTextWatcherListener(this);
		
		// Each date field has its own picker, so each keeps its own last selection.
		startTimeDialog = new OFDatePicker(this, AlertDialog.THEME_HOLO_LIGHT);
		dueTimeDialog = new OFDatePicker(this, AlertDialog.THEME_HOLO_LIGHT);
		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTimeDialog.showDate(new OFDatePicker.DateCallBack() {
					@Override
					public void onDateSet(String date) {
						startTime.setText(date);
						// The date TextViews have no text watcher, so a picked date is written
						// into the JSON here.
						try {
							insurProperty.put("startTime", date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		dueTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dueTimeDialog.showDate(new OFDatePicker.DateCallBack() {
					@Override
					public void onDateSet(String date) {
						dueTime.setText(date);
						try {
							insurProperty.put("dueTime", date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		// show runs last, once every view and listener is wired, so field updates reach
		// insurProperty.
		show(json);
	}
	private void modifyInsur(){
		String pString=startTime.getText().toString();
		String rTime=dueTime.getText().toString();
		// The order check runs only when both dates are set; a true result from
		// TimeUtil.compareTime stops the save with a toast.
		if(!"".equals(pString)&&!"".equals(rTime)){
			if(TimeUtil.compareTime(pString, rTime, 0)){
				Toast.makeText(this, "保单到期日期应该晚于生效日期！", Toast.LENGTH_LONG).show();
				return;
			}
		}
		showProgressHUD("", "modInsurProperty");
		// The whole object is posted, including keys from the incoming JSON that no field edits,
		// and no response bean class is given.
		netPost("modInsurProperty", PackagePostData.modInsurProperty(insurProperty), null);
	}
	
	private void getDictionary() {
		String[] insurancekeys = VehicleProperty.insurancekeys;
		String[] insurancevalues = VehicleProperty.insurancevalues;
		insuranceAdapter = drop_insuranceVendor.new DropDownListAdapter(insurancekeys, insurancevalues);
		drop_insuranceVendor.setDropDownListAdapter(insuranceAdapter);
		drop_insuranceVendor.setDropItemClickListener2(this);
		// getString throws if the key is absent; that is only logged, and show sets the dropdown
		// again with optString.
		try {
			VehicleProperty.setValue(drop_insuranceVendor, insurProperty.getString("insuranceVendor"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void show(String insur) {
		et_vendorPhone.requestFocus();
		try {
			// If parsing fails, getDictionary is skipped, so on a first call the dropdown gets no
			// adapter from this screen.
			this.insurProperty = new JSONObject(insur);
			if (!isgetDictionary) {
				getDictionary();
				isgetDictionary = true;
			}

			// A missing key shows as empty; only unreadable JSON falls back to an empty object.
			VehicleProperty.setValue(et_policyNo, insurProperty.optString("policyNo"));
			VehicleProperty.setValue(et_policyDetail, insurProperty.optString("policyDetail"));
			VehicleProperty.setValue(startTime, insurProperty.optString("startTime"));
			VehicleProperty.setValue(dueTime, insurProperty.optString("dueTime"));
			VehicleProperty.setValue(et_note, insurProperty.optString("note"));
			VehicleProperty.setValue(et_serviceStaff, insurProperty.optString("serviceStaff"));
			VehicleProperty.setValue(et_serviceStaffPhone, insurProperty.optString("serviceStaffPhone"));
			VehicleProperty.setValue(et_vendorPhone, insurProperty.optString("vendorPhone"));
			VehicleProperty.setValue(drop_insuranceVendor, insurProperty.optString("insuranceVendor"));
		} catch (JSONException e) {
			// An empty object keeps later put calls from the listeners working, so a save then
			// posts only what the user entered.
			insurProperty = new JSONObject();
			Toast.makeText(this, "返回数据解析错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		// The only request this screen sends is modInsurProperty, so any success reply counts as a
		// completed save.
		Toast.makeText(this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}
	/**
	 * 此方法在选择器点击选中后回传信息
	 */
	@Override
	public void onClick(DropDownBox dropbox, int position, String text, String key) {
		try {
			// The company key is stored, not the shown name; picking position 0 stores the empty
			// "not set" key.
			if (dropbox.equals(drop_insuranceVendor)) {
				insurProperty.put("insuranceVendor", key);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 每当编辑框中数据改变后返回所改变的数据
	 */
	@Override
	public void afterMyEditTextChanged(MyEditText myEditText, String s) {
		try {
			// Each field writes back to the JSON key it was filled from; changes from any other
			// MyEditText are ignored.
			if (myEditText.equals(et_vendorPhone)) {
				insurProperty.put("vendorPhone", s);
			} else if (myEditText.equals(et_policyNo)) {
				insurProperty.put("policyNo", s);
			} else if (myEditText.equals(et_serviceStaff)) {
				insurProperty.put("serviceStaff", s);
			} else if (myEditText.equals(et_serviceStaffPhone)) { 
				insurProperty.put("serviceStaffPhone", s);
			} else if (myEditText.equals(et_policyDetail)) {
				insurProperty.put("policyDetail", s);
			} else if (myEditText.equals(et_note)) {
				insurProperty.put("note", s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
