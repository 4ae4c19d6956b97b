// Stand-in for the Baidu map SDK (com.baidu.mapapi.model.LatLngBounds): the box around a set
// of points, for zooming the map to show them all.
package com.baidu.mapapi.model;

public class LatLngBounds {

	public final LatLng northeast;
	public final LatLng southwest;

	LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	public LatLng getCenter() {
		return new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
	}

	public static class Builder {
		private double m_dNorth = -90, m_dSouth = 90, m_dEast = -180, m_dWest = 180;
		private int m_nCount;

		public Builder include(LatLng point) {
			m_dNorth = Math.max(m_dNorth, point.latitude);
			m_dSouth = Math.min(m_dSouth, point.latitude);
			m_dEast = Math.max(m_dEast, point.longitude);
			m_dWest = Math.min(m_dWest, point.longitude);
			m_nCount++;
			return this;
		}

		public LatLngBounds build() {
			if (m_nCount == 0)
				return null;
			return new LatLngBounds(new LatLng(m_dNorth, m_dEast), new LatLng(m_dSouth, m_dWest));
		}
	}
}
