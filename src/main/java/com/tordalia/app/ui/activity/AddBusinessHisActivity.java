/*
 * Form screen for adding one business-history record to the default car. Time and category are
 * picked rather than typed: the date picker fills et_time, and the selector dialog fills
 * et_category and typeId. The save action validates through check, then posts the fields as
 * "addVehicleBusinessHis". On success, uiSuccess shows a toast, sets result code 1000 and closes
 * the screen.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.SelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.view.OFDatePicker;

import java.util.ArrayList;
import java.util.List;

public class AddBusinessHisActivity extends BaseActivtiy {
	public static final String BUSINESS ="business";
	private EditText et_time;
	private EditText et_category;
	private EditText et_caption;
	private EditText et_remark;
	private EditText et_cost;
	
	private Button btn_time;
	private Button btn_category;
	
	private OFDatePicker startDatePicker;
	private SelectorDialog categorySelectorDialog;
	
	private View.OnClickListener timeSelectorListener;
	private View.OnClickListener categorySelectoerListener;
	
	/**
	 * Server code for the chosen category, which is the 1-based position in the business_his_types
	 * array; it stays null until the user picks one.
	 */
	private String typeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_business_his);
		setTitles(R.string.business_his_add_title);
		setRightBtn(R.string.business_his_add_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(v);
			}
		});
		
		et_time=(EditText) findView(R.id.et_time);
		et_category=(EditText) findView(R.id.et_category);
		et_caption=(EditText) findView(R.id.et_caption);
		et_remark=(EditText) findView(R.id.et_remark);
		et_cost=(EditText) findView(R.id.et_cost);
		btn_time=(Button) findView(R.id.btn_selecttime);
		btn_category=(Button) findView(R.id.btn_selectcategory);
		
		categorySelectorDialog = new SelectorDialog(this);
		categorySelectorDialog.setShowKey(true);
		categorySelectorDialog.setTitle(R.string.renewal_selector_title);
		categorySelectorDialog.setData(initSelectorInfoList());
		categorySelectorDialog.setItemClickListener(new SelectorDialog.onItemOnclickListener() {
			@Override
			public void onItemClick(SelectorInfo selectorInfo) {
				typeId = selectorInfo.value;
				et_category.setText(selectorInfo.key);
			}
		});
		
		startDatePicker = new OFDatePicker(this, 0);
		timeSelectorListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDatePicker.showDate(new OFDatePicker.DateCallBack() {
					@Override
					public void onDateSet(String date) {
						// If TimeUtil.compareTime returns true for the picked date against today's
						// date in yyyy-MM-dd, the date is refused with a toast and et_time keeps
						// its old value.
						boolean flag = TimeUtil.compareTime(date, TimeUtil.getNowTime("yyyy-MM-dd"), "yyyy-MM-dd");
						if (flag) {
							Toast.makeText(AddBusinessHisActivity.this, R.string.select_time_out, Toast.LENGTH_SHORT).show();
						} else {
							et_time.setText(date);
						}
					}
				});
			}
		};
		// The field and its button share one listener, so both open the same picker; the category
		// pair below works the same way.
		et_time.setOnClickListener(timeSelectorListener);
		btn_time.setOnClickListener(timeSelectorListener);
		
		categorySelectoerListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categorySelectorDialog.show();
			}
		};
		et_category.setOnClickListener(categorySelectoerListener);
		btn_category.setOnClickListener(categorySelectoerListener);
	}

	private List<SelectorInfo> initSelectorInfoList() {
		List<SelectorInfo> res = new ArrayList<SelectorInfo>();

		String[] types = getResources().getStringArray(R.array.business_his_types);
		for (int i = 0; i <types.length ; i++) {
			SelectorInfo si = new SelectorInfo();
			si.key = types[i];
			// The value is the 1-based index as a string: the third entry gets "3".
			si.value = "" + (i + 1);
			res.add(si);
		}

		return res;
	}
	
	public void save(View v){
		if(check()){
			showProgressHUD(R.string.business_his_add_save_processing, "addVehicleBusinessHis");
			// A default car must exist here; its objId is the record's vehicle id.
			String automobileId=MyApplication.getDefaultCar().objId;
			String handleDate=et_time.getText().toString();
			String topic=et_caption.getText().toString();
			String content=et_remark.getText().toString();
			String cost=et_cost.getText().toString();
			// Remark and cost are sent as typed and may be empty, since check does not require
			// them.
			String postData=PackagePostData.addVehicleBusinessHis(automobileId, handleDate, topic, content, typeId,"",cost,"");
			netPost("addVehicleBusinessHis", postData, OFBaseBean.class);
		}
	}
	
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		Toast.makeText(this, R.string.business_his_add_save_success, Toast.LENGTH_SHORT).show();
		// Result code 1000 tells the calling screen that a record was saved.
		setResult(1000);
		finish();
	}
	
	private boolean check(){
		boolean isOK = false;
		int toastMsg = -1;
		// Only one toast is shown: a missing time wins over a missing category. A missing caption
		// overrides both and also takes focus.
		if(isEditTextEmpty(et_time)){
			toastMsg = R.string.business_his_add_time_hint;
		}else{
			if(isEditTextEmpty(et_category)){
				toastMsg = R.string.business_his_add_category_hint;
			}
		}
		if(isEditTextEmpty(et_caption)){
			toastMsg=R.string.business_his_add_caption_hint;
			et_caption.requestFocus();
		}
		if(toastMsg == -1){
			isOK = true;
		}else{
			Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
		}
		return isOK;
	}
	
	private boolean isEditTextEmpty(EditText editText){
		// Whitespace-only input counts as empty.
		return "".equals(editText.getText().toString().trim());
	}
}
