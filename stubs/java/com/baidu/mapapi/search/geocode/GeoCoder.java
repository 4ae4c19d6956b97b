// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCoder): looks the address
// (or the point) up in the table in Places and answers on the main thread, as the SDK does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private OnGetGeoCoderResultListener m_listener;
	private Handler m_handler = new Handler(Looper.getMainLooper());
	private boolean m_bDestroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		m_listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		String szText = (option.m_szCity == null ? "" : option.m_szCity) + " "
				+ (option.m_szAddress == null ? "" : option.m_szAddress);
		// Searches the local Places table instead of the online geocoding service, so only
		// addresses listed there are found.
		String[] row = Places.find(szText);
		final GeoCodeResult result = new GeoCodeResult();
		if (row == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.m_location = Places.location(row);
			result.m_szAddress = Places.address(row);
		}
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (!m_bDestroyed && m_listener != null)
					m_listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		// Answers with the nearest Places row but echoes the queried point, not that row's own
		// point.
		String[] row = option.m_location == null ? null : Places.nearest(option.m_location);
		if (row == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.m_location = option.m_location;
			result.m_szAddress = Places.address(row);
		}
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (!m_bDestroyed && m_listener != null)
					m_listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		m_bDestroyed = true;
		m_listener = null;
	}
}
