/*
 * Tests ActivityInfoDetailsActivity against a local BackendServer after signing in. The tests
 * cover a news item's text, picture and picture viewer, a list row's picture, joining an activity,
 * and retrying a failed load. open builds the screen from a menuId and a newsId, then waits for
 * its requests. waitPicture polls the looper until an image has loaded in the background.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.apai.hexieqiche.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.tordalia.app.AppTestSupport;
import com.tordalia.app.adapter.ActivityInfoListItemAdapter;
import com.tordalia.app.bean.ActivityInfoBean;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityInfoDetailsActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server, so the join in one test does not carry into another, and
		// it signs in before any screen opens.
		server = AppTestSupport.startBackend();
		AppTestSupport.signIn("zhangsan", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsNewsItsPictureAndListRow() throws Exception {
		// Menu "1" with news "n1" is a news item that has both text and a picture.
		Activity a = open("1", "n1");
		assertEquals("05-18 10:30", text(a.findViewById(R.id.marketing_detail_date)));
		ViewGroup body = (ViewGroup) a.findViewById(R.id.marketing_msgcontent_LinearLayout);
		// The content body holds the text first and the picture second.
		assertTrue(text(body.getChildAt(0)).contains("试驾"));
		waitPicture(body.getChildAt(1)).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// Clicking the first picture opens the viewer at position 0 with the picture URLs.
		assertEquals(0, next.getIntExtra("show_position", -1));
		String url = next.getStringArrayExtra("show_pictures")[0];
		// The picture path comes back as a full URL on the running server.
		assertEquals(server.url() + "/files/n1.png", url);
		// The viewer built from that same intent has to load the picture as well.
		waitPicture(Robolectric.buildActivity(ShowPicturesActivity.class, next).setup().get().findViewById(R.id.show_picture));

		ActivityInfoListItemAdapter list = new ActivityInfoListItemAdapter(a);
		// The list row is given the same URL, so the loaded picture is the rounded one from the
		// list.
		list.getData().add(new Gson().fromJson("{infoTitle:'T',smallImgUrl:'" + url + "'}", ActivityInfoBean.BrandsNews.class));
		View row = list.getView(0, null, null);
		assertEquals("T", text(row.findViewById(R.id.brandsnews_listitem_title)));
		waitPicture(row.findViewById(R.id.brandsnews_listitem_carpic));
	}

	@Test
	public void joinsActivity() throws Exception {
		// Menu "2" with "a1" is an activity whose right action-bar button is the join button.
		Button join = open("2", "a1").mActionBar.getRightBtn();
		join.performClick();
		((OFAlertDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		// The join is only sent after the confirm button in the dialog is clicked.
		AppTestSupport.idleNet();
		assertEquals("已经参加", text(join));
		// Reopening the screen shows "已申请", so the join was stored on the server and not just on
		// the button.
		assertEquals("已申请", text(open("2", "a1").mActionBar.getRightBtn()));
	}

	@Test
	public void retryPaneLoadsAgain() throws Exception {
		// The server has no "n9", so the load fails and the retry pane shows.
		Activity a = open("1", "n9");
		View fail = a.findViewById(R.id.loading_fail);
		assertEquals(View.VISIBLE, fail.getVisibility());
		JSONObject news = server.data.getJSONObject("news");
		// Copying n1's data under "n9" makes the retry succeed.
		news.put("n9", news.get("n1"));
		a.findViewById(R.id.btn_loadcontacts).performClick();
		AppTestSupport.idleNet();
		// On success the pane becomes INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, fail.getVisibility());
	}

	private static ActivityInfoDetailsActivity open(String menuId, String newsId) throws Exception {
		Intent i = new Intent().putExtra("menuId", menuId).putExtra("newsId", newsId);
		ActivityInfoDetailsActivity a = Robolectric.buildActivity(ActivityInfoDetailsActivity.class, i).setup().get();
		AppTestSupport.idleNet();
		return a;
	}

	/** 8x6 from the stand-in; rounded in the list */
	private static View waitPicture(View view) throws Exception {
		// 500 tries of 20 ms each allow about 10 seconds.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Drawable d = ((ImageView) view).getDrawable();
			// && binds tighter than ||, so null is only checked for the width test; instanceof is
			// already false for null.
			if (d instanceof RoundedDrawable || d != null && d.getIntrinsicWidth() == 8) {
				return view;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("picture not shown");
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
