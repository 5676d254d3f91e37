/*
 * init builds one AMap client on the application context and installs a single dispatcher that
 * forwards each fix to every registered listener. addListener starts locating on the first
 * listener and removeListener stops it after the last. init must run first, because addListener
 * does nothing while there is no client.
 */
package com.tordalia.app.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局唯一的定位客户端：有监听者时定位，没有时停止
 */
public class LocManager {
	private static Context sContext;
	private static AMapLocationClient sClient;
	private static final List<AMapLocationListener> sListeners = new ArrayList<AMapLocationListener>();

	public static void init(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sClient != null) {
			// A repeat init with the same application context keeps the running client and its
			// listeners. A different context stops the old client and starts over with no
			// listeners.
			if (sContext == app) {
				return;
			}
			sClient.stopLocation();
		}
		sListeners.clear();
		sContext = app;
		sClient = new AMapLocationClient(app);
		sClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// Loops over a copy, so a listener may remove itself from inside its callback.
				for (AMapLocationListener l : new ArrayList<AMapLocationListener>(sListeners)) {
					l.onLocationChanged(location);
				}
			}
		});
	}

	public static void addListener(AMapLocationListener listener) {
		if (sClient == null || sListeners.contains(listener)) {
			return;
		}
		sListeners.add(listener);
		if (sListeners.size() == 1) {
			sClient.startLocation();
		}
	}

	public static void removeListener(AMapLocationListener listener) {
		if (sListeners.remove(listener) && sListeners.isEmpty()) {
			sClient.stopLocation();
		}
	}
}
