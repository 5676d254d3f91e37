/*
 * Starts at SplashActivity, grants whatever runtime permissions it asked for, then follows each
 * started Activity intent in turn, building that Activity and printing its visible text. When the
 * chain ends, the latest dialog is printed too if it is still showing. Nothing is asserted, so the
 * run fails only on an exception or when idleNet times out.
 */
package com.tordalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalia.app.ui.activity.SplashActivity;
import com.tordalia.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Host side of a start: runs the app from its launcher against the backend stand-in and prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer server = AppTestSupport.startBackend();
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(activity);
		ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
		if (ask != null) {
			System.out.println("-- grant " + String.join(", ", ask.requestedPermissions));
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
			// An int array of zeros is all PERMISSION_GRANTED, so the activity is told every
			// permission it asked for was granted.
			activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
					new int[ask.requestedPermissions.length]);
		}
		AppTestSupport.idleNet();
		Intent next;
		// The next intent is read from the activity built most recently, so the walk stops at the
		// first screen that starts nothing.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			// Implicit intents have no component to build and are skipped.
			if (next.getComponent() == null) {
				continue;
			}
			// Building with the intent itself passes its extras on to the next screen.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			AppTestSupport.idleNet();
			show(activity);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		server.stop();
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view is skipped with its whole subtree, since its children cannot be seen
		// either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Non-empty text is printed as is. Empty text prints its hint in brackets, e.g.
			// "[password]". Empty text with no hint prints nothing.
			if (text.getText().length() > 0 || text.getHint() != null) {
				System.out.println("   " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
