/*
 * Mirrors the signed-in user in a SharedPreferences file. The constructor loads every field with
 * empty or zero defaults, callers change the public fields, and save writes all of them back in
 * one edit. The car list is stored as a single Gson JSON string.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalia.app.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户的信息和车辆，登录时保存
 */
public class UserPrefenrence {
	private SharedPreferences mPreferences;

	public List<CarInfo> privateCars;
	public int defalutPriIndex;
	public String userId;
	public String username;
	public String password;
	public String mobile;
	public String cityName;
	public String cityId;
	public String provinceId;
	public String birthday;
	public String pushId;

	public UserPrefenrence(SharedPreferences preferences) {
		mPreferences = preferences;
		// A missing entry reads as "[]" and gives an empty list. Gson writes a null list as null
		// JSON, which reads back as null.
		privateCars = new Gson().fromJson(preferences.getString("privateCars", "[]"),
				new TypeToken<ArrayList<CarInfo>>() {
				}.getType());
		defalutPriIndex = preferences.getInt("defalutPriIndex", 0);
		userId = preferences.getString("userId", "");
		username = preferences.getString("username", "");
		password = preferences.getString("password", "");
		mobile = preferences.getString("mobile", "");
		cityName = preferences.getString("cityName", "");
		cityId = preferences.getString("cityId", "");
		provinceId = preferences.getString("provinceId", "");
		birthday = preferences.getString("birthday", "");
		pushId = preferences.getString("pushId", "");
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
	}

	public void save() {
		// All keys go in one edit and commit writes them synchronously, so a later read sees
		// either the whole update or none of it.
		mPreferences.edit().putString("privateCars", new Gson().toJson(privateCars))
				.putInt("defalutPriIndex", defalutPriIndex).putString("userId", userId)
				.putString("username", username).putString("password", password).putString("mobile", mobile)
				.putString("cityName", cityName).putString("cityId", cityId).putString("provinceId", provinceId)
				.putString("birthday", birthday).putString("pushId", pushId).commit();
	}
}
