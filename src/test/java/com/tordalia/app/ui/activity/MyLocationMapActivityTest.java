/*
 * Tests how MyLocationMapActivity reverse-geocodes the map centre. geocode gives the shadow
 * Geocoder inside the activity's geocoderSearch one Address, runs a move, then polls until the
 * position text equals the address line. fix sends a network location fix and drag moves the
 * camera. On back press the screen returns the last point and its short address.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.apai.hexieqiche.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyLocationMapActivityTest {
	private MyLocationMapActivity activity;
	private TextView position;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MyLocationMapActivity.class).setup().get();
		position = activity.findViewById(R.id.rescueposition);
	}

	/**
	 * getDeclaredField only sees fields declared on the object's own class, not inherited ones.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private void geocode(String building, String line, Runnable move) throws Exception {
		Address a = new Address(Locale.CHINA);
		a.setPremises(building);
		a.setAddressLine(0, line);
		// Reads activity.geocoderSearch.geocoder and queues the Address as the next reply.
		shadowOf((Geocoder) field(field(activity, "geocoderSearch"), "geocoder")).setFromLocation(List.of(a));
		move.run();
		// Polls up to 300 times at 10 ms, about 3 seconds, because geocoding replies arrive in the
		// background.
		for (int i = 0; i < 300 && !line.contentEquals(position.getText()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(line, position.getText().toString());
	}

	private void fix() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
	}

	private void drag(double lat, double lng) {
		// Zoom 16 is only the camera level; the centre is what gets geocoded.
		activity.getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
	}

	@Test
	public void returnsThePointUnderThePinAndItsShortAddress() throws Exception {
		geocode(null, "北京市朝阳区建国路1号", this::fix);
		// Idling 500 ms lets delayed UI work run before the location button is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.locationbtn).getVisibility());
		geocode(null, "北京市东城区东单2号", () -> drag(39.91, 116.41));
		activity.onBackPressed();
		// Back press returns RESULT_OK with the dragged point, not the first fix.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		var b = shadowOf(activity).getResultIntent().getBundleExtra("bundle");
		assertEquals(39.91, b.getDouble("latitude"), 1e-4);
		assertEquals(116.41, b.getDouble("longitude"), 1e-4);
		// "北京市东城区东单2号" gives the short address "东单2号".
		assertEquals("东单2号", b.getString("mAddress"));
	}

	@Test
	public void shortAddressIsTheBuildingElseWhatFollowsTheLastMarker() throws Exception {
		geocode("国贸大厦", "北京市朝阳区建国路1号", this::fix);
		// When the Address has premises, the hint is the building name.
		assertEquals("国贸大厦", position.getHint().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		geocode(null, "北京市朝阳区", () -> drag(39.92, 116.42));
		// Without premises, "北京市朝阳区" gives "朝阳区".
		assertEquals("朝阳区", position.getHint().toString());
	}
}
