// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor): a marker icon, held as
// a bitmap or a drawable resource id. The stand-in MapView draws markers as dots, so the icon is
// only kept.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	Bitmap m_bitmap;
	int m_nResId;

	BitmapDescriptor(Bitmap bitmap, int nResId) {
		m_bitmap = bitmap;
		m_nResId = nResId;
	}
}
