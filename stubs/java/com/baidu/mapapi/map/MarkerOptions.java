// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MarkerOptions): a marker's point, icon and
// extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	LatLng m_position;
	BitmapDescriptor m_icon;
	Bundle m_extraInfo;

	public MarkerOptions position(LatLng position) {
		m_position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		m_icon = icon;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		m_extraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay newOverlay(BaiduMap map) {
		return new Marker(map, m_position, m_icon, m_extraInfo);
	}
}
