// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): the map state behind a
// MapView — centre and zoom, the overlays added, the info window shown, and the listeners.
// There are no tiles; MapView draws the markers over a plain background.
package com.baidu.mapapi.map;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private MapView m_mapView;
	// 默认中心：北京天安门
	LatLng m_target = new LatLng(39.9087, 116.3975);
	float m_fZoom = 12;
	List<Overlay> m_listOverlay = new ArrayList<Overlay>();
	InfoWindow m_infoWindow;
	OnMarkerClickListener m_markerClickListener;
	OnMapClickListener m_mapClickListener;
	private OnMapLoadedCallback m_loadedCallback;
	private UiSettings m_uiSettings = new UiSettings();
	private int m_nMapType = MAP_TYPE_NORMAL;
	private boolean m_bMyLocationEnabled;
	private MyLocationConfiguration m_locationConfiguration;

	BaiduMap(MapView mapView) {
		m_mapView = mapView;
	}

	/**
	 * Only kept: the plain view has no satellite imagery to switch to, unlike the Baidu SDK.
	 */
	public void setMapType(int type) {
		m_nMapType = type;
	}

	/**
	 * Both the flag and the configuration are only stored; no my-location layer is drawn, unlike
	 * the Baidu SDK.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		m_bMyLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		m_locationConfiguration = configuration;
	}

	public UiSettings getUiSettings() {
		return m_uiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.m_bounds != null) {
			m_target = update.m_bounds.getCenter();
			m_fZoom = m_mapView.zoomToFit(update.m_bounds, m_fZoom);
		}
		if (update.m_target != null)
			m_target = update.m_target;
		if (update.m_fZoom >= 0)
			m_fZoom = Math.max(3, Math.min(21, update.m_fZoom));
		m_mapView.requestLayout();
		m_mapView.invalidate();
	}

	// 没有动画，直接到位
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay(this);
		m_listOverlay.add(overlay);
		m_mapView.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		m_listOverlay.remove(overlay);
		m_mapView.invalidate();
	}

	// 清除所有覆盖物和信息窗口
	public void clear() {
		m_listOverlay.clear();
		hideInfoWindow();
		m_mapView.invalidate();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		hideInfoWindow();
		m_infoWindow = infoWindow;
		m_mapView.addView(infoWindow.m_view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (m_infoWindow != null) {
			m_mapView.removeView(m_infoWindow.m_view);
			m_infoWindow = null;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		m_markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		m_mapClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		m_loadedCallback = callback;
	}

	void onMapLoaded() {
		if (m_loadedCallback != null)
			m_loadedCallback.onMapLoaded();
	}
}
