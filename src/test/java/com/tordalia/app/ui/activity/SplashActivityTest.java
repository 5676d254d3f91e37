/*
 * Robolectric tests for the launch screen, run against a local backend. start builds
 * SplashActivity and answers its permission request with either a grant or a denial. started
 * drains every started intent into seen until the wanted entry appears. It records the component
 * class name, or for an intent without a component its MIME type, which is how the installer
 * launch is detected through APK. The tests cover sign-in with stored credentials, message
 * polling, optional and forced update dialogs, and denied permissions.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.apai.hexieqiche.R;
import com.tordalia.app.AppTestSupport;
import com.tordalia.app.MyApplication;
import com.tordalia.app.service.MessageService;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.stub.backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private BackendServer server;
	private Application app;
	/**
	 * seen keeps collecting across started calls within one test, so an intent drained while
	 * waiting for one name still counts when another is checked.
	 */
	private final List<String> seen = new ArrayList<String>();
	private static final String APK = "application/vnd.android.package-archive";

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private SplashActivity start(boolean grant) throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The reply must list exactly the permissions the activity asked for.
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		// A new int array is all zeros, and zero is PERMISSION_GRANTED, so the grant branch only
		// has to mark the permissions granted on the application; the deny branch overwrites every
		// entry.
		int[] results = new int[asked.length];
		if (grant) {
			shadowOf(app).grantPermissions(asked);
		} else {
			Arrays.fill(results, PackageManager.PERMISSION_DENIED);
		}
		// Robolectric does not deliver the permission result by itself, so the callback is called
		// directly.
		splash.onRequestPermissionsResult(0, asked, results);
		AppTestSupport.idleNet();
		return splash;
	}

	private boolean started(String what) throws Exception {
		// Up to 250 rounds of 20 ms, about five seconds; each round runs the main looper and then
		// empties the started-activity queue.
		for (int i = 0; i < 250 && !seen.contains(what); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent it; (it = shadowOf(app).getNextStartedActivity()) != null;) {
				seen.add(it.getComponent() != null ? it.getComponent().getClassName() : it.getType());
			}
			Thread.sleep(20);
		}
		return seen.contains(what);
	}

	@Test
	public void startSignsInStoredUserOpensHomeAndPollsMessages() throws Exception {
		// A known device id is set so the test can check that it ends up under "imei".
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		MyApplication.getPref().username = "zhangsan";
		MyApplication.getPref().password = "123456";
		MyApplication.getPref().save();
		SplashActivity splash = start(true);
		assertEquals("860000000000001", MyApplication.getIMIPreference().getString("imei", null));
		// The vehicle picture URL is expected to be the backend's own address followed by /files/.
		assertEquals(server.url() + "/files/", MyApplication.getInitPref().vehicle_picUrl);
		assertEquals("u1", MyApplication.getPref().userId);
		assertEquals("v1", MyApplication.getDefaultCar().objId);
		assertTrue(started(HomePageActivity.class.getName()));
		// The home screen must be started exactly once, not once per response.
		assertEquals(1, Collections.frequency(seen, HomePageActivity.class.getName()));
		assertTrue(splash.isFinishing());

		// Alarms do not fire under Robolectric, so the PendingIntent's saved intent is read and
		// MessageService is started with it by hand.
		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		Intent poll = shadowOf(alarm.operation).getSavedIntent();
		Robolectric.buildService(MessageService.class, poll).create().startCommand(0, 1);
		// The counts arrive off the main thread, so the test polls for up to about five seconds.
		for (int i = 0; i < 250 && MyApplication.messageCounts.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, MyApplication.getMessageAllCount());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent must be MSG_RECIVIER.
		assertEquals(MyApplication.MSG_RECIVIER, sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void optionalUpdateDownloadsInstallerAndGoesOn() throws Exception {
		// Raising the backend's latest version to 1.0.9 makes the app receive an update offer.
		server.data.put("version", "1.0.9");
		start(true);
		OFAlertDialog dialog = (OFAlertDialog) ShadowDialog.getLatestDialog();
		dialog.getOkButton().performClick();
		// An optional update closes the dialog and carries on to login while the installer is also
		// launched.
		assertFalse(dialog.isShowing());
		assertTrue(started(LoginActivity.class.getName()));
		assertTrue(started(APK));
	}

	@Test
	public void forcedUpdateHasNoSkipAndItsButtonDisablesItself() throws Exception {
		server.data.put("version", "1.0.9");
		// isForce set to 1 makes the update forced, so the cancel button is hidden and the dialog
		// stays open after OK.
		server.data.getJSONObject("update").put("isForce", 1);
		start(true);
		OFAlertDialog dialog = (OFAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.of_dialog_cancel).getVisibility());
		dialog.getOkButton().performClick();
		// After one click the OK button is disabled, so the download cannot be started twice.
		assertFalse(dialog.getOkButton().isEnabled());
		assertTrue(dialog.isShowing());
		assertTrue(started(APK));
	}

	@Test
	public void permissionsDeniedForGoodOfferSettingsAndCancelExits() throws Exception {
		SplashActivity splash = start(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message names the three permission groups: phone, location and storage.
		assertEquals("请打开电话,位置信息,存储空间权限", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
