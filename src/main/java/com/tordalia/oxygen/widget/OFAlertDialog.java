/*
 * A dialog with no title bar, built from a layout with a title, a message and two buttons. Both
 * buttons dismiss it until a caller replaces their listeners. Setting the negative text decides
 * both whether the cancel button is shown and whether the dialog is cancelable, so closing with
 * the back key follows the cancel button's visibility.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tordalia.oxygen.R;

/**
 * 标题、内容、确定和取消按钮的提示框；取消文字为空时不显示取消按钮，也不能用返回键关闭
 */
public class OFAlertDialog extends Dialog {
	private TextView mTitle;
	private TextView mMessage;
	private Button mOkButton;
	private Button mCancelButton;

	public OFAlertDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.of_alert_dialog);
		mTitle = (TextView) findViewById(R.id.of_dialog_title);
		mMessage = (TextView) findViewById(R.id.of_dialog_message);
		mOkButton = (Button) findViewById(R.id.of_dialog_ok);
		mCancelButton = (Button) findViewById(R.id.of_dialog_cancel);
		// One shared listener gives both buttons a plain dismiss by default.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		mOkButton.setOnClickListener(dismiss);
		mCancelButton.setOnClickListener(dismiss);
	}

	public void setTitles(String title) {
		mTitle.setText(title);
	}

	public void setTitles(int resId) {
		mTitle.setText(resId);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setPositiveButton(String text) {
		mOkButton.setText(text);
	}

	public void setPositiveButtonListener(View.OnClickListener listener) {
		// This replaces the default dismiss, so a passed listener must close the dialog itself if
		// it should close.
		mOkButton.setOnClickListener(listener);
	}

	public void setNegativeButton(String text) {
		mCancelButton.setText(text);
		// Null or "" counts as no cancel button. For "" the button becomes GONE and
		// setCancelable(false) stops the back key from closing the dialog.
		boolean shown = text != null && text.length() > 0;
		mCancelButton.setVisibility(shown ? View.VISIBLE : View.GONE);
		setCancelable(shown);
	}

	public void setNegativeButton(int resId, View.OnClickListener listener) {
		// Goes through the String overload so visibility and cancelability follow the text. The
		// listener is set afterwards and replaces the default dismiss.
		setNegativeButton(getContext().getString(resId));
		mCancelButton.setOnClickListener(listener);
	}

	public Button getOkButton() {
		return mOkButton;
	}
}
