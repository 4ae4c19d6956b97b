// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): the options of
// a LocationClient. The stand-in client always reports the set location with its address, once
// per start or request, so these are only kept.
package com.baidu.location;

public class LocationClientOption {

	boolean m_bOpenGps;
	String m_szCoorType;
	int m_nScanSpan;
	boolean m_bNeedAddress;

	public void setOpenGps(boolean open) {
		m_bOpenGps = open;
	}

	public void setCoorType(String coorType) {
		m_szCoorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		m_nScanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean need) {
		m_bNeedAddress = need;
	}
}
