// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): reports the location
// held in the app's asset location.properties (latitude, longitude, province, city, district,
// street, addr; UTF-8) to the registered listeners, on the main thread, once when started and
// once per requestLocation. Without the asset it reports no fix (null), as a device that cannot
// locate would.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

	public static final String SETTING = "location.properties";

	private Context m_context;
	private List<BDLocationListener> m_listListener = new ArrayList<BDLocationListener>();
	private LocationClientOption m_option;
	private boolean m_bStarted;
	private Handler m_handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		m_context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!m_listListener.contains(listener))
			m_listListener.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		m_listListener.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		m_option = option;
	}

	public boolean isStarted() {
		return m_bStarted;
	}

	public void start() {
		if (m_bStarted)
			return;
		m_bStarted = true;
		// Reports once per start whatever scan span the option holds; the Baidu SDK repeats fixes
		// at that span.
		report();
	}

	public void stop() {
		m_bStarted = false;
	}

	// 0：请求已发出；1：客户端未启动
	public int requestLocation() {
		// Only 0 or 1 comes back here; the Baidu SDK also has codes for no listener and for
		// requests too close together.
		if (!m_bStarted)
			return 1;
		report();
		return 0;
	}

	private void report() {
		final BDLocation location = readSetting();
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (!m_bStarted)
					return;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(m_listListener))
					listener.onReceiveLocation(location);
			}
		});
	}

	private BDLocation readSetting() {
		Properties prop = new Properties();
		try {
			// The fix comes from this asset instead of from locating, and is always marked a GPS
			// fix.
			InputStream is = m_context.getAssets().open(SETTING);
			try {
				prop.load(new InputStreamReader(is, "UTF-8"));
			} finally {
				is.close();
			}
		} catch (IOException e) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.m_nLocType = BDLocation.TypeGpsLocation;
		location.m_dLatitude = Double.parseDouble(prop.getProperty("latitude", "0"));
		location.m_dLongitude = Double.parseDouble(prop.getProperty("longitude", "0"));
		location.m_szProvince = prop.getProperty("province", "");
		location.m_szCity = prop.getProperty("city", "");
		location.m_szDistrict = prop.getProperty("district", "");
		location.m_szStreet = prop.getProperty("street", "");
		location.m_szAddr = prop.getProperty("addr",
				location.m_szProvince + location.m_szCity + location.m_szDistrict + location.m_szStreet);
		return location;
	}
}
