/*
 * Binds a list of news entries to rows that show a thumbnail, title, publish time and publisher
 * name. Callers fill the list returned by getData directly and then refresh the view, since the
 * adapter keeps no other copy. Rows are recycled through a holder stored in the view tag.
 * Thumbnails load asynchronously through the shared image loader, with a placeholder shown while
 * loading or when the URL is empty.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.hexieqiche.R;
import com.tordalia.app.bean.ActivityInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ActivityInfoListItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Static, so it is built once when the class loads and shared by every instance.
	 */
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.imagedefault)
		.showImageForEmptyUri(R.drawable.imagedefault)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(0))
		.build();

	/**
	 * There is no setter, so updates go into this same list through getData.
	 */
	ArrayList<ActivityInfoBean.BrandsNews> mFeeds = new ArrayList<ActivityInfoBean.BrandsNews>();

	public ActivityInfoListItemAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public ArrayList<ActivityInfoBean.BrandsNews> getData(){
		return mFeeds;
	}

	@Override
	public int getCount() {
		return mFeeds.size();
	}

	@Override
	public Object getItem(int position) {
		return mFeeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityInfoBean.BrandsNews feed = mFeeds.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.activityinfo_listitem,null);
			holder.iv_Thumbnail = (ImageView) convertView.findViewById(R.id.brandsnews_listitem_carpic);
			holder.tv_Title = (TextView) convertView.findViewById(R.id.brandsnews_listitem_title);
			holder.tv_Date = (TextView) convertView.findViewById(R.id.brandsnews_listitem_date);
			holder.tv_Releaser = (TextView) convertView.findViewById(R.id.brandsnews_listitem_releaser);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Title.setText(feed.infoTitle);
		holder.tv_Date.setText(feed.publishTime);
		holder.tv_Releaser.setText(feed.carrierDeptName);
		// Called on every bind, so a recycled row's image view is pointed at the current entry's
		// URL instead of keeping the previous picture.
		imageLoader.displayImage(feed.smallImgUrl, holder.iv_Thumbnail, options);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_Thumbnail ;
		TextView tv_Title;
		TextView tv_Date;
		TextView tv_Releaser;
	}

}
