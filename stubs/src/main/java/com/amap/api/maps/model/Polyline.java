// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
	private final PolylineOptions options;
	private final List<Polyline> owner;

	public Polyline(PolylineOptions options, List<Polyline> owner) {
		this.options = options;
		this.owner = owner;
	}

	public void remove() {
		owner.remove(this);
	}
}
