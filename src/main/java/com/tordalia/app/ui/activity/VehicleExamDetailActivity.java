/*
 * Shows a list of vehicle check results taken from MyApplication.getFromTransfer("list"), with the
 * screen title read from the intent extra "title". When that list is null, a no-data message
 * replaces the ListView; otherwise DetailAdapter renders each VehicleExam. The title alone picks
 * one row layout for every row. "其他事项" gives the special layout, with a coloured status bar built
 * per row. Any other title gives the common layout with the value, the penalty description and
 * background text.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleExamBean.VehicleExam;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CheckUtil;

import java.util.ArrayList;

public class VehicleExamDetailActivity extends BaseActivtiy {
	/** 普通的视图 */
	private final static int TYPE_COMMON = 0;

	/** 特殊视图 */
	private final static int TYPE_SPECIAL = 1;

	private static final String MAX_ENGINE_COOLLIQUID_TEMP = "MAX_ENGINE_COOLLIQUID_TEMP";

	/**
	 * Types are 0 and 1, so the count is 2; getViewTypeCount must stay above the largest type
	 * getItemViewType returns.
	 */
	private final static int TYPE_MAX_COUNT = TYPE_SPECIAL + 1;
	ArrayList<VehicleExam> list = null;
	String title = null;
	String eventState =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicleexamdetaillist);
		title = getIntent().getStringExtra("title");
		setTitles(title);
		mActionBar.hideCar();
		// Unchecked cast; whatever was stored under "list" must be an ArrayList of VehicleExam.
		list = (ArrayList<VehicleExam>) MyApplication.getFromTransfer("list");
		TextView tv = (TextView) findViewById(R.id.no_data);
		ListView listView = (ListView) findViewById(R.id.listview);
		// Only null triggers the message; an empty list still shows an empty ListView.
		if (list == null) {
			tv.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			tv.setText("未检测到故障码");
		} else {
			tv.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new DetailAdapter());
		}

	}

	class DetailAdapter extends BaseAdapter {
		/**
		 * Position is ignored, so all rows in one screen share a single type.
		 */
		@Override
		public int getItemViewType(int position) {
			// 如果 title是其他事项,那么就是特殊视图
			if ("其他事项".equals(title)) {
				return TYPE_SPECIAL;
			}
			return TYPE_COMMON;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; getView reads the list directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			VehicleExam vehicleExam = list.get(position);

			View itemView = convertView;
			int type = getItemViewType(position);			
			// Which holder fields are filled depends on type: a special holder has no title, and a
			// common one has no layout. The ListView only hands back a convertView of the same
			// type, so the tag always matches.
			if (convertView == null) {
				holder = new ViewHolder();

				switch (type) {
				case TYPE_COMMON:
					itemView = getLayoutInflater().inflate(R.layout.vehicleexamdetaillistitem, null);
					holder.title = (TextView) itemView.findViewById(R.id.title);
					holder.desc = (TextView) itemView.findViewById(R.id.desc);
					holder.detail = (TextView) itemView.findViewById(R.id.detail);
					break;
				case TYPE_SPECIAL:
					itemView = getLayoutInflater().inflate(R.layout.vehicleexamdetaillistitemspeical, null);
					holder.desc = (TextView) itemView.findViewById(R.id.desc);
					holder.detail = (TextView) itemView.findViewById(R.id.detail);
					holder.layout = (RelativeLayout) itemView.findViewById(R.id.layout1);
					break;
				default:
					break;
				}
				itemView.setTag(holder);
			}else{
				holder = (ViewHolder) itemView.getTag();
			}
			
			switch (type) {
			case TYPE_COMMON:
				// An empty paramValue hides the title and the background text, but the penalty
				// description below is still set.
				if (CheckUtil.isStringEmpty(vehicleExam.paramValue)) {
					holder.title.setVisibility(View.GONE);
					holder.detail.setVisibility(View.GONE);
				} else {
					holder.title.setVisibility(View.VISIBLE);
					holder.detail.setVisibility(View.VISIBLE);
					holder.title.setText(vehicleExam.paramValue);
					// background_knowledge is a format string with one placeholder that receives
					// the detail text.
					holder.detail.setText(String.format(getString(R.string.background_knowledge), vehicleExam.detail));
				}

				holder.desc.setText(vehicleExam.penaltyDesc);
				break;
			case TYPE_SPECIAL:
				holder.desc.setText(vehicleExam.penaltyDesc);
				holder.detail.setText("解释："+vehicleExam.remark);
				View c = null;
				// Only this parameter name gets the two-level bar; every other name gets three
				// levels.
				if (MAX_ENGINE_COOLLIQUID_TEMP.equals(vehicleExam.paramName)) {
					//发动机两级状态
					c = getLayoutInflater().inflate(R.layout.level_two_layout, null);
					Button normalTwo = (Button) c.findViewById(R.id.normal_two);
					Button overdue = (Button) c.findViewById(R.id.overdue);
					//正常
					if(vehicleExam.eventState.equals("正常")){
						normalTwo.setBackgroundColor(getResources().getColor(R.color.color_06bf66));
						overdue.setBackgroundColor(getResources().getColor(R.color.gray_d7d7d7));
					
					}else if(vehicleExam.eventState.equals("差")){
						normalTwo.setBackgroundColor(getResources().getColor(R.color.gray_d7d7d7));
						overdue.setBackgroundColor(getResources().getColor(R.color.red_ff4e00));
					}
					
				} else {
					//三级状态（正常  较差 很差）
					c = getLayoutInflater().inflate(R.layout.level_three_layout, null);
					Button normalThree = (Button) c.findViewById(R.id.normal_three);
					Button low = (Button) c.findViewById(R.id.low);
					Button high = (Button) c.findViewById(R.id.high);
					
					// Exactly one of the three buttons is coloured (green, yellow or red), and the
					// other two are grey.
					if(vehicleExam.eventState.equals("正常")){
						normalThree.setBackgroundColor(getResources().getColor(R.color.color_06bf66));
						low.setBackgroundColor(getResources().getColor(R.color.gray_d7d7d7));
						high.setBackgroundColor(getResources().getColor(R.color.gray_d7d7d7));
					
					}else if(vehicleExam.eventState.equals("较差")){
						normalThree.setBackgroundColor(getResources().getColor(R.color.gray_d7d7d7));
						low.setBackgroundColor(getResources().getColor(R.color.yellow_eaac04));
						high.setBackgroundColor(getResources().getColor(R.color.gray_d7d7d7));
					}else if(vehicleExam.eventState.equals("很差")){
						normalThree.setBackgroundColor(getResources().getColor(R.color.gray_d7d7d7));
						low.setBackgroundColor(getResources().getColor(R.color.gray_d7d7d7));
						high.setBackgroundColor(getResources().getColor(R.color.red_ff4e00));
					}
				}

				// A fresh status view is inflated on every call, so recycling saves only the outer
				// row, not this bar.
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// a recycled row still holds the previous status view
				holder.layout.removeAllViews();
				holder.layout.addView(c, lp1);
				break;
			default:
				break;
			}
			return itemView;
		}

		/**
		 * Caches the child views looked up once per inflated row, so rebinding skips findViewById.
		 */
		private class ViewHolder {
			public TextView title;
			public TextView desc;
			public TextView detail;
			public RelativeLayout layout;
		}
	}

}
