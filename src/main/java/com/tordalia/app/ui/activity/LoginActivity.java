/*
 * Login screen. It checks both fields and posts signin. On success it stores the returned user
 * through parseLogin, posts syncPushId and opens the home page. Replies are told apart by thread
 * name, and the syncPushId reply starts the message service.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivtiy {
	private EditText mUsername;
	private EditText mPassword;
	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitles(R.string.login);
		mActionBar.hideCar();
		mUsername = (EditText) findView(R.id.login_username);
		mPassword = (EditText) findView(R.id.login_password);
		// Prefills the last stored username.
		mUsername.setText(MyApplication.getPref().username);
		findView(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// Only the username is trimmed; the password is taken exactly as typed.
		username = mUsername.getText().toString().trim();
		password = mPassword.getText().toString();
		if (AndroidUtils.isStringEmpty(username) || AndroidUtils.isStringEmpty(password)) {
			showToast(getString(R.string.login_empty));
			return;
		}
		// The progress tag and the request use the same name, "signin", which uiSuccess checks.
		showProgressHUD(R.string.login_doing, "signin");
		netPost("signin", PackagePostData.signin(username, password), SigninBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("signin".equals(msg.threadName)) {
			parseLogin((SigninBean) msg.responsebean, this, username, password);
			UserPrefenrence pref = MyApplication.getPref();
			// Reads pref after parseLogin has saved the new userId and pushId, so the sync sends
			// the fresh values, with type 0.
			netPost("", "syncPushId", MyApplication.APP_URL, PackagePostData.syncPushId(pref.userId, pref.pushId, 0), null, null);
			startActivity(new Intent(this, HomePageActivity.class));
			// Finishing takes login off the back stack, so Back from the home page does not return
			// here.
			finish();
		} else if ("syncPushId".equals(msg.threadName)) {
			((MyApplication) getApplication()).startMsgService();
		}
	}

	/** 保存登录用户和车辆，并通知车辆已变更 */
	public static void parseLogin(SigninBean bean, Context ctx, String username, String password) {
		SigninBean.Detail detail = bean.detail;
		UserPrefenrence pref = MyApplication.getPref();
		pref.userId = detail.userId;
		// The stored username is the one typed, not detail.username.
		pref.username = username;
		pref.password = password;
		pref.mobile = detail.mobile;
		pref.cityName = detail.cityName;
		pref.cityId = detail.cityId;
		pref.provinceId = detail.provinceId;
		pref.birthday = detail.birthday;
		pref.pushId = detail.pushId;
		pref.privateCars = detail.privateCars;
		pref.defalutPriIndex = detail.defalutPriIndex;
		pref.save();
		// The broadcast goes out only after save has committed the new user and car list.
		MyApplication.setDefaultCar(null);
		ctx.sendBroadcast(new Intent(MyApplication.CARS_RECIVIER));
	}
}
