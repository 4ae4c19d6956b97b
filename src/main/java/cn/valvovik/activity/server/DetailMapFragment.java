/*
 * Shows one address as text and as a marker on a Baidu map. The host calls setAddress after the
 * view exists. That call sets the label, derives a city from the address and starts a forward
 * geocode whose result comes back to this fragment in onGetGeoCodeResult. A good result goes to
 * setData, which places one marker and zooms the map, while a failed one hides the map. The
 * MapView and GeoCoder fields are shared with the lifecycle callbacks, which forward to them and
 * release them.
 */
package cn.valvovik.activity.server;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.view.LiOverlayManager;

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

public class DetailMapFragment extends Fragment implements OnGetGeoCoderResultListener {

    private TextView mTvAddress;
    private MapView m_MapView = null;
    private BaiduMap m_BaiduMap = null;
    /**
     * Null until the first setAddress call, replaced on every geocode request, and released in
     * onDestroy.
     */
    GeoCoder m_Search = null;
    BitmapDescriptor m_CurrentMarker;
    private MyLocationConfiguration.LocationMode m_CurrentMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        m_MapView = (MapView) view.findViewById(R.id.map_view);
        m_BaiduMap = m_MapView.getMap();
        View v = m_MapView.getChildAt(1);//这里获取的childView就是地图的logo
        if (v != null && (v instanceof ImageView || v instanceof ZoomControls)) {
            v.setVisibility(View.INVISIBLE);//这里隐藏了地图的logo
        }
        // With the buttons hidden, the zoom level is set only from code: level 16 here and again
        // once the map has loaded in setData.
        m_MapView.showZoomControls(false);
        m_BaiduMap.setMyLocationEnabled(true);
        m_BaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        m_CurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        m_CurrentMarker = null;
        // Turns on the location layer in NORMAL mode with direction display off and no custom
        // marker bitmap.
        m_BaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(m_CurrentMode, false, m_CurrentMarker));
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.zoomTo(16f);
        m_BaiduMap.setMapStatus(mapstatusupdate);
    }

    /**
     * Takes as the city the text before the first match of whichever marker character is found
     * first, checking the three in the order written. For example, "AB市CD区" gives "AB" even though
     * 区 also occurs. An address with none of the markers, or one that starts with its marker,
     * gives an empty city, and then both city and address are replaced by the fixed defaults. The
     * address must not be null.
     */
    private void initMap(String address) {
        String city = "";
        if (address.contains("市")) {
            city = address.substring(0, address.indexOf("市"));
        } else if (address.contains("县")) {
            city = address.substring(0, address.indexOf("县"));
        } else if (address.contains("区")) {
            city = address.substring(0, address.indexOf("区"));
        }
        if ("".equals(city)) {
            city = "洛阳市";
            address = "河南省洛阳市洛龙区";
        }
        // A new GeoCoder is made on every call, after the previous one is released.
        if (m_Search != null) {
            m_Search.destroy();
        }
        m_Search = GeoCoder.newInstance();
        m_Search.setOnGetGeoCodeResultListener(this);
        m_Search.geocode(new GeoCodeOption().city(city).address(address));
    }

    /**
     * Only valid after onViewCreated, because mTvAddress is assigned there. The label always shows
     * the caller's text, even when initMap falls back to the default address.
     */
    public void setAddress(String address) {
        mTvAddress.setText(address);
        initMap(address);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null result or any error code hides the map, so no wrong location is shown. The try
        // absorbs failures such as m_MapView already being null after onDestroyView.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            try {
                m_MapView.setVisibility(View.GONE);
            } catch (Exception e) {

            }
            return;
        }
        setData(geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int tag, Object result, int type) {

        }
    };

    /**
     * Builds an overlay with a single marker at the geocoded point, registers the overlay manager
     * as the marker-click handler, then adds the overlay and fits the map to it. Any exception,
     * such as getResources failing once the fragment is detached, is swallowed and leaves the map
     * without a marker.
     */
    private void setData(double latitude, double longitude) {
        try {
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.server_map_tip));
            List<OverlayOptions> mData = new ArrayList<>();

            LatLng p1 = new LatLng(latitude,longitude);
            Bundle bundle = new Bundle();

            // add marker overlay
            mData.add(new MarkerOptions().position(p1).icon(bd).extraInfo(bundle));
            LiOverlayManager overlayManager = new LiOverlayManager(m_BaiduMap);
            overlayManager.setCustomListener(listener);
            overlayManager.setData(mData);
            m_BaiduMap.setOnMarkerClickListener(overlayManager);
            overlayManager.addToMap();
            overlayManager.zoomToSpan();
            // Registered after zoomToSpan so that once the map finishes loading, the zoom is reset
            // to level 16 and no longer depends on the span of the single marker.
            m_BaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.zoomTo(16f);
                    m_BaiduMap.setMapStatus(mapstatusupdate);
                }
            });
            // A tap on empty map or on a POI closes any open info window.
            m_BaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                public void onMapClick(LatLng point) {
                    m_BaiduMap.hideInfoWindow();
                }

                public boolean onMapPoiClick(MapPoi poi) {
                    m_BaiduMap.hideInfoWindow();
                    return false;
                }
            });
        } catch (Exception e) {

        }
    }


    @Override
    public void onPause() {
        // m_MapView is null after onDestroyView, so the lifecycle calls are forwarded only while it
        // exists.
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
     * Destroys the MapView together with the view and clears the field, so onPause, onResume and
     * onDestroy skip it from then on.
     */
    @Override
    public void onDestroyView() {
        if (m_MapView != null) {
            m_MapView.onDestroy();
            m_MapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The GeoCoder is not tied to the view, so it is released only here, when the fragment
        // itself is destroyed.
        if (m_Search != null) {
            m_Search.destroy();
            m_Search = null;
        }

        if (m_MapView != null) {
            m_MapView.onDestroy();
            m_MapView = null;
        }
        super.onDestroy();
    }

}
