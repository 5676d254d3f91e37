// Stand-in for the AMap SDK, which cannot run here.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view: it keeps the map's state and draws only its background. */
public class MapView extends View {
	private final AMap map = new AMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DC);
	}

	public AMap getMap() {
		return map;
	}
}
