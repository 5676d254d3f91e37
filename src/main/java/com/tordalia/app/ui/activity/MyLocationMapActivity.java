/*
 * Lets the user pick a place on an AMap map and returns it to the caller. Each time the camera
 * stops moving while the pin view is visible, the map point under the pin's bottom centre becomes
 * latlng and is reverse-geocoded asynchronously. geoListener then shows the full address and keeps
 * a shortened form in mAddress. Back returns both with RESULT_OK. Device location updates are also
 * geocoded, and each one makes the pin visible after 500 ms.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apai.hexieqiche.R;
import com.tordalia.app.ui.base.BaseAMapActivity;

public class MyLocationMapActivity extends BaseAMapActivity implements AMap.OnCameraChangeListener{
	/**
	 * Null until a camera move finishes with the pin visible; while null, onBackPressed sends no
	 * "bundle" extra.
	 */
	private LatLng latlng;
	private ImageView mLocationBtn;//地图中间
	private TextView mTextRescuePosition;//界面中地址显示框
	private GeocodeSearch geocoderSearch;// 逆地理编码
	/**
	 * Short address from the last successful reverse geocode; it stays empty if none has
	 * succeeded.
	 */
	private String mAddress = "";
	Handler handler = new Handler();

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylocationmap);
		setTitles("我的位置");
		initMap();
		setInitMyPos(true);
		getAMap().setMyLocationEnabled(true);
		getAMap().setOnCameraChangeListener(this);
		mLocationBtn = (ImageView) findViewById(R.id.locationbtn);
		mTextRescuePosition = (TextView) findViewById(R.id.rescueposition);

		// 逆地理编码
		geocoderSearch = new GeocodeSearch(this);
		// Both camera-driven and location-driven lookups report back through geoListener.
		geocoderSearch.setOnGeocodeSearchListener(geoListener);

	}
	/**
	 * 获取格式化地址后面相对短的地址
	 */
	private String getShortFormatAddress(RegeocodeAddress rs) {
		// A null address gives an empty string, which the caller stores as mAddress.
		if (rs == null) {
			return "";
		}
		String shortAddr = "";
		// A building name wins. Otherwise the text after the last "区" is kept, then after "县",
		// then after "市". If none of these splits gives more than one piece, the whole address is
		// kept.
		if (!TextUtils.isEmpty(rs.getBuilding())) {
			shortAddr = rs.getBuilding();
		} else {
			String formatAddr = rs.getFormatAddress();

			// split drops trailing empty pieces. So "A市B区" splits on "区" to ["A市B"] (length 1),
			// finds no "县", splits on "市" to ["A","B区"] and returns "B区", while "A市B区C路" returns
			// "C路".
			String[] splits1 = formatAddr.split("区");
			if (splits1 != null && splits1.length > 1) {
				shortAddr = splits1[splits1.length - 1];
			} else {
				String[] splits2 = formatAddr.split("县");
				if (splits2 != null && splits2.length > 1) {
					shortAddr = splits2[splits2.length - 1];
				} else {
					String[] splits3 = formatAddr.split("市");
					if (splits3 != null && splits3.length > 1) {
						shortAddr = splits3[splits3.length - 1];
					} else {
						shortAddr = formatAddr;
					}

				}
			}

		}

		return shortAddr;

	}

	/**
	 * The result is always RESULT_OK, even when no point was picked, so callers must check for the
	 * "bundle" extra.
	 */
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (latlng != null) {
			double latitude = latlng.latitude;
			double longitude = latlng.longitude;

			bundle.putDouble("latitude", latitude);
			bundle.putDouble("longitude", longitude);
			bundle.putString("mAddress", mAddress);
			intent.putExtra("bundle", bundle);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {

		// Camera moves that end while the pin is not visible are not geocoded and do not change
		// latlng.
		if (mLocationBtn.getVisibility() == View.VISIBLE) {
			// latlng changes at once but mAddress only when the lookup returns, so pressing back
			// in between pairs new coordinates with the previous address.
			latlng = getViewBottomCenterPosition(mLocationBtn);
			regeocode(latlng.latitude, latlng.longitude);

		}
	}
	private void regeocode(double lat,double longit){
		// The query below uses a 200 m radius, with coordinates in the AMap system ("autonavi").
		LatLonPoint point = new LatLonPoint(lat, longit);
		// 开始搜索
		RegeocodeQuery query = new RegeocodeQuery(point, 200f,
				"autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}
	// 逆地理编码回调
	private GeocodeSearch.OnGeocodeSearchListener geoListener = new GeocodeSearch.OnGeocodeSearchListener() {

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// Only code 0 with a non-null formatted address updates the view; any other result
			// leaves the text and mAddress as they were.
			if (rCode == 0) {
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {

					RegeocodeAddress rs = result.getRegeocodeAddress();
					String address = rs.getFormatAddress();
					mTextRescuePosition.setVisibility(View.VISIBLE);
					// The full address goes in as text and the short one as hint, and the hint
					// only shows if the text is cleared.
					mTextRescuePosition.setText(address);
					mAddress = getShortFormatAddress(rs);
					mTextRescuePosition.setHint(mAddress);
				}

			}

		}

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
		}
	};

	public LatLng getViewBottomCenterPosition(View view) {
		Point point = new Point();
		// getLeft/getBottom are relative to the pin's parent, so this is the point under the pin
		// tip only while that parent shares the map view's origin.
		point.x = view.getLeft() + (view.getWidth() / 2);
		point.y = view.getBottom();

		// 屏幕坐标转经纬度
		return getAMap().getProjection().fromScreenLocation(point);// 把点坐标转换成经纬度信息
	}
	@Override
	public void onLocationChanged(AMapLocation aLoc) {
		super.onLocationChanged(aLoc);
		// The device fix is geocoded directly, so an address appears before any camera move.
		regeocode(aLoc.getLatitude(), aLoc.getLongitude());
		//延迟显示当前的位置
		mLocationBtn.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Every location update posts another delayed show; repeated calls only set the
				// same visibility again.
				mLocationBtn.setVisibility(View.VISIBLE);
			}
		}, 500);
	}
}
