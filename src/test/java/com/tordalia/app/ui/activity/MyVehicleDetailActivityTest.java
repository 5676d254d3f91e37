/*
 * Robolectric tests for the vehicle archive screen, run against a local backend that is started
 * before each test and stopped after it. The helpers build on one another. openArchive signs in
 * and builds MyVehicleDetailActivity. openEdit then clicks a tab and the action bar's right
 * button, keeps the started intent in editIntent, and builds the edit activity from that intent.
 * saveAndReload presses save in the edit screen and hands RESULT_OK back to the archive so it
 * reloads. Because archive and editIntent are shared fields, saveAndReload only works after
 * openEdit has set both.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.hexieqiche.R;
import com.tordalia.app.AppTestSupport;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyVehicleDetailActivityTest {
	/**
	 * Tests read server.data after a save to check what the backend actually stored, not just what
	 * the screen shows.
	 */
	private BackendServer server;
	/**
	 * Set by openArchive, or directly in withoutACarOnlyTheToastShows; tab, openEdit and
	 * saveAndReload all read it, so it must be set first.
	 */
	private MyVehicleDetailActivity archive;
	/**
	 * The intent the archive started for its edit screen; saveAndReload passes it back through
	 * receiveResult, and recordLackingAFieldIsSavedWhole rewrites its "json" extra.
	 */
	private Intent editIntent;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void openArchive() throws Exception {
		AppTestSupport.signIn("zhangsan", "123456");
		// setup() takes the activity through create, start and resume; idleNet is called next, so
		// assertions only read the views after it returns.
		archive = Robolectric.buildActivity(MyVehicleDetailActivity.class).setup().get();
		AppTestSupport.idleNet();
	}

	private TextView tab(int index) {
		// The indicator's first child holds one TextView per tab, so index 0 is 基本信息 and index 2
		// is 保险信息, as showsTabsAndTheCarsArchive checks.
		return (TextView) ((ViewGroup) ((ViewGroup) archive.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(index);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The tab decides which screen the right button opens: tab 0 leads to MyVehiclePropertyEdit
	 * and tab 2 to MyVehicleInsurEdit in these tests; the assertion fails at once if a different
	 * activity is started.
	 */
	private <T extends Activity> T openEdit(int tabIndex, Class<T> editClass) throws Exception {
		openArchive();
		tab(tabIndex).performClick();
		AppTestSupport.idleNet();
		archive.mActionBar.getRightBtn().performClick();
		// getNextStartedActivity removes the intent from Robolectric's queue, so it is kept here
		// for the later receiveResult.
		editIntent = shadowOf(archive).getNextStartedActivity();
		assertEquals(editClass.getName(), editIntent.getComponent().getClassName());
		// The edit activity is built from the same intent, so it receives the extras the archive
		// put there, including the "json" record.
		return Robolectric.buildActivity(editClass, editIntent).setup().get();
	}

	private void saveAndReload(Activity edit) throws Exception {
		((BaseActivtiy) edit).mActionBar.getRightBtn().performClick();
		AppTestSupport.idleNet();
		// A successful save shows all three signs checked here: the toast, RESULT_OK and the edit
		// screen finishing.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
		// Robolectric does not pass results between activities by itself, so the archive's result
		// callback is driven by hand with the captured intent; the idleNet after it waits for the
		// reload.
		shadowOf(archive).receiveResult(editIntent, Activity.RESULT_OK, null);
		AppTestSupport.idleNet();
	}

	/**
	 * The month is zero-based, as in DatePickerDialog, so pickDate(..., 2026, 2, 7) shows up as
	 * 2026-03-07.
	 */
	private void pickDate(Activity activity, int id, int year, int month, int day) throws Exception {
		activity.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		// Only pressing the positive button hands the picked date back to the field; updateDate
		// alone just moves the picker.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleNet();
	}

	@Test
	public void showsTabsAndTheCarsArchive() throws Exception {
		openArchive();
		assertEquals("基本信息", tab(0).getText().toString());
		assertEquals("保险信息", tab(2).getText().toString());
		assertEquals("京A12345", text(archive, R.id.base_lpno));
		assertEquals("帕萨特 2.0T", text(archive, R.id.base_modelName));
		assertEquals("2019-03-08", text(archive, R.id.sale_buyDate));
	}

	@Test
	public void insuranceEditIsStoredAndShownAfterReload() throws Exception {
		MyVehicleInsurEdit edit = openEdit(2, MyVehicleInsurEdit.class);
		assertEquals("中国人民财产保险", text(edit, R.id.edit_insur_insuranceVendor));
		assertEquals("2024-03-08", text(edit, R.id.edit_insur_startTime));
		((EditText) edit.findViewById(R.id.edit_insur_policyNo)).setText("PN-NEW-7");
		edit.findViewById(R.id.edit_insur_insuranceVendor).performClick();
		// Item 2 is the third entry in the vendor list; after the reload the archive shows it as
		// 平安保险.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		pickDate(edit, R.id.edit_insur_dueTime, 2026, 2, 7);
		saveAndReload(edit);
		// The policy number is checked both in the server's stored record and on the reloaded
		// screen.
		assertEquals("PN-NEW-7", server.data.getJSONObject("cars").getJSONObject("v1").getJSONObject("insur").getString("policyNo"));
		assertEquals("PN-NEW-7", text(archive, R.id.insur_policyNo));
		assertEquals("平安保险", text(archive, R.id.insur_insuranceVendor));
		assertEquals("2026-03-07", text(archive, R.id.insur_dueTime));
	}

	@Test
	public void recordLackingAFieldIsSavedWhole() throws Exception {
		// The first edit screen is closed at once; only its intent is reused, after the "note"
		// field is removed from its json.
		openEdit(2, MyVehicleInsurEdit.class).finish();
		JSONObject record = new JSONObject(editIntent.getStringExtra("json"));
		record.remove("note");
		saveAndReload(Robolectric.buildActivity(MyVehicleInsurEdit.class, editIntent.putExtra("json", record.toString())).setup().get());
		// vendorPhone still shows 95518 after saving a record that had no note, so the missing
		// field did not wipe the others.
		assertEquals("95518", text(archive, R.id.insur_vendorPhone));
	}

	@Test
	public void baseEditIsStoredAndShownAfterReload() throws Exception {
		MyVehiclePropertyEdit edit = openEdit(0, MyVehiclePropertyEdit.class);
		// When editing from the base tab, the sale fields are hidden.
		assertEquals(View.GONE, edit.findViewById(R.id.edit_sale_group).getVisibility());
		assertEquals("大众", text(edit, R.id.edit_base_brandName));
		((EditText) edit.findViewById(R.id.edit_base_brandName)).setText("一汽大众");
		saveAndReload(edit);
		assertEquals("一汽大众", text(archive, R.id.base_brandName));
		// lpno was not edited and must still show its old value after the reload.
		assertEquals("京A12345", text(archive, R.id.base_lpno));
	}

	@Test
	public void dueDateBeforeStartDateIsRefused() throws Exception {
		MyVehicleInsurEdit edit = openEdit(2, MyVehicleInsurEdit.class);
		// Month 0 is January, so the due date 2024-01-01 falls before the start date of
		// 2024-03-08.
		pickDate(edit, R.id.edit_insur_dueTime, 2024, 0, 1);
		edit.mActionBar.getRightBtn().performClick();
		AppTestSupport.idleNet();
		assertEquals("保单到期日期应该晚于生效日期！", ShadowToast.getTextOfLatestToast());
		// The refused save keeps the edit screen open and leaves the stored dueTime unchanged.
		assertFalse(edit.isFinishing());
		assertEquals("2025-03-07", server.data.getJSONObject("cars").getJSONObject("v1").getJSONObject("insur").getString("dueTime"));
	}

	@Test
	public void withoutACarOnlyTheToastShows() throws Exception {
		// lisi is signed in here, a user the test expects to have no car, so the archive is built
		// without openArchive.
		AppTestSupport.signIn("lisi", "654321");
		archive = Robolectric.buildActivity(MyVehicleDetailActivity.class).setup().get();
		AppTestSupport.idleNet();
		assertEquals("您还没有添加车辆", ShadowToast.getTextOfLatestToast());
		// With no car, no tab views are created under the indicator.
		assertEquals(0, ((ViewGroup) ((ViewGroup) archive.findViewById(R.id.indicator)).getChildAt(0)).getChildCount());
	}
}
