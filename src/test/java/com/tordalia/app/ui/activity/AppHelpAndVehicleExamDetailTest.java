/*
 * Tests the page AppHelpActivity loads and the rows of VehicleExamDetailActivity. The exam screen
 * takes its title from an intent extra and its items from the application's transfer store under
 * "list", so exam puts the parsed items there before starting it.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.apai.hexieqiche.R;
import com.google.gson.Gson;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleExamBean.VehicleExam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppHelpAndVehicleExamDetailTest {

	@Test
	public void helpLoadsFaqOrAddVehiclePage() throws Exception {
		// Page "0" loads the online FAQ; a missing page loads the bundled add-vehicle page from
		// assets.
		assertEquals("http://www.carservice.example/faq.html", url("0"));
		assertEquals("file:///android_asset/addVehicleDescription.html", url(null));
		byte[] page = RuntimeEnvironment.getApplication().getAssets().open("addVehicleDescription.html").readAllBytes();
		assertTrue(new String(page, "UTF-8").contains("添加车辆"));
	}

	@Test
	public void examCommonRows() {
		// The second item has an empty paramValue, which hides its title and detail rows.
		View[] rows = exam("故障码", "[{paramValue:'P0118',penaltyDesc:'高',detail:'偏高'},{paramValue:''}]");
		assertEquals("P0118", text(rows[0], R.id.title));
		assertEquals("高", text(rows[0], R.id.desc));
		// The detail text gets the "背景知识：" prefix on the "故障码" screen.
		assertEquals("背景知识：偏高", text(rows[0], R.id.detail));
		assertEquals(View.GONE, rows[1].findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, rows[1].findViewById(R.id.detail).getVisibility());
	}

	@Test
	public void examOtherItemsShowLevels() {
		View[] rows = exam("其他事项", "[{paramName:'MAX_ENGINE_COOLLIQUID_TEMP',remark:'偏高',eventState:'差'},"
				+ "{paramName:'BATTERY',eventState:'较差'}]");
		// The "其他事项" screen shows remark with the "解释：" prefix instead.
		assertEquals("解释：偏高", text(rows[0], R.id.detail));
		// eventState "差" colours the overdue level and gives normal_two another colour; "较差"
		// colours the low level.
		assertEquals(0xffd7d7d7, color(rows[0], R.id.normal_two));
		assertEquals(0xffff4e00, color(rows[0], R.id.overdue));
		assertEquals(0xffeaac04, color(rows[1], R.id.low));
	}

	@Test
	public void examWithoutList() {
		// Reads and discards any leftover "list", since a read removes it, so the screen starts
		// with no items and shows its no-data text.
		MyApplication.getFromTransfer("list");
		assertEquals("未检测到故障码", text(start("故障码").getWindow().getDecorView(), R.id.no_data));
	}

	private static String url(String page) {
		Intent i = new Intent().putExtra(AppHelpActivity.REQUESTED_PAGE_KEY, page);
		Activity a = Robolectric.buildActivity(AppHelpActivity.class, i).setup().get();
		return shadowOf((WebView) a.findViewById(R.id.help_contents)).getLastLoadedUrl();
	}

	private static View[] exam(String title, String items) {
		VehicleExam[] list = new Gson().fromJson(items, VehicleExam[].class);
		MyApplication.putToTransfer("list", new ArrayList<VehicleExam>(Arrays.asList(list)));
		ListAdapter a = ((ListView) start(title).findViewById(R.id.listview)).getAdapter();
		// Only the first two rows are built, matching the two items each test passes.
		return new View[] { a.getView(0, null, null), a.getView(1, null, null) };
	}

	private static Activity start(String title) {
		Intent i = new Intent().putExtra("title", title);
		return Robolectric.buildActivity(VehicleExamDetailActivity.class, i).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int color(View row, int id) {
		return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
	}
}
