/*
 * Base for tab fragments. Subclasses set mView in onCreateView, draw one record with showFields,
 * and implement gotoEdit by calling startEdit for their edit screen.
 */
package com.tordalia.app.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tordalia.app.info.VehicleProperty;

/**
 * 标签页的基类：标题栏的编辑按钮交给当前页的 gotoEdit
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Request code sent with startEdit's startActivityForResult.
	 */
	public static final int REQUEST_EDIT = 1;

	/** onCreateView 建好的界面，建好前为 null */
	protected View mView;

	/**
	 * Called when the title bar's edit button is pressed on the current tab.
	 */
	public abstract void gotoEdit();

	/** 把记录的各字段依次显示到 ids 对应的 TextView；界面未建好时只记下数据，onCreateView 时再显示 */
	protected void showFields(Object record, int[] ids, String... keys) {
		// Draws nothing until both the view and the record exist. Subclasses call this again from
		// onCreateView to catch up.
		if (mView == null || record == null) {
			return;
		}
		// The record becomes a Gson tree, so keys are serialized field names; a missing key shows
		// as "". ids and keys pair up by index, so keys needs at least ids.length entries.
		JsonObject json = new Gson().toJsonTree(record).getAsJsonObject();
		for (int i = 0; i < ids.length; i++) {
			VehicleProperty.setValue((TextView) mView.findViewById(ids[i]), json.has(keys[i]) ? json.get(keys[i]).getAsString() : "");
		}
	}

	/**
	 * 以 "json" 把记录交给编辑界面；由 Activity 启动，保存成功后它的 onActivityResult 收到 RESULT_OK
	 */
	protected void startEdit(Class<?> editActivity, Object record, String part) {
		// A null record opens nothing.
		if (record == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), editActivity);
		// The record travels as JSON text, so the edit screen gets a copy, not this object.
		intent.putExtra("json", new Gson().toJson(record));
		intent.putExtra("part", part);
		getActivity().startActivityForResult(intent, REQUEST_EDIT);
	}
}
