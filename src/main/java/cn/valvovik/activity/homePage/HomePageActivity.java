/*
 * Runs the app's home screen: an auto-advancing ad carousel, a horizontal tool strip whose order
 * persists in SetMgr, a policy notice ticker, a daily-listen play strip controlled through a bound
 * NatureService binder, and three HomePage1Fragment tabs. onCreate wires views and listeners, asks
 * for location, binds the service and registers with EventBus. onResume fetches whatever has not
 * loaded yet and starts a single-thread scheduler; every three seconds it bumps m_currentItem and
 * posts to a main-thread handler that moves the carousel, until onPause shuts it down. EventBus
 * string events keep the play button in step with the service, and GridItemTool events reorder the
 * tool strip. Location fixes are stored in static MyApplication fields and announced with another
 * EventBus post.
 */
package cn.valvovik.activity.homePage;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.contacts.add.AddContactActivity;
import cn.valvovik.activity.contacts.add.QRGroupActivity;
import cn.valvovik.activity.contacts.search.SearchContactWordActivity;
import cn.valvovik.activity.homePage.daylisten.DayListenNewActivity;
import cn.valvovik.activity.homePage.daylisten.NatureService;
import cn.valvovik.activity.homePage.fragment.HomePage1Fragment;
import cn.valvovik.activity.homePage.fragment.HomePageADFragment;
import cn.valvovik.activity.homePage.live.LivePlayingPcActivity;
import cn.valvovik.activity.homePage.live.LivePlayingPcNoLoginActivity;
import cn.valvovik.activity.homePage.org.DecisionSupportActivity;
import cn.valvovik.activity.homePage.org.OrgBenchmarkingAnalysisActivity;
import cn.valvovik.activity.homePage.org.OrgCompanyManageActivity;
import cn.valvovik.activity.homePage.org.OrgNoticeListActivity;
import cn.valvovik.activity.homePage.org.OrgPolicySupport;
import cn.valvovik.activity.homePage.server.ServerActivity;
import cn.valvovik.activity.homePage.server.ServerSearchOrgListActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.mymeeting.MyMeetingManagerActivity;
import cn.valvovik.activity.server.AllTypeActivity;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;
import cn.valvovik.activity.toDo.ToDoActivity;
import cn.valvovik.adapter.BasePopUpWindowAdapter;
import cn.valvovik.adapter.MainPageLiveAdapter;
import cn.valvovik.adapter.MyFactoryAdapter;
import cn.valvovik.adapter.MyFragmentAdapter;
import cn.valvovik.adapter.NoticeAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseActivity1;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ILivePlaying;
import cn.valvovik.interfaces.IOrgResource;
import cn.valvovik.interfaces.IResource;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.GridItemTool;
import cn.valvovik.model.GridItemToolEventList;
import cn.valvovik.model.HomeAD;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.LiveListEntity;
import cn.valvovik.model.MyConcernKeysModel;
import cn.valvovik.utils.ApplyPermissionUtils;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.PermissionRequest;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.view.AppUpdate;
import cn.valvovik.view.CustomViewpager;
import cn.valvovik.view.MyListView;
import cn.valvovik.view.MyScrollView;
import cn.valvovik.view.NoticeView;
import cn.valvovik.view.circlepager.DepthPageTransformer;
import cn.valvovik.view.circlepager.GalleryViewPager;
import cn.valvovik.viewModel.MyUtilModel;
import cn.valvovik.viewModel.PolicyViewModel;
import cn.valvovik.viewModel.UtilModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Home screen activity that implements MyScrollView.ScrollViewListener so onScrollChanged can tint
 * the top bar and toggle the floating tab as the page scrolls.
 */
public class HomePageActivity extends AppCompatActivity implements MyScrollView.ScrollViewListener {

    private View mView, mStatusBarView;
    private TextView mTvSearch;
    private LinearLayout mLldotview;
    private FrameLayout mFrametop;
    private GalleryViewPager mViewPager;
    private MyListView m_listviewLive;
    private GalleryAdapter mGalleryAdapter;
    private LinearLayout mLlTopView;
    private LinearLayout mLlTop;
    private RecyclerView mRecyclerTools;
    private MyScrollView mMyScrollView;
    private LinearLayout m_lLDayListenPlay;
    private LinearLayout m_lLToDayListen;
    /**
     * Tool strip items shown by mFactoryAdapter. The adapter keeps this exact list object, so
     * later updates clear and refill it in place rather than reassigning it. The current order is
     * persisted as JSON under "mainpagesort".
     */
    private List<GridItemTool> mFactoryList;
    private TextView m_tvDayListen;
    private TabLayout mTabLayout;
    private TabLayout mFloatTab;
    private CustomViewpager mCustomViewPager;
    /**
     * Tab titles, index-aligned with listFragments; both are handed to MyFragmentAdapter together.
     */
    private List<String> listTitles;
    private List<Fragment> listFragments;
    private MyFragmentAdapter fragmentPagerAdapter;
    private ImageView mIvRight1Image;
    private AppUpdate m_appUpdate;
    private NoticeView m_noticeView;

    private Context m_context;
    private MyApplication m_application;
    /**
     * Virtual carousel page index. The scheduler thread increments it and the main-thread handler
     * moves the pager to it. updateImageDot overwrites it after a swipe, so auto-advance continues
     * from the page the user chose.
     */
    private int m_currentItem;
    /**
     * Ads shown in the carousel. Its size is the modulo divisor in GalleryAdapter.getItem and
     * updateImageDot, so those paths need at least one ad.
     */
    private List<HomeAD> m_listAD = new ArrayList<>();
    /**
     * One dot ImageView per ad, index-aligned with m_listAD; rebuilt by initADView.
     */
    private List<ImageView> m_dots;
    /**
     * Daily-listen items from FetchDayListen. Only element 0 drives the play strip. Its isPlaying
     * value is set to 1 on start, 0 on pause and -1 after a stop event, and the strip's click
     * handler branches on it.
     */
    private List<ImsEverydayListen> m_listDayListen = new ArrayList<>();
    private List<ImsNews> m_datas = new ArrayList<>();
    //功能区
    private String[] m_imageF = {"ic_server_1_1_index", "ic_server_1_2_index", "ic_server_1_3_index", "ic_server_1_4_index", "ic_server_1_5_index"};
    private String[] m_nameF = {"政策资讯", "申报快讯", "项目日历", "政策解读", "政策订阅"};

