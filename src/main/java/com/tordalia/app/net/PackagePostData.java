/*
 * Builds the JSON text for each server call as an object holding the method name and a params
 * object. Each public method names one call and its arguments. One pack overload wraps a ready
 * params object; the other builds that object from name, value pairs and then calls the first.
 */
package com.tordalia.app.net;

import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装每个接口的请求文本：{"method":接口名,"params":{参数}}
 */
public class PackagePostData {

	private static String pack(String method, JSONObject params) {
		JSONObject json = new JSONObject();
		// A JSONException is only logged, and the text is still returned with whatever was put
		// before the failure.
		try {
			json.put("method", method);
			json.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** 参数按 名称,值,名称,值... 给出 */
	private static String pack(String method, Object... nameValues) {
		JSONObject params = new JSONObject();
		try {
			// Pairs are read two at a time, and a trailing name with no value is dropped. Null
			// values become empty strings, so the key is still sent. For example, ("a", null, "b",
			// 2, "c") gives {"a":"","b":2}.
			for (int i = 0; i + 1 < nameValues.length; i += 2) {
				// A name that is not a String throws ClassCastException, which the JSONException
				// catch does not stop.
				params.put((String) nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pack(method, params);
	}

	public static String init() {
		// Sends Constants.version and MyApplication.imei as they are at call time.
		return pack("init", "version", Constants.version, "imei", MyApplication.imei);
	}

	public static String signin(String username, String password) {
		return pack("signin", "username", username, "password", password);
	}

	public static String syncPushId(String userId, String pushId, int type) {
		// type goes out as a JSON number; LoginActivity passes 0.
		return pack("syncPushId", "userId", userId, "pushId", pushId, "type", type);
	}

	public static String msgCount(String userId) {
		return pack("msgCount", "userId", userId);
	}

	public static String cmsInfoDetail(String newsId, String userId, String objId) {
		return pack("cmsInfoDetail", "newsId", newsId, "userId", userId, "objId", objId);
	}

	public static String cmsApply4Activity(String newsId, String userId, String objId) {
		return pack("cmsApply4Activity", "newsId", newsId, "userId", userId, "objId", objId);
	}

	public static String addVehicleBusinessHis(String automobileId, String handleDate, String topic, String content,
			String typeId, String address, String cost, String mileage) {
		return pack("addVehicleBusinessHis", "automobileId", automobileId, "handleDate", handleDate, "topic", topic,
				"content", content, "typeId", typeId, "address", address, "cost", cost, "mileage", mileage);
	}

	public static String vehicleProperty(String vehicleId) {
		return pack("vehicleProperty", "vehicleId", vehicleId);
	}

	public static String getAllInsuranceCorpList() {
		// With no pairs, params is an empty object:
		// {"method":"getAllInsuranceCorpList","params":{}}.
		return pack("getAllInsuranceCorpList");
	}

	public static String modInsurProperty(JSONObject record) {
		// The given record becomes params as is, so its own keys are the fields sent. The base and
		// sale variants below work the same way.
		return pack("modInsurProperty", record);
	}

	public static String modBaseProperty(JSONObject record) {
		return pack("modBaseProperty", record);
	}

	public static String modSaleProperty(JSONObject record) {
		return pack("modSaleProperty", record);
	}

	public static String segTrackData(String objId, String startTime, String endTime) {
		return pack("segTrackData", "objId", objId, "startTime", startTime, "endTime", endTime);
	}

	public static String resuceDynamicInfo(int type, String objId) {
		// type is sent as a number and objId as text; a null objId goes out as an empty string.
		return pack("resuceDynamicInfo", "type", type, "objId", objId);
	}

	public static String changePassword(String username, String oldPassword, String newPassword) {
		return pack("changePassword", "username", username, "oldPassword", oldPassword, "newPassword", newPassword);
	}

	public static String updateUserInfoMobile(String username, String mobile) {
		return pack("updateUserInfoMobile", "username", username, "mobile", mobile);
	}

	public static String updateUserInfoCity(String cityId, String provinceId, String username) {
		return pack("updateUserInfoCity", "cityId", cityId, "provinceId", provinceId, "username", username);
	}

	public static String updateUserInfoBrithDay(String username, String birthday) {
		return pack("updateUserInfoBrithDay", "username", username, "birthday", birthday);
	}
}
