// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): the
// address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	LatLng m_location;
	String m_szAddress;

	public LatLng getLocation() {
		return m_location;
	}

	public String getAddress() {
		return m_szAddress;
	}
}