    private ImageView m_ivPlay, m_ivNotice;

    private View viewLive;
    private LinearLayout m_lLToSubscribe;
    private LinearLayout m_layoutLiveListTitle;
    private LinearLayout mLlSubScribe;
    private MainPageLiveAdapter m_adapterLive;
    private int m_currentMusic = -1;//播放音乐列表中第几个音乐
    /**
     * Reset to 0, together with m_currentPosition and m_currentMusic, when playback starts fresh
     * from the first item.
     */
    private int m_oldProgress;
    private LinearLayout m_lLAD;
    private int m_currentPosition = 0;
    /**
     * Live item last tapped in the live list; the click handler copies its fields into the Intent
     * extras.
     */
    private LiveListEntity entity;
    private MyFactoryAdapter mFactoryAdapter;
    /**
     * Backing list for m_adapterLive. FetchLiveList refills it in place, so the adapter sees the
     * change after notifyDataSetChanged.
     */
    private List<LiveListEntity> m_listLive = new ArrayList<>();

    /**
     * Binder to NatureService. It stays null until onServiceConnected runs after the asynchronous
     * bind started in onCreate; onResume checks it for null before calling notifyActivity.
     */
    private NatureService.NatureBinder m_natureBinder;
    /**
     * Bound through the application context in connectToNatureService and unbound with the same
     * context and object in onDestroy; unbinding needs this identical ServiceConnection instance.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_natureBinder = (NatureService.NatureBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Endpoints of the top bar fade in onScrollChanged: transparent at the top of the page, base
     * blue once scrolled 250 px.
     */
    private int startColor;
    private int endColor;

    /**
     * Carousel adapter that reports Integer.MAX_VALUE pages, so the pager can keep advancing
     * without reaching an end. Each virtual position maps to an ad by position modulo the ad
     * count; with 3 ads, position 7 gives 7 % 3 = 1, the second ad.
     */
    class GalleryAdapter extends FragmentPagerAdapter {

        public GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment gets the selected HomeAD plus its target string as a separate
            // argument.
            return HomePageADFragment.create(m_listAD.get(position % m_listAD.size()), m_listAD.get(position % m_listAD.size()).getStrTarget());
        }

