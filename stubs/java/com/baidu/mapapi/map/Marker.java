// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Marker): a point overlay, drawn by the
// stand-in MapView as a dot.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	LatLng m_position;
	BitmapDescriptor m_icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, Bundle extraInfo) {
		super(map, extraInfo);
		m_position = position;
		m_icon = icon;
	}

	public LatLng getPosition() {
		return m_position;
	}
}
