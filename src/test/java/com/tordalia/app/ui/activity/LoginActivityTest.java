/*
 * Tests LoginActivity against a local BackendServer: an empty password is refused on the device, a
 * wrong password shows the server's note, and a correct one stores the user and opens
 * HomePageActivity. One test also checks a HomePageActivity button.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.apai.hexieqiche.R;
import com.tordalia.app.AppTestSupport;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private BackendServer server;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startBackend();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void submit(String username, String password) {
		((EditText) login.findViewById(R.id.login_username)).setText(username);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		// Submitting by a click goes through the same path a user would.
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void emptyPasswordIsRefusedAndNothingSent() throws Exception {
		submit("zhangsan", "");
		// startBackend reset the counter, so 0 means no request was started.
		assertEquals(0, BaseActivtiy.pendingRequests);
		assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordShowsServerNote() throws Exception {
		submit("zhangsan", "000000");
		AppTestSupport.idleNet();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A wrong password leaves the login screen open and starts nothing.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void signInOpensHome() throws Exception {
		submit("zhangsan", "123456");
		AppTestSupport.idleNet();
		assertEquals("u1", MyApplication.getPref().userId);
		assertEquals(HomePageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// Signing in also sends push settings, which the server records as pushType on the user.
		assertTrue(server.data.getJSONObject("users").getJSONObject("u1").has("pushType"));
		// Signing in also schedules an alarm.
		assertNotNull(shadowOf(login.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
	}

	@Test
	public void homeButtonOpensItsScreen() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		ViewGroup buttons = (ViewGroup) home.findViewById(R.id.home_buttons);
		// Six buttons are expected; index 3 opens AppHelpActivity.
		assertEquals(6, buttons.getChildCount());
		buttons.getChildAt(3).performClick();
		assertEquals(AppHelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