        /**
         * The actual number of ads, unlike getCount's virtual page count.
         */
        public int getRealCount() {
            return m_listAD.size();
        }


        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs in a fixed order: views and listeners first, then the location request, the
        // service bind and EventBus registration. onDestroy undoes the last two.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        m_application = (MyApplication) getApplication();
        m_context = this;
        // The adapter is created now but attached to mViewPager only in initViewPager, once
        // FetchAdList has returned at least one ad.
        mGalleryAdapter = new GalleryAdapter(getSupportFragmentManager());
        initView();
        initLocation();
        connectToNatureService();
        EventBus.getDefault().register(this);
    }

    /**
     * Asks for location only while MyApplication has no province recorded; once
     * MyLocationListenner stores a fix, later calls do nothing. Both permission callbacks check
     * ACCESS_FINE_LOCATION themselves, so the result depends on the actual grant state, not on
     * which callback fired. A Baidu location client that is already running is asked for a new fix
     * instead of being started again.
     */
    private void initLocation() {
        if (MyApplication.m_szLocationProvince == null) {
            PermissionRequest.getPermissionUtil().requestLocation(this, new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful(List<String> grantPermissions) {
                    //定位
                    if (AndPermission.hasPermission(HomePageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 开启百度定位
                        if (((MyApplication) getApplication()).isStartedLocationClient()) {
                            ((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
                        } else {
                            ((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
                        }

                    } else {
                        CMTool.toast("您拒绝了定位权限");
                    }
                }

                @Override
                public void onFailure(List<String> deniedPermissions) {
                    if (AndPermission.hasPermission(HomePageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 开启百度定位
                        if (((MyApplication) getApplication()).isStartedLocationClient()) {
                            ((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
                        } else {
                            ((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
                        }
                    } else {
                        CMTool.toast("您拒绝了定位权限");
                    }
                }
            });
        }
    }

    /**
     * 监听百度定位
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * A null fix is ignored. Coordinates and the reverse-geocoded province, city, district and
         * street go into static MyApplication fields, which is also what makes initLocation skip
         * on later calls. A refresh string is then posted on EventBus; this activity's own String
         * handler has no branch for it, so any reaction comes from other subscribers.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            // 获得经纬度
            MyApplication.m_ulatitude = location.getLatitude();
            MyApplication.m_ulongitude = location.getLongitude();
            // 逆GEO地址
            MyApplication.m_szLocationProvince = location.getProvince();
            MyApplication.m_szLocationCity = location.getCity();
            MyApplication.m_szLocationDistrict = location.getDistrict();
            MyApplication.m_szLocationStreet = location.getStreet();

            Log.d("OkHttp", "onReceiveLocation:刷新首页推荐 ");
            EventBus.getDefault().post("刷新首页推荐");
        }
    }

    @Subscribe
    public void onEventMainThread(EventBaseModel event) {
        if (event.getMsg().equals("SessionId")) {

        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen. The subscription strip is shown and refreshed only
        // for a logged-in user. Ads and the daily-listen item are fetched only while their lists
        // are still empty, so a successful load is not repeated on later resumes.
        if (!m_application.IsLogin()) {
            mLlSubScribe.setVisibility(View.GONE);
        } else {
            mLlSubScribe.setVisibility(View.VISIBLE);
            FetchSubscribes();//拉取政策数据
        }
        if (StringUtils.isEmpty(m_listAD)) {
            FetchAdList();//广告
        }
        if (StringUtils.isEmpty(m_listDayListen)) {
            FetchDayListen();
        }
        // Posted on every resume. This activity's own String handler has no branch for this
        // string, so any reaction comes from other subscribers.
        EventBus.getDefault().post("HomePage1Fragment刷新");
        if (m_natureBinder != null) {
            m_natureBinder.notifyActivity();//每次广播通知activity去更新播放状态数据
        }
        // A fresh executor is needed each time, because onPause shuts the previous one down and a
        // shut-down executor rejects new tasks. ViewPagerTask first runs 3 s after resume, then 3
        // s after each run ends.
        m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops further carousel ticks while the screen is hidden; a tick already running may
        // still post one last message to handler.
        m_scheduledExecutorService.shutdown();
    }

    private void initView() {
        // Read once here and reused by every onScrollChanged call.
        startColor = getResources().getColor(R.color.transparent);
        endColor = getResources().getColor(R.color.base_blue);
        mFactoryList = new ArrayList<>();
        mView = findViewById(R.id.view);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mViewLine = findViewById(R.id.view_line);
        mLldotview = (LinearLayout) findViewById(R.id.ll_dot_view);
        mLlSubScribe = (LinearLayout) findViewById(R.id.ll_subscribe);//订阅条目
        mFrametop = (FrameLayout) findViewById(R.id.frame_top);
        mStatusBarView = findViewById(R.id.status_bar_view);
        mViewPager = (GalleryViewPager) findViewById(R.id.view_pager);
        mLldot = (LinearLayout) findViewById(R.id.ll_dot);
        viewLive = findViewById(R.id.view_live);
        mLlTopView = (LinearLayout) findViewById(R.id.ll_top_view);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mLlTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//拦截触摸事件
            }
        });
        mRecyclerTools = (RecyclerView) findViewById(R.id.recycler_tools);
        m_listviewLive = (MyListView) findViewById(R.id.list_live);
        mMyScrollView = (MyScrollView) findViewById(R.id.my_scrollview);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mFloatTab = (TabLayout) findViewById(R.id.float_tab);
        mCustomViewPager = (CustomViewpager) findViewById(R.id.custom_viewpager);
        mIvRight1Image = (ImageView) findViewById(R.id.m_right1_image);
        m_ivPlay = (ImageView) findViewById(R.id.iv_play);
        m_lLDayListenPlay = (LinearLayout) findViewById(R.id.ll_day_listen);
        m_lLToDayListen = (LinearLayout) findViewById(R.id.ll_to_day_listen);
        m_lLToSubscribe = (LinearLayout) findViewById(R.id.ll_to_subscribe);
        m_lLAD = (LinearLayout) findViewById(R.id.ll_ad);
        m_tvDayListen = (TextView) findViewById(R.id.tv_day_listen);
        m_noticeView = (NoticeView) findViewById(R.id.view_notice);
        m_ivNotice = (ImageView) findViewById(R.id.m_right2_image);

        //初始化空适配器
        m_layoutLiveListTitle = (LinearLayout) findViewById(R.id.title_livelist);
        m_adapterLive = new MainPageLiveAdapter(this, m_listLive, R.layout.list_mainpage_live_item);

        // With three tab pages, a limit of 4 keeps every fragment alive, so switching tabs does
        // not recreate them.
        mCustomViewPager.setOffscreenPageLimit(4);

        mMyScrollView.setScrollViewListener(this);
        mLlTop.setBackgroundResource(R.color.transparent);
        // The carousel is sized from the screen width at a 5:2 ratio; on a 1080 px wide screen,
        // height = 1080 * 2 / 5 = 432 px.
        int width = CMTool.getScreenWidth(m_context);
        int height = width * 2 / 5;
        CMTool.setHeightLinearLayout(m_context, mViewPager, width, height, 1, 0);
        Log.d("OkHttp", "initView: Width--->" + width * 4 / 5 + "Height--->" + width * 4 / 15);
        // initToolsData must run before initTools. It may replace mFactoryList with the list
        // restored from storage, and initTools hands the current list object to MyFactoryAdapter.
        initTabAndViewPager();
        initToolsData();
        initTools();
        m_adapterLive = new MainPageLiveAdapter(m_context, m_listLive, R.layout.list_mainpage_live_item);
        m_listviewLive.setAdapter(m_adapterLive);

        m_listviewLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a live item needs both storage-write and phone-state permission. When
                // both are held, a logged-out user goes to LivePlayingPcNoLoginActivity and a
                // logged-in one to LivePlayingPcActivity, each receiving the item's status, chat
                // room, stream URL, picture and id. Otherwise the permissions are requested with
                // code 100 and nothing opens, so the user taps the item again after granting.
                entity = m_listLive.get(position);
                //-------------6.0动态权限------------分割线-------------------------------
                ApplyPermissionUtils utils = ApplyPermissionUtils.getCuttingApplyUtils();
                String[] permissionDefaultAll = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
                boolean hasPermissionLocation = utils.hasPermission(m_context, permissionDefaultAll);
                if (hasPermissionLocation) {
                    Intent intent = null;
                    if (!m_application.IsLogin()) {
                        intent = new Intent(m_context, LivePlayingPcNoLoginActivity.class);
                    } else {
                        intent = new Intent(m_context, LivePlayingPcActivity.class);
                    }
                    intent.putExtra("playingstate", entity.m_intStatus);
                    intent.putExtra("roomid", entity.m_szChatRoomId);
                    intent.putExtra("videoPath", entity.m_szLiveUrl);
                    intent.putExtra("backpic", entity.m_szPic);
                    intent.putExtra("id", entity.m_szId);
                    startActivity(intent);
                } else {
                    utils.applyPermission(m_context, permissionDefaultAll, 100);
                }
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens with type 0 and a bottom-to-top transition, instead of the side
                // slide used by jumpActivity.
                Intent intent = new Intent(m_context, HomeSearchActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });

        m_lLToSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsLogin sends a logged-out user to the login screen and returns false, so the
                // subscription page opens only for a logged-in user.
                if (IsLogin()) {
                    Intent intent = new Intent(m_context, MySubscribeNewActivity.class);
                    jumpActivity(intent);
                }
            }
        });

        m_lLToDayListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_context, DayListenNewActivity.class);
                jumpActivity(intent);
            }
        });
        m_lLDayListenPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until FetchDayListen has loaded an item. The branches below
                // depend on the first item's isPlaying flag.
                if (StringUtils.isEmpty(m_listDayListen)) {
                    return;
                }
                // With flag 1 or 0 a track is already loaded in the service, so play(0) just
                // toggles it. play picks pause or resume from the binder's own isPlaying, not from
                // this flag. The network check only warns and does not block the toggle.
                if (m_listDayListen.get(0).isPlaying == 1) {
                    play(0);
                    if (!CMTool.CheckNetwork(m_context)) {
                        CMTool.toast("网络请求异常，请稍后重试！");
                    }
                    return;
                }
                if (m_listDayListen.get(0).isPlaying == 0) {
                    play(0);
                    if (!CMTool.CheckNetwork(m_context)) {
                        CMTool.toast("网络请求异常，请稍后重试！");
                    }
                    return;
                }
                // Any other flag, such as -1 after a stop event, starts the list fresh from item 0
                // at position 0. The item's id and title are recorded on the application first.
                m_application.m_szListen = m_listDayListen.get(0).base_Id;
                m_application.m_szDaylisten = m_listDayListen.get(0).title;
                m_currentMusic = 0;
                m_oldProgress = 0;
                m_currentPosition = 0;
                m_listDayListen.get(m_currentMusic).isPlaying = 1;
                m_natureBinder.startPlay(m_currentMusic, 0, m_listDayListen);
                m_listDayListen.get(0).isPlaying = 1;
                // The foreground image is cleared so the animated background shows. The cast needs
                // anim_daylisten1 to be an AnimationDrawable.
                m_ivPlay.setBackgroundResource(R.drawable.anim_daylisten1);
                m_ivPlay.setImageResource(0);
                AnimationDrawable animationDrawable = (AnimationDrawable) m_ivPlay.getBackground();
                animationDrawable.start();
                if (!CMTool.CheckNetwork(m_context)) {
                    CMTool.toast("网络请求异常，请稍后重试！");
                }
            }
        });
        m_ivNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice icon opens the to-do screen with no login check here.
                Intent intent = new Intent(m_context, ToDoActivity.class);
                jumpActivity(intent);
            }
        });
        //右上角弹出菜单
        mIvRight1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu rows are rebuilt on each tap. The listener below maps row positions 0,
                // 1 and 2 to add contact, scan and sort, in the order the rows are added here.
                List<BasePopUpWindowModel> models = new ArrayList<>();
                BasePopUpWindowModel model1 = new BasePopUpWindowModel();
                model1.m_nId = R.mipmap.icon_main_add;
                model1.m_szName = "添加联系人";
                models.add(model1);
                BasePopUpWindowModel model3 = new BasePopUpWindowModel();
                model3.m_nId = R.mipmap.icon_main_scan;
                model3.m_szName = "扫一扫";
                models.add(model3);
                BasePopUpWindowModel model4 = new BasePopUpWindowModel();
                model4.m_nId = R.mipmap.ic_down_up;
                model4.m_szName = "功能排序";
                models.add(model4);
                final BasePopUpWindowModel model5 = new BasePopUpWindowModel();
                model5.m_nId = R.mipmap.icon_search;
                model5.m_szName = "搜索联系人";
                models.add(model5);
                ShowPopupWindow(v, models, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The search row is matched by object identity before the position switch,
                        // so it works wherever it sits. A tap on the fourth row gives position 3,
                        // which is model5, and opens contact search after the login check.
                        if (models.get(position) == model5) {
                            if (IsLogin()) {
                                jumpActivity(new Intent(m_context, SearchContactWordActivity.class));
                            }
                            return;
                        }
                        switch (position) {
                            case 0:
                                if (IsLogin()) {
                                    Intent intent1 = new Intent(m_context, AddContactActivity.class);
                                    jumpActivity(intent1);
                                }
                                break;
                            case 1:
                                // Scanning passes three gates in turn: CMTool's camera check,
                                // login, and a runtime camera request. Both callbacks test CAMERA
                                // directly. When it is missing, a permanently denied permission
                                // gets a dialog leading to settings; otherwise only a toast is
                                // shown.
                                if (CMTool.getCameraPermission(HomePageActivity.this)) {
                                    if (IsLogin()) {
                                        PermissionRequest.getPermissionUtil().requestCam(m_context, new PermissionRequest.PermissionCallback() {
                                            @Override
                                            public void onSuccessful(List<String> grantPermissions) {
                                                if (AndPermission.hasPermission(m_context, Manifest.permission.CAMERA)) {
                                                    Intent intentSaoYiSao = new Intent(m_context, QRGroupActivity.class);
                                                    jumpActivity(intentSaoYiSao);
                                                } else {
                                                    if (AndPermission.hasAlwaysDeniedPermission(HomePageActivity.this, grantPermissions)) {
                                                        AndPermission.defaultSettingDialog(m_context).setTitle("权限申请失败").
                                                                setMessage("您拒绝了开启摄像头的权限,无法使用扫一扫功能,请开启摄像头权限!").
                                                                setPositiveButton("去设置").show();
                                                    } else {
                                                        CMTool.toast("您拒绝了打开摄像头的权限");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(List<String> deniedPermissions) {
                                                if (AndPermission.hasPermission(m_context, Manifest.permission.CAMERA)) {
                                                    Intent intentSaoYiSao = new Intent(m_context, QRGroupActivity.class);
                                                    jumpActivity(intentSaoYiSao);
                                                } else {
                                                    if (AndPermission.hasAlwaysDeniedPermission(HomePageActivity.this, deniedPermissions)) {
                                                        AndPermission.defaultSettingDialog(m_context).setTitle("权限申请失败").
                                                                setMessage("您拒绝了开启摄像头的权限,无法使用扫一扫功能,请开启摄像头权限!").
                                                                setPositiveButton("去设置").show();
                                                    } else {
                                                        CMTool.toast("您拒绝了打开摄像头的权限");
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                                break;
                            case 2:
                                // MainPageSortActivity reports the new order back through the
                                // GridItemToolEventList event handled further down.
                                Intent intent3 = new Intent(m_context, MainPageSortActivity.class);
                                jumpActivity(intent3);
                                break;
                        }
                    }
                });
            }
        });

        // The update check waits 5 s after the view is built. AppUpdate is obtained on the main
        // thread, and CheckUpdateTask runs the network check off it.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_appUpdate = AppUpdate.GetInstance(HomePageActivity.this);
                new CheckUpdateTask().execute();
            }
        }, 5000);
    }

    private void connectToNatureService() {
        Intent intent = new Intent(getApplicationContext(), NatureService.class);
        // Binds through the application context with BIND_AUTO_CREATE, so the service is created
        // when not already running. The binder arrives later in serviceConnection, not during this
        // call.
        getApplicationContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void play(int position) {
        // Toggles playback of the loaded track. The direction comes from
        // m_natureBinder.isPlaying(), and the item flag and icon animation follow it. Expects
        // m_natureBinder to be connected and m_ivPlay's background to be the animation drawable
        // set by the start and pause paths.
        m_ivPlay.setImageResource(0);
        if (StringUtils.isEmpty(m_listDayListen)) {
            return;
        }
        if (m_natureBinder.isPlaying()) {
            m_natureBinder.pouse();
            m_listDayListen.get(position).isPlaying = 0;
            AnimationDrawable animationDrawable = (AnimationDrawable) m_ivPlay.getBackground();
            animationDrawable.stop();
        } else {
            m_natureBinder.start();
            m_listDayListen.get(position).isPlaying = 1;
            AnimationDrawable animationDrawable = (AnimationDrawable) m_ivPlay.getBackground();
            animationDrawable.start();
        }
    }

    private void initTools() {
        if (mRecyclerTools != null) {
            mRecyclerTools.setHasFixedSize(true);
        }
        // Lays the tool strip out as one horizontal scrolling row bound to mFactoryList.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(m_context);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTools.setLayoutManager(gridLayoutManager);
        mFactoryAdapter = new MyFactoryAdapter(mFactoryList, m_context);
        mRecyclerTools.setAdapter(mFactoryAdapter);
        mFactoryAdapter.setClick(new MyFactoryAdapter.Click() {
            @Override
            public void click(int index) {
                // Tools are dispatched by display name, not by position, so stored names must
                // match these literals exactly. Names in this list open AllTypeActivity with the
                // name as "title". A few other names open their own screens without login, and
                // every remaining name goes through the login and government checks below.
                List<String> list = new ArrayList<>(Arrays.asList("政策资讯", "申报快讯", "项目日历", "政策解读", "服务产品", "服务需求", "专家智库", "双创载体"));
                String s = mFactoryList.get(index).getName().trim();
                if (s != null) {
                    Intent intent = new Intent();
                    if (list.contains(s)) {
                        intent.putExtra("title", s);
                        intent.setClass(m_context, AllTypeActivity.class);
                        jumpActivity(intent);
                    } else if (s.equals("政策订阅")) {
                        if (IsLogin()) {
                            Intent intent1 = new Intent(m_context, MySubscribeNewActivity.class);
                            jumpActivity(intent1);
                        }
                    } else if (s.equals("每日一听")) {
                        intent.setClass(m_context, DayListenNewActivity.class);
                        jumpActivity(intent);
                    } else if (s.equals("服务机构")) {
                        intent.setClass(m_context, ServerSearchOrgListActivity.class);
                        jumpActivity(intent);
                    } else if (s.equals("服务通")) {
                        intent.setClass(m_context, ServerActivity.class);
                        jumpActivity(intent);
                    } else {
                        // Remaining names are government tools: a logged-out user goes to login
                        // and a non-government user gets a toast, before any name is compared.
                        if (!m_application.IsLogin()) {
                            intent.setClass(m_context, LoginActvity.class);
                            jumpActivity(intent);
                            return;
                        }
                        if (!m_application.m_bIsGov) {
                            CMTool.toast("您好！该权限只针对政府用户开放");
                            return;
                        }
                        if (s.equals("管企业")) {
                            intent.setClass(m_context, OrgCompanyManageActivity.class);
                            jumpActivity(intent);
                        } else if (s.equals("发通知")) {
                            intent.setClass(m_context, OrgNoticeListActivity.class);
                            jumpActivity(intent);
                        } else if (s.equals("决策支持")) {
                            // Decision support first fetches the user's concern keys under a
                            // progress dialog. On success they are stored on the application and
                            // DecisionSupportActivity opens. The failure text "Empty" opens
                            // OrgPolicySupport instead, "Auth Error" shows a toast, and any other
                            // failure only dismisses the dialog.
                            CMTool.progressDialogShow(m_context, "请稍等...", false);
                            IOrgResource iOrgResource = UtilHttpRequest.getIOrgResource();
                            Call<Object> call = iOrgResource.FetchMyConcern(m_application.m_szSessionId);
                            MyUtilModel.FetchList((BaseActivity1) null, call, new ResultArrayCallBackNew() {
                                @Override
                                public void onSuccess(ArrayList data) {
                                    CMTool.progressDialogDismiss();
                                    m_application.m_myConcernKeysModel = new MyConcernKeysModel(data);
                                    Intent intent = new Intent(m_context, DecisionSupportActivity.class);
                                    jumpActivity(intent);
                                }

                                @Override
                                public void onFailure(String error) {
                                    CMTool.progressDialogDismiss();
                                    if (error != null && error.equals("Empty")) {
                                        Intent intent = new Intent(m_context, OrgPolicySupport.class);
                                        jumpActivity(intent);
                                    } else if (error != null && error.equals("Auth Error")) {
                                        CMTool.toast("用户登录信息异常，请重新登录！");
                                    }
                                }
                            });
                        } else if (s.equals("管会议")) {
                            intent.setClass(m_context, MyMeetingManagerActivity.class);
                            jumpActivity(intent);
                        } else if (s.equals("做调研")) {
                            CMTool.toast("该功能开发中,即将上线!");
                        } else if (s.equals("对标分析")) {
                            intent.setClass(m_context, OrgBenchmarkingAnalysisActivity.class);
                            jumpActivity(intent);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // Restores the ad list cached under "m_listAD" by FetchAdList, and builds its dots when it
        // holds at least one ad.
        m_listAD = JsonUtil.convertJsonToList(SetMgr.GetString("m_listAD", "[]"), new TypeToken<List<HomeAD>>() {
        }.getType());
        if (m_listAD.size() > 0) {
            initADView();
        }
    }

    private void initViewPager() {
        // Attaches the carousel adapter with a 20 px gap between pages, two pages kept on each
        // side and the depth transformer. Each page selection updates the dots.
        mViewPager.setAdapter(mGalleryAdapter);
        mViewPager.setPageMargin(20);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateImageDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateImageDot(int currentItem) {
        // Highlights the dot for the selected ad, found as position modulo the ad count; with 5
        // ads, virtual position 12 lights dot 2. The position is then stored so the timer advances
        // from here.
        if (StringUtils.isEmpty(m_dots)) {
            return;
        }
        for (int i = 0; i < m_dots.size(); i++) {
            if (i == currentItem % m_listAD.size()) {
                m_dots.get(i).setImageResource(R.mipmap.dot_focused);
            } else {
                m_dots.get(i).setImageResource(R.mipmap.dot_normal);
            }
        }
        m_currentItem = currentItem;
    }

    /**
     * 设置缩放比例
     *
     * @param view
     * @param scale
     */
    public static void scaleTo(View view, float scale) {
        // API 11 and later scale through view properties. Older versions resize the layout params
        // instead and keep the last scale in the tag under key Integer.MIN_VALUE, so each call
        // scales from the original size. A 100 px width at scale 1 becomes 80 with 0.8, then 80 /
        // 0.8 * 0.5 = 50 with 0.5, not 40.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            float oldScale = 1f;
            if (view.getTag(Integer.MIN_VALUE) != null) {
                oldScale = (float) view.getTag(Integer.MIN_VALUE);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = (int) (lp.width / oldScale * scale);
            lp.height = (int) (lp.height / oldScale * scale);
            view.setTag(Integer.MIN_VALUE, scale);
        }
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The fade follows getScrollY over the first 250 px: alpha = 1 - max((250 - y) / 250, 0).
        // So y = 0 gives 0 (transparent), y = 125 gives 0.5, and any y of 250 or more gives 1
        // (full base blue).
        float fraction = (float) scrollView.getScrollY();
        float alpha = 1 - Math.max((250 - fraction) / 250, 0f);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        ArgbEvaluator evaluatorText = new ArgbEvaluator();
        int intevaluate = (int) evaluator.evaluate(alpha, startColor, endColor);
        mLlTop.setBackgroundColor(intevaluate);
        if (mFloatTab != null) {
            // The floating tab and its line appear once the scroll passes the header height minus
            // the top bar height, the point where the in-content tabs would slide under the bar.
            // With a 600 px header and a 150 px bar, that is past 450 px.
            if (fraction> mLlTopView.getHeight() - mLlTop.getHeight()) {
                mFloatTab.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
            } else {
                mFloatTab.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
            }
        }
    }

    /*轮播广告*/
    private void FetchAdList() {
        // Loads the carousel ads. On success the list and dot views are cleared and rebuilt from
        // each Gson map's strType, strImage, strPacket and strTarget fields. The list is cached as
        // JSON under "m_listAD", the pager is attached only when ads exist, and initADView then
        // adds one dot per ad. On failure the current ads stay.
        Call<Object> call = UtilHttpRequest.getIHomeResource().HomeAdModelResource();
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList data) {
                m_listAD.clear();
                mLldot.removeAllViews();
                for (int i = 0; i < data.size(); i++) {
                    LinkedTreeMap linkedTreeMap11 = (LinkedTreeMap) data.get(i);
                    LinkedTreeMap linkedTreeMap1 = (LinkedTreeMap) data.get(i);
                    String strType = (String) linkedTreeMap11.get("strType");
                    String strImage = (String) linkedTreeMap11.get("strImage");
                    String strPacket = (String) linkedTreeMap11.get("strPacket");
                    String strTarget = (String) linkedTreeMap11.get("strTarget");
                    LinkedTreeMap linkedTreeMap111 = (LinkedTreeMap) linkedTreeMap1.get("mapParameters");
                    // Each ad is expected to carry a mapParameters map. The loop keeps only its
                    // last entry, so with several entries only the final key and value reach
                    // idName and meetingid.
                    String mapKeyParameters = null;
                    String mapValeParameters = null;
                    if (linkedTreeMap111.size() > 0) {
                        Set mappings = linkedTreeMap111.entrySet();
                        for (Iterator iter = mappings.iterator(); iter.hasNext(); ) {
                            Map.Entry element = (Map.Entry) iter.next();
                            mapKeyParameters = (String) element.getKey();
                            mapValeParameters = (String) element.getValue();
                        }
                    }
                    HomeAD homeAD = new HomeAD();
                    homeAD.m_strType = strType;
                    homeAD.m_strImage = strImage;
                    homeAD.m_strPacket = strPacket;
                    homeAD.m_strTarget = strTarget;
                    homeAD.m_mapParamaters.idName = mapKeyParameters;
                    homeAD.m_mapParamaters.meetingid = mapValeParameters;
                    m_listAD.add(homeAD);
                }
                SetMgr.PutString("m_listAD", JsonUtil.getJson(m_listAD));
                if (m_listAD.size() > 0) {
                    initViewPager();
                }
                initADView();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /*直播*/
    private void FetchLiveList() {
        // Loads live sessions for the current session id and replaces m_listLive in place; a
        // failure empties the list.
        ILivePlaying iLiveing = UtilHttpRequest.getILiveing();
        Call<Object> call = iLiveing.FetchLiveList(m_application.m_szSessionId);
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList data) {
                List<LiveListEntity> liveListEntities = LiveListEntity.parse(data);
                if (liveListEntities.size() == 0) {
                    m_layoutLiveListTitle.setVisibility(View.GONE);
                    viewLive.setVisibility(View.GONE);
                } else {
                    m_layoutLiveListTitle.setVisibility(View.GONE);
                    viewLive.setVisibility(View.GONE);
                }
                m_listLive.clear();
                m_listLive.addAll(liveListEntities);
                m_adapterLive.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                m_layoutLiveListTitle.setVisibility(View.GONE);
                viewLive.setVisibility(View.GONE);
                m_listLive.clear();
                m_adapterLive.notifyDataSetChanged();
            }
        });
    }
    //更新政策数据
    private void FetchSubscribes() {
        // Loads subscribed policy news for the logged-in session into the notice ticker.
        IResource iResource = UtilHttpRequest.getIResource();
        Call<List<ImsNews>> call = iResource.FetchSubScribe(m_application.m_szSessionId, 0, 5, "100");
        PolicyViewModel.FetchNewsInterpretations((BaseActivity) null, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List data) {
                m_datas.clear();
                m_datas.addAll(data);
                // The ticker gets between one and five rows. An empty result becomes a single
                // placeholder row, and a longer one is cut; 8 items lose indices 5 to 7 through
                // subList(5, 8).clear().
                if (m_datas.size() < 1) {
                    ImsNews imsNews = new ImsNews();
                    imsNews.m_szTitle = "暂无政策推送！";
                    m_datas.add(imsNews);
                } else if (m_datas.size() > 5) {
                    m_datas.subList(5, m_datas.size()).clear();
                }
                // The ticker is stopped before its adapter is replaced and started again
                // afterwards, so it runs over the new rows.
                m_noticeView.stop();
                NoticeAdapter adapter = new NoticeAdapter(HomePageActivity.this, m_datas);
                m_noticeView.setAdapter(adapter);
                m_noticeView.start();
            }

            @Override
            public void onFailure(String error) {
                // A failed request shows the same single placeholder row as an empty result.
                m_datas.clear();
                ImsNews imsNews = new ImsNews();
                imsNews.m_szTitle = "暂无政策推送！";
                m_datas.add(imsNews);
                m_noticeView.stop();
                NoticeAdapter adapter = new NoticeAdapter(HomePageActivity.this, m_datas);
                m_noticeView.setAdapter(adapter);
                m_noticeView.start();
            }
        });
    }


    public void FetchDayListen() {
        // Requests daily-listen items with 0, 1 and empty filter strings. Only the first returned
        // item is shown, with its title parsed as HTML. A failure clears the list and leaves the
        // text view unchanged.
        Call<List<ImsEverydayListen>> call = UtilHttpRequest.getIDayListenResource().FetchDayListen(0, 1, "", "", "", "", "", "", "");
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList data) {
                m_listDayListen.clear();
                m_listDayListen.addAll(data);
                if (!StringUtils.isEmpty(m_listDayListen)) {
                    m_tvDayListen.setText(Html.fromHtml(m_listDayListen.get(0).title));
                } else {
                    m_tvDayListen.setText("暂无");
                }
            }

            @Override
            public void onFailure(String error) {
                m_listDayListen.clear();
                CMTool.toast("网络请求异常，请稍后重试！");
            }
        });
    }

    /**
     * Created in onResume and shut down in onPause.
     */
    private ScheduledExecutorService m_scheduledExecutorService;
    /**
     * Container that initADView fills with dots; FetchAdList empties it first so dots are not
     * duplicated.
     */
    private LinearLayout mLldot;
    /**
     * Divider shown and hidden together with mFloatTab in onScrollChanged.
     */
    private View mViewLine;

    private void initADView() {
        // Rebuilds m_dots from scratch but only appends dot views to mLldot, so callers clear
        // mLldot first. The first dot starts focused, and each dot's tag is its ad index.
        m_dots = new ArrayList<>();
        if (m_listAD.size() > 0) {
            mGalleryAdapter.notifyDataSetChanged();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < m_listAD.size(); i++) {
                View view = inflater.inflate(R.layout.layout_dot, null);
                mLldot.addView(view);
                ImageView img_Dot = (ImageView) view.findViewById(R.id.view_dot);
                if (i == 0)
                    img_Dot.setImageResource(R.mipmap.dot_focused);
                img_Dot.setTag(i);//设置tag属性
                m_dots.add(img_Dot);
            }
        }
    }

    //功能区Item
    private void initToolsData() {
        // On first run the five defaults from m_nameF and m_imageF are saved under "mainpagesort"
        // and the flag is cleared. Later runs restore the saved list, including any reordering
        // saved by the GridItemTool handler.
        if (SetMgr.GetBoolean("isFirstRun", true)) {
            for (int i = 0; i < m_imageF.length; i++) {
                GridItemTool itemTool = new GridItemTool(m_nameF[i], m_imageF[i]);
                mFactoryList.add(itemTool);
            }
            SetMgr.PutString("mainpagesort", JsonUtil.getJson(mFactoryList));
            SetMgr.PutBoolean("isFirstRun", false);
        } else {
            mFactoryList = JsonUtil.convertJsonToList(SetMgr.GetString("mainpagesort", "[]"), new TypeToken<List<GridItemTool>>() {
            }.getType());
        }
    }

    public void jumpActivity(Intent intent) {
        // The slide transition is applied through getParent(), so this method needs the activity
        // to be hosted inside a parent activity; for a top-level activity getParent() returns
        // null.
        startActivity(intent);
        getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void initTabAndViewPager() {
        // Three HomePage1Fragment instances are told apart by their "title" argument; only the
        // first also gets first_page = true.
        listFragments = new ArrayList<>();
        Fragment tabFragment1 = new HomePage1Fragment();
        Bundle bundle1 = new Bundle();
        boolean isFirstPage = true;
        bundle1.putBoolean("first_page", isFirstPage);
        bundle1.putString("title", "政策资讯");
        tabFragment1.setArguments(bundle1);
        listFragments.add(tabFragment1);

        Fragment tabFragment2 = new HomePage1Fragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("title", "服务产品");
        tabFragment2.setArguments(bundle2);
        listFragments.add(tabFragment2);

        Fragment tabFragment3 = new HomePage1Fragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("title", "服务需求");
        tabFragment3.setArguments(bundle3);
        listFragments.add(tabFragment3);

        listTitles = new ArrayList<>();
        listTitles.add("政策资讯");
        listTitles.add("服务产品");
        listTitles.add("服务需求");
        // Tabs are added to both layouts, and setupWithViewPager then binds both to the same
        // pager, so selecting a tab in either keeps the other in step.
        for (String tabTitle : listTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitle));
            mFloatTab.addTab(mFloatTab.newTab().setText(tabTitle));
        }
        fragmentPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), listFragments, listTitles);
        // The adapter and tab bindings are set only if the pager has no adapter yet.
        if (mCustomViewPager.getAdapter() == null) {
            mCustomViewPager.setAdapter(fragmentPagerAdapter);
            mTabLayout.setupWithViewPager(mCustomViewPager);
            mFloatTab.setupWithViewPager(mCustomViewPager);
            mTabLayout.setTabsFromPagerAdapter(fragmentPagerAdapter);
        }
        mCustomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void ShowPopupWindow(View view, List<BasePopUpWindowModel> data, AdapterView.OnItemClickListener listener) {
        // Builds a drop-down menu under the anchor view from the given rows. Tapping the root
        // layout, outside the list, dismisses the popup. A row tap dismisses it first and then
        // forwards to the caller's listener with the row position.
        LinearLayout layoutOrganization = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.base_popupwindow_more, null);
        layoutOrganization.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ImageView imageArrow = (ImageView) layoutOrganization.findViewById(R.id.image_arrow);
        ListView list_drawerMenu = (ListView) layoutOrganization.findViewById(R.id.list_popup);
        layoutOrganization.measure(0, 0);
        // Right margin that places the arrow under the anchor's centre: screen width minus anchor
        // right edge plus half the anchor width. With a 1080 px screen and an 80 px anchor ending
        // at 1040, 1080 - 1040 + 40 = 80.
        int left = CMTool.getWindowsWidth(this) - view.getRight() + view.getWidth() / 2;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageArrow.getLayoutParams(); //取箭头当前的布局参数
        linearParams.rightMargin = left;
        imageArrow.setLayoutParams(linearParams);
        list_drawerMenu.setAdapter(new BasePopUpWindowAdapter(this, data, R.layout.list_item_popupwindow));
        final PopupWindow m_popupWindow = new PopupWindow(layoutOrganization, CMTool.getWindowsWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        m_popupWindow.setFocusable(true);
        m_popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
        m_popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        m_popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        /*设置弹出位置*/
        int windowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
        int offX = windowWidth - m_popupWindow.getWidth() / 2;
        // On API 24 and later the height becomes the space between the anchor's visible bottom and
        // the screen bottom, so the popup covers exactly the area below the anchor.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            m_popupWindow.setHeight(h);
            m_popupWindow.showAsDropDown(view, offX, 0);
        } else {
            m_popupWindow.showAsDropDown(view, offX, 0);
        }
        layoutOrganization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_popupWindow.dismiss();
            }
        });
        list_drawerMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_popupWindow.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(String s) {
        // "LiveRefresh" only makes the subscription strip visible.
        if (s.equals("LiveRefresh")) {
            mLlSubScribe.setVisibility(View.VISIBLE);
        }
        // The play button follows the service. Stop shows the static play icon, start runs the
        // animation, and pause keeps the animated background but stops it after 500 ms. Each event
        // also sets the first item's flag that the play strip's click handler reads.
        if (s != null && s.equals("首页听政策停止")) {
            m_ivPlay.setImageResource(R.mipmap.ic_play);
            m_ivPlay.setBackgroundResource(0);
            // -1 marks the track as stopped, so the next tap on the play strip restarts from the
            // first item instead of resuming. The flag is left alone while m_listDayListen is
            // empty.
            if (!StringUtils.isEmpty(m_listDayListen)) m_listDayListen.get(0).isPlaying = -1;
        } else if (s != null && s.equals("首页听政策开始")) {
            m_ivPlay.setImageResource(0);
            m_ivPlay.setBackgroundResource(R.drawable.anim_daylisten1);
            if (!StringUtils.isEmpty(m_listDayListen)) m_listDayListen.get(0).isPlaying = 1;
            AnimationDrawable animationDrawable = (AnimationDrawable) m_ivPlay.getBackground();
            animationDrawable.start();
        } else if (s != null && s.equals("首页听政策暂停")) {
            m_ivPlay.setImageResource(0);
            m_ivPlay.setBackgroundResource(R.drawable.anim_daylisten1);
            if (!StringUtils.isEmpty(m_listDayListen)) m_listDayListen.get(0).isPlaying = 0;
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable animationDrawable = (AnimationDrawable) m_ivPlay.getBackground();
                    animationDrawable.stop();
                }
            }, 500);
        }

    }

    /**
     * 功能排序（MainPageSortActivity）保存的新顺序：工具条换成它
     */
    @Subscribe
    public void onEventMainThread(GridItemToolEventList event) {
        // Replaces the contents in place, so MyFactoryAdapter, which holds this list object,
        // redraws the new order. Nothing is persisted here.
        mFactoryList.clear();
        mFactoryList.addAll(event.getM_list());
        mFactoryAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(GridItemTool itemTool) {
        // Moves a tool to the front of the strip. The incoming image name lacks the "_index"
        // suffix that stored entries carry, so it is appended before matching on both name and
        // image.
        String name = itemTool.getName();
        String image = itemTool.getImage();
        String str = image + "_index";
        Log.d("OkHttp", "onEventMainThread: -->" + name + "     " + itemTool.getImage());
        int index = 0;
        boolean contains = false;
        GridItemTool gridItemTool = new GridItemTool(name, str);
        for (int i = 0; i < mFactoryList.size(); i++) {
            if (mFactoryList.get(i).getName().equals(name) && mFactoryList.get(i).getImage().equals(str)) {
                contains = true;
                index = i;
            }
        }
        // A match is moved to the front. Otherwise the last tool is dropped and the new one
        // inserted, so the strip keeps its length: from [A, B, C, D, E], event C gives [C, A, B,
        // D, E] and event F gives [F, A, B, C, D]. If several entries match, the last one found
        // moves. The drop path needs a non-empty list.
        if (contains) {
            mFactoryList.remove(index);
            mFactoryList.add(0, gridItemTool);
            Log.d("OkHttp", "onEventMainThread: ----->contains");
        } else {
            mFactoryList.remove(mFactoryList.size() - 1);
            mFactoryList.add(0, gridItemTool);
            Log.d("OkHttp", "onEventMainThread: ----->else");
        }
        Log.d("OkHttp", "onEventMainThread: ----->" + JsonUtil.getJson(mFactoryList));
        // The new order is saved so initToolsData restores it on the next launch.
        SetMgr.PutString("mainpagesort", JsonUtil.getJson(mFactoryList));
        mFactoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate. Unregistering stops EventBus from delivering events to this destroyed
        // activity, and unbinding uses the same application context that bound the service.
        EventBus.getDefault().unregister(this);
        getApplicationContext().unbindService(serviceConnection);
    }

    private boolean IsLogin() {
        // Returns true when logged in. Otherwise it opens the login screen with "mark" = "login"
        // and returns false, so callers guard their action with it.
        if (!m_application.IsLogin()) {
            Intent intentLogin = new Intent(m_context, LoginActvity.class);
            intentLogin.putExtra("mark", "login");
            jumpActivity(intentLogin);
            return false;
        }
        return true;
    }

    /**
     * Runs on the scheduler thread, so it only advances m_currentItem and posts a message; handler
     * then moves the pager on the main thread, where views may be touched.
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            synchronized (mViewPager) {
                try {
                    m_currentItem = m_currentItem + 1;
                    handler.obtainMessage().sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks for an update on a background thread and, when one exists, shows the update prompt on
     * the main thread over the window's decor view.
     */
    private class CheckUpdateTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            return m_appUpdate.CheckUpdateImmediately();
        }

        @Override
        protected void onPostExecute(Boolean value) {
            if (value) {
                m_appUpdate.ShowUpdate(getWindow().getDecorView(), HomePageActivity.this);
            }
            super.onPostExecute(value);
        }
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * handleMessage runs there. Each message from ViewPagerTask moves the carousel to
     * m_currentItem.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -----每隔三秒切换一次
            mViewPager.setCurrentItem(m_currentItem);
        }
    };

}
