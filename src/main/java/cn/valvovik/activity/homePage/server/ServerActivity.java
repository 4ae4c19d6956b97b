/*
 * Builds the service home screen. It is a pull-to-refresh list of services whose header holds a
 * search box, a grid of top-level service types, and a two-page pager of organization and service
 * fragments. loadData first fills the grid from the cached type JSON, then fetches fresh types and
 * calls setRefresh. setRefresh resets the paging offset and reloads the list and both fragments.
 * FetchFwtservice pages by m_index and filters by the static m_City, and m_isRefresh decides
 * whether a response replaces the rows or is appended to them. A new city returned to
 * onActivityResult triggers the same reload, while location fixes only update the application's
 * static location fields and the saved city.
 */
package cn.valvovik.activity.homePage.server;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.SearchActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.adapter.ServerListServerAdapter;
import cn.valvovik.adapter.ServerTypeListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.interfaces.IServerResource;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.EventBusKey;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.PermissionRequest;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.view.MyGridView;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListViewViewpaper;
import cn.valvovik.viewModel.UtilModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServerActivity extends BaseActivity {

    /**
     * Main list whose first row is the header built by createView, so list positions are one
     * higher than indexes into m_listLike.
     */
    private PullRefreshListViewViewpaper m_listview;
    /**
     * Offset of the next page to request. Each non-empty page adds its row count, so pages of 10
     * and 10 bring it to 20. setRefresh and a city change put it back to 0.
     */
    private int m_index = 0;
    private TextView m_textSearch;
    private ImageView m_imageTop;
    private MyGridView m_gridview;
    private ServerTypeListAdapter m_adapter;
    private ServerListServerAdapter m_adapterLike;
    private ArrayList<ServerListEntity> m_listLike;
    private List<ServerTypeListEntity> m_lists;
    /**
     * While true, the next successful page clears m_listLike before appending. onSuccess sets it
     * back to false after clearing, so later pages append.
     */
    private boolean m_isRefresh = true;
    /**
     * Id of the type chosen in the grid, empty for the 全部 entry or a type without an id. It is
     * static, so it is shared by every instance and readable from the other classes in this
     * package.
     */
    protected static String m_kind1 = "";
    /**
     * City filter for FetchFwtservice. It comes from the saved "serverCity" setting, the located
     * city or a hard-coded default, and is replaced by any city returned to onActivityResult.
     */
    protected static String m_City = "";
    /**
     * setRefresh passes this flag to the progress dialog and then clears it, so only the refresh
     * started by a grid click passes true.
     */
    private boolean m_isShow = false;
    private TextView m_textMore, m_textMoreBottom;
    private ViewPager m_viewPager;
    /**
     * Index 0 holds the organization fragment and index 1 the service fragment. setRefresh and
     * onActivityResult cast by these positions.
     */
    private List<Fragment> m_listFragment = new ArrayList<Fragment>();
    /**
     * Page currently selected in the pager, written by setPageSelected and read by setMore to pick
     * the search screen.
     */
    private int m_indexServer = 0;
    /**
     * Type last clicked in the grid, null until the first click. It is handed to the search
     * screens unless it is the 全部 entry.
     */
    private ServerTypeListEntity m_entityType;
    private LinearLayout m_layoutServer, m_layoutOrg;
    private TextView m_textServer, m_textNeed, m_textOrg;
    private ImageView m_lineServer, m_lineNeed, m_lineOrg;
    protected ImageView m_imageSend;

    private MyApplication m_application;
    private ImageView m_imageMap, m_imageNewMsg;

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // Clears the static type id, which would otherwise keep the value left by an earlier
        // instance of this screen.
        m_kind1 = "";
        // m_lists must exist before initViews builds the grid adapter around it, and loadData
        // later fills this same list.
        m_lists = new ArrayList<ServerTypeListEntity>();
        m_listLike = new ArrayList<ServerListEntity>();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server;
    }

    /**
     * Opens the more menu. A user who is not logged in is sent to the login screen instead.
     * Logged-in users get order, requirement and favorite entries, preceded by the publish and
     * my-service entries when the application's m_bIsService flag is set.
     */
    @Override
    public void action_Right1Image(View view) {
        // 是否登录
        if (!((MyApplication) getApplication()).IsLogin()) {
            Intent intent = new Intent(ServerActivity.this, LoginActvity.class);
            jumpActivity(intent);
            return;
        }
        // 弹窗数据
        final List<BasePopUpWindowModel> list = new ArrayList<BasePopUpWindowModel>();
        // Both service entries test the same flag, so they appear together or not at all.
        if (((MyApplication) getApplication()).m_bIsService) {
            BasePopUpWindowModel model = new BasePopUpWindowModel();
            model.m_nId = R.mipmap.icon__find_service;
            model.m_szName = "发布服务";
            list.add(model);
        }
        if (((MyApplication) getApplication()).m_bIsService) {
            BasePopUpWindowModel model = new BasePopUpWindowModel();
            model.m_nId = R.mipmap.icon_pop_need_no;
            model.m_szName = "我的服务";
            list.add(model);
        }
        BasePopUpWindowModel model1 = new BasePopUpWindowModel();
        model1.m_nId = R.mipmap.icon_pop_release;
        model1.m_szName = "我的订单";
        list.add(model1);
        BasePopUpWindowModel model3 = new BasePopUpWindowModel();
        model3.m_nId = R.mipmap.icon__have_service;
        model3.m_szName = "我的需求";
        list.add(model3);
        BasePopUpWindowModel model2 = new BasePopUpWindowModel();
        model2.m_nId = R.mipmap.icon_pop_save;
        model2.m_szName = "我的收藏";
        list.add(model2);

        ShowPopupWindow(view, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Dispatches on the label rather than the position, because positions shift by two
                // when the service entries are absent. The case labels must match the names set
                // above.
                switch (list.get(position).m_szName) {
                case "发布服务":
                    Intent intent1 = new Intent(ServerActivity.this, MyServerIssueServerActivity.class);
                    jumpActivity(intent1);
                    break;
                case "我的服务":
                    Intent intent5 = new Intent(ServerActivity.this, MyServerIssueListActivity.class);
                    // The same list screen serves services with type "2" and requirements with
                    // type "1".
                    intent5.putExtra("type", "2");
                    jumpActivity(intent5);
                    break;
                case "我的订单":
                    Intent intent2 = new Intent(ServerActivity.this, MyServerOrderOtherActivity.class);
                    jumpActivity(intent2);
                    break;
                case "我的需求":
                    Intent intent3 = new Intent(ServerActivity.this, MyServerIssueListActivity.class);
                    intent3.putExtra("type", "1");
                    jumpActivity(intent3);
                    break;
                case "我的收藏":
                    Intent intent6 = new Intent(ServerActivity.this, MyServerCollectActivity.class);
                    jumpActivity(intent6);
                    break;

                default:
                    break;
                }
            }
        });
    }

    /**
     * Opens the city picker with request code 1000. The map button uses the same code, so
     * onActivityResult treats a result from either screen as a new city.
     */
    @Override
    public void action_Right2(View view) {
        Intent intent = new Intent(ServerActivity.this, CityListActivity.class);
        startActivityForResult(intent, 1000);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务通");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_more);
        setShowRight2(true);
        // 申请动态权限
        PermissionRequest.getPermissionUtil().requestLocation(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful(List<String> grantedPermissions) {
                boolean okLocation = AndPermission.hasPermission(ServerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!okLocation) {
                    CMTool.toast("您拒绝了定位权限");
                } else {
                    if (((MyApplication) getApplication()).isStartedLocationClient()) {
                        ((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
                    } else {
                        ((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
                    }
                }
            }

            @Override
            public void onFailure(List<String> deniedPermissions) {
                boolean okLocation = AndPermission.hasPermission(ServerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!okLocation) {
                    CMTool.toast("您拒绝了定位权限");
                } else {
                    if (((MyApplication) getApplication()).isStartedLocationClient()) {
                        ((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
                    } else {
                        ((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
                    }
                }
            }
        });
        // City precedence is the saved serverCity setting, then the city from the last location
        // fix, then a hard-coded default. The right-hand title text shows whichever was chosen.
        m_City = SetMgr.GetString("serverCity", "");
        if (StringUtils.isEmpty(m_City)) {
            if (!StringUtils.isEmpty(MyApplication.m_szLocationCity)) {
                m_City = MyApplication.m_szLocationCity;
                setRight2TvDrawableRight(m_City, R.mipmap.ico_map);
            } else {
                m_City = "济南市";
                setRight2TvDrawableRight("济南市", R.mipmap.ico_map);
            }
        } else {
            setRight2TvDrawableRight(m_City, R.mipmap.ico_map);
        }
        m_imageTop = (ImageView) findViewById(R.id.image_top);
        m_imageSend = getViewById(R.id.image_send);
        m_imageMap = getViewById(R.id.image_map);
        m_imageNewMsg = (ImageView) findViewById(R.id.image_new_msg);
        m_listview = getViewById(R.id.list_view);
        // The header must be inflated before the listeners below are set, because createView binds
        // the search text, tabs, more buttons, grid and pager inside it.
        m_Header = createView();
        m_listview.addHeaderView(m_Header);
        m_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An unchanged offset returns early, so visibility only changes after real
                // movement. The back-to-top image appears once the estimated offset exceeds 1.5
                // window heights, for example past 2880 pixels on a 1920-pixel-high window.
                int y = getScrollY(view);
                if (m_oldScrollY == y) {
                    m_oldScrollY = y;
                    return;
                }
                m_oldScrollY = y;
                if (y > CMTool.getWindowsHeight(ServerActivity.this) * 1.50) {
                    m_imageTop.setVisibility(View.VISIBLE);
                } else {
                    m_imageTop.setVisibility(View.GONE);
                }
            }
        });
        // Search opens with type 6 and a bottom-up animation rather than through jumpActivity.
        m_textSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServerActivity.this, SearchActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });
        m_layoutOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(0);
            }
        });
        m_layoutServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(1);
            }
        });
        m_textMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMore();
            }
        });
        m_textMoreBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMore();
            }
        });
        // The add order fixes the pages: 0 is organizations and 1 is services, matching the tab
        // clicks above and the casts in setRefresh.
        ServerHomeOrgListFragment fragment1 = new ServerHomeOrgListFragment();
        m_listFragment.add(fragment1);
        ServerHomeServerListFragment fragment2 = new ServerHomeServerListFragment();
        m_listFragment.add(fragment2);
        MyOnPageChangeListener listener3 = new MyOnPageChangeListener();
        m_viewPager.setOnPageChangeListener(listener3);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewPager.setAdapter(adapter);
        // The tab click selects page 0, but setCurrentItem does not fire onPageSelected when that
        // page is already current, so setPageSelected is called directly to style the tabs.
        m_layoutOrg.performClick();
        setPageSelected(0);
        // Grid rows come from m_lists, which holds only the 全部 entry and top-level types once
        // loadData or FetchFwtservicekind has run.
        m_adapter = new ServerTypeListAdapter(this, m_lists, R.layout.list_item_server_grid);
        m_gridview.setAdapter(m_adapter);
        m_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the clicked type, remembers it for setMore, and stores its id before
                // a full reload that asks for the progress dialog.
                m_adapter.changeState(m_lists.get(position));
                m_entityType = m_lists.get(position);
                m_kind1 = StringUtils.isEmpty(m_lists.get(position).base_Id) ? "" : m_lists.get(position).base_Id;
                m_isShow = true;
                setRefresh();

            }
        });
        m_adapterLike = new ServerListServerAdapter(this, m_listLike, R.layout.list_item_server_like, listener);
        m_listview.setAdapter(m_adapterLike);
        m_listview.setOnPullListener(new PullRefreshListViewViewpaper.OnPullListener() {

            @Override
            public void onRefresh() {
                // Pull-down takes the same path as a grid click: offset back to 0, then the list
                // and both fragments reload.
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more must not clear the list, so the refresh flag is dropped before
                // fetching the next page. At offset 0 the response replaces the rows instead.
                m_isRefresh = m_index == 0;
                FetchFwtservice();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                // 查看详情
                Intent intent1 = new Intent(ServerActivity.this, ServerDetailActivity.class);
                // Position counts the header as row 0, so the entity sits at position - 1. Tapping
                // the first service gives position 1 and index 0.
                intent1.putExtra("item", (Parcelable) m_listLike.get(position - 1));
                jumpActivity(intent1);
            }
        });
        m_imageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting row 0 jumps straight to the header without a smooth scroll.
                m_listview.getListView().setSelection(0);
                return;
            }
        });
        m_imageMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServerActivity.this, ServerMapActivity.class);
                // Shares request code 1000 with the city picker, so a city returned from the map
                // reloads the data the same way.
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        m_imageNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServerActivity.this, MyServerSendMsgListActivity.class);
                jumpActivity(intent);
                // 停止新消息动画
                ((AnimationDrawable) m_imageNewMsg.getBackground()).stop();
                m_imageNewMsg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the full search screen for the current page: 0 shows organizations, 1 shows services,
     * and any other value shows the requirement list. The selected type travels as "item" unless
     * no type was clicked or the 全部 entry was.
     */
    private void setMore() {
        if (m_indexServer == 0) {
            Intent intent = new Intent(this, ServerSearchOrgListActivity.class);
            if (m_entityType != null && !m_entityType.base_Name.equals("全部")) {
                intent.putExtra("item", m_entityType);
            }
            jumpActivity(intent);
        } else if (m_indexServer == 1) {
            Intent intent = new Intent(this, ServerSearchServerListActivity.class);
            if (m_entityType != null && !m_entityType.base_Name.equals("全部")) {
                intent.putExtra("item", m_entityType);
            }
            jumpActivity(intent);
        } else {
            Intent intent = new Intent(this, ServerSearchNeedListActivity.class);
            if (m_entityType != null && !m_entityType.base_Name.equals("全部")) {
                intent.putExtra("item", m_entityType);
            }
            jumpActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The like-list adapter keeps its own event bus registration, which ends here together
        // with the screen.
        m_adapterLike.unregistEventBus();
    }

    /**
     * Shows cached types immediately, then asks the server for fresh ones and starts the first
     * list load. A missing cache reads as "[]" and leaves only the 全部 entry. Only entries with an
     * empty parent id are kept, and the 全部 entry is inserted at index 0 without an id.
     */
    @Override
    protected void loadData() {
        List<ServerTypeListEntity> lsEntity = JsonUtil.convertJsonToList(
                SetMgr.GetString("serverType", "[]"), new TypeToken<List<ServerTypeListEntity>>() {
                }.getType());
        for (int i = 0; i < lsEntity.size(); i++) {
            if ("".equals(lsEntity.get(i).base_ParentId)) {
                m_lists.add(lsEntity.get(i));
            }
        }
        ServerTypeListEntity model = new ServerTypeListEntity();
        model.base_Name = "全部";
        model.base_ParentId = "";
        m_lists.add(0, model);
        m_adapter.notifyDataSetChanged();

        FetchFwtservicekind();
        setRefresh();
    }

    /**
     * <p>
     * 功能描述：获取服务列表
     */
    private void FetchFwtservice() {
        // An empty city falls back to the default, and "全国" sends an empty city filter. Every
        // branch also rewrites the title text so it matches the request.
        String szCity = "";
        if (StringUtils.isEmpty(m_City)) {
            szCity = "济南市";
            setRight2TvDrawableRight("济南市", R.mipmap.ico_map);
        } else if ("全国".equals(m_City)) {
            szCity = "";
            setRight2TvDrawableRight(m_City, R.mipmap.ico_map);
        } else {
            szCity = m_City;
            setRight2TvDrawableRight(m_City, R.mipmap.ico_map);
        }
        IServerResource service = UtilHttpRequest.getIServerResource();
        // Requests 10 rows starting at m_index. This page size must stay in step with the
        // threshold of 10 in setMore(List).
        UtilModel.FetchList(this,
                service.FetchFwtservice(m_index, 10, "7", "", szCity, "", "", "", "", "", ""),
                new ResultArrayCallBackNew<ServerListEntity>() {
                    @Override
                    public void onSuccess(ArrayList<ServerListEntity> entities) {
                        // The old rows are cleared only when the first page of a refresh arrives,
                        // so they stay visible until new data replaces them.
                        if (m_isRefresh) {
                            m_isRefresh = false;
                            m_listLike.clear();
                        }
                        onRefreshComplete();
                        // setMore(List) runs before the rows are added, and its check for a full
                        // page decides whether load-more stays available.
                        setMore(entities);
                        if (!StringUtils.isEmpty(entities)) {
                            m_listLike.addAll(entities);
                            // The offset grows by the rows actually received, so pages of 10 and 7
                            // leave it at 17.
                            m_index += entities.size();
                        }
                        m_adapterLike.notifyDataSetChanged();
                        updateSuccessView();
                        CMTool.progressDialogDismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        CMTool.progressDialogDismiss();
                        onRefreshComplete();
                        updateSuccessView();
                        // The empty-result code marks the end of the data. A refresh that gets it
                        // clears the list, and load-more is turned off. Other failures leave the
                        // rows as they are.
                        if ((msg != null) && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                            if (m_isRefresh) {
                                m_listLike.clear();
                            }
                            m_listview.setHasMoreData(false);
                            m_listview.setPullLoadEnabled(false);
                        }
                        m_adapterLike.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Copies each location fix into MyApplication's static fields. The located city is saved as
     * serverCity only when no city is saved, so a city already stored is kept. It neither changes
     * m_City nor reloads the list.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            String szLoc = location.getAddrStr();
            System.out.println("currentAddress:" + szLoc);
            System.out.println("" + location.getLatitude());
            System.out.println("" + location.getLongitude());

            MyApplication.m_ulatitude = location.getLatitude();
            MyApplication.m_ulongitude = location.getLongitude();

            MyApplication.m_szLocationProvince = location.getProvince();
            MyApplication.m_szLocationCity = location.getCity();
            MyApplication.m_szLocationDistrict = location.getDistrict();
            MyApplication.m_szLocationStreet = location.getStreet();
            if (StringUtils.isEmpty(SetMgr.GetString("serverCity", ""))) {
                SetMgr.PutString("serverCity", MyApplication.m_szLocationCity);
            }
        }

    }

    /**
     * Inflates the header without a parent and binds every header widget into fields. initViews
     * and setPageSelected dereference them, so this must run first.
     */
    private View createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_server_view, null);
        m_textSearch = getViewById(view, R.id.text_search);
        m_gridview = getViewById(view, R.id.gridview);
        m_textMore = getViewById(view, R.id.text_more);
        m_textMoreBottom = getViewById(view, R.id.text_more_bottom);
        m_layoutServer = getViewById(view, R.id.layout_server);
        m_textServer = getViewById(view, R.id.text_server);
        m_lineServer = getViewById(view, R.id.line_server);
        m_textNeed = getViewById(view, R.id.text_need);
        m_lineNeed = getViewById(view, R.id.line_need);
        m_layoutOrg = getViewById(view, R.id.layout_org);
        m_textOrg = getViewById(view, R.id.text_org);
        m_lineOrg = getViewById(view, R.id.line_org);
        m_viewPager = getViewById(view, R.id.m_viewpager);
        return view;
    }

    /**
     * The dialog flag is consumed, and the offset and refresh flag are reset before the fetch so
     * that its response replaces the list. Exceptions from the fragment reloads are swallowed, so
     * one failing fragment stops neither the other nor the main list.
     */
    private void setRefresh() {
        CMTool.progressDialogShow(this, m_isShow);
        m_isShow = false;
        m_index = 0;
        m_isRefresh = true;
        FetchFwtservice();
        try {
            ServerHomeOrgListFragment fragment1 = (ServerHomeOrgListFragment) m_listFragment.get(0);
            fragment1.FetchFwtagency();
        } catch (Exception e) {
        }
        try {
            ServerHomeServerListFragment fragment2 = (ServerHomeServerListFragment) m_listFragment.get(1);
            fragment2.FetchFwtservice();
        } catch (Exception e) {
        }
    }

    /**
     * Ends the pull-down and load-more indicators together, whichever one was running.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * A page of 10 or more rows keeps load-more on. A short page, such as 7 rows, marks the end
     * and turns it off. A null list only sets hasMoreData and leaves pull-load unchanged.
     */
    private void setMore(List<ServerListEntity> entities) {
        if (entities == null) {
            m_listview.setHasMoreData(true);
            return;
        }
        if (entities.size() >= 10) {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        } else {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        }
    }

    /**
     * Serves the fixed fragment list. After each notifyDataSetChanged, getItemPosition answers
     * POSITION_NONE for as many calls as there are pages. The ViewPager then treats every current
     * page as changed and rebuilds it, and later calls fall back to the default answer.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return m_listFragment.get(arg0);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }

        // 返回PagerAdapter.POSITION_NONE
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    private View m_Header;
    private int m_HeaderHeight;

    /**
     * Registers a one-shot layout listener that records the header height after the next layout
     * pass. The listener removes itself, so it fires once per call. setPageSelected calls this on
     * every page change, and getScrollY reads the result.
     */
    protected void setHeaderHeight() {
        // 获取头部高度
        ViewTreeObserver ob = m_Header.getViewTreeObserver();
        ob.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取头部高度
                ViewTreeObserver ob = m_Header.getViewTreeObserver();
                ob.removeGlobalOnLayoutListener(this);
                m_HeaderHeight = m_Header.getHeight();
            }
        });
    }

    /**
     * Only page selection is handled, so swipes and tab clicks both end in setPageSelected.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            setPageSelected(arg0);
        }
    }

    /**
     * Re-measures the header and notifies the pager adapter, which rebuilds the pages. Both tabs
     * are then reset to the grey unselected style and the tab for the index is highlighted; an
     * index other than 0 or 1 leaves both unselected.
     */
    private void setPageSelected(int index) {
        setHeaderHeight();
        m_indexServer = index;
        m_viewPager.getAdapter().notifyDataSetChanged();
        m_textOrg.setSelected(false);
        m_textOrg.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineOrg.setVisibility(View.INVISIBLE);
        m_lineOrg.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));

        m_textServer.setSelected(false);
        m_textServer.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineServer.setVisibility(View.INVISIBLE);
        m_lineServer.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));


        if (index == 0) {
            m_textOrg.setSelected(true);
            m_textOrg.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineOrg.setVisibility(View.VISIBLE);
            m_lineOrg.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (index == 1) {
            m_textServer.setSelected(true);
            m_textServer.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineServer.setVisibility(View.VISIBLE);
            m_lineServer.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }
    }

    /**
     * Replaces the grid with fresh top-level types and re-adds the 全部 entry at index 0. The full
     * response is cached as serverType for the next loadData, and an empty response is not cached,
     * so the earlier cache survives.
     */
    public void FetchFwtservicekind() {
        IServerResource service = UtilHttpRequest.getIServerResource();
        UtilModel.FetchList(this, service.FetchFwtservicekind("FWJGLX"),
                new ResultArrayCallBackNew<ServerTypeListEntity>() {
                    @Override
                    public void onSuccess(ArrayList<ServerTypeListEntity> entities) {
                        m_lists.clear();
                        for (int i = 0; i < entities.size(); i++) {
                            if (entities.get(i).base_ParentId.equals("")) {
                                m_lists.add(entities.get(i));
                            }
                        }
                        if (!StringUtils.isEmpty(entities)) {
                            SetMgr.PutString("serverType", JsonUtil.getJson(entities));
                        }

                        ServerTypeListEntity model = new ServerTypeListEntity();
                        model.base_Name = "全部";
                        model.base_ParentId = "";
                        m_lists.add(0, model);
                        m_adapter.notifyDataSetChanged();
                        updateSuccessView();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed type fetch also ends the main list's indicators. On the
                        // empty-result code it turns off the main list's load-more.
                        onRefreshComplete();
                        updateSuccessView();
                        if ((msg != null) && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                            m_listview.setHasMoreData(false);
                            m_listview.setPullLoadEnabled(false);
                        }
                    }
                });
    }

    /**
     * Handles callbacks from list rows. Code 3 opens a chat with the entry's creator after a login
     * check, code 4 adds the entry to favorites, and any other code is ignored.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int indexType, Object arg0, int arg1) {
            switch (indexType) {
            case 3:
                // 是否登录
                if (!((MyApplication) getApplication()).IsLogin()) {
                    Intent intent = new Intent(ServerActivity.this, LoginActvity.class);
                    jumpActivity(intent);
                    return;
                }
                // 进入聊天界面
                ServerListEntity entity = (ServerListEntity) arg0;
                // id_Creator must be a numeric string, or Long.valueOf throws
                // NumberFormatException.
                CMTool.jumpContact(ServerActivity.this, Long.valueOf(entity.id_Creator));
                break;
            case 4:
                // 添加收藏
                entity = (ServerListEntity) arg0;
                AddFavorite(entity.base_Id);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Last offset seen by the scroll listener, so repeated callbacks at the same position do
     * nothing.
     */
    private int m_oldScrollY = 0;

    /**
     * Requires a login and sends the user to the login screen otherwise. The ret value of the
     * response picks the toast: "ok" for a new favorite and "exist" for one already saved. Other
     * values, a null map and failures show nothing.
     */
    private void AddFavorite(String id) {
        if (!((MyApplication) getApplication()).IsLogin()) {
            Intent intent = new Intent(this, LoginActvity.class);
            jumpActivity(intent);
            return;
        }

        IServerResource service = UtilHttpRequest.getIServerResource();
        MyApplication myApp = (MyApplication) getApplication();
        UtilModel.FetchMap(this,
                service.AddFavorite(id, "service", MyApplication.m_szSessionId),new ResultStringCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        if (map != null) {
                            String ret = map.get("ret");
                            if ("ok".equals(ret)){
                                toast("收藏成功");
                            }else if ("exist".equals(ret)){
                                toast("已经收藏");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * <p>功能描述：获取滚动的距离
     *
     * @param view
     * @return
     */
    public int getScrollY(AbsListView view) {
        // Estimates the offset from the first visible child, assuming every row has that child's
        // height, and adds the measured header height once the header has scrolled off. For
        // example, position 3, rows of 200 px, a top of -50 and a 600 px header give 50 + 600 +
        // 600 = 1250. An empty list gives 0.
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = m_HeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Shows and starts the new-message animation on the HAVESERVERMSG command, but only while the
     * application's isServerMsgVis flag is set. Every other command is ignored, and the image's
     * click handler stops and hides it again.
     */
    @Subscribe
    @Override
    public void onEventMainThread(String command) {
        if (EventBusKey.HAVESERVERMSG.equals(command)) {
            if (MyApplication.isServerMsgVis) {
                m_imageNewMsg.setVisibility(View.VISIBLE);
                ((AnimationDrawable) m_imageNewMsg.getBackground()).start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current city and list stay unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            // data is read without a null check, so both the city picker and the map must return
            // an intent with a "city" extra when they report RESULT_OK.
            m_City = data.getStringExtra("city");
            setRight2TvDrawableRight(m_City, R.mipmap.ico_map);
            SetMgr.PutString("serverCity", m_City);
            // Repeats the reset steps of setRefresh without the progress dialog: offset 0 and the
            // refresh flag set, so the new city's rows replace the old ones, then the list and
            // both fragments reload.
            m_index = 0;
            m_isRefresh = true;
            FetchFwtservice();
            try {
                ServerHomeOrgListFragment fragment1 = (ServerHomeOrgListFragment) m_listFragment.get(0);
                fragment1.FetchFwtagency();
            } catch (Exception e) {
            }
            try {
                ServerHomeServerListFragment fragment2 = (ServerHomeServerListFragment) m_listFragment.get(1);
                fragment2.FetchFwtservice();
            } catch (Exception e) {
            }
        }
    }
}
