// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.InfoWindow): a view shown above a point,
// moved by yOffset pixels (negative is up).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	View m_view;
	LatLng m_position;
	int m_nYOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		m_view = view;
		m_position = position;
		m_nYOffset = yOffset;
	}
}
