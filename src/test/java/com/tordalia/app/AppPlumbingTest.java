/*
 * Robolectric tests of app-wide plumbing. The first test covers the application object's startup
 * and its shared statics; the second covers the BaseActivtiy request path from netPost to the ui
 * callbacks, run against a local BackendServer. Probe records which of uiSuccess, uiError or
 * uiFailure ran and with which message, so each reply's route can be checked.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPlumbingTest {

	/**
	 * Each callback overwrites how and got, so only the latest reply is visible.
	 */
	public static class Probe extends BaseActivtiy {
		String how;
		OFNetMessage got;

		public void uiSuccess(OFNetMessage msg) { how = "success"; got = msg; }
		public void uiError(OFNetMessage msg) { how = "error"; got = msg; }
		public void uiFailure(OFNetMessage msg) { how = "failure"; got = msg; }
	}

	@Test
	public void applicationStartsFromTheManifest() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertTrue(ImageLoader.getInstance().isInited());
		// The preferences are written before onCreate runs again, so startup reads a default index
		// of 1 and a two-car list.
		UserPrefenrence.getSharedPreferences(app).edit().putInt("defalutPriIndex", 1)
				.putString("privateCars", "[{\"objId\":\"v1\"},{\"objId\":\"v2\",\"lpno\":\"京B54321\"}]").commit();
		app.onCreate();
		// Clearing the cached car makes getDefaultCar resolve it again; the test expects entry 1
		// of the seeded list, the one whose lpno is 京B54321.
		MyApplication.setDefaultCar(null);
		assertEquals("京B54321", MyApplication.getDefaultCar().getLpnoName());
		MyApplication.putToTransfer("list", "x");
		assertEquals("x", MyApplication.getFromTransfer("list"));
		// The transfer store hands a value out once: the first read returns "x" and the second
		// read of the same key returns null.
		assertNull(MyApplication.getFromTransfer("list"));
	}

	@Test
	public void netPostRepliesReachTheirHandlerAndCloseTheHud() throws Exception {
		BackendServer server = AppTestSupport.startBackend();
		Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		post(probe, "123456");
		assertEquals("success", probe.how);
		assertEquals("u1", ((SigninBean) probe.got.responsebean).detail.userId);
		// A wrong password goes to uiError, carrying the server's resultNote, while the HUD still
		// closes.
		post(probe, "bad");
		assertEquals("error", probe.how);
		assertEquals("密码错误", probe.got.responsebean.resultNote);
		probe.netPost("signin", PackagePostData.signin("zhangsan", "123456"), SigninBean.class);
		// The request is cancelled before the looper runs, and how must still be "error"
		// afterwards, so no callback of the cancelled reply may fire.
		probe.cancelNet("signin");
		AppTestSupport.idleNet();
		assertEquals("error", probe.how);
		// With the server stopped, the connection fails, so the reply goes to uiFailure with a
		// non-empty errors text.
		server.stop();
		post(probe, "123456");
		assertEquals("failure", probe.how);
		assertTrue(probe.got.errors.length() > 0);
	}

	/**
	 * Shows a HUD under the same "signin" tag as the request, waits for the reply, then checks
	 * that the reply closed that HUD.
	 */
	private static void post(Probe probe, String password) throws Exception {
		probe.showProgressHUD("", "signin");
		probe.netPost("signin", PackagePostData.signin("zhangsan", password), SigninBean.class);
		AppTestSupport.idleNet();
		assertFalse(probe.isHudShowing("signin"));
	}
}
