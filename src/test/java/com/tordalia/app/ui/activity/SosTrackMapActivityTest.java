/*
 * Robolectric tests for the SOS track map, run against a local backend while signed in as
 * zhangsan. The activity updates the map on its own schedule, so await re-checks a condition,
 * sleeping 10 ms and calling idleNet between checks. It gives up silently after 300 rounds, about
 * three seconds, and the following assertion then reports the failure. controller is kept as a
 * field so the tests can pause and resume the activity and tearDown can pause it.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.apai.hexieqiche.R;
import com.tordalia.app.AppTestSupport;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SosTrackMapActivityTest {
	private BackendServer server;
	private ActivityController<SosTrackMapActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startBackend();
		AppTestSupport.signIn("zhangsan", "123456");
	}

	@After
	public void tearDown() {
		controller.pause();
		server.stop();
	}

	private SosTrackMapActivity open() {
		controller = Robolectric.buildActivity(SosTrackMapActivity.class).setup();
		return controller.get();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			AppTestSupport.idleNet();
		}
	}

	private static boolean shown(List<Marker> markers, Mark k) {
		// Positions are compared with exact double equality, so a marker counts as shown only if
		// it sits exactly on the Mark's coordinates.
		return markers.stream().anyMatch(m -> m.getPosition().latitude == k.getLat() && m.getPosition().longitude == k.getLng());
	}

	@Test
	public void twoRepliesDrawThePathAndBothCars() throws Exception {
		SosTrackMapActivity activity = open();
		var path = activity.markLayer.getPathLayer();
		// Waits until the path holds more than one point, that is, until a line can be drawn.
		await(() -> path.size() > 1);
		int loaded = path.size();
		// Pausing and resuming makes the activity fetch again; the test expects exactly one new
		// point, loaded + 1.
		controller.pause().resume();
		await(() -> path.size() > loaded);
		assertEquals(loaded + 1, path.size());
		Mark rescue = activity.markLayer.getPoi("sosresucecar");
		Mark user = activity.markLayer.getPoi("sosusercar");
		// The new point sits at index loaded and must match the rescue car's latitude.
		assertEquals(rescue.getLat(), path.get(loaded).lat, 1e-9);
		var markers = activity.getAMap().getMapScreenMarkers();
		assertTrue(shown(markers, rescue) && shown(markers, user));
	}

	@Test
	public void errorReplyShowsSosPushError() throws Exception {
		CarInfo unknown = new CarInfo();
		unknown.objId = "nocar";
		// The default car is swapped for an id the test expects the backend to reject, so the
		// screen should show the sospusherror text.
		MyApplication.setDefaultCar(unknown);
		SosTrackMapActivity activity = open();
		TextView info = activity.findViewById(R.id.trackinfo);
		String expected = activity.getString(R.string.sospusherror);
		await(() -> expected.contentEquals(info.getText()));
		assertEquals(expected, info.getText().toString());
	}
}
