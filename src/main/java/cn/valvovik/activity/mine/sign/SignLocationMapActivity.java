/*
 * Shows a single sign-in location as one marker on a Baidu map. The location comes either from
 * "latitude"/"longitude" string extras or from a SignModel passed as "signmodel". The map is
 * locked against scrolling, rotation and tilt and held at zoom level 16. Tapping the marker
 * reaches the listener given to LiOverlayManager, which fills an info window with the model's
 * image, address, time and remark; tapping that image opens SignBigImageViewActivity. The MapView
 * is paused, resumed and destroyed together with the activity.
 */
package cn.valvovik.activity.mine.sign;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.SignModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.view.LiOverlayManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SignLocationMapActivity extends BaseActivity {
	/**
	 * Baidu地图的控件
	 */
	private MapView m_mapView;

	/**
	 * 百度地图实例
	 */
	private BaiduMap m_BaiduMap = null;

	/**
	 * 初始化定义地图模式
	 */
	private MyLocationConfiguration.LocationMode m_CurrentMode;

	/**
	 * 覆盖物管理对象
	 */
	private LiOverlayManager overlayManager;

	/**
	 * 弹出窗口内容视图
	 */
	private View viewCache = null;

	/**
	 * 弹窗的视图
	 */
	private View popupInfo = null;

	private SignModel m_model;

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("位置信息");
		setShowRight1(true);
		setTvRight1("确定");
		m_mapView = (MapView) this.getViewById(R.id.mapview);
		// 地图显示
		setMap();
		double latitude = 0;
		double longitude = 0;
		// Without a model, both coordinate extras must be present as parsable numbers. m_model
		// then stays null, so the marker carries no model and tapping it shows no window.
		if (getIntent().getParcelableExtra("signmodel") == null) {
			latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
			longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
		} else {
			m_model = getIntent().getParcelableExtra("signmodel");
			latitude = Double.parseDouble(m_model.latitude);
			longitude = Double.parseDouble(m_model.longitude);
		}
		UpdateMap(latitude, longitude);
	}

	@Override
	public void action_Right1(View v) {
		finish();
	}

	@Override
	protected void loadData() {
		updateSuccessView();
	}

	/**
	 * 设置地图显示样式
	 */
	private void setMap() {
		m_BaiduMap = m_mapView.getMap();
		// 开启定位图层
		m_BaiduMap.setMyLocationEnabled(true);
		m_BaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 隐藏缩放和指南针控件
		View child = m_mapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		m_mapView.showScaleControl(false);
		m_mapView.showZoomControls(false);
		UiSettings uiSettings = m_BaiduMap.getUiSettings();
		uiSettings.setScrollGesturesEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);
	}

	/**
	 * 更新地图
	 */
	private void UpdateMap(double latitude, double longitude) {
		m_CurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		m_BaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(m_CurrentMode, false, null));
		// Zoom 16 is set here and set again in onMapLoaded, so whatever zoom zoomToSpan leaves is
		// replaced by 16 once the map has loaded.
		MapStatusUpdate mapdown = MapStatusUpdateFactory.zoomTo(16);
		m_BaiduMap.setMapStatus(mapdown);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(), R.mipmap.server_map_tip)));
		List<OverlayOptions> list_overlay = new ArrayList<OverlayOptions>();
		LatLng latLng = new LatLng(latitude, longitude);
		Bundle bundle = new Bundle();
		// The model rides in the marker's extra info so the tap listener can read it back from the
		// Marker.
		bundle.putParcelable("signmodel", m_model);
		list_overlay.add(new MarkerOptions().position(latLng).icon(bitmap).extraInfo(bundle));
		overlayManager = new LiOverlayManager(m_BaiduMap);
		overlayManager.setCustomListener(listener);
		overlayManager.setData(list_overlay);
		overlayManager.addToMap();
		// 缩放到覆盖物范围
		overlayManager.zoomToSpan();
		// 主动设置地图级别
		m_BaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				MapStatusUpdate mapdown = MapStatusUpdateFactory.zoomTo(16);
				m_BaiduMap.setMapStatus(mapdown);
			}
		});
		m_BaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			// 空白地方见信息窗口消失
			@Override
			public void onMapClick(LatLng arg0) {
				m_BaiduMap.hideInfoWindow();
			}

			// 地图上所有信息窗口消失
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				m_BaiduMap.hideInfoWindow();
				return false;
			}
		});
	}

	/**
	 * 覆盖物地理位置对应的图片的点击接口
	 */
	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int index, Object obj, int click) {
			// The object passed in is cast to Marker, so this listener relies on the overlay
			// manager handing over the tapped marker.
			Marker marker = (Marker) obj;
			Bundle bundle = marker.getExtraInfo();
			final SignModel data = bundle.getParcelable("signmodel");
			if (data == null) {
				return;
			}
			// 设置我们的view为InfoWindow显示（图层）//传入view
			viewCache = getLayoutInflater().inflate(R.layout.location_text_view, null);
			popupInfo = (View) viewCache.findViewById(R.id.popinfo);
			ImageView iv_head = (ImageView) viewCache.findViewById(R.id.m_image);
			TextView tv_address = (TextView) viewCache.findViewById(R.id.text_address);
			TextView tv_createTime = (TextView) viewCache.findViewById(R.id.text_time);
			TextView tv_remark = (TextView) viewCache.findViewById(R.id.text_remark);
			ImageLoaderUtil.defaultImage(iv_head, data.m_szImage);
			tv_address.setText(data.m_szAddress);
			// The stored creation time is parsed, divided by 1000 and then formatted for display.
			tv_createTime.setText(CMTool.getAllTime(CMTool.getFormatedTimes(data.m_szCreateTime) / 1000));
			// An empty remark is shown as "无".
			String remark = StringUtils.isEmpty(data.m_szRemark) ? "无" : data.m_szRemark;
			tv_remark.setText(remark);
			iv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SignLocationMapActivity.this, SignBigImageViewActivity.class);
					intent.putExtra("image", data.m_szImage);
					jumpActivity(intent);
				}
			});
			// Fixed default coordinates are used when the model has no latitude or longitude.
			double latitude = StringUtils.isEmpty(data.latitude) ? 31.334850104419214 : Double.parseDouble(data.latitude);
			double longitude = StringUtils.isEmpty(data.longitude) ? 118.41371246578436 : Double.parseDouble(data.longitude);
			LatLng ll = new LatLng(latitude, longitude);
			// The window is anchored at the model's point with a vertical offset of -47.
			InfoWindow mInfoWindow = new InfoWindow(viewCache, ll, -47);
			m_BaiduMap.showInfoWindow(mInfoWindow);
		}
	};

	@Override
	protected void onPause() {
		// activity 暂停时同时暂停地图控件
		m_mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// activity 恢复时同时恢复地图控件
		m_mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (m_BaiduMap != null) {
			m_BaiduMap.setMyLocationEnabled(false);
			// activity 销毁时同时销毁地图控件
			m_mapView.onDestroy();
			m_mapView = null;
		}
		super.onDestroy();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_sign_location;
	}
}
