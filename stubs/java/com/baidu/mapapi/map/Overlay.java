// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay): something drawn on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

	BaiduMap m_map;
	Bundle m_extraInfo;

	Overlay(BaiduMap map, Bundle extraInfo) {
		m_map = map;
		m_extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return m_extraInfo;
	}

	public void remove() {
		m_map.removeOverlay(this);
	}
}
