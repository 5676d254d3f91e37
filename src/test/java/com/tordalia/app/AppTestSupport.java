/*
 * Shared helpers for the app's Robolectric tests. startBackend starts a BackendServer, points the
 * app's URLs at it and resets static state that would otherwise carry over between tests. signIn
 * logs in over HTTP without any screen. idleNet pumps the main looper until every pending request
 * has finished.
 */
package com.tordalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.OFNet;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.LoginActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.stub.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

public class AppTestSupport {

	public static BackendServer startBackend() throws Exception {
		// Port 0 lets the system choose a free port; url() then reports the port actually used.
		BackendServer server = BackendServer.start(0);
		MyApplication.base_url = server.url();
		MyApplication.APP_URL = server.url() + "/saasapi";
		// These statics outlive each test, so a cached car, message counts or a leftover request
		// count would leak into the next one.
		MyApplication.setDefaultCar(null);
		MyApplication.messageCounts.clear();
		BaseActivtiy.pendingRequests = 0;
		return server;
	}

	public static void signIn(String username, String password) throws Exception {
		// Posts on the test thread and hands the parsed reply to the login screen's own parsing,
		// so later tests start signed in.
		String text = OFNet.post(MyApplication.APP_URL, PackagePostData.signin(username, password), null);
		SigninBean bean = new Gson().fromJson(text, SigninBean.class);
		LoginActivity.parseLogin(bean, RuntimeEnvironment.getApplication(), username, password);
	}

	public static void idleNet() throws InterruptedException {
		// Waits at most 10 seconds, then fails with an AssertionError rather than hanging.
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// The count is checked after idling, so replies that were already queued on the main
			// looper have been handled first.
			if (BaseActivtiy.pendingRequests == 0) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("net replies did not arrive");
	}
}
