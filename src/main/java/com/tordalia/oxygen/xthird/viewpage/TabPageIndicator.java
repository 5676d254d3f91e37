/*
 * A horizontally scrolling strip of equal-width text tabs, one for each page of a ViewPager's
 * adapter. setViewPager builds the tabs and registers this view as the pager's page-change
 * listener. Page changes then come back through onPageSelected, which recolours the tabs and
 * scrolls the chosen one into view. Every page event is also forwarded to the listener set with
 * setOnPageChangeListener. setViewPager has to run before setCurrentItem, because setCurrentItem
 * uses the stored pager.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标题，点击标题切换页面，翻页时高亮当前标题
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport stretches the tab row to this view's width when the tabs would be
		// narrower, so the weighted tabs split the width evenly.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This takes the pager's single listener slot, so other code should listen through
		// setOnPageChangeListener here rather than on the pager.
		pager.setOnPageChangeListener(this);
		// Clearing first lets setViewPager run again, for example with a new adapter, without
		// duplicating tabs.
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy of the loop index for the click listener to capture.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(20, 24, 20, 24);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share, e.g. three tabs in a 600 px
			// strip are 200 px each.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// Highlights the pager's current page at once, since no page-selected event arrives for
		// it.
		selectTab(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		// Highlights straight away rather than relying only on the pager's callback.
		selectTab(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void selectTab(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			// An item outside 0..count-1 leaves every tab unselected and grey.
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? Color.parseColor("#2d7bd6") : Color.DKGRAY);
			if (i == item) {
				// Scrolls so the selected tab's left edge, measured inside tabLayout, lines up
				// with the strip's left edge.
				smoothScrollTo(tab.getLeft(), 0);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		// Tabs are updated before the outside listener hears of the change.
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
