/*
 * Tests the form for adding a business history record. The date comes from a DatePickerDialog and
 * the category from a list dialog, the rest are text fields, and the right action-bar button
 * saves. Each check reads the latest toast and the records the server holds under car v1.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.apai.hexieqiche.R;
import com.tordalia.app.AppTestSupport;
import com.tordalia.stub.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AddBusinessHisActivityTest {
	private BackendServer server;
	private AddBusinessHisActivity a;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startBackend();
		AppTestSupport.signIn("zhangsan", "123456");
		// Built after sign-in, so the form starts with a signed-in user.
		a = Robolectric.buildActivity(AddBusinessHisActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private EditText edit(int id) {
		return (EditText) a.findViewById(id);
	}

	/**
	 * m is zero-based, as the picker expects.
	 */
	private void pickDate(int y, int m, int d) {
		edit(R.id.et_time).performClick();
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		p.updateDate(y, m, d);
		p.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the picker's date callback fill the time field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pickCategory(int pos) {
		a.findViewById(R.id.btn_selectcategory).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, pos, pos);
	}

	private JSONArray his() throws Exception {
		// The records the server stored for car v1; empty when nothing was saved.
		return server.data.getJSONObject("cars").getJSONObject("v1").getJSONArray("his");
	}

	private void save(int toast) throws Exception {
		a.mActionBar.getRightBtn().performClick();
		AppTestSupport.idleNet();
		// The toast is compared with the resource text, so the message is checked whatever the
		// locale.
		assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savesRecordOnTheServer() throws Exception {
		// Month 4 is May, so the date is stored as "2020-05-06".
		pickDate(2020, 4, 6);
		// Position 2 is "保险", which the server stores with typeId "3".
		pickCategory(2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("保险", edit(R.id.et_category).getText().toString());
		edit(R.id.et_caption).setText("续保");
		edit(R.id.et_remark).setText("交强险");
		edit(R.id.et_cost).setText("950");
		save(R.string.business_his_add_save_success);
		JSONObject r = his().getJSONObject(0);
		assertEquals("2020-05-06|3|续保|交强险|950", r.getString("handleDate") + "|" + r.getString("typeId") + "|"
				+ r.getString("topic") + "|" + r.getString("content") + "|" + r.getString("cost"));
		// A successful save also sets result code 1000 and finishes the screen.
		assertEquals(1000, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void checkNamesWhatIsMissing() throws Exception {
		edit(R.id.et_caption).setText("洗车");
		// Checks run in this order: time first, even though a caption is already filled.
		save(R.string.business_his_add_time_hint);
		pickDate(2021, 0, 2);
		save(R.string.business_his_add_category_hint);
		edit(R.id.et_caption).setText(" ");
		// A caption of only a space counts as missing.
		save(R.string.business_his_add_caption_hint);
		pickCategory(0);
		// Even with a category picked, the blank caption still blocks saving.
		save(R.string.business_his_add_caption_hint);
		// The failed check moves focus to the empty field.
		assertTrue(edit(R.id.et_caption).isFocused());
		assertEquals(0, his().length());
	}

	@Test
	public void refusesADayAfterToday() {
		// First picks a valid date so there is one to keep.
		pickDate(2021, 0, 2);
		Calendar c = Calendar.getInstance();
		// Tomorrow is derived from today, so the refusal does not depend on when the test runs.
		c.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		assertEquals(a.getString(R.string.select_time_out), ShadowToast.getTextOfLatestToast());
		assertEquals("2021-01-02", edit(R.id.et_time).getText().toString());
	}
}
