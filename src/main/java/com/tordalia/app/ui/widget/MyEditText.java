/*
 * EditText that reports every finished change to a listener, along with the field itself, so one
 * listener can serve several fields.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：每次内容改变后把自身和新内容回传给监听者
 */
public class MyEditText extends EditText {

	public interface myTextWatcherChangedListener {
		void afterMyEditTextChanged(MyEditText myEditText, String s);
	}

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextWatcherListener(final myTextWatcherChangedListener listener) {
		// Each call adds another watcher rather than replacing the last one, so two calls send
		// every change to both listeners.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Also fires for text set from code, not only for typing.
				listener.afterMyEditTextChanged(MyEditText.this, s.toString());
			}
		});
	}
}
