/*
 * Startup screen. It gets phone, coarse location and storage permissions, saves device identifiers
 * and then posts "init". A successful init stores server config in the init preferences, then
 * either signs in with saved credentials or opens LoginActivity. A successful sign-in opens
 * HomePageActivity and sends "syncPushId", whose reply starts the message service. An init error
 * with result 511 offers an optional or forced update. Other errors and network failures show a
 * dialog whose OK exits the app, and denied permissions end in settings or exit.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.apai.hexieqiche.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.net.ResultJson;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.oxygen.download.OFDownloadListener;
import com.tordalia.oxygen.download.OFDownloadTask;
import com.tordalia.oxygen.widget.OFAlertDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivtiy implements EasyPermissions.PermissionCallbacks {
	/**
	 * App-wide init preferences; reloaded with loadPres after parseInit writes new config into
	 * them.
	 */
	InitPrefenrence mPref;
	private static final int RC_LOCATION_WRITE_READPHONE = 0;
	private static final int RC_SETTINGS_SCREEN = 125;
	/**
	 * The order matters: doPermission and onPermissionsGranted read index 0 as phone, 1 as
	 * location and 2 as storage.
	 */
	private String[] mPermissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		mPref = MyApplication.getInitPref();
		rcLocationAndPhone();
	}

	/**
	 * Runs from onCreate and again through EasyPermissions once the requested permissions are
	 * granted. Only when all three are held does it save identifiers and send init; otherwise it
	 * requests them with a prompt naming the missing ones.
	 */
	@AfterPermissionGranted(RC_LOCATION_WRITE_READPHONE)
	public void rcLocationAndPhone() {
		if (EasyPermissions.hasPermissions(this, mPermissions)) {
			MyApplication.imei = AndroidUtils.getIMEI(getApplicationContext());
			MyApplication.imsi = AndroidUtils.getIMSI(getApplicationContext());
			MyApplication.mac = AndroidUtils.getLocalMacAddress(getApplicationContext());
			SharedPreferences sharedPreferences = MyApplication.getIMIPreference();
			Editor editor = sharedPreferences.edit();
			editor.putString("imei", MyApplication.imei);
			editor.putString("imsi", MyApplication.imsi);
			editor.putString("mac", MyApplication.mac);
			// commit writes synchronously, so the identifiers are stored before init is sent.
			editor.commit();

			netInit();

		} else {
			EasyPermissions.requestPermissions(this, doPermission(), RC_LOCATION_WRITE_READPHONE, mPermissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (EasyPermissions.hasPermissions(this, mPermissions)) {
			// Identifiers are saved here too; reading them needs only mPermissions[0], the phone
			// permission.
			if (EasyPermissions.hasPermissions(this, mPermissions[0])) {
				MyApplication.imei = AndroidUtils.getIMEI(getApplicationContext());
				MyApplication.imsi = AndroidUtils.getIMSI(getApplicationContext());
				MyApplication.mac = AndroidUtils.getLocalMacAddress(getApplicationContext());
				SharedPreferences sharedPreferences = MyApplication.getIMIPreference();
				Editor editor = sharedPreferences.edit();
				editor.putString("imei", MyApplication.imei);
				editor.putString("imsi", MyApplication.imsi);
				editor.putString("mac", MyApplication.mac);
				editor.commit();

			}
			// init 由随后执行的 @AfterPermissionGranted 方法 rcLocationAndPhone 发送
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// A permanently denied permission opens a settings dialog whose cancel button exits the
		// app. Otherwise the app exits only if some permission is still missing.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			String permission = doPermission();
			new AppSettingsDialog.Builder(this, permission).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting)).setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SplashActivity.this.finish();
					ActivityStack.getActivityManager().AppExit();
				}
			}).setRequestCode(RC_SETTINGS_SCREEN).build().show();
		} else {
			if (!EasyPermissions.hasPermissions(this, mPermissions)) {
				finish();
				ActivityStack.getActivityManager().AppExit();
			}
		}

	}

	/**
	 * Builds the prompt: a prefix, then each missing permission's name followed by a comma, with
	 * the last comma dropped, then a suffix. With only location missing it is prefix, location
	 * name, suffix.
	 */
	private String doPermission() {
		StringBuilder sBuilder = new StringBuilder();
		String permission = "请打开";
		sBuilder.append(permission);
		if (!EasyPermissions.hasPermissions(this, mPermissions[0])) {
			sBuilder.append("电话,");
		}
		if (!EasyPermissions.hasPermissions(this, mPermissions[1])) {
			sBuilder.append("位置信息,");
		}
		if (!EasyPermissions.hasPermissions(this, mPermissions[2])) {
			sBuilder.append("存储空间,");
		}
		permission = sBuilder.toString();
		if (permission.endsWith(",")) {
			permission = permission.substring(0, permission.length() - 1);
		}
		permission = permission + "权限";
		return permission;
	}

	private void netInit() {
		String params = PackagePostData.init();
		// With no bean class the reply is read as raw ResultJson in parseInit.
		netPost("init", params, null);
	}

	String username;
	String password;

	/**
	 * An empty saved username or password, or the username "demo" in any letter case, goes to the
	 * login screen instead of signing in.
	 */
	private void autoLogin() {
		username = MyApplication.getPref().username;
		password = MyApplication.getPref().password;

		if (AndroidUtils.isStringEmpty(username) || AndroidUtils.isStringEmpty(password) || username.equalsIgnoreCase("demo")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			netLogin(username, password);
		}
	}

	private void netLogin(String username, String password) {
		showProgressHUD("", "signin");
		String params = PackagePostData.signin(username, password);
		netPost("signin", params, SigninBean.class);
	}

	public void syncPushId() {
		String pushId = MyApplication.getPref().pushId;
		String param = PackagePostData.syncPushId(MyApplication.getPref().userId, pushId, 0);
		// The reply named "syncPushId" is handled in uiSuccess, which starts the message service.
		netPost("", "syncPushId", MyApplication.APP_URL, param, null, null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);

		if ("init".equals(msg.threadName)) {
			parseInit(msg.rjson);
		} else if ("signin".equals(msg.threadName)) {
			SigninBean bean = (SigninBean) msg.responsebean;
			// parseLogin runs before syncPushId, which reads userId from the preferences.
			LoginActivity.parseLogin(bean, this, username, password);
			syncPushId();
			Intent intent = new Intent(this, HomePageActivity.class);
			startActivity(intent);
			finish();

		} else if ("syncPushId".equals(msg.threadName)) {
			MyApplication app = (MyApplication) getApplication();
			app.startMsgService();
		}
	}

	/**
	 * VecIconDomain is optional; when missing, "" is used as the icon prefix. Keys read with
	 * getString are required: one missing throws JSONException, so nothing is committed and
	 * autoLogin is not reached. The optString keys fall back to "".
	 */
	private void parseInit(ResultJson jr) {
		try {
			JSONObject config = jr.detail.getJSONObject("sysConfig");
			SharedPreferences sharef = InitPrefenrence.getSharedPreferences(this);
			Editor editor = sharef.edit();
			String vecIconDomain = "";
			try {
				vecIconDomain = config.getString("VecIconDomain");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String picurl = vecIconDomain + config.getString("VecIconPath");
			editor.putString("vehicle_picUrl", picurl);
			editor.putString("insuranceLogoPath", vecIconDomain + config.getString("InsuranceLogoPath"));
			editor.putString("emailMsg", jr.detail.getString("emailMsg"));
			editor.putString("smsMsg", jr.detail.getString("smsMsg"));
			editor.putString("moreExamDetail", config.getString("moreExamDetail"));
			editor.putString("pinganNavi", config.optString("pinganNavi"));
			editor.putString("examTime", config.optString("examTime"));
			editor.putString("picShowInterval", config.optString("picShowInterval"));
			editor.putString("defaultSpeed", config.optString("defaultSpeed"));
			editor.putString("HeXieQiCheOperatorCorpId", config.optString("HeXieQiCheOperatorCorpId"));

			editor.commit();
			// Reloaded so autoLogin and later screens see the new values.
			mPref.loadPres();
			autoLogin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);

		if ("init".equals(msg.threadName)) {
			final ResultJson jr = msg.rjson;
			// Result 511 carries update info: isForce 0 offers an optional update, and any other
			// value forces it.
			if (jr.result == 511) {
				// 需要更新升级
				try {
					int isForce = jr.detail.getJSONObject("update").getInt("isForce");
					if (isForce == 0) {
						showDownDialog(jr);
					} else {
						showForceDialog(jr);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showErrorDialog(jr.resultNote);
			}
		} else if ("signin".equals(msg.threadName)) {
			// A failed auto-login opens the login screen.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		showErrorDialog(msg.errors);
	}

	/**
	 * Both buttons continue startup through parseInit with the same reply, so sign-in goes ahead
	 * whether or not the download is started.
	 */
	private void showDownDialog(final ResultJson jr) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setMessage(getString(R.string.update_new_version));
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showDownlaodNofi(jr);
				parseInit(jr);
			}
		});
		dialog.setNegativeButton(R.string.skip, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				parseInit(jr);
			}
		});
		dialog.show();
	}

	/**
	 * Downloads the update's filePath to "updata.apk" and passes the saved file to
	 * AndroidUtils.update when the download succeeds.
	 */
	private void showDownlaodNofi(ResultJson r) {

		try {
			String filePath = r.detail.getJSONObject("update").getString("filePath");
			Log.e(TAG, "update filepath=" + filePath);
			OFDownloadTask task = new OFDownloadTask(this);
			task.execute(filePath, "updata.apk");
			task.setDownloadListener(new OFDownloadListener() {

				@Override
				public void onDownSucess(String filepath) {
					AndroidUtils.update(getApplicationContext(), filepath);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * No negative button, and OK disables itself after the first tap; parseInit is never called,
	 * so startup waits on the download.
	 */
	public void showForceDialog(final ResultJson r) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setMessage(getString(R.string.update_force_version));
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.getOkButton().setEnabled(false);
				showDownlaodNofi(r);
			}
		});
		dialog.show();
	}

	/**
	 * The single OK button exits the whole app.
	 */
	public void showErrorDialog(String title) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.remind));
		dialog.setMessage(title);
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ActivityStack.getActivityManager().AppExit();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back exits the whole app through ActivityStack instead of just closing this screen.
		ActivityStack.getActivityManager().AppExit();

	}

}
