// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.UiSettings): which gestures the map
// takes. The stand-in MapView takes taps only, so these are kept and not otherwise used.
package com.baidu.mapapi.map;

public class UiSettings {

	boolean m_bScroll = true;
	boolean m_bRotate = true;
	boolean m_bOverlooking = true;

	public void setScrollGesturesEnabled(boolean enabled) {
		m_bScroll = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		m_bRotate = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		m_bOverlooking = enabled;
	}
}
