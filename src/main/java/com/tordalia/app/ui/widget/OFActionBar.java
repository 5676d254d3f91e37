/*
 * Title bar built in code for BaseActivtiy.setContentView. The title takes the remaining width,
 * followed by the default car's plate and a right button that stays hidden until setRightBtn is
 * called.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;

/**
 * 标题栏：标题、默认车辆的车牌、右侧按钮
 */
public class OFActionBar extends LinearLayout {
	private TextView titleView;
	private TextView carView;
	private Button rightBtn;

	public OFActionBar(Context context) {
		super(context);
		setBackgroundColor(Color.parseColor("#2d7bd6"));
		setGravity(Gravity.CENTER_VERTICAL);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		// Padding is in raw pixels, not dp; setTextSize above is in sp.
		titleView.setPadding(24, 24, 24, 24);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		carView = new TextView(context);
		carView.setTextColor(Color.WHITE);
		// The plate is read once, here. A later change of default car does not update a bar that
		// already exists, and with no default car the plate view is hidden.
		CarInfo car = MyApplication.getDefaultCar();
		if (car != null) {
			carView.setText(car.getLpnoName());
		} else {
			carView.setVisibility(View.GONE);
		}
		addView(carView);
		rightBtn = new Button(context);
		// Hidden until setRightBtn is called.
		rightBtn.setVisibility(View.GONE);
		addView(rightBtn);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public void hideCar() {
		carView.setVisibility(View.GONE);
	}

	public void setRightBtn(String text, View.OnClickListener listener) {
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(text);
		rightBtn.setOnClickListener(listener);
		// A null listener still shows the button with its text, but disabled.
		rightBtn.setEnabled(listener != null);
	}
}
