// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatusUpdateFactory).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomTo(float zoom) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.m_fZoom = zoom;
		return update;
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.m_target = target;
		return update;
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.m_target = status.target;
		update.m_fZoom = status.zoom;
		return update;
	}

	// 缩放到能显示整个范围
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.m_bounds = bounds;
		return update;
	}
}
