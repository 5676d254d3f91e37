// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
