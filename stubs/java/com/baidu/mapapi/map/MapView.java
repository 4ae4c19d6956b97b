// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView): a plain view with no tiles. It
// draws a dot for each marker added to its BaiduMap, placed by a Web-Mercator projection around
// the map's centre and zoom, shows the info window above its point, and reports taps on a
// marker (OnMarkerClickListener) or elsewhere (OnMapClickListener). It is a FrameLayout so the
// info window can be a child; there are no zoom or scale controls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapView extends FrameLayout {

	private static final float TILE_DP = 256;

	private BaiduMap m_map;
	private Paint m_paintDot = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint m_paintRing = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean m_bLoaded;
	private boolean m_bZoomControls = true;
	private boolean m_bScaleControl = true;
	private float m_fDownX, m_fDownY;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		m_paintDot.setColor(Color.rgb(0xE5, 0x39, 0x35));
		m_paintRing.setColor(Color.WHITE);
		m_paintRing.setStyle(Paint.Style.STROKE);
		m_paintRing.setStrokeWidth(dp(2));
		m_map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return m_map;
	}

	/**
	 * Only stored: no zoom buttons or scale bar are drawn, where the Baidu SDK shows them.
	 */
	public void showZoomControls(boolean show) {
		m_bZoomControls = show;
	}

	public void showScaleControl(boolean show) {
		m_bScaleControl = show;
	}

	/**
	 * Empty here, while the Baidu SDK's MapView resumes and pauses its map rendering in onResume
	 * and onPause.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Only clears the overlays and info window, so the view stays usable; the Baidu SDK releases
	 * the map here.
	 */
	public void onDestroy() {
		m_map.clear();
	}

	private float dp(float f) {
		return f * getResources().getDisplayMetrics().density;
	}

	// 世界宽度（像素）
	private double worldSize(float zoom) {
		return dp(TILE_DP) * Math.pow(2, zoom);
	}

	private static double[] mercator(LatLng p) {
		double dSin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
		double x = (p.longitude + 180) / 360;
		double y = 0.5 - Math.log((1 + dSin) / (1 - dSin)) / (4 * Math.PI);
		return new double[]{x, y};
	}

	/** 经纬度在本视图上的像素位置 */
	float[] toScreen(LatLng p) {
		double dWorld = worldSize(m_map.m_fZoom);
		double[] c = mercator(m_map.m_target);
		double[] m = mercator(p);
		return new float[]{(float) (getWidth() / 2.0 + (m[0] - c[0]) * dWorld),
				(float) (getHeight() / 2.0 + (m[1] - c[1]) * dWorld)};
	}

	LatLng fromScreen(float sx, float sy) {
		double dWorld = worldSize(m_map.m_fZoom);
		double[] c = mercator(m_map.m_target);
		double x = c[0] + (sx - getWidth() / 2.0) / dWorld;
		double y = c[1] + (sy - getHeight() / 2.0) / dWorld;
		double dLat = 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
		return new LatLng(dLat, x * 360 - 180);
	}

	// 能完整显示范围的最大级别；单点时保持原级别
	float zoomToFit(LatLngBounds bounds, float fZoom) {
		double[] ne = mercator(bounds.northeast);
		double[] sw = mercator(bounds.southwest);
		double dx = Math.abs(ne[0] - sw[0]) * dp(TILE_DP);
		double dy = Math.abs(ne[1] - sw[1]) * dp(TILE_DP);
		if (dx == 0 && dy == 0)
			return fZoom;
		double w = (getWidth() > 0 ? getWidth() : dp(320)) * 0.8;
		double h = (getHeight() > 0 ? getHeight() : dp(320)) * 0.8;
		double z = Math.log(Math.min(dx == 0 ? Double.MAX_VALUE : w / dx, dy == 0 ? Double.MAX_VALUE : h / dy)) / Math.log(2);
		return (float) Math.max(3, Math.min(21, Math.floor(z)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = dp(6);
		for (Overlay overlay : m_map.m_listOverlay) {
			if (!(overlay instanceof Marker) || ((Marker) overlay).m_position == null)
				continue;
			float[] pt = toScreen(((Marker) overlay).m_position);
			// Each marker is drawn as a red dot with a white ring and its icon is ignored, where
			// the Baidu SDK draws the icon.
			canvas.drawCircle(pt[0], pt[1], r, m_paintDot);
			canvas.drawCircle(pt[0], pt[1], r, m_paintRing);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow info = m_map.m_infoWindow;
		if (info != null && info.m_view.getParent() == this) {
			View v = info.m_view;
			float[] pt = toScreen(info.m_position);
			int x = (int) pt[0] - v.getMeasuredWidth() / 2;
			int y = (int) pt[1] - v.getMeasuredHeight() + info.m_nYOffset;
			v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
		}
		if (!m_bLoaded && getWidth() > 0) {
			m_bLoaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					m_map.onMapLoaded();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps are handled; dragging to pan and pinching to zoom, which the Baidu SDK
		// supports, do nothing here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			m_fDownX = event.getX();
			m_fDownY = event.getY();
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - m_fDownX) < dp(10) && Math.abs(event.getY() - m_fDownY) < dp(10)) {
			onTap(event.getX(), event.getY());
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	// 点中标记（20dp以内，后加的在上）时交给OnMarkerClickListener，否则交给OnMapClickListener
	private void onTap(float x, float y) {
		for (int i = m_map.m_listOverlay.size() - 1; i >= 0; i--) {
			Overlay overlay = m_map.m_listOverlay.get(i);
			if (!(overlay instanceof Marker) || ((Marker) overlay).m_position == null)
				continue;
			float[] pt = toScreen(((Marker) overlay).m_position);
			if (Math.hypot(pt[0] - x, pt[1] - y) <= dp(20)) {
				if (m_map.m_markerClickListener != null)
					m_map.m_markerClickListener.onMarkerClick((Marker) overlay);
				return;
			}
		}
		if (m_map.m_mapClickListener != null)
			m_map.m_mapClickListener.onMapClick(fromScreen(x, y));
	}
}
