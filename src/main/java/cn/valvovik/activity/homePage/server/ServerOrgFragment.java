/*
 * Shows one organization's detail page inside the hosting ServerOrgActivity. loadData issues two
 * requests, one for the organization record and one for its qualification images, and each
 * callback fills its own part of the screen. When the record arrives, UpdateUI pushes the name,
 * image and favorite flag into the activity, renders the HTML brief in a WebView and starts a
 * Baidu geocode of the legal address. onGetGeoCodeResult then either hides the map or places one
 * marker at the returned point. The MapView and GeoCoder are paused, resumed and destroyed with
 * the fragment.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.ServerOrgEntity;
import cn.valvovik.model.ServerOrgZizhiEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.view.LiOverlayManager;
import cn.valvovik.view.MyGridViewGallery;
import cn.valvovik.viewModel.UtilModel;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ServerOrgFragment extends BaseFragment implements
		OnGetGeoCoderResultListener {
	private MyApplication m_application;
	/**
	 * Host activity, cast in initVariables; UpdateUI writes the favorite flag, title, head image
	 * and contact click handler straight into its fields, so this fragment only works inside
	 * ServerOrgActivity.
	 */
	private ServerOrgActivity m_Context;
	/**
	 * Organization id from the "id" argument; both requests send it.
	 */
	private String m_szOrgId = "";
	/**
	 * Starts as an empty entity and is replaced by the detail response; the contact click handler
	 * reads whichever instance is current at tap time.
	 */
	private ServerOrgEntity m_orgModel;
	private WebView m_textBasicInformation;
	private MyGridViewGallery m_Gallery;
	private LinearLayout m_Layout;

	private MapView m_MapView = null;// 地图View,
	private BaiduMap m_BaiduMap = null;// 百度地图
	// 中心点坐标的图层展示就是将经纬度对应的点在地图中进行展示
	private MyLocationConfiguration.LocationMode m_CurrentMode;// 通过LocationMode
	BitmapDescriptor m_CurrentMarker;
	/**
	 * Created in UpdateUI on each successful detail load and released in onDestroy.
	 */
	GeoCoder m_Search = null;

	@Override
	public int getMainLayout() {
		return R.layout.activity_server_company_org;
	}

	@Override
	protected void initVariables() {
		m_orgModel = new ServerOrgEntity();
		// The fragment must be created with an arguments Bundle; getArguments() returns null
		// otherwise and this line throws.
		m_szOrgId = this.getArguments().getString("id");
		m_Context = (ServerOrgActivity) getActivity();
		m_application = (MyApplication) m_Context.getApplication();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		m_textBasicInformation = (WebView) getViewById(R.id.text_basic_information);
		m_MapView = (MapView) getViewById(R.id.m_mapview);
		m_BaiduMap = m_MapView.getMap();
		m_BaiduMap.setMyLocationEnabled(true);// 设置允许定位
		m_BaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 设置地图类型
		m_CurrentMode = MyLocationConfiguration.LocationMode.NORMAL;// 如何定位,（图标样式）
		m_CurrentMarker = null;
		m_BaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				m_CurrentMode, false, null));// 更改定位的图标样式,并不影响定位的设置
		// Initial zoom level 16; setData sets the same level again once the map has loaded.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		m_BaiduMap.setMapStatus(msu);
	}

	@Override
	protected void loadData() {
		// Marks this fragment's view as loaded before the requests return; the activity's own view
		// is switched later, in UpdateUI.
		updateSuccessView();
		FetchOrgDetail();
		FetchOrgQualification();
	}

	/**
	 * 更新UI
	 */
	private void UpdateUI() {
		// 取得数据
		if (m_orgModel == null) {
			return;
		}

		// Favorite state comes as a string, and only "1" counts as collected (null or any other
		// value gives false); it is stored in the activity before updateFavorite so the right icon
		// is drawn.
		boolean bIsCollection = "1".equals(m_orgModel.m_nIsCollection);
		m_Context.m_bIsCollection = bIsCollection;
		m_Context.updateFavorite();

		// A null brief becomes "" so the trim/replace chain below cannot throw; the model field
		// itself is overwritten.
		if (m_orgModel.exp_Brief == null) {
			m_orgModel.exp_Brief = "";
		}

		// Wraps the brief in a span with taller lines and forced word breaks, and adds inline
		// styles so images shrink to the WebView width and tables fill it, e.g. "<img src=a>"
		// becomes "<img style=\"max-width:100%;height:auto;\" src=a>".
		String data = "<span style=\"line-height:180%;word-break:break-all;\">"
				+ m_orgModel.exp_Brief
						.trim()
						.replace("<img",
								"<img style=\"max-width:100%;height:auto;\"")
						.replace("<table", "<table width=\"100%\"") + "</span>";
		// Raw newlines would collapse in HTML, so they are turned into line breaks.
		data = data.replace("\n", "<br/>");
		m_textBasicInformation.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

		m_Context.m_textOrgName.setText(m_orgModel.base_Name);
		// 显示图片
		ImageLoaderUtil.defaultImage(m_Context.m_imageHead, m_orgModel.image);

		// City for the geocode is the text before the first 市, else 县, else 区; e.g. "A市B区" gives
		// "A". With none of these the city stays "".
		String szcity = "";
		String szorgLegalAdress = m_orgModel.org_LegalAdress == null ? "" : m_orgModel.org_LegalAdress;
		if (szorgLegalAdress.contains("市")) {
			szcity = szorgLegalAdress.substring(0, szorgLegalAdress.indexOf("市"));
		} else if (szorgLegalAdress.contains("县")) {
			szcity = szorgLegalAdress.substring(0, szorgLegalAdress.indexOf("县"));
		} else if (szorgLegalAdress.contains("区")) {
			szcity = szorgLegalAdress.substring(0, szorgLegalAdress.indexOf("区"));
		}
		// A new GeoCoder is made on every UpdateUI call and only the latest is kept for onDestroy;
		// results arrive in onGetGeoCodeResult because this fragment is the listener.
		m_Search = GeoCoder.newInstance();
		m_Search.setOnGetGeoCodeResultListener(this);
		m_Search.geocode(new GeoCodeOption().city(szcity).address(szorgLegalAdress));

		m_Context.updateSuccessView();

		// Users who are not logged in are sent to login; otherwise the contact screen opens for
		// the record's creator.
		m_Context.layoutContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!((MyApplication) getActivity().getApplication()).IsLogin()) {
					jumpActivity(new Intent(m_Context, LoginActvity.class));
					return;
				}
				long createUser;
				try {
					createUser = m_orgModel.createUser;
				} catch (Exception e) {
					return;
				}
				CMTool.jumpContact(m_Context, createUser);
			}
		});
	}

	/**
	 * 取得相册
	 */
	private void FetchOrgQualification() {
		// A null or empty list leaves the gallery area untouched; on success a gallery built from
		// the list fills ll_gallery. Failures are ignored.
		Call<List<ServerOrgZizhiEntity>> call = UtilHttpRequest
				.getIServerResource().FetchFwtQualification(m_szOrgId);
		UtilModel.FetchList(m_Context, call, new ResultArrayCallBackNew() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ArrayList list) {
				if (StringUtils.isEmpty(list)) {
					return;
				}
				m_Gallery = new MyGridViewGallery(m_Context, list);
				m_Layout = (LinearLayout) getViewById(R.id.ll_gallery);
				LinearLayout.LayoutParams lpc = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				m_Layout.addView(m_Gallery, lpc);
			}

			@Override
			public void onFailure(String szMsg) {

			}
		});
	}

	/**
	 * 取得企业详情
	 */
	private void FetchOrgDetail() {
		// Sends the session id along with the org id; on success the model is replaced and the
		// whole UI refreshed.
		Call<ServerOrgEntity> call = UtilHttpRequest.getIServerResource()
				.FetchFwtOrgDetail(m_szOrgId, m_application.m_szSessionId);
		UtilModel.FetchObject((BaseActivity) getActivity(), call,
				new ResultObjectCallBack() {
					@Override
					public void onSuccess(Object model) {
						m_orgModel = (ServerOrgEntity) model;
						UpdateUI();
					}

					@Override
					public void onFailure(String szMsg) {

					}
				});
	}

	/**
	 * The map view is told to pause and resume alongside the fragment.
	 */
	@Override
	public void onPause() {
		if (m_MapView != null) {
			m_MapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (m_MapView != null) {
			m_MapView.onResume();
		}
		super.onResume();
	}

	/**
	 * Nulling the references after release makes later onPause or onResume calls skip the map.
	 */
	@Override
	public void onDestroy() {
		// 销毁检索对象
		if (m_Search != null) {
			m_Search.destroy();
			m_Search = null;
		}
		// 销毁地理位置
		if (m_MapView != null) {
			m_MapView.onDestroy();
			m_MapView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code hides the map entirely; the try/catch covers a map view
		// already nulled by onDestroy.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			try {
				m_MapView.setVisibility(View.GONE);
			} catch (Exception ex) {
			}
			return;
		}
		setData(result.getLocation().latitude, result.getLocation().longitude);

	}

	/**
	 * Builds one marker with the server_map_tip icon and an empty extra bundle and hands it to
	 * LiOverlayManager, which adds it to the map and is also registered to receive marker clicks.
	 * Any exception is swallowed, leaving the map without a marker.
	 */
	private void setData(double latitude, double longitude) {
		try {
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory //图标
					.fromBitmap(BitmapFactory.decodeResource(getResources(),
							R.mipmap.server_map_tip));

			final List<OverlayOptions> finalInfos = new ArrayList<OverlayOptions>();
			LatLng point = new LatLng(latitude, longitude);// 坐标点
			Bundle bundle = new Bundle();
			OverlayOptions oo = new MarkerOptions().position(point)
					.icon(mCurrentMarker).extraInfo(bundle);
			finalInfos.add(oo);

			LiOverlayManager mLiOverlayManager = new LiOverlayManager(
					m_BaiduMap);
			mLiOverlayManager.setCustomListener(listener);
			mLiOverlayManager.setData(finalInfos);
			m_BaiduMap.setOnMarkerClickListener(mLiOverlayManager);
			mLiOverlayManager.addToMap();
			mLiOverlayManager.zoomToSpan();
			// After zoomToSpan, the load callback sets the zoom back to 16.
			m_BaiduMap
					.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
						@Override
						public void onMapLoaded() {
							MapStatusUpdate msu = MapStatusUpdateFactory
									.zoomTo(16.0f);
							m_BaiduMap.setMapStatus(msu);
						}

					});
			// Tapping the map or a POI closes any open info window.
			m_BaiduMap
					.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
						@Override
						public boolean onMapPoiClick(MapPoi poi) {
							m_BaiduMap.hideInfoWindow();
							return false;
						}

						@Override
						public void onMapClick(LatLng latLng) {
							m_BaiduMap.hideInfoWindow();
						}
					});
			return;
		} catch (Exception e) {

		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	// 地图单机传递的监听
	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int which, Object view, int position) {

		}
	};
}
