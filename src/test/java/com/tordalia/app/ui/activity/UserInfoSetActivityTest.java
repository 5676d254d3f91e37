/*
 * Robolectric tests for the user settings screen, covering password change, mobile number and
 * city, each signed in as zhangsan with the activity built in setUp. submit fills fields, clicks a
 * button, waits on idleNet and compares the latest toast with a string resource. signin posts a
 * sign-in straight through OFNet, bypassing the screen, to check which password the backend now
 * accepts; a result of 0 means accepted.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.apai.hexieqiche.R;
import com.tordalia.app.AppTestSupport;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNet;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSetActivityTest {
	private BackendServer server;
	private UserInfoSetActivity a;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startBackend();
		AppTestSupport.signIn("zhangsan", "123456");
		a = Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * For alterPassButton the texts fill old, new and repeat in that order, and fields past the
	 * last text keep their earlier values. For any other button every text goes into phoneEdit, so
	 * only the last one counts.
	 */
	private void submit(int button, int toast, String... texts) throws Exception {
		int[] ids = {R.id.oldPassEdit, R.id.newPassEdit, R.id.rePassEdit};
		for (int i = 0; i < texts.length; i++) {
			((TextView) a.findViewById(button == R.id.alterPassButton ? ids[i] : R.id.phoneEdit)).setText(texts[i]);
		}
		a.findViewById(button).performClick();
		AppTestSupport.idleNet();
		assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	private int signin(String password) throws Exception {
		return new JSONObject(OFNet.post(MyApplication.APP_URL, PackagePostData.signin("zhangsan", password), null)).getInt("result");
	}

	@Test
	public void changesPassword() throws Exception {
		submit(R.id.alterPassButton, R.string.passSuss, "123456", "abc123", "abc123");
		assertEquals(0, signin("abc123"));
		// After the change, the old password must no longer sign in.
		assertNotEquals(0, signin("123456"));
	}

	@Test
	public void passwordChecksInOrder() throws Exception {
		// Each call adds one more field so that exactly the next check fails: missing old
		// password, missing new password, missing repeat, five characters (too short), then a
		// mismatch.
		submit(R.id.alterPassButton, R.string.inputOldPass);
		submit(R.id.alterPassButton, R.string.inputNewPass, "123456");
		submit(R.id.alterPassButton, R.string.inputRePass, "123456", "abc12");
		submit(R.id.alterPassButton, R.string.passLessThan6, "123456", "abc12", "abc12");
		submit(R.id.alterPassButton, R.string.passNotSame, "123456", "abc123", "abc124");
		// None of the refused attempts changed the password.
		assertEquals(0, signin("123456"));
	}

	@Test
	public void mobileCheckedThenStored() throws Exception {
		// An empty number, a 10-digit number and an 11-digit number starting 12 are refused;
		// 13912345678 is accepted.
		submit(R.id.phoneButton, R.string.input11, "");
		submit(R.id.phoneButton, R.string.phoneOnlyNum, "1391234567");
		submit(R.id.phoneButton, R.string.phoneOnlyNum, "12912345678");
		submit(R.id.phoneButton, R.string.phoneSuss, "13912345678");
		// After a successful change the input dialog is closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("13912345678", MyApplication.getPref().mobile);
	}

	@Test
	public void cityPickSentAndStored() throws Exception {
		a.findViewById(R.id.citySelect).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		// Row 12 of the city list cannot be picked; row 13 is chosen instead and later reads back
		// as 杭州.
		assertFalse(list.getAdapter().isEnabled(12));
		list.performItemClick(null, 13, 13);
		// No texts are passed, so the city chosen in the list is what gets submitted.
		submit(R.id.cityButton, R.string.citySuss);
		UserPrefenrence p = MyApplication.getPref();
		// Name, city id and province id are joined: 杭州 + 330100 + 330000.
		assertEquals("杭州330100330000", p.cityName + p.cityId + p.provinceId);
		assertEquals("330100", server.data.getJSONObject("users").getJSONObject("u1").getString("cityId"));
	}
}
