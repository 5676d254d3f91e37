/*
 * Home screen that adds one button per entry of SCREENS. Each button is labelled from the
 * home_screens string array at the same index and starts its activity when clicked.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.apai.hexieqiche.R;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * 首页：每个功能一个按钮
 */
public class HomePageActivity extends BaseActivtiy {
	/**
	 * The order must match R.array.home_screens, and that array needs at least as many entries as
	 * SCREENS or the loop throws.
	 */
	private static final Class<?>[] SCREENS = { MyVehicleDetailActivity.class, AddBusinessHisActivity.class, UserInfoSetActivity.class,
			AppHelpActivity.class, MyLocationMapActivity.class, SosTrackMapActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		setTitles(R.string.app_name);
		LinearLayout buttons = (LinearLayout) findView(R.id.home_buttons);
		String[] names = getResources().getStringArray(R.array.home_screens);
		for (int i = 0; i < SCREENS.length; i++) {
			// Copied into a final local so each click listener keeps its own target class.
			final Class<?> screen = SCREENS[i];
			Button button = new Button(this);
			button.setText(names[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(HomePageActivity.this, screen));
				}
			});
			buttons.addView(button);
		}
	}
}
