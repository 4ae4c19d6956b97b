// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): a fix with its address,
// as the stand-in LocationClient reads it from the location setting.
package com.baidu.location;

public class BDLocation {

	// 定位结果类型：以下四种为定位成功
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	int m_nLocType;
	double m_dLatitude;
	double m_dLongitude;
	String m_szProvince;
	String m_szCity;
	String m_szDistrict;
	String m_szStreet;
	String m_szAddr;

	public int getLocType() {
		return m_nLocType;
	}

	public double getLatitude() {
		return m_dLatitude;
	}

	public double getLongitude() {
		return m_dLongitude;
	}

	public String getProvince() {
		return m_szProvince;
	}

	public String getCity() {
		return m_szCity;
	}

	public String getDistrict() {
		return m_szDistrict;
	}

	public String getStreet() {
		return m_szStreet;
	}

	public String getAddrStr() {
		return m_szAddr;
	}
}
