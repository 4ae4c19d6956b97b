/*
 * Shows one service's details. The intent extras pick which service ID to request, and the detail
 * fetched from the server fills the views. The service's HTML content is shown in a WebView, and
 * its location goes on a Baidu map, taken from its coordinates or found by geocoding its address.
 * Order, contact, organization and review clicks open other screens, and the favorite button adds
 * or removes the service through the server. Every click handler reads m_entityDetail, which is
 * set only after the detail request succeeds. The favorite state is handed back to the caller on
 * cancel.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.interfaces.IServerResource;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.view.LiOverlayManager;
import cn.valvovik.viewModel.UtilModel;

import com.baidu.mapapi.SDKInitializer;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ServerDetailActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private ImageView m_image;
    private TextView m_textName; // 名称
    private TextView m_textPrice;// 价格
    private TextView m_textGood; // 好评
    private TextView m_textCount; // 订购次数
    private LinearLayout m_layoutOrder; // 立即订购
    private TextView m_textGoodTip; // 综合评价 好评
    private RatingBar m_mRetingbar1;// 质量
    private RatingBar m_mRetingbar2;// 态度
    private TextView m_textComment; // 详细评价
    private WebView m_textDetail; // 详情
    private LinearLayout layoutAllComment; // 全部评价
    private TextView m_textOrg;// 机构
    private TextView m_textAddr; // 地址
    private LinearLayout m_layoutMsg; // 收藏
    private ImageView m_imageMsg;
    private LinearLayout m_layoutEnter;// 进店
    private LinearLayout m_layoutOrg; // 机构详情
    private LinearLayout m_layoutComment; // 更多评价
    private LinearLayout m_layoutFoot; // 收藏，进店
    /**
     * Whether the current user has favorited this service. It is first set from the fetched
     * detail, then changed only by successful add or delete responses, and returned to the caller
     * in onBtnCancel.
     */
    public boolean m_bIsCollection;
    private ServerListEntity m_entity;
    /**
     * Detail record returned by the server. It stays null until FetchFwtserviceId succeeds, and it
     * is the source for every view and click handler.
     */
    private ServerListEntity m_entityDetail;
    private String m_id = "";
    private boolean m_isCollect;
    private MapView m_MapView = null;
    private BaiduMap m_BaiduMap = null;

    private String m_strServerId;
    /**
     * When true, initViews hides the footer holding the favorite and enter-shop buttons.
     */
    private boolean m_inVis = false;

    private MyLocationConfiguration.LocationMode m_CurrentMode;
    BitmapDescriptor m_CurrentMarker;

    GeoCoder m_Search = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initializes the Baidu map SDK ahead of super.onCreate, so it is ready before base-class
        // setup that may build the layout containing the MapView.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_detail;
    }

    @Override
    protected void initVariables() {
        // The "item" parcel is only read when neither "serverid" nor the "isCollect" flag applies.
        // In that case it must be non-null, because FetchFwtserviceId reads its base_Id.
        m_entity = getIntent().getParcelableExtra("item");
        m_id = getIntent().getStringExtra("id");
        m_isCollect = getIntent().getBooleanExtra("isCollect", false);
        m_inVis = getIntent().getBooleanExtra("inVis", false);
        m_strServerId = getIntent().getStringExtra("serverid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务详情");
        m_image = (ImageView) findViewById(R.id.image);
        m_textName = (TextView) findViewById(R.id.text_name);
        m_textPrice = (TextView) findViewById(R.id.text_price);
        m_textGood = (TextView) findViewById(R.id.text_good);
        m_textCount = (TextView) findViewById(R.id.text_count);
        m_layoutOrder = (LinearLayout) findViewById(R.id.layout_order);
        m_textGoodTip = (TextView) findViewById(R.id.text_good_tip);
        layoutAllComment = (LinearLayout) findViewById(R.id.layout_all_comment);
        m_mRetingbar1 = (RatingBar) findViewById(R.id.m_retingbar1);
        m_mRetingbar2 = (RatingBar) findViewById(R.id.m_retingbar2);
        m_textComment = (TextView) findViewById(R.id.text_comment);
        m_layoutComment = (LinearLayout) findViewById(R.id.layout_comment);
        m_textDetail = (WebView) findViewById(R.id.text_detail);
        m_layoutOrg = (LinearLayout) findViewById(R.id.layout_org);
        m_textAddr = (TextView) findViewById(R.id.text_addr);
        m_textOrg = (TextView) findViewById(R.id.text_org);
        m_layoutFoot = (LinearLayout) findViewById(R.id.layout_foot);
        m_layoutMsg = (LinearLayout) findViewById(R.id.layout_msg);
        m_imageMsg = (ImageView) findViewById(R.id.image_msg);
        m_layoutEnter = (LinearLayout) findViewById(R.id.layout_enter);

        CMTool.setHeightLinearLayout(this, m_image, 227, 207, 1, 0);
        m_MapView = (MapView) findViewById(R.id.m_mapview);
        m_BaiduMap = m_MapView.getMap();
        // Turns on the my-location layer in NORMAL mode. A null marker leaves the map SDK's own
        // default location icon in use.
        m_BaiduMap.setMyLocationEnabled(true);
        m_BaiduMap.setMapType(1);
        // 定位初始化

        m_CurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        m_CurrentMarker = null;
        m_BaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(m_CurrentMode, false, m_CurrentMarker));
        // Starting zoom level 16. onMapLoaded later sets the same level again after the marker is
        // placed.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        m_BaiduMap.setMapStatus(msu);

        if (m_inVis)
            m_layoutFoot.setVisibility(View.GONE);

        m_layoutOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MyApplication) getApplication()).IsLogin()) {
                    // The local user ID is turned into text so it can be compared with id_Creator.
                    // A user who created the service is stopped here with a message instead of
                    // ordering it.
                    if (("" + ((MyApplication) getApplication()).GetLocalUserID()).equals(m_entityDetail.id_Creator)) {
                        toast("不能订购自己的服务");
                        return;
                    }
                    Intent intent = new Intent(ServerDetailActivity.this, ServerOrderDetailActivity.class);
                    intent.putExtra("item", m_entityDetail);
                    // The image URL is passed both inside the parceled entity and as a separate
                    // "pic" extra.
                    intent.putExtra("pic", m_entityDetail.image);
                    jumpActivity(intent);
                } else {
                    Intent intent = new Intent(ServerDetailActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    jumpActivity(intent);
                }
            }
        });

        m_layoutOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServerDetailActivity.this, ServerOrgActivity.class);
                intent.putExtra("orgname", m_entityDetail.base_Name);
                intent.putExtra("uid", m_entityDetail.authentication_Id);
                jumpActivity(intent);
            }
        });

        m_layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServerDetailActivity.this, ServerEvaluationActivity.class);
                intent.putExtra("id", m_entityDetail.base_Id);
                jumpActivity(intent);
            }
        });

        m_layoutMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MyApplication) getApplication()).IsLogin()) {
                    jumpActivity(new Intent(ServerDetailActivity.this, LoginActvity.class));
                    return;
                }

                // The current flag decides the direction of the toggle. A tap on a favorited
                // service deletes it, and any other tap adds it.
                if (m_bIsCollection) {
                    DeleteFavorite(m_entityDetail.base_Id);
                } else {
                    AddFavorite(m_entityDetail.base_Id);
                }
            }
        });

        m_layoutEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MyApplication) getApplication()).IsLogin()) {
                    jumpActivity(new Intent(ServerDetailActivity.this, LoginActvity.class));
                    return;
                }

                // Parses the creator ID as a Long to open a contact with the service's creator.
                // This needs a loaded m_entityDetail.
                CMTool.jumpContact(ServerDetailActivity.this, Long.valueOf(m_entityDetail.id_Creator));
            }
        });
    }

    @Override
    protected void loadData() {
        FetchFwtserviceId();
    }

    /**
     * Chooses the service ID to request. A non-empty "serverid" extra wins; otherwise the "id"
     * extra is used when isCollect is true, and the parceled item's base_Id when it is false. For
     * example, with an empty serverid, isCollect true and id "42", the request asks for "42". The
     * session ID goes along with every request.
     */
    public void FetchFwtserviceId() {
        Call<ServerListEntity> call;
        if (TextUtils.isEmpty(m_strServerId)) {
            IServerResource serverResource = UtilHttpRequest.getIServerResource();
            String fwtserviceId = m_isCollect ? m_id : m_entity.base_Id;
            call = serverResource.FetchFwtserviceDetail(fwtserviceId, MyApplication.m_szSessionId);
        } else {
            call = UtilHttpRequest.getIServerResource().FetchFwtserviceDetail(m_strServerId, MyApplication.m_szSessionId);
        }
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The success view is restored before the result is stored and shown, and the same
                // happens on failure.
                updateSuccessView();
                m_entityDetail = (ServerListEntity) data;
                setData();
            }

            @Override
            public void onFailure(String errorEvent) {
                updateSuccessView();
                // Only the error text equal to Cmd.HttpResultEmpty gets the empty-data message.
                // Any other failure, including a null errorEvent, is reported as a missing
                // service. Both paths close the screen.
                if (errorEvent != null && errorEvent.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    toast("获取数据为空");
                    finish();
                } else {
                    toast("该服务不存在");
                    finish();
                }
            }
        });
    }

    /**
     * Fills every view from m_entityDetail, then starts the map step. The map step uses the stored
     * coordinates or, when those are missing, an asynchronous geocode of the address.
     */
    private void setData() {
        if (m_entityDetail == null)
            return;
        m_textName.setText(m_entityDetail.base_Name);
        ImageLoaderUtil.defaultImage(m_image, m_entityDetail.image);
        // The price goes through its String form into BigDecimal, so a price of 12.5 is shown as
        // ￥12.5起 with the digits as printed.
        BigDecimal b = new BigDecimal(String.valueOf(m_entityDetail.price));
        m_textPrice.setText("￥" + b.toString() + "起");

        // rate_Reputation is divided by 100 before formatting, so 9550 becomes 95.5 and a percent
        // sign is added after it.
        double value = m_entityDetail.rate_Reputation / 100.0;
        m_textGood.setText(StringUtils.getFormatDouble100(value) + "%");
        m_textCount.setText(m_entityDetail.exchange + "次");
        m_textOrg.setText("服务机构：" + m_entityDetail.agencyName);
        // When the detail carries a latest order comment, its two ranks and its note replace the
        // quality, attitude and text fields. A null note keeps the existing text.
        if (m_entityDetail.sysOrderComment != null) {
            m_entityDetail.m_ulQuality = m_entityDetail.sysOrderComment.rank1;
            m_entityDetail.m_ulAttitude = m_entityDetail.sysOrderComment.rank2;
            if (m_entityDetail.sysOrderComment.note != null)
                m_entityDetail.m_szEvaluationcontent = m_entityDetail.sysOrderComment.note;
        }

        String good = "";
        // Prefixing "" turns rank into text, so a number 2 and a string "2" both match. 1, 2 and 3
        // map to good, medium and bad. Any other value, including null, falls back to good.
        if ("1".equals("" + m_entityDetail.rank)) {
            good = "好评";
        } else if ("2".equals("" + m_entityDetail.rank)) {
            good = "中评";
        } else if ("3".equals("" + m_entityDetail.rank)) {
            good = "差评";
        } else {
            good = "好评";
        }
        m_textGoodTip.setText("综合评价：" + good);
        m_mRetingbar1.setRating(m_entityDetail.m_ulQuality);
        m_mRetingbar2.setRating(m_entityDetail.m_ulAttitude);
        m_textComment.setText("详细评价：" + m_entityDetail.m_szEvaluationcontent);
        // This check runs after the tip text is set, so it can overwrite it. When both ratings are
        // 0 and there is no comment text, the tip reads no evaluation and the whole comment block
        // is hidden.
        if (m_entityDetail.m_ulQuality == 0 && m_entityDetail.m_ulAttitude == 0
                && StringUtils.isEmpty(m_entityDetail.m_szEvaluationcontent)) {
            m_textGoodTip.setText("综合评价：暂无评价");
            layoutAllComment.setVisibility(View.GONE);
        }

        // Null content becomes empty so the trim and replace calls below have a string to work on.
        if (m_entityDetail.content == null)
            m_entityDetail.content = "";
        // Adds a max-width style to every img tag, so wide images are scaled to the WebView width
        // rather than forcing horizontal scrolling. Tables are likewise set to full width.
        String content = m_entityDetail.content.trim().replace("<img", "<img style=\"max-width:100%;height:auto;\"");
        content = content.replace("<table", "<table width=\"100%\"");
        String html = "<span style=\"line-height:180%;word-break:break-all;\">" + content + "</span>";
        // Newlines are changed only after wrapping, so plain-text line breaks in the content still
        // show as breaks once rendered as HTML.
        html = html.replace("\n", "<br/>");
        // With a null base URL, relative links in the content have no host to resolve against.
        m_textDetail.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        if (!StringUtils.isEmpty(m_entityDetail.address))
            m_textAddr.setText("地址：" + m_entityDetail.address);
        else
            m_textAddr.setText("地址：无");

        // Only the exact string "1" counts as favorited. Null or any other value means not
        // favorited.
        m_bIsCollection = "1".equals(m_entityDetail.isCollection);

        updateFavorite();

        // A 0 in either coordinate counts as missing, and then the address is geocoded. With no
        // coordinates and no address, the map is left at its initial state with no marker.
        if ((0 != m_entityDetail.latitude) && (0 != m_entityDetail.longitude)) {
            setData(m_entityDetail.latitude, m_entityDetail.longitude);
        } else if (!StringUtils.isEmpty(m_entityDetail.address)) {
            // 从地址中截取城市名用于地理编码
            String address = "";
            // The city is taken as the text before the first 市, or else 县, or else 区. For example,
            // "A市B区C路" gives city "A". With none of these characters the city stays empty, and the
            // full address is still sent.
            String cityname = m_entityDetail.address;
            if (cityname.contains("市"))
                address = cityname.substring(0, cityname.indexOf("市"));
            else if (cityname.contains("县"))
                address = cityname.substring(0, cityname.indexOf("县"));
            else if (cityname.contains("区"))
                address = cityname.substring(0, cityname.indexOf("区"));
            // The result comes back through onGetGeoCodeResult. The geocoder is kept in m_Search
            // so onDestroy can release it.
            m_Search = GeoCoder.newInstance();
            m_Search.setOnGetGeoCodeResultListener(this);
            m_Search.geocode(new GeoCodeOption().city(address).address(cityname));
        }
    }

    @Override
    protected void onPause() {
        // The Baidu MapView must receive the activity's pause, resume and destroy events. The null
        // checks cover calls that come after onDestroy has cleared the field.
        if (m_MapView != null)
            m_MapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (m_MapView != null)
            m_MapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder and the map view and clears both fields, so no geocode result or
        // lifecycle call reaches destroyed objects.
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

    /**
     * Reverse geocoding is never requested here. The method exists only to satisfy the listener
     * interface.
     */
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

    }

    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any geocode error hides the map entirely, and an exception while hiding
        // it is ignored. A good result places the marker through the coordinate overload of
        // setData.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            try {
                m_MapView.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        } else {
            setData(result.getLocation().latitude, result.getLocation().longitude);
        }
    }

    /**
     * Puts a single server_map_tip marker at the given point through LiOverlayManager, which also
     * becomes the marker click listener, and fits the view to it. Any exception while building the
     * overlay is swallowed, leaving the map without a marker.
     */
    private void setData(double m_latitude, double m_longitude) {
        try {
            BitmapDescriptor bitmap;
            bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.server_map_tip));
            List<OverlayOptions> options = new ArrayList<OverlayOptions>();
            LatLng point = new LatLng(m_latitude, m_longitude);
            // An empty Bundle is attached as the marker's extra info. The marker carries no data
            // of its own.
            Bundle params = new Bundle();
            options.add(new MarkerOptions().position(point).icon(bitmap).extraInfo(params));
            LiOverlayManager mOverlay = new LiOverlayManager(m_BaiduMap);
            mOverlay.setCustomListener(listener);
            mOverlay.setData(options);
            m_BaiduMap.setOnMarkerClickListener(mOverlay);
            mOverlay.addToMap();
            mOverlay.zoomToSpan();

            // Once the map finishes loading, the zoom is set back to 16, the same level used when
            // the map was set up.
            m_BaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
                    m_BaiduMap.setMapStatus(msu);
                }
            });

            // A tap on the map or on a POI closes any open info window. Returning false from the
            // POI handler lets the map handle the POI tap as well.
            m_BaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    m_BaiduMap.hideInfoWindow();
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    m_BaiduMap.hideInfoWindow();
                    return false;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * No-op callback given to the overlay manager, so marker events trigger nothing here.
     */
    private ICustomListener listener = new ICustomListener() {
        public void onCustomListener(int tag, Object value, int position) {
        }
    };

    /**
     * Login is checked again because this method can be called on its own. Only a ret value of
     * "ok" clears the flag and icon. Any other value, a null map or a failure leaves the state
     * unchanged without any message.
     */
    private void DeleteFavorite(String id) {
        if (!((MyApplication) getApplication()).IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        IServerResource client = UtilHttpRequest.getIServerResource();
        UtilModel.FetchMap(this, client.DeleteFavorite(id, MyApplication.m_szSessionId), new ResultStringCallBack() {

            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null) {
                    if ("ok".equals(map.get("ret"))) {
                        m_bIsCollection = false;
                        updateFavorite();
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent) {
            }
        });
    }

    /**
     * Requests a favorite of type "service". Both "ok" and "exist" mark the service as favorited,
     * with different messages. Other responses change nothing.
     */
    private void AddFavorite(String id) {
        if (!((MyApplication) getApplication()).IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }

        IServerResource client = UtilHttpRequest.getIServerResource();
        UtilModel.FetchMap(this, client.AddFavorite(id, "service", MyApplication.m_szSessionId), new ResultStringCallBack() {

            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null) {
                    String ret = map.get("ret");
                    if ("ok".equals(ret)) {
                        toast("收藏成功");
                        m_bIsCollection = true;
                        updateFavorite();
                    } else if ("exist".equals(ret)) {
                        toast("已经收藏");
                        m_bIsCollection = true;
                        updateFavorite();
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent) {

            }
        });
    }

    /**
     * Shows the filled or empty favorite icon to match m_bIsCollection. It runs after the detail
     * loads and after every state change.
     */
    public void updateFavorite() {
        if (m_bIsCollection)
            m_imageMsg.setImageResource(R.mipmap.icon_collect_true);
        else
            m_imageMsg.setImageResource(R.mipmap.icon_collect);
    }

    /**
     * Returns the final favorite state with RESULT_OK so the calling screen can update its list.
     * The result is set before super.onBtnCancel runs.
     */
    @Override
    public void onBtnCancel() {
        Intent intent = new Intent();
        intent.putExtra("m_bIsCollection", m_bIsCollection);
        setResult(RESULT_OK, intent);
        super.onBtnCancel();
    }
}
