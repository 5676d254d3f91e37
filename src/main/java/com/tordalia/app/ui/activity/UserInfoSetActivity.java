/*
 * Lets the signed-in user change their password, mobile number, city and birthday, each with its
 * own submit button. onCreate fills the fields from the object returned by
 * MyApplication.getPref(). onClick checks the input and posts a request under a tag ("passChange",
 * "phoneChange", "cityChange" or "birthdayChange"). uiSuccess matches msg.threadName against the
 * same tag and only then writes the new value back to that object. The city and the birthday are
 * first picked in dialogs and held in fields or in the birthday box until their button is pressed.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CityTreeFirstLetterListDialog;
import com.tordalia.app.ui.dialog.CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo;
import com.tordalia.app.ui.dialog.CityTreeFirstLetterListDialog.onItemOnclickListener;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.oxygen.view.OFDatePicker.DateCallBack;

import java.text.SimpleDateFormat;

public class UserInfoSetActivity extends BaseActivtiy implements View.OnClickListener {

	private EditText oldPassEdit, newPassEdit, rePassEdit,phoneEdit,birthdayEdit;
	private Button alterPassButton,phoneButton,cityButton,birthdayButton;
	private TextView nameText;

	private SettingItem citySelect;
	private CityTreeFirstLetterListDialog mDialog;
	/**
	 * Stays null until a city is picked in the dialog, so uiSuccess does not overwrite the stored
	 * city when the user submits the pre-filled one.
	 */
	private CityTreeFirstLetterInfo cityInfo;
	private OFDatePicker mCurDatePicker;
	/**
	 * Both ids start from the stored values, so cityButton can submit without a new selection.
	 */
	String cityId;
	String provinceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_view);
		setTitles(getString(R.string.userinfomodiy));

		nameText = (TextView) findViewById(R.id.nameText);
		nameText.setText(MyApplication.getPref().username);

		oldPassEdit = (EditText) findViewById(R.id.oldPassEdit);
		newPassEdit = (EditText) findViewById(R.id.newPassEdit);
		rePassEdit = (EditText) findViewById(R.id.rePassEdit);
		alterPassButton = (Button) findViewById(R.id.alterPassButton);
		alterPassButton.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		phoneEdit.setText(MyApplication.getPref().mobile);
		phoneButton = (Button) findViewById(R.id.phoneButton);
		phoneButton.setOnClickListener(this);

		citySelect = (SettingItem) findViewById(R.id.citySelect);
		citySelect.setTitleText(MyApplication.getPref().cityName);
		citySelect.setOnClickListener(this);
		cityId = MyApplication.getPref().cityId;
		provinceId = MyApplication.getPref().provinceId;
		
		cityButton = (Button) findViewById(R.id.cityButton);
		cityButton.setOnClickListener(this);
		
		birthdayEdit = (EditText) findViewById(R.id.birthdayEdit);
		// Without focus the box takes no typing, and a tap reaches onClick, which opens the date
		// picker instead.
		birthdayEdit.setFocusable(false);
		// A birthday that is null or empty shows a hint instead of text.
		if(MyApplication.getPref().birthday!=null&&!MyApplication.getPref().birthday.equals("")){
			birthdayEdit.setText(MyApplication.getPref().birthday);
		}else{
			birthdayEdit.setHint("请设置生日");
		}
		
		birthdayEdit.setOnClickListener(this);
		
		birthdayButton = (Button) findViewById(R.id.birthdayButton);
		birthdayButton.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view's id with one widget's id, so every registered
		// widget needs a distinct id.
		if (v.getId() == alterPassButton.getId()) {
			String username = nameText.getText().toString();
			String oldpw = oldPassEdit.getText().toString();
			String newpw = newPassEdit.getText().toString();
			String newpwagain = rePassEdit.getText().toString();

			// Checks run in order, and the first failure shows its toast and sends nothing; for
			// "abc12" typed twice, the length check rejects it before equality is tested.
			if (AndroidUtils.isStringEmpty(username)) {
				showToast(getString(R.string.inputName));
			} else if (AndroidUtils.isStringEmpty(oldpw)) {
				showToast(getString(R.string.inputOldPass));
			} else if (AndroidUtils.isStringEmpty(newpw)) {
				showToast(getString(R.string.inputNewPass));
			} else if (AndroidUtils.isStringEmpty(newpwagain)) {
				showToast(getString(R.string.inputRePass));
			} else if (newpw.length() < 6 || newpwagain.length() < 6) {
				showToast(getString(R.string.passLessThan6));
			} else if (!newpw.equals(newpwagain)) {
				showToast(getString(R.string.passNotSame));
			} else {
				// The same tag goes to the progress HUD and to netPost, and uiSuccess uses it to
				// tell this reply from the others.
				showProgressHUD(getString(R.string.doingNow), "passChange");
				String param = PackagePostData.changePassword(username, oldpw, newpw);
				netPost("passChange", param, null);
			}
		}else if(v.getId()== phoneButton.getId()){
			String mobile = phoneEdit.getText().toString();
			if(AndroidUtils.isStringEmpty(mobile)){
				showToast(getString(R.string.input11));
			}else if(mobile.length()!= 11 || !CheckUtil.checkPhone(mobile)){
				showToast(getString(R.string.phoneOnlyNum));
			}else{
				showProgressHUD(getString(R.string.doingNow), "phoneChange");
				String param = PackagePostData.updateUserInfoMobile(MyApplication.getPref().username,mobile);
				netPost("phoneChange", MyApplication.APP_URL, param, null);
			}
		}else if(v.getId()==cityButton.getId()){
			showProgressHUD(getString(R.string.doingNow), "cityChange");
			// Sends the current ids, either those loaded in onCreate or those from the last dialog
			// pick.
			String param = PackagePostData.updateUserInfoCity(cityId,provinceId, MyApplication.getPref().username);
			netPost("cityChange", MyApplication.APP_URL, param, null);
		}else if (v.getId() == citySelect.getId()) {
			// The dialog is built once and reused; its listener only updates the title and ids,
			// and nothing is sent until cityButton is pressed.
			if (mDialog == null) {
				mDialog = new CityTreeFirstLetterListDialog(UserInfoSetActivity.this, "");
				mDialog.setItemClickListener(new onItemOnclickListener() {
					@Override
					public void onItemClick(CityTreeFirstLetterInfo itemInfo) {
						cityInfo = itemInfo;
						citySelect.setTitleText(itemInfo.cityName);
						cityId = itemInfo.cityId;
						provinceId = itemInfo.provinceId;
					}
				});
			}
			mDialog.show();
		}else if(v.getId() == birthdayEdit.getId()){
			mCurDatePicker = new OFDatePicker(UserInfoSetActivity.this, 0);
			mCurDatePicker.showDate(new DateCallBack() {
				@Override
				public void onDateSet(String dateValue) {
					// Both dates are parsed with the same day-only pattern, and only a strictly
					// later time is rejected, so today is accepted and tomorrow is refused.
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");			
					String today = TimeUtil.getNowTime("yyyy-MM-dd");
					
					try {
						if(formater.parse(dateValue).getTime()>formater.parse(today).getTime())
						{
							Toast.makeText(UserInfoSetActivity.this	, "出生日期不能超出当前日期", Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					birthdayEdit.setText(dateValue);
				}
			});			
			
		}else if(v.getId()==birthdayButton.getId()){
			showProgressHUD(getString(R.string.doingNow), "birthdayChange");
			// Sends the box text as it stands, which the picker callback fills in yyyy-MM-dd form.
			String param = PackagePostData.updateUserInfoBrithDay(MyApplication.getPref().username,birthdayEdit.getText().toString());
			netPost("birthdayChange", MyApplication.APP_URL, param, null);
		}

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		if ("passChange".equals(threadName)) {
			showToast(getString(R.string.passSuss));
		}else if("phoneChange".equals(threadName)){
			// The stored value is read from the box at reply time rather than from the value that
			// was sent.
			MyApplication.getPref().mobile = phoneEdit.getText().toString();
			showToast(getString(R.string.phoneSuss));
		}else if("cityChange".equals(threadName)){
			if(cityInfo!=null){
				// Runs only when a city was picked this session, and copies its name as well as
				// both ids.
				MyApplication.getPref().cityId = cityInfo.cityId;
				MyApplication.getPref().cityName = cityInfo.cityName;
				MyApplication.getPref().provinceId = cityInfo.provinceId;
			}
			showToast(getString(R.string.citySuss));
		}else if("birthdayChange".equals(threadName)){
			// Like the mobile branch, the stored birthday comes from whatever the box holds when
			// the reply arrives.
			MyApplication.getPref().birthday = birthdayEdit.getText().toString();
			showToast(getString(R.string.birthdaySuss));
		}
	}
}
