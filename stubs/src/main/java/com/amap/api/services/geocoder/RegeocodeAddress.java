// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private String formatAddress;
	private String building;

	public String getFormatAddress() {
		return formatAddress;
	}

	public void setFormatAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}
}
