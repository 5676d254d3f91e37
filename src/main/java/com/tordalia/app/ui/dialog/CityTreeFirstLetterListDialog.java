/*
 * City picker dialog. The constructor reads a JSON array from assets once, groups the cities by
 * upper-cased letter in a TreeMap, and flattens the groups into rows, with a letter String before
 * each group. The adapter disables the String rows. Clicking a city row calls the listener and
 * dismisses the dialog.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.app.utils.AndroidUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * 城市选择对话框：城市（assets/cities.json）按首字母分组，字母行不可点
 */
public class CityTreeFirstLetterListDialog extends Dialog {

	public static class CityTreeFirstLetterInfo {
		public String cityName;
		public String cityId;
		public String provinceId;

		@Override
		public String toString() {
			// ArrayAdapter shows each row's toString(), so city rows show cityName and letter rows
			// show the letter itself.
			return cityName;
		}
	}

	public interface onItemOnclickListener {
		void onItemClick(CityTreeFirstLetterInfo itemInfo);
	}

	/** 字母(String)与城市(CityTreeFirstLetterInfo)依次排列 */
	private final List<Object> rows = new ArrayList<Object>();
	/**
	 * May be set after construction. While it is null, a city click only dismisses.
	 */
	private onItemOnclickListener itemClickListener;

	public CityTreeFirstLetterListDialog(Context context, String title) {
		super(context);
		// A null or blank title removes the title bar. requestWindowFeature must run before
		// setContentView, which is why this comes first.
		if (AndroidUtils.isStringEmpty(title)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			setTitle(title);
		}
		// rows are filled before the adapter is built over the same list.
		loadCities(context);
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		listView.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, rows) {
			// Returning false makes ListView ask isEnabled for each row, which allows only city
			// rows.
			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public boolean isEnabled(int position) {
				return rows.get(position) instanceof CityTreeFirstLetterInfo;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Letter rows are checked here too, so they neither call the listener nor dismiss.
				if (rows.get(position) instanceof CityTreeFirstLetterInfo) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick((CityTreeFirstLetterInfo) rows.get(position));
					}
					dismiss();
				}
			}
		});
		setContentView(listView);
	}

	public void setItemClickListener(onItemOnclickListener listener) {
		this.itemClickListener = listener;
	}

	private void loadCities(Context context) {
		// The TreeMap orders groups by letter string. Example: records with letters "b", "a", "B"
		// give rows "A", city, "B", city, city, and cities keep file order within a group.
		TreeMap<String, List<CityTreeFirstLetterInfo>> groups = new TreeMap<String, List<CityTreeFirstLetterInfo>>();
		try {
			InputStream in = context.getAssets().open("cities.json");
			// With delimiter \A the whole stream is one token. An empty file makes next() throw,
			// which the catch below handles.
			JSONArray cities = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (int i = 0; i < cities.length(); i++) {
				JSONObject c = cities.getJSONObject(i);
				CityTreeFirstLetterInfo info = new CityTreeFirstLetterInfo();
				info.cityName = c.getString("cityName");
				info.cityId = c.getString("cityId");
				info.provinceId = c.getString("provinceId");
				// Upper-casing puts "a" and "A" in the same group.
				String letter = c.getString("letter").toUpperCase();
				if (!groups.containsKey(letter)) {
					groups.put(letter, new ArrayList<CityTreeFirstLetterInfo>());
				}
				groups.get(letter).add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Map.Entry<String, List<CityTreeFirstLetterInfo>> entry : groups.entrySet()) {
			rows.add(entry.getKey());
			rows.addAll(entry.getValue());
		}
	}
}
