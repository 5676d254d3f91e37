// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/** Reverse geocoding handed on to Android's Geocoder on a background thread; replies on the main thread. */
public class GeocodeSearch {
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		/**
		 * Never called in this stub, which has no forward search; AMap reports
		 * getFromLocationNameAsyn here.
		 */
		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private static final int CODE_SUCCESS = 0;
	private static final int CODE_FAILED = 1900;
	private final Geocoder geocoder;
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		geocoder = new Geocoder(context);
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the point is used; unlike AMap, the query's radius and coordinate type are
				// dropped.
				final RegeocodeAddress address = find(query.getPoint().getLatitude(), query.getPoint().getLongitude());
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onRegeocodeSearched(new RegeocodeResult(address),
									address != null ? CODE_SUCCESS : CODE_FAILED);
						}
					}
				});
			}
		}).start();
	}

	private RegeocodeAddress find(double latitude, double longitude) {
		try {
			List<Address> found = geocoder.getFromLocation(latitude, longitude, 1);
			if (found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0) {
				return null;
			}
			RegeocodeAddress address = new RegeocodeAddress();
			address.setFormatAddress(found.get(0).getAddressLine(0));
			address.setBuilding(found.get(0).getPremises());
			return address;
		} catch (IOException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
