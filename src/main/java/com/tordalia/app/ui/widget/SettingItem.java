/*
 * Clickable settings row: a title text with a hint, and a ">" arrow on the right.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项：一行标题文字，可点击
 */
public class SettingItem extends LinearLayout {

	private TextView titleText;

	public SettingItem(Context context) {
		this(context, null);
	}

	public SettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The whole row is clickable, so a click listener set on it receives taps anywhere in the
		// row.
		setClickable(true);
		titleText = new TextView(context);
		titleText.setTextSize(16);
		// The hint shows while the title text is empty.
		titleText.setHint("请选择");
		// Weight 1 gives the title all spare width, which pushes the arrow to the right edge.
		addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView arrow = new TextView(context);
		arrow.setText(">");
		addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}
}
