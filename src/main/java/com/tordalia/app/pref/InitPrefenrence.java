/*
 * Reads server-sent startup settings from the private "init_pref" file. loadPres runs on
 * construction and can be called again to reload vehicle_picUrl, which is empty if never stored.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动时服务器下发的配置
 */
public class InitPrefenrence {
	private Context mContext;

	public String vehicle_picUrl;

	public InitPrefenrence(Context context) {
		mContext = context;
		loadPres();
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("init_pref", Context.MODE_PRIVATE);
	}

	public void loadPres() {
		vehicle_picUrl = getSharedPreferences(mContext).getString("vehicle_picUrl", "");
	}
}
