/*
 * Shows one picture from a list of URLs passed in the intent. Universal Image Loader loads it,
 * showing a placeholder while loading and a delete icon on failure, and caches it in memory and on
 * disk.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.apai.hexieqiche.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看图片：extras "show_pictures" (every picture URL) and "show_position" (the one to show).
 */
public class ShowPicturesActivity extends BaseActivtiy {

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.imagedefault)
			.showImageOnFail(android.R.drawable.ic_delete)
			.cacheInMemory(true).cacheOnDisk(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_pictures);
		setTitles("查看图片");
		mActionBar.hideCar();

		String[] urls = getIntent().getStringArrayExtra("show_pictures");
		int position = getIntent().getIntExtra("show_position", 0);
		ImageView picture = (ImageView) findViewById(R.id.show_picture);
		// A missing list or an out-of-range position leaves the view empty; the position defaults
		// to 0.
		if (urls != null && position >= 0 && position < urls.length) {
			ImageLoader.getInstance().displayImage(urls[position], picture, options);
		}
	}

}
