package com.tordalia.app.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

/**
 * 标签页的基类：标题栏的编辑按钮交给当前页的 gotoEdit
 */
public abstract class BaseFragment extends Fragment {
	public static final int REQUEST_EDIT = 1;

	public abstract void gotoEdit();

	/**
	 * 以 "json" 把记录交给编辑界面；由 Activity 启动，保存成功后它的 onActivityResult 收到 RESULT_OK
	 */
	protected void startEdit(Class<?> editActivity, Object record, String part) {
		if (record == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), editActivity);
		intent.putExtra("json", new Gson().toJson(record));
		intent.putExtra("part", part);
		getActivity().startActivityForResult(intent, REQUEST_EDIT);
	}
}
