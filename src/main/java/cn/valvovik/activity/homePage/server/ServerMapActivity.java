/*
 * Fetches service organisations for the city saved under "serverCity" and puts a pin on a Baidu
 * map for each one that has coordinates. Tapping a pin opens ServerOrgActivity for that
 * organisation. initViews reads the city and finds the MapView, and loadData sends the request.
 * The request's success callback refills m_lists, then calls setMarkers to build the overlay. The
 * activity forwards its resume, pause and destroy calls to the MapView.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ServerOrgEntity;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.view.LiOverlayManager;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务机构地图：服务页选的城市（serverCity）的服务机构各标一个点，点一个点打开那个机构
 */
public class ServerMapActivity extends BaseActivity {

    private MapView m_MapView;
    private List<ServerOrgEntity> m_lists = new ArrayList<>();
    private String m_szCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialised before super.onCreate, so it is ready before anything the
        // base class sets up in onCreate.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // An empty default means no city has been saved; both an empty value and "全国" (nationwide)
        // get the generic title.
        m_szCity = SetMgr.GetString("serverCity", "");
        setTitle("全国".equals(m_szCity) || m_szCity.isEmpty() ? "服务机构地图" : m_szCity);
        m_MapView = getViewById(R.id.m_mapview);
    }

    @Override
    protected void loadData() {
        // "全国" is sent as an empty city filter, so nationwide means no city restriction; any other
        // value, empty included, is sent unchanged.
        String szCity = "全国".equals(m_szCity) ? "" : m_szCity;
        UtilModel.FetchList(this, UtilHttpRequest.getIServerResource().FetchFwtagency(0, 100, "", "", szCity, "", "", ""),
                new ResultArrayCallBackNew() {
                    @Override
                    public void onSuccess(ArrayList result) {
                        // Clearing before addAll makes a repeated load replace the list rather
                        // than append to it.
                        m_lists.clear();
                        m_lists.addAll(result);
                        setMarkers();
                        updateSuccessView();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        // A failure still switches to the success view, so the user sees an empty
                        // map rather than an error page.
                        updateSuccessView();
                    }
                });
    }

    private void setMarkers() {
        // One icon descriptor is decoded once and shared by every marker.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.server_map_tip));
        List<OverlayOptions> options = new ArrayList<>();
        // marked holds the entities in the same order as options, so a marker's index maps back to
        // its entity even when entities without coordinates are skipped.
        final List<ServerOrgEntity> marked = new ArrayList<>();
        for (ServerOrgEntity entity : m_lists) {
            // A latitude or longitude of exactly 0 counts as missing, and that organisation gets
            // no marker.
            if (entity.latitude != 0 && entity.longitude != 0) {
                options.add(new MarkerOptions().position(new LatLng(entity.latitude, entity.longitude)).icon(bitmap));
                marked.add(entity);
            }
        }
        LiOverlayManager overlay = new LiOverlayManager(m_MapView.getMap());
        overlay.setCustomListener(new ICustomListener() {
            @Override
            public void onCustomListener(int index, Object marker, int position) {
                Intent intent = new Intent(ServerMapActivity.this, ServerOrgActivity.class);
                // marked.get(index) depends on index following the order of the list passed to
                // setData below.
                intent.putExtra("uid", marked.get(index).base_Id);
                intent.putExtra("orgname", marked.get(index).base_Name);
                jumpActivity(intent);
            }
        });
        overlay.setData(options);
        // The overlay is registered as the map's marker click listener so taps reach the custom
        // listener set above.
        m_MapView.getMap().setOnMarkerClickListener(overlay);
        overlay.addToMap();
        // zoomToSpan runs after addToMap so the view fits the markers just added.
        overlay.zoomToSpan();
    }

    @Override
    protected void onResume() {
        m_MapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        m_MapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        m_MapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_map;
    }
}
