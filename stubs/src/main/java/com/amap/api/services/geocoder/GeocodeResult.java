// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
