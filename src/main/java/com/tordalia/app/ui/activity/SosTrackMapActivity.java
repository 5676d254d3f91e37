/*
 * Shows on a map where the vehicle helping the default car is, and polls the server every 15
 * seconds while the screen is visible. onResume starts a repeating TimerTask that posts
 * "resuceDynamicInfo". The first reply also asks once for "segTrackData", the path driven since
 * the rescue began. Later replies append the newest position to that path. Each reply redraws the
 * helper and user markers, and loading the history frames the camera on them through onLoadedMap.
 * The intent extra resuceType (default 1) selects the title, the error text and the request type.
 */
package com.tordalia.app.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.ResuceDynamicInfoBean;
import com.tordalia.app.bean.SegTrackDataBean;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 救援车实时位置
 */
public class SosTrackMapActivity extends BaseAMapActivity {

	/**
	 * Holds the drawn path points and the two named markers, "sosresucecar" and "sosusercar", that
	 * onLoadedMap looks up.
	 */
	MarkLayer markLayer = new MarkLayer();
	CarInfo curCarInfo;
	int resuceType;// 1救援2风控
	Timer mTimer;
	TimerTask mTask;
	/**
	 * Poll period in milliseconds: 15 * 1000 = 15000, so one request every 15 seconds.
	 */
	public static final int Task_Period_Time = 15 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sostrackmap);
		initMap();
		setAnimated(true);
		markLayer.setHiddenEndFlag(true);
		resuceType = getIntent().getIntExtra("resuceType", 1);
		if (resuceType == 1) {
			setTitles(R.string.rescuecarinfo);
		} else {
			setTitles(R.string.riskcarinfo);
		}
		trackinfo = (TextView) findViewById(R.id.trackinfo);
		// A daemon timer created once per activity; its tasks are swapped on each resume and
		// pause, and the timer itself is cancelled only in onDestroy.
		mTimer = new Timer(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so polling follows the current default car; with no default car
		// no task is started.
		curCarInfo = MyApplication.getDefaultCar();

		if (curCarInfo != null) {
			startSosTask();
		}
	}

	private void startSosTask() {
		// A cancelled TimerTask cannot be scheduled again, so the old one is cancelled and a new
		// instance built; otherwise each resume would add another 15-second loop.
		if (mTimer != null && mTask != null) {// 防止多次提交
			mTask.cancel();
		}
		mTask = new TimerTask() {

			@Override
			public void run() {
				getSosCarTrack();
			}
		};
		// Delay 0 sends the first request at once, then every 15 s on the timer's background
		// thread.
		mTimer.schedule(mTask, 0, Task_Period_Time);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the task is cancelled, so the same timer can take a new task in onResume.
		if (mTimer != null && mTask != null) {
			mTask.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
	}

	private void getSegTrackData(String objId, String startTime, String endTime) {
		String params = PackagePostData.segTrackData(objId, startTime, endTime);
		netPost("segTrackData", params, SegTrackDataBean.class);
	}

	private void getSosCarTrack() {
		// Cancels a pending request of the same name before posting the next one.
		cancelNet("resuceDynamicInfo");
		// curCarInfo is non-null here because the task is started only after onResume finds a
		// default car.
		String params = PackagePostData.resuceDynamicInfo(resuceType, curCarInfo.objId);
		netPost("resuceDynamicInfo", params, ResuceDynamicInfoBean.class);
	}

	/**
	 * True until the first "resuceDynamicInfo" reply; it chooses the one-time history load over
	 * adding single points.
	 */
	boolean firstPathFlag = true;
	TextView trackinfo;

	/**
	 * Both markers present: frame both, or centre on the helper when they are under 1 m apart.
	 * Only one present: centre on it. Neither present: the camera is not moved.
	 */
	private void onLoadedMap() {
		Mark sosresucecar = markLayer.getPoi("sosresucecar");
		Mark sosusercar = markLayer.getPoi("sosusercar");

		if ((sosresucecar != null) && (sosusercar != null)) {
			LatLng sosresucecarLL = new LatLng(sosresucecar.getLat(), sosresucecar.getLng());
			LatLng sosusercarLL = new LatLng(sosusercar.getLat(), sosusercar.getLng());
			// The distance in metres is truncated to an int, so 0.7 m becomes 0 and takes the
			// centring branch.
			int distance = (int) AMapUtils.calculateLineDistance(sosresucecarLL, sosusercarLL);// 两点直接的距离
			if (distance < 1) {
				changeCamera(sosresucecarLL.latitude, sosresucecarLL.longitude);
				return;
			}

			adjustMapBy(markLayer);
		} else if ((sosresucecar == null) && (sosusercar != null)) {
			changeCamera(sosusercar.getLat(), sosusercar.getLng());
		} else if ((sosresucecar != null) && (sosusercar == null)) {
			changeCamera(sosresucecar.getLat(), sosresucecar.getLng());
		}
	}

	/**
	 * Parses both strings as "yyyy-MM-dd HH:mm:ss" and is true when the second is over 86,400,000
	 * ms after the first; 25 hours apart gives 90,000,000, so true.
	 */
	private boolean timeGreaterOneDay(String resuceStartTime, String nowTime) {
		Date endDate = TimeUtil.formatTimeToDate(resuceStartTime, "yyyy-MM-dd HH:mm:ss");
		Date startDate = TimeUtil.formatTimeToDate(nowTime, "yyyy-MM-dd HH:mm:ss");
		return (startDate.getTime() - endDate.getTime()) > 24 * 3600 * 1000;
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("resuceDynamicInfo".equals(msg.threadName)) {
			ResuceDynamicInfoBean bean = (ResuceDynamicInfoBean) msg.responsebean;
			// First reply: requests the helper's history from the rescue start to now, or to start
			// plus 24 h when the rescue began more than a day ago, so the window never exceeds one
			// day.
			if (firstPathFlag) {
				markLayer.setStartTime(bean.detail.rescueStartTime);
				String lastTime = TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss");
				if (timeGreaterOneDay(bean.detail.rescueStartTime, lastTime)) {
					final Date endDate = TimeUtil.formatTimeToDate(bean.detail.rescueStartTime, "yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					lastTime = df.format(new Date(endDate.getTime() + 24 * 3600 * 1000));
				}
				getSegTrackData(bean.detail.rescueVehicleId, bean.detail.rescueStartTime, lastTime);
				firstPathFlag = false;
			} else {
				// Later replies add the latest helper position to the path; printPath is called
				// only once there are at least two points to join.
				clearPath();
				MarkLayer.PathPoint tp = new MarkLayer.PathPoint(bean.detail.resuceLatitude, bean.detail.resuceLongitude);
				markLayer.addPath(tp);
				if (markLayer.getPathLayer().size() > 1) {
					printPath(markLayer);
				}
			}
			trackinfo.setText(bean.detail.note);
			// Markers are rebuilt on every reply: the old ones are cleared and each is added back
			// only when its coordinates are non-zero.
			clearPoi(markLayer);

			{
				// The int cast is only for the zero test, so any value in (-1, 1), such as 0.5,
				// counts as missing; the marker gets the full double values.
				int resuceLatitude = (int) bean.detail.resuceLatitude;
				int resuceLongitude = (int) bean.detail.resuceLongitude;
				if ((resuceLatitude != 0) && (resuceLongitude != 0)) {
					Mark sosResuceMark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.cxz_sos_help_map_car),bean.detail.resuceLatitude, bean.detail.resuceLongitude);
					if (!AndroidUtils.isStringEmpty(bean.detail.resuceDirection)) {
						// The direction arrives as a string and is parsed as an integer; empty
						// strings leave the marker's direction unset.
						sosResuceMark.setDirection(Integer.valueOf(bean.detail.resuceDirection));
					}
					markLayer.addPoi("sosresucecar", sosResuceMark);
				}
			}

			{
				int userLatitude = (int) bean.detail.userLatitude;
				int userLongitude = (int) bean.detail.userLongitude;
				if ((userLatitude != 0) && (userLongitude != 0)) {
					Mark userMark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.cxz_sos_accident_map_car), bean.detail.userLatitude, bean.detail.userLongitude);
					markLayer.addPoi("sosusercar", userMark);
				}
			}
			addPoi(markLayer);
		} else if ("segTrackData".equals(msg.threadName)) {
			SegTrackDataBean bean = (SegTrackDataBean) msg.responsebean;
			ArrayList<SegTrackDataBean.PointList> pointList = bean.detail.pointList;
			// The history replaces whatever path was drawn before.
			clearPath();
			for (Iterator iterator = pointList.iterator(); iterator.hasNext();) {
				SegTrackDataBean.PointList item = (SegTrackDataBean.PointList) iterator.next();
				MarkLayer.PathPoint tp = new MarkLayer.PathPoint(item.latitude, item.longitude);
				markLayer.addPath(tp);
			}
			if (markLayer.getPathLayer().size() > 1) {
				printPath(markLayer);
			}
			// The camera is framed only after the history arrives, not on each 15-second poll.
			onLoadedMap();
		}

	}

	@Override
	public void uiError(OFNetMessage msg) {
		if ("resuceDynamicInfo".equals(msg.threadName)) {
			// The error text shown depends on resuceType.
			if (resuceType == 1) {
				trackinfo.setText(R.string.sospusherror);
			} else {
				trackinfo.setText(R.string.insurepusherror);
			}

		} else if ("segTrackData".equals(msg.threadName)) {
			// A failed history request still frames the camera on the markers.
			onLoadedMap();
		}
	}
}
