// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption): the
// point to name.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

	LatLng m_location;

	public ReverseGeoCodeOption location(LatLng location) {
		m_location = location;
		return this;
	}
}
