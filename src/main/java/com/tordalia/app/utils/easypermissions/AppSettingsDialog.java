/*
 * Dialog for permanently denied permissions. The Builder collects the texts and a request code,
 * and show() builds a non-cancelable AlertDialog. Its positive button opens this app's system
 * details page with startActivityForResult, so the return reaches the activity's onActivityResult
 * with that code.
 */
package com.tordalia.app.utils.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被永久拒绝时，引导用户去应用设置页打开权限
 */
public class AppSettingsDialog {
	/**
	 * Fixed at build(), so later Builder changes still apply to show().
	 */
	private final Builder mBuilder;

	private AppSettingsDialog(Builder builder) {
		mBuilder = builder;
	}

	public void show() {
		final Activity activity = mBuilder.activity;
		// Not cancelable, so back and outside taps do not close it; only its buttons do.
		new AlertDialog.Builder(activity).setTitle(mBuilder.title).setMessage(mBuilder.rationale).setCancelable(false)
				.setPositiveButton(mBuilder.positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The details page for this app, identified by a package URI.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivityForResult(intent, mBuilder.requestCode);
					}
				}).setNegativeButton(mBuilder.negative, mBuilder.negativeListener).show();
	}

	public static class Builder {
		private final Activity activity;
		private final String rationale;
		private String title;
		private String positive;
		private String negative;
		/**
		 * May be null; the button then just closes the dialog.
		 */
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * 0 unless setRequestCode is called.
		 */
		private int requestCode;

		/**
		 * The rationale is the dialog message and is required; every setter returns the builder
		 * for chaining.
		 */
		public Builder(Activity activity, String rationale) {
			this.activity = activity;
			this.rationale = rationale;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text) {
			this.positive = text;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negative = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(this);
		}
	}
}
