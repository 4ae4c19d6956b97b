// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCodeOption): the city and
// address to look up.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	String m_szCity;
	String m_szAddress;

	public GeoCodeOption city(String city) {
		m_szCity = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		m_szAddress = address;
		return this;
	}
}
