/*
 * Edits one part of the vehicle record. The part extra picks the base or sale field set and hides
 * the other group, and each field is filled from the json record. Each field's tag is its record
 * key, so afterMyEditTextChanged can write edits back by key. The save button posts the whole
 * record as modBaseProperty or modSaleProperty.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑基本信息（part = "base"）或销售信息（part = "sale"）：记录由 "json" 传入，
 * 每项修改直接写入记录，保存时整体提交
 */
public class MyVehiclePropertyEdit extends BaseActivtiy implements MyEditText.myTextWatcherChangedListener {
	/**
	 * Each ids array runs parallel to its keys array: BASE_IDS[i] shows BASE_KEYS[i]. Both arrays
	 * of a pair must keep the same length.
	 */
	private static final int[] BASE_IDS = { R.id.edit_base_lpno, R.id.edit_base_brandName, R.id.edit_base_modelName,
			R.id.edit_base_vin, R.id.edit_base_engineNo };
	private static final String[] BASE_KEYS = { "lpno", "brandName", "modelName", "vin", "engineNo" };
	private static final int[] SALE_IDS = { R.id.edit_sale_buyDate, R.id.edit_sale_price, R.id.edit_sale_dealer };
	private static final String[] SALE_KEYS = { "buyDate", "price", "dealer" };

	JSONObject property;
	boolean isBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_edit_property);
		setTitles(MyApplication.getDefaultCar().getLpnoName());
		setRightBtn(R.string.save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressHUD("", "modProperty");
				netPost("modProperty", isBase ? PackagePostData.modBaseProperty(property)
						: PackagePostData.modSaleProperty(property), null);
			}
		});
		// Any part other than "base", including a missing extra, is treated as sale.
		isBase = "base".equals(getIntent().getStringExtra("part"));
		findViewById(isBase ? R.id.edit_sale_group : R.id.edit_base_group).setVisibility(View.GONE);
		int[] ids = isBase ? BASE_IDS : SALE_IDS;
		String[] keys = isBase ? BASE_KEYS : SALE_KEYS;
		try {
			property = new JSONObject(getIntent().getStringExtra("json"));
			for (int i = 0; i < ids.length; i++) {
				MyEditText editText = (MyEditText) findViewById(ids[i]);
				// The tag is set before the watcher is attached, because the watcher reads the tag
				// to know which key to update.
				editText.setTag(keys[i]);
				VehicleProperty.setValue(editText, property.optString(keys[i]));
				editText.setTextWatcherListener(this);
			}
		} catch (JSONException e) {
			// If the json extra cannot be parsed, no field is filled or watched, and the record
			// stays empty.
			property = new JSONObject();
			Toast.makeText(this, "返回数据解析错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Any reply that reaches here counts as saved: it shows the message, returns RESULT_OK to
		// the caller and closes.
		Toast.makeText(this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void afterMyEditTextChanged(MyEditText myEditText, String s) {
		try {
			property.put((String) myEditText.getTag(), s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
