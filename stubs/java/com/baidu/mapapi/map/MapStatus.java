// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatus): the map's centre and zoom
// level (3 to 21; each level doubles the scale).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static class Builder {
		private LatLng m_target;
		private float m_fZoom = -1;

		public Builder zoom(float zoom) {
			m_fZoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(m_target, m_fZoom);
		}
	}
}
