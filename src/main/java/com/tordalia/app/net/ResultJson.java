/*
 * Parses reply text into a result code, note and detail. A missing result throws JSONException,
 * and a missing or non-object detail becomes an empty object, so callers can read from it without
 * null checks.
 */
package com.tordalia.app.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的原始json：result、resultNote、detail
 */
public class ResultJson {
	public static final int SUCCESS = 0;

	public int result;
	public String resultNote;
	public JSONObject detail;

	public ResultJson(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		result = json.getInt("result");
		resultNote = json.optString("resultNote");
		detail = json.optJSONObject("detail");
		if (detail == null) {
			detail = new JSONObject();
		}
	}
}
