// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/** Hands on to Android's LocationManager (network and GPS providers, as far as permissions allow). */
public class AMapLocationClient {
	private static final long INTERVAL = 2000;
	private final LocationManager manager;
	private AMapLocationListener listener;
	private final LocationListener forward = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (listener != null) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		}
	};

	public AMapLocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		String[] providers = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
		for (String provider : providers) {
			try {
				if (manager.getAllProviders().contains(provider)) {
					manager.requestLocationUpdates(provider, INTERVAL, 0, forward, Looper.getMainLooper());
				}
			} catch (SecurityException e) {
				// this provider needs a permission the user did not grant
			}
		}
	}

	public void stopLocation() {
		manager.removeUpdates(forward);
	}
}
