/*
 * Base activity for the app's screens. It keeps itself in ActivityStack for its lifetime, puts an
 * OFActionBar above every layout, and runs network posts keyed by a thread name. netPost counts
 * and records a Request, shows that name's progress dialog on the main thread, and runs the POST
 * and Gson parsing on a new thread. The resulting OFNetMessage goes back to deliver on the main
 * thread, which routes it to uiFailure, uiSuccess or uiError for subclasses to override.
 * pendingRequests and running change only under the BaseActivtiy class lock.
 */
package com.tordalia.app.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNet;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.ResultJson;
import com.tordalia.app.ui.widget.OFActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有界面的基类：标题栏、进度框、按线程名收发的网络请求
 */
public class BaseActivtiy extends FragmentActivity {
	protected String TAG = getClass().getSimpleName();
	/**
	 * Created by setContentView(int) and null before that call, so setTitles and setRightBtn only
	 * work once the layout is set.
	 */
	public OFActionBar mActionBar;

	/** 尚未送达界面的请求数 */
	public static int pendingRequests = 0;
	/**
	 * Bound to the main looper, so the HUD and the delivery run on the UI thread whichever thread
	 * calls netPost.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Requests started here and not yet delivered. cancelNet marks entries in this list and
	 * deliver removes them.
	 */
	private final List<Request> running = new ArrayList<Request>();
	/**
	 * Holds at most one dialog per thread name. Showing another dialog for the same name first
	 * closes the old one.
	 */
	private final Map<String, ProgressDialog> huds = new HashMap<String, ProgressDialog>();

	/**
	 * One netPost call. cancelled is volatile so a flag set by cancelNet is seen by the unlocked
	 * reads in the HUD runnable and in deliver.
	 */
	private static class Request {
		String threadName;
		volatile boolean cancelled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removed again in onDestroy, so the stack holds this activity only between the two
		// callbacks.
		ActivityStack.getActivityManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getActivityManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mActionBar = new OFActionBar(this);
		root.addView(mActionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Inflating against root lets the layout's attributes be parsed, but it is not attached
		// yet. The next line adds it with height 0 and weight 1, so it fills whatever height the
		// bar leaves.
		View content = getLayoutInflater().inflate(layoutResID, root, false);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);
	}

	public void setTitles(int resId) {
		setTitles(getString(resId));
	}

	public void setTitles(String title) {
		mActionBar.setTitle(title);
	}

	public void setRightBtn(int resId, View.OnClickListener listener) {
		mActionBar.setRightBtn(getString(resId), listener);
	}

	public View findView(int id) {
		return findViewById(id);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressHUD(int resId, String threadName) {
		showProgressHUD(getString(resId), threadName);
	}

	public void showProgressHUD(String msg, String threadName) {
		// Closing first keeps one dialog per name. Because the dialog cannot be cancelled, it
		// stays up until closeProgressHUD runs for this name.
		closeProgressHUD(threadName);
		ProgressDialog hud = new ProgressDialog(this);
		hud.setMessage(msg);
		hud.setCancelable(false);
		hud.show();
		huds.put(threadName, hud);
	}

	public boolean isHudShowing(String threadName) {
		ProgressDialog hud = huds.get(threadName);
		return hud != null && hud.isShowing();
	}

	private void closeProgressHUD(String threadName) {
		// The entry is removed even when the dialog is no longer showing, so a later isHudShowing
		// returns false.
		ProgressDialog hud = huds.remove(threadName);
		if (hud != null && hud.isShowing()) {
			hud.dismiss();
		}
	}

	public void netPost(String threadName, String params, Class<? extends OFBaseBean> beanClass) {
		// Posts to MyApplication.APP_URL.
		netPost(threadName, MyApplication.APP_URL, params, beanClass);
	}

	public void netPost(String threadName, String url, String params, Class<? extends OFBaseBean> beanClass) {
		// Posts with no progress dialog and no extra headers.
		netPost(null, threadName, url, params, beanClass, null);
	}

	/**
	 * 后台线程发送请求，应答回到主线程；hudMsg 不为空时先显示该线程的进度框
	 */
	public void netPost(final String hudMsg, final String threadName, final String url, final String params,
			final Class<? extends OFBaseBean> beanClass, final Map<String, String> headers) {
		final Request request = new Request();
		request.threadName = threadName;
		// The request is counted and listed before any thread starts, so a cancelNet made right
		// after netPost already finds it.
		synchronized (BaseActivtiy.class) {
			pendingRequests++;
			running.add(request);
		}
		// This runnable is posted before the worker thread starts, and the worker posts its
		// delivery later. The dialog is therefore shown before deliver can close it.
		mainHandler.post(new Runnable() {
			public void run() {
				// Skipped when hudMsg is null or empty, or when the request was cancelled before
				// this ran.
				if (hudMsg != null && hudMsg.length() > 0 && !request.cancelled) {
					showProgressHUD(hudMsg, threadName);
				}
			}
		});
		new Thread(threadName) {
			public void run() {
				final OFNetMessage msg = new OFNetMessage();
				msg.threadName = threadName;
				try {
					// The same response text is parsed twice: ResultJson reads the result code,
					// and Gson fills beanClass, or OFBaseBean when beanClass is null.
					String text = OFNet.post(url, params, headers);
					msg.rjson = new ResultJson(text);
					msg.responsebean = new Gson().fromJson(text, beanClass == null ? OFBaseBean.class : beanClass);
				} catch (Exception e) {
					msg.rjson = null;
					msg.errors = "网络连接失败，请稍后重试";
				}
				mainHandler.post(new Runnable() {
					public void run() {
						deliver(request, msg);
					}
				});
			}
		}.start();
	}

	private void deliver(Request request, OFNetMessage msg) {
		synchronized (BaseActivtiy.class) {
			// Removed first so a later cancelNet no longer sees this request.
			running.remove(request);
		}
		try {
			// A cancelled request gets no callback at all. The finally block still lowers the
			// count, just as it does when a ui callback throws. Example: two posts raise the count
			// to 2, and it drops to 0 after both deliveries, cancelled or not.
			if (request.cancelled) {
				return;
			}
			closeProgressHUD(msg.threadName);
			if (msg.rjson == null) {
				uiFailure(msg);
			} else if (msg.rjson.result == ResultJson.SUCCESS) {
				uiSuccess(msg);
			} else {
				uiError(msg);
			}
		} finally {
			synchronized (BaseActivtiy.class) {
				pendingRequests--;
			}
		}
	}

	/**
	 * Marks every running request with this name. The network call still finishes; only its dialog
	 * and callback are skipped.
	 */
	public void cancelNet(String threadName) {
		synchronized (BaseActivtiy.class) {
			for (Request request : running) {
				if (request.threadName.equals(threadName)) {
					request.cancelled = true;
				}
			}
		}
	}

	/**
	 * Does nothing by default; subclasses override it to use msg.responsebean.
	 */
	public void uiSuccess(OFNetMessage msg) {
	}

	public void uiError(OFNetMessage msg) {
		// Shows the resultNote from the parsed bean.
		showToast(msg.responsebean.resultNote);
	}

	public void uiFailure(OFNetMessage msg) {
		// Shows the fixed failure text set on the worker thread.
		showToast(msg.errors);
	}
}
