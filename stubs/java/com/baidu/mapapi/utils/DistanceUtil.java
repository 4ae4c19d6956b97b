// Stand-in for the Baidu map SDK (com.baidu.mapapi.utils.DistanceUtil): the great-circle
// distance in metres between two points (haversine, mean earth radius).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

	private static final double EARTH_RADIUS = 6371008.8;

	public static double getDistance(LatLng p1, LatLng p2) {
		if (p1 == null || p2 == null)
			return -1;
		double dLat1 = Math.toRadians(p1.latitude);
		double dLat2 = Math.toRadians(p2.latitude);
		double dLat = dLat2 - dLat1;
		double dLng = Math.toRadians(p2.longitude - p1.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(dLat1) * Math.cos(dLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
