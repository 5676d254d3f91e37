/*
 * TextView that shows the chosen entry's value. A click opens an AlertDialog list of the adapter's
 * values; a pick sets the text and reports position, value and key. setSelectedKey makes the same
 * choice from code by key.
 */
package com.tordalia.app.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 下拉选择框：显示选中项，点击弹出列表，选中后回调 key 和显示文字
 */
public class DropDownBox extends TextView implements View.OnClickListener {

	public interface DropItemClickListener2 {
		void onClick(DropDownBox dropbox, int position, String text, String key);
	}

	/**
	 * When this is null or has no rows, clicks do nothing.
	 */
	private DropDownListAdapter adapter;
	private DropItemClickListener2 listener;

	public DropDownBox(Context context) {
		this(context, null);
	}

	public DropDownBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setDropDownListAdapter(DropDownListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setDropItemClickListener2(DropItemClickListener2 listener) {
		this.listener = listener;
	}

	/** 选中 key 相同的一项，没有则清空 */
	public void setSelectedKey(String key) {
		// The text is cleared first, so an unknown or null key leaves it empty. The loop does not
		// stop at a match, so with keys "1", "2", "1" and values "a", "b", "c",
		// setSelectedKey("1") shows "c".
		setText("");
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.keys[i].equals(key)) {
				setText(adapter.values[i]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// No dialog opens without an adapter or with zero rows.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		new AlertDialog.Builder(getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the row position, and it indexes both arrays.
				setText(adapter.values[which]);
				if (listener != null) {
					listener.onClick(DropDownBox.this, which, adapter.values[which], adapter.keys[which]);
				}
			}
		}).show();
	}

	/**
	 * A non-static inner class, so getView can use the box's getContext(). Instances are created
	 * through a box, as box.new DropDownListAdapter(keys, values).
	 */
	public class DropDownListAdapter extends BaseAdapter {
		String[] keys;
		String[] values;

		public DropDownListAdapter(String[] keys, String[] values) {
			// A null array becomes empty, which gives zero rows.
			this.keys = keys == null ? new String[0] : keys;
			this.values = values == null ? new String[0] : values;
		}

		@Override
		public int getCount() {
			// The shorter array sets the row count. Example: 3 keys and 2 values give 2 rows.
			return Math.min(keys.length, values.length);
		}

		@Override
		public Object getItem(int position) {
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list passes one in.
			TextView view = (TextView) convertView;
			if (view == null) {
				view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			view.setText(values[position]);
			return view;
		}
	}
}
