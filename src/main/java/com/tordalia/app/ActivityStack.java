/*
 * Keeps one shared list of open activities so they can all be closed together. getActivityManager
 * creates the single instance on first use, and screens register with addActivity and leave with
 * removeActivity.
 */
package com.tordalia.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面栈，退出程序时逐个关闭
 */
public class ActivityStack {
	private static ActivityStack instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getActivityManager() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void AppExit() {
		// Loops over a copy, so a removeActivity call made while an activity finishes cannot
		// change the list being walked.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
