/*
 * List dialog over SelectorInfo items. The caller sets data, showKey and a listener, then show()
 * builds the list from the current data; picking an item calls the listener and dismisses.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 选择对话框：列出各项，点选一项后回调并关闭
 */
public class SelectorDialog extends Dialog {

	public interface onItemOnclickListener {
		void onItemClick(SelectorInfo selectorInfo);
	}

	/**
	 * Must be set before show(), which reads data.size().
	 */
	private List<SelectorInfo> data;
	private boolean showKey;
	private onItemOnclickListener itemClickListener;
	private ListView listView;

	public SelectorDialog(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setId(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickListener != null) {
					// The position indexes data directly, because show() builds the texts in data
					// order.
					itemClickListener.onItemClick(data.get(position));
				}
				// Dismisses even when no listener is set.
				dismiss();
			}
		});
		setContentView(listView);
	}

	/** true 显示key，false 显示value */
	public void setShowKey(boolean showKey) {
		this.showKey = showKey;
	}

	public void setData(List<SelectorInfo> data) {
		this.data = data;
	}

	public void setItemClickListener(onItemOnclickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void show() {
		// The adapter is rebuilt on every show(), so changes to data or showKey apply at the next
		// show. Example: an item with key "1" and value "A" shows "A", or "1" when showKey is
		// true.
		String[] texts = new String[data.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = showKey ? data.get(i).key : data.get(i).value;
		}
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, texts));
		super.show();
	}
}
