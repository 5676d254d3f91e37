/*
 * Shows service advisers in a list with sticky section headers. Rows show portrait, name, post and
 * phone, and adviserType is the section id. getHeaderId returns each row's adviserType. The
 * sticky-header list groups consecutive rows with equal ids under one header built by
 * getHeaderView. Callers fill the list from getData, and it needs to be ordered by type so each
 * type forms a single section. Row and header views are both recycled through their tags.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.hexieqiche.R;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class Advisers4sAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private LayoutInflater inflater;
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.zjt_4s_portrait_default).showImageForEmptyUri(R.drawable.zjt_4s_portrait_default).cacheInMemory()
	        .cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

	/**
	 * Entries with the same adviserType have to be adjacent. Otherwise the same header appears
	 * again for each separate run of rows.
	 */
	private ArrayList<Advisers4s> advisers4sList = new ArrayList<Advisers4s>();

	public Advisers4sAdapter(Activity context) {
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<Advisers4s> getData() {
		return advisers4sList;
	}

	@Override
	public int getCount() {
		return advisers4sList.size();
	}

	@Override
	public Advisers4s getItem(int position) {
		return advisers4sList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.advisers4s_item, null);
			holder = new ViewHolder();
			holder.advisers4s_pic = (ImageView) convertView.findViewById(R.id.advisers4s_pic);
			holder.advisers4s_name = (TextView) convertView.findViewById(R.id.advisers4s_name);
			holder.advisers4s_post = (TextView) convertView.findViewById(R.id.advisers4s_post);
			holder.advisers4s_phone = (TextView) convertView.findViewById(R.id.advisers4s_phone);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Advisers4s info = getItem(position);
		holder.advisers4s_name.setText(info.name);
		holder.advisers4s_post.setText(info.adviserTypeName);
		holder.advisers4s_phone.setText(info.phone);
		imageLoader.displayImage(info.picUrl, holder.advisers4s_pic, options);
		return convertView;
	}

	class ViewHolder {
		ImageView advisers4s_pic;
		TextView advisers4s_name;
		TextView advisers4s_post;
		TextView advisers4s_phone;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView txt_title;
		if (convertView == null) {
			// The header stores the TextView itself as its tag, without a separate holder.
			convertView = inflater.inflate(R.layout.vehiclebrandheaderitem, null);
			txt_title = (TextView) convertView.findViewById(R.id.headtext);
			convertView.setTag(txt_title);
		} else {
			txt_title = (TextView) convertView.getTag();
		}
		Advisers4s info = getItem(position);
		// The header text is taken from whichever row position the list asks for. Rows sharing an
		// adviserType therefore need the same adviserTypeName, or the header will vary.
		txt_title.setText(info.adviserTypeName);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		Advisers4s info = getItem(position);
		// Rows with equal adviserType get equal ids, which puts them under one header. For
		// example, types 2, 2, 5 give ids 2, 2, 5 and two headers.
		long id = 0;
		try {
			id = info.adviserType;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Record with public fields filled by callers. This adapter reads name, phone, picUrl,
	 * adviserType and adviserTypeName.
	 */
	public static class Advisers4s {
		public String name;
		public String phone;
		public int adviserType;
		public String adviserTypeName;
		public String picUrl;
		public String station;
		public String userId;
	}
}
