/*
 * Runs the home screen: it binds the views, fills a rotating ad banner, a ticker of subscribed
 * news, a daily-listen play bar, a row of shortcut tools and three content tabs, and sends taps on
 * them to other screens. Network callbacks fill m_listAD, m_datas, m_listDayListen and m_listLive
 * and then refresh the matching views. onResume refetches what is missing and starts a
 * single-thread scheduler that advances the banner every 3 seconds through the main-thread
 * handler, and onPause shuts that scheduler down. Audio goes through the binder of the bound
 * NatureService, while EventBus String events keep the play icon and the isPlaying flag of the
 * first daily-listen item in step. The first location fix is copied into static MyApplication
 * fields.
 */
package cn.valvovik.activity.homePage;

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
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import cn.valvovik.activity.homePage.daylisten.DayListenNewActivity;
import cn.valvovik.activity.homePage.daylisten.NatureService;
import cn.valvovik.activity.homePage.fragment.HomePage1Fragment;
import cn.valvovik.activity.homePage.fragment.HomePageADFragment;
import cn.valvovik.activity.homePage.live.LivePlayingPcActivity;
import cn.valvovik.activity.homePage.live.LivePlayingPcNoLoginActivity;
import cn.valvovik.activity.homePage.meeting.MeetingActivity;
import cn.valvovik.activity.homePage.org.DecisionSupportActivity;
import cn.valvovik.activity.homePage.org.OrgBenchmarkingAnalysisActivity;
import cn.valvovik.activity.homePage.org.OrgCompanyManageActivity;
import cn.valvovik.activity.homePage.org.OrgNoticeListActivity;
import cn.valvovik.activity.homePage.org.OrgPolicySupport;
import cn.valvovik.activity.homePage.server.ServerSearchOrgListActivity;
import cn.valvovik.activity.homePage.server.ServerSearchServerListActivity;
import cn.valvovik.activity.homePage.technology.TechnologyNewActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.mymeeting.MeetingTicketActivity;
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
import cn.valvovik.view.MyListView;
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
 * Screen navigation goes through jumpActivity, which calls getParent(), so this activity has to be
 * hosted inside a parent activity for those taps to work.
 */
public class HomePage1Activity extends AppCompatActivity {

    /**
     * Same object as this, set in onCreate; the anonymous listeners use it for intents, toasts and
     * permission checks.
     */
    private Context m_context;
    /**
     * Cast from getApplication() in onCreate; it supplies the login state, the session id sent
     * with requests and the government-user flag.
     */
    private MyApplication m_application;

    private View mView;
    private TextView mTvSearch;
    private LinearLayout mLldotview;

    private FrameLayout mFrametop;
    private ImageView mIvRight1Image;
    private LinearLayout mLlTop;
    private View mStatusBarView;
    /**
     * Auto-scrolling banner; ViewPagerTask also uses this view as its lock object.
     */
    private GalleryViewPager mViewPager;
    /**
     * Holds one dot view per ad; FetchAdList empties it before initADView appends the new dots, so
     * dot count matches ad count.
     */
    private LinearLayout mLldot;
    private View viewLive;
    private TabLayout mTabLayout;
    private ViewPager mCustomViewPager;
    private RecyclerView mRecyclerTools;
    private MyListView m_listviewLive;
    private MainPageLiveAdapter m_adapterLive;
    /**
     * Backing list handed to m_adapterLive; FetchLiveList changes it in place with clear/addAll so
     * the adapter keeps the same reference.
     */
    private List<LiveListEntity> m_listLive = new ArrayList<>();
    /**
     * Entry tapped last in the live list, read when the play intent is built.
     */
    private LiveListEntity entity;
    private List<Fragment> listFragments;
    private List<String> listTitles;
    private MyFragmentAdapter fragmentPagerAdapter;
    private LinearLayout m_lLDayListenPlay;
    private LinearLayout m_lLAD;
    private LinearLayout m_lLToDayListen;
    private LinearLayout m_lLToSubscribe;
    private TextView m_tvDayListen;
    private LinearLayout mLlSubScribe;
    /**
     * Play button of the daily-listen bar; its image is cleared while the animated background
     * shows, and it gets ic_play when playback stops.
     */
    private ImageView m_ivPlay;
    /**
     * 背景渐变
     */
    private int startColor;
    private int endColor;


    //获取app与Service的连接状态
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs, because bindService connects asynchronously.
     */
    private NatureService.NatureBinder m_natureBinder;
    /**
     * News ticker; each subscribe result stops it, gives it a new NoticeAdapter and starts it
     * again.
     */
    private NoticeView m_noticeView;
    private ImageView m_ivNotice;
    private LinearLayout m_layoutLiveListTitle;
    /**
     * Assigned inside the delayed runnable in initView just before CheckUpdateTask starts, so the
     * task's background step can read it.
     */
    private AppUpdate m_appUpdate;


    /**
     * Asks for location only while MyApplication.m_szLocationProvince is null, so once a fix with
     * a province has arrived, later calls do nothing.
     */
    private void initLocation() {
        if(MyApplication.m_szLocationProvince==null){
            PermissionRequest permissionRequest = PermissionRequest.getPermissionUtil();
            permissionRequest.requestLocation(HomePage1Activity.this, new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful(List permissions) {
                    // The callback re-checks ACCESS_FINE_LOCATION with AndPermission instead of
                    // trusting which callback fired; it reuses a running location client or starts
                    // one, and each path registers a new MyLocationListenner.
                    if (AndPermission.hasPermission(HomePage1Activity.this, "android.permission.ACCESS_FINE_LOCATION")) {
                        if (((MyApplication)getApplication()).isStartedLocationClient()) {
                            ((MyApplication)getApplication()).requestLocationClient(new
                            MyLocationListenner());
                        } else {
                            ((MyApplication)getApplication()).startLocationClient(new MyLocationListenner());
                        }
                    } else {
                        CMTool.toast("您拒绝了定位权限");
                    }
                }

                // Same branch logic as onSuccessful: the real permission state decides whether
                // location starts or a denial toast is shown.
                @Override
                public void onFailure(List permissions) {
                    if (AndPermission.hasPermission(HomePage1Activity.this, "android.permission.ACCESS_FINE_LOCATION")) {
                        if (((MyApplication)getApplication()).isStartedLocationClient()) {
                            ((MyApplication)getApplication()).requestLocationClient(new
                                    MyLocationListenner());
                        } else {
                            ((MyApplication)getApplication()).startLocationClient(new MyLocationListenner());
                        }
                    } else {
                        CMTool.toast("您拒绝了定位权限");
                    }
                }
            });
        }
    }

    /**
     * Receives location fixes and copies coordinates and address parts into static MyApplication
     * fields that other screens read.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null fix is ignored: the earlier values stay and no refresh event is posted.
            if (location == null) {
                return;
            }

            MyApplication.m_ulatitude = location.getLatitude();
            MyApplication.m_ulongitude = location.getLongitude();

            // Setting the province here is what makes later initLocation calls skip the permission
            // request.
            MyApplication.m_szLocationProvince = location.getProvince();
            MyApplication.m_szLocationCity = location.getCity();
            MyApplication.m_szLocationDistrict = location.getDistrict();
            MyApplication.m_szLocationStreet = location.getStreet();
            // The refresh event posted next is a plain String; this class's own String subscriber
            // matches none of its branches on it, so only other subscribers react.
            Log. d("OkHttp", "onReceiveLocation:刷新首页推荐 " );
            //刷新网络请求的数据，
            EventBus. getDefault().post("刷新首页推荐");

        }
    }

    /**
     * mGalleryAdapter is created before initView, and the fetches started in onResume later use it
     * in initViewPager and initADView. EventBus registration comes last and is undone in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page1);
        m_application = (MyApplication) getApplication();

        m_context = this;
        // Has to exist before any ad fetch completes, since initViewPager attaches it and
        // initADView notifies it.
        mGalleryAdapter = new GalleryAdapter(getSupportFragmentManager());
        initView();
        initLocation();
        //连接Service,getService
        connectToNatureService();
        // Enables the three @Subscribe handlers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(EventBaseModel event) {
        if (event.getMsg().equals("SessionId")) {

        }
    }





    /**
     * Subscriptions are refetched on every resume for a logged-in user, while ads and daily-listen
     * are fetched only while their lists are still empty, so after one successful load they are
     * not reloaded. The tabs are told to refresh every time, and a new scheduler starts on each
     * resume; onPause shuts it down.
     */
    @Override
    protected void onResume() {
        // Logged-out users do not see the subscription strip, and no subscription request is made.
        if (!m_application.IsLogin()) {
            mLlSubScribe.setVisibility(View.GONE);
        } else {
            mLlSubScribe.setVisibility(View.VISIBLE);
            FetchSubscribes();
        }
        // Checked with StringUtils.isEmpty on the list itself, so a failed or empty earlier fetch
        // is retried on the next resume.
        if (StringUtils.isEmpty(m_listAD)) {
            FetchAdList();
        }

        if (StringUtils.isEmpty(m_listDayListen)) {
            FetchDayListen();
        }

        EventBus.getDefault().post("HomePage1Fragment刷新");
        // On the first resume the binder is usually still null because the service connection has
        // not arrived yet, so notifyActivity is skipped then.
        if (null != m_natureBinder) {
            m_natureBinder.notifyActivity();
        }
        // First run 3 s after resume, then 3 s after each run ends; the task runs on the scheduler
        // thread and changes the pager only through the handler.
        m_scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        // 每隔触发任务
        m_scheduledExecutorService.scheduleWithFixedDelay(
                new ViewPagerTask(),
                3,
                3,
                TimeUnit.SECONDS);//每隔3秒执行
        super.onResume();
    }

    /**
     * Moves the banner forward one page per tick: it increments m_currentItem on the scheduler
     * thread and sends an empty message so the main thread applies the index. Because the adapter
     * count is Integer.MAX_VALUE the index can keep growing, and updateImageDot writes the page a
     * user swipes to back into m_currentItem, so the timer continues from there.
     */
    private class ViewPagerTask implements Runnable {
        public void run() {
            // Locks on the banner view around the increment and the send.
            synchronized (mViewPager) {
                try {
                    m_currentItem = m_currentItem + 1;
                    // The message carries no data; handleMessage reads m_currentItem when it runs.
                    handler.obtainMessage().sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 切换当前显示的图片
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread, the thread that created this Handler, so the pager is
            // changed on the UI thread; the page change then fires onPageSelected and updates the
            // dots.
            mViewPager.setCurrentItem(m_currentItem);// 切换当前显示的图片
        }
    };

    /**
     * A new executor is created on every onResume and shut down in onPause.
     */
    private ScheduledExecutorService m_scheduledExecutorService;

    @Override
    protected void onPause() {
        super.onPause();
        // shutdown stops further scheduled runs; a message already sent to handler still moves the
        // pager once.
        m_scheduledExecutorService.shutdown();
    }

    /**
     * Binds all views, sizes the banner, builds the tabs and tools and sets click handlers.
     * initToolsData must run before initTools because it may replace the m_factoryList reference
     * that initTools passes to the adapter.
     */
    private void initView() {
        startColor = getResources().getColor(R.color.transparent);
        endColor = getResources().getColor(R.color.base_blue);
        // Starts empty; initToolsData either fills it with defaults or swaps it for the list
        // parsed from storage.
        m_factoryList = new ArrayList<>();


        mView = findViewById(R.id.view);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mLldotview = (LinearLayout) findViewById(R.id.ll_dot_view);
        mLlSubScribe = (LinearLayout) findViewById(R.id.ll_subscribe);
        mFrametop = (FrameLayout) findViewById(R.id.frame_top);
        mStatusBarView = findViewById(R.id.status_bar_view);
        mViewPager = (GalleryViewPager) findViewById(R.id.view_pager);
        mLldot = (LinearLayout) findViewById(R.id.ll_dot);
        viewLive = findViewById(R.id.view_live);
        //拦截顶部区域的触摸事件
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        // Returning true consumes every touch on the top bar, so touches there never reach the
        // views under it.
        mLlTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mRecyclerTools = (RecyclerView) findViewById(R.id.recycler_tools);
        m_listviewLive = (MyListView) findViewById(R.id.list_live);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mCustomViewPager = (ViewPager) findViewById(R.id.custom_viewpager);
        mIvRight1Image = (ImageView) findViewById(R.id.m_right1_image);
        m_ivPlay = (ImageView) findViewById(R.id.iv_play);
        m_lLDayListenPlay = (LinearLayout) findViewById(R.id.ll_day_listen);
        m_lLToDayListen = (LinearLayout) findViewById(R.id.ll_to_day_listen);
        m_lLToSubscribe = (LinearLayout) findViewById(R.id.ll_to_subscribe);
        m_lLAD = (LinearLayout) findViewById(R.id.ll_ad);
        m_tvDayListen = (TextView) findViewById(R.id.tv_day_listen);

        m_noticeView = (NoticeView) findViewById(R.id.view_notice);
        m_ivNotice = (ImageView) findViewById(R.id.m_right2_image);
        m_layoutLiveListTitle = (LinearLayout) findViewById(R.id.title_livelist);

        m_adapterLive = new MainPageLiveAdapter(this, m_listLive, R.layout.list_mainpage_live_item);

        // Keeps up to four pages on each side alive; with three tabs, all three fragments stay
        // created.
        mCustomViewPager.setOffscreenPageLimit(4);
        mLlTop.setBackgroundResource(R.color.transparent);
        int mScreenWidth = CMTool.getScreenWidth(m_context);
        //设置寬高
        CMTool.setHeightLinearLayout(m_context, mViewPager, mScreenWidth, mScreenWidth*2/5, 1f, 0f);
        // Used only for the log line: for 1080 px, i is 4320, logged as width 864 and height 288.
        int i = mScreenWidth * 4;
        Log. d("OkHttp", "initView: Width--->"+i/5+"Height--->"+i/15);
        initTabAndViewPager();

        initToolsData();
        initTools();
        m_adapterLive = new MainPageLiveAdapter(m_context, m_listLive, R.layout.list_mainpage_live_item);
        m_listviewLive.setAdapter(m_adapterLive);
        m_listviewLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The entry is stored first; if either permission is missing this tap only
                // requests both with code 100 and opens no player.
                entity = m_listLive.get(position);
                ApplyPermissionUtils permissionUtils = ApplyPermissionUtils.getCuttingApplyUtils();
                if (!permissionUtils.hasPermission(m_context, new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE",
                })) {
                    permissionUtils.applyPermission(m_context, new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_PHONE_STATE",
                    }, 100);
                } else {
                    Intent playIntent;
                    // The login state picks the player screen; both get the same five extras
                    // copied from the tapped entry.
                    if (!m_application.IsLogin()) {
                        playIntent = new Intent(m_context, LivePlayingPcNoLoginActivity.class);
                    } else {
                        playIntent = new Intent(m_context, LivePlayingPcActivity.class);
                    }
                    playIntent.putExtra("playingstate", entity.m_intStatus);
                    playIntent.putExtra("roomid", entity.m_szChatRoomId);
                    playIntent.putExtra("videoPath", entity.m_szLiveUrl);
                    playIntent.putExtra("backpic", entity.m_szPic);
                    playIntent.putExtra("id", entity.m_szId);

                    startActivity(playIntent);
                }
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with type 0; this transition is applied on this activity, unlike
                // jumpActivity, which applies it on the parent.
                Intent intent = new Intent(m_context,HomeSearchActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_bottom,R.anim.out_to_top);
            }
        });

        m_lLToSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsLogin() starts the login screen and returns false for a logged-out user, so
                // this tap opens either subscriptions or login.
                if (IsLogin()) {
                    Intent subscribe = new Intent(m_context, MySubscribeNewActivity.class);
                    jumpActivity(subscribe);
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
        // The play bar treats item 0's isPlaying as three states: 1 playing, 0 paused, any other
        // value (the -1 set by the stop event, or an item never played) stopped. Playing and
        // paused both toggle through play(0); the stopped case starts playback from the first
        // item.
        m_lLDayListenPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No daily-listen data has arrived yet, so there is nothing to play.
                if (StringUtils.isEmpty(m_listDayListen)) {
                    return;
                }
                // play() decides between pause and resume by asking the binder, not by this flag,
                // so both branches make the same call.
                if (m_listDayListen.get(0).isPlaying == 1) {//正在播放
                    play(0);
                    // Playback is triggered before the network check; the check only adds a
                    // warning toast.
                    if (!CMTool.CheckNetwork(m_context)) {
                        CMTool.toast("网络请求异常，请稍后重试！");
                    }
                } else if (m_listDayListen.get(0).isPlaying == 0) {
                    //每日一听暂停，直接播放
                    play(0);
                    if (!CMTool.CheckNetwork(m_context)) {
                        CMTool.toast("网络请求异常，请稍后重试！");
                    }
                } else {
                    // Records the item's id and title on the application object before playback
                    // starts.
                    m_application.m_szListen = m_listDayListen.get(0).base_Id;
                    m_application.m_szDaylisten = m_listDayListen.get(0).title;
                    // Resets track index and positions so the fresh start begins at the first
                    // item.
                    m_currentMusic = 0;
                    m_oldProgress = 0;
                    m_currentPosition = 0;
                    m_listDayListen.get(m_currentMusic).isPlaying = 1;
                    // Hands the whole list to the service with index 0; m_natureBinder must
                    // already be connected here.
                    m_natureBinder.startPlay(m_currentMusic, 0, m_listDayListen);
                    m_listDayListen.get(0).isPlaying = 1;
                    // The animation drawable is set as background before getBackground() is cast
                    // to AnimationDrawable, and the image is cleared so the animation is visible.
                    m_ivPlay.setBackgroundResource(R.drawable.anim_daylisten1);
                    m_ivPlay.setImageResource(0);
                    AnimationDrawable animationDrawable = (AnimationDrawable) m_ivPlay.getBackground();
                    animationDrawable.start();
                    if (!CMTool.CheckNetwork(m_context)) {
                        CMTool.toast("网络请求异常，请稍后重试！");
                    }
                }
            }
        });
        m_ivNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice icon opens the to-do screen with no login check in this method.
                Intent intent = new Intent(m_context, ToDoActivity.class);
                jumpActivity(intent);
            }
        });


        // Builds a two-item menu; the switch positions below are indexes into this list, 0 for add
        // contact and 1 for scan.
        mIvRight1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<BasePopUpWindowModel> mlist = new ArrayList<>();
                BasePopUpWindowModel addFriend = new BasePopUpWindowModel();
                addFriend.m_nId = R.mipmap.icon_main_add;
                addFriend.m_szName = "添加联系人";
                mlist.add(addFriend);
                BasePopUpWindowModel scan = new BasePopUpWindowModel();
                scan.m_nId = R.mipmap.icon_main_scan;
                scan.m_szName = "扫一扫";
                mlist.add(scan);
                ShowPopupWindow(v, mlist, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        switch (position) {
                            case 0: {
                                // Adding a contact requires login; otherwise the user is sent to
                                // login.
                                if (IsLogin()) {
                                    jumpActivity(new Intent(m_context, AddContactActivity.class));
                                }
                            }
                            break;
                            case 1: {
                                // Scanning passes three gates in order:
                                // CMTool.getCameraPermission, login, then the runtime camera
                                // request.
                                if (CMTool.getCameraPermission(HomePage1Activity.this)) {
                                    if (IsLogin()) {
                                        PermissionRequest permissionRequest = PermissionRequest.getPermissionUtil();
                                        permissionRequest.requestCam(m_context, new PermissionRequest.PermissionCallback() {
                                            @Override
                                            public void onSuccessful(List permissions) {
                                                // Three outcomes: camera granted opens the QR
                                                // screen, a permanent denial shows a dialog that
                                                // leads to system settings, any other denial shows a
                                                // toast.
                                                if (AndPermission.hasPermission(m_context, "android.permission.CAMERA")) {
                                                    jumpActivity(new Intent(m_context, QRGroupActivity.class));
                                                } else if (AndPermission.hasAlwaysDeniedPermission(HomePage1Activity.this, permissions)) {
                                                    AndPermission.defaultSettingDialog(m_context)
                                                            .setTitle("权限申请失败")
                                                            .setMessage("您拒绝了开启摄像头的权限,无法使用扫一扫功能,请开启摄像头权限!")
                                                            .setPositiveButton("去设置")
                                                            .show();
                                                } else {
                                                    CMTool.toast("您拒绝了打开摄像头的权限");
                                                }
                                            }

                                            @Override
                                            public void onFailure(List permissions) {
                                                // Handled the same as onSuccessful, so the real
                                                // CAMERA state, not the callback, decides the
                                                // result.
                                                if (AndPermission.hasPermission(m_context, "android.permission.CAMERA")) {
                                                    jumpActivity(new Intent(m_context, QRGroupActivity.class));
                                                } else if (AndPermission.hasAlwaysDeniedPermission(HomePage1Activity.this, permissions)) {
                                                    AndPermission.defaultSettingDialog(m_context)
                                                            .setTitle("权限申请失败")
                                                            .setMessage("您拒绝了开启摄像头的权限,无法使用扫一扫功能,请开启摄像头权限!")
                                                            .setPositiveButton("去设置")
                                                            .show();
                                                } else {
                                                    CMTool.toast("您拒绝了打开摄像头的权限");
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                            case 2: {
                                jumpActivity(new Intent(m_context, MainPageSortActivity.class));
                            }
                            break;
                        }
                    }
                });
            }
        });
        // This local Handler hides the field of the same name; it posts to the main thread's
        // looper and has nothing to do with the banner.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The update check starts 5000 ms after view setup.
                m_appUpdate = AppUpdate.GetInstance(HomePage1Activity.this);
                CheckUpdateTask checkUpdateTask = new CheckUpdateTask();
                checkUpdateTask.execute();

            }
        }, 5000);

    }

    /**
     * doInBackground calls CheckUpdateImmediately off the main thread; onPostExecute, on the main
     * thread, shows the update prompt anchored to the window's decor view when the check returns
     * true.
     */
    private class CheckUpdateTask extends AsyncTask<Void, Void, Boolean> {
        protected Boolean doInBackground(Void... params) {
            return m_appUpdate.CheckUpdateImmediately();
        }

        protected void onPostExecute(Boolean result) {
            if (result) {
                m_appUpdate.ShowUpdate(getWindow().getDecorView(), HomePage1Activity.this);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Binds through the application context, and onDestroy unbinds through the same context, which
     * Android requires. BIND_AUTO_CREATE starts the service if it is not running. The cast in
     * onServiceConnected works only if NatureService returns its NatureBinder to a client in the
     * same process.
     */
    private void connectToNatureService() {

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                m_natureBinder = (NatureService.NatureBinder) service;

            }

            // A disconnect leaves m_natureBinder holding its last value.
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        Intent intent = new Intent(getApplicationContext(), NatureService.class);
        getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Toggles playback by the binder's state: pause stops the animation and sets the item's flag
     * to 0, and resume starts it and sets 1. It needs m_ivPlay's background to already be an
     * AnimationDrawable, which the fresh-start path and the start/pause events set up.
     */
    private void play(int position) {
        m_ivPlay.setImageResource(0);
        if (!StringUtils.isEmpty(m_listDayListen)) {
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
    }


    /**
     * Builds the horizontal shortcut row over m_factoryList; onEventMainThread(GridItemTool) edits
     * that same list in place and notifies this adapter, so the reference must not change after
     * this point.
     */
    private void initTools() {
        if (mRecyclerTools != null) {
            mRecyclerTools.setHasFixedSize(true);  //用于控制item大小不变
        }
        LinearLayoutManager manager = new LinearLayoutManager(m_context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);  //横向排列
        mRecyclerTools.setLayoutManager(manager);
        mFactoryAdapter = new MyFactoryAdapter(m_factoryList, m_context);
        mRecyclerTools.setAdapter(mFactoryAdapter);
        mFactoryAdapter.setClick(new MyFactoryAdapter.Click() {
            @Override
            public void click(int position) {
                // These ten titles all open AllTypeActivity, with the title passed as an extra.
                List<String> aaa =
                        Arrays.asList(new String[]{"政策资讯", "申报快讯", "项目日历", "政策解读", "热门项目", "创业培训", "双创载体",
                                "创业项目", "投资机构", "金融产品"});
                // The tool name is trimmed before matching, so stray spaces in stored names still
                // match.
                String mString = m_factoryList.get(position).getName().trim();
                if (mString != null) {
                    Intent intent = new Intent();
                    // The checks run in order: the shared title list, then single names, and any
                    // name not matched falls into the government-only group at the end.
                    if (aaa.contains(mString)) {
                        intent.putExtra("title", mString);
                        intent.setClass(m_context, AllTypeActivity.class);
                        jumpActivity(intent);
                    } else if (mString.equals("政策订阅")) {
                        if (IsLogin()) {
                            Intent subscribe = new Intent(m_context, MySubscribeNewActivity.class);
                            jumpActivity(subscribe);
                        }
                    } else if (mString.equals("每日一听")) {
                        //每日一听
                        intent.setClass(m_context, DayListenNewActivity.class);
                        jumpActivity(intent);
                    } else if (mString.equals("技术需求")) {
                        intent.setClass(m_context, TechnologyNewActivity.class);
                        intent.putExtra("title", mString);
                        jumpActivity(intent);
                    } else if (mString.equals("技术供应")) {
                        intent.setClass(m_context, TechnologyNewActivity.class);
                        intent.putExtra("title", mString);
                        jumpActivity(intent);
                    } else if (mString.equals("专家智库")) {
                        intent.setClass(m_context, TechnologyNewActivity.class);
                        intent.putExtra("title", mString);
                        jumpActivity(intent);
                    } else if (mString.equals("服务机构")) {
                        intent.setClass(m_context, ServerSearchOrgListActivity.class);
                        jumpActivity(intent);
                    } else if (mString.equals("服务产品")) {
                        intent.setClass(m_context, ServerSearchServerListActivity.class);
                        jumpActivity(intent);
                    } else if (mString.equals("会议活动")) {
                        intent.setClass(m_context, MeetingActivity.class);
                        jumpActivity(intent);
                    } else if (mString.equals("会议门票")) {

                        // Tickets require login; the meeting extra is false on this path.
                        if (!IsLogin()) {
                            return;
                        }
                        intent.setClass(m_context, MeetingTicketActivity.class);
                        intent.putExtra("meeting", false);
                        jumpActivity(intent);
                    } else if (mString.equals("服务需求")) {
                        intent.putExtra("title", mString);
                        intent.setClass(m_context, AllTypeActivity.class);
                        jumpActivity(intent);

                    } else {
                        // Names left over here need a logged-in government user. A logged-out user
                        // goes to login without the mark extra that IsLogin() adds; a
                        // non-government user gets a toast and nothing opens.
                        if (!m_application.IsLogin()) {
                            intent.setClass(m_context, LoginActvity.class);
                            jumpActivity(intent);
                            return;
                        } else {
                            if (!m_application.m_bIsGov) {
                                CMTool.toast("您好！该权限只针对政府用户开放");
                                return;
                            }
                        }
                        if (mString.equals("管企业")) {
                            intent.setClass(m_context, OrgCompanyManageActivity.class);
                            jumpActivity(intent);
                        } else if (mString.equals("发通知")) {
                            intent.setClass(m_context, OrgNoticeListActivity.class);
                            jumpActivity(intent);
                        } else if (mString.equals("决策支持")) {
                            // Shows a blocking dialog and fetches the user's concern keys. On
                            // success the keys are stored on the application and
                            // DecisionSupportActivity opens; the failure result "Empty" opens
                            // OrgPolicySupport, "Auth Error" shows a re-login toast, and any other
                            // failure just closes the dialog.
                            CMTool.progressDialogShow(m_context, "请稍等...", false);
                            IOrgResource resource = UtilHttpRequest.getIOrgResource();
                            Call<Object> call = resource.FetchMyConcern(m_application.m_szSessionId);
                            MyUtilModel.FetchList((BaseActivity1) null, call, new ResultArrayCallBackNew() {
                                @Override
                                public void onSuccess(ArrayList list) {
                                    CMTool.progressDialogDismiss();
                                    m_application.m_myConcernKeysModel = new MyConcernKeysModel(list);
                                    jumpActivity(new Intent(m_context, DecisionSupportActivity.class));
                                }

                                @Override
                                public void onFailure(String result) {
                                    CMTool.progressDialogDismiss();
                                    if (result != null && result.equals("Empty")) {
                                        jumpActivity(new Intent(m_context, OrgPolicySupport.class));
                                    } else if (result != null && result.equals("Auth Error")) {
                                        CMTool.toast("用户登录信息异常，请重新登录！");
                                    }
                                }
                            });
                        } else if (mString.equals("管会议")) {
                            intent.setClass(m_context, MyMeetingManagerActivity.class);
                            jumpActivity(intent);
                        } else if (mString.equals("做调研")) {
                            // This entry shows a toast and opens nothing.
                            CMTool.toast("该功能开发中,即将上线!");
                        } else if (mString.equals("对标分析")) {
                            intent.setClass(m_context, OrgBenchmarkingAnalysisActivity.class);
                            jumpActivity(intent);
                        }
                    }
                }
            }
        });
    }


    /**
     * Rebuilds m_listAD from the JSON that FetchAdList stores under the key m_listAD, defaulting
     * to "[]", and adds dots when the list has entries.
     */
    private void initData() {
        String m_httpData = SetMgr.GetString("m_listAD", "[]");
        m_listAD = JsonUtil.convertJsonToList(m_httpData, new TypeToken<List<HomeAD>>() {
        }.getType());
        if (m_listAD.size() > 0) {
            initADView();
        }
    }

    private MyFactoryAdapter mFactoryAdapter;
    /**
     * Ordered shortcut list, persisted as JSON under mainpagesort; the first-run defaults come
     * from m_nameF and m_imageF.
     */
    private List<GridItemTool> m_factoryList;

    /**
     * 从后台获取的广告列表
     */
    private List<HomeAD> m_listAD = new ArrayList<>();
    /**
     * In this class only item 0's isPlaying flag and title are used by the play bar.
     */
    private List<ImsEverydayListen> m_listDayListen = new ArrayList<>();
    /**
     * 小圆点（代表广告的数量）
     */
    private List<ImageView> m_dots;
    /**
     * 订阅列表
     */
    private List<ImsNews> m_datas = new ArrayList<>();
    private GalleryAdapter mGalleryAdapter;
    /**
     * 图标和标题
     */
    private String[] m_imageF = {"ic_server_1_1_index",
            "ic_server_1_2_index",
            "ic_server_1_3_index",
            "ic_server_1_4_index",
            "ic_server_1_5_index"};
    /**
     * Paired with m_imageF by index, e.g. index 4 gives the name 政策订阅 with icon
     * ic_server_1_5_index; both arrays must keep the same length.
     */
    private String[] m_nameF = {"政策资讯",
            "申报快讯",
            "项目日历",
            "政策解读",
            "政策订阅"};

    /**
     * -1 until a fresh start from the play bar sets it to 0.
     */
    private int m_currentMusic = -1;
    private int m_currentPosition = 0;
    /**
     * Reset to 0 with m_currentPosition on each fresh start.
     */
    private int m_oldProgress;


    /**
     * 更新直播数据
     */
    private void FetchLiveList() {
        // On success the parsed entries replace the contents of m_listLive in place; on failure
        // the list is emptied. In both cases the adapter is notified.
        ILivePlaying iLiveing = UtilHttpRequest.getILiveing();
        Call<Object> call = iLiveing.FetchLiveList(m_application.m_szSessionId);
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {

            @Override
            public void onSuccess(ArrayList list) {
                List<LiveListEntity> liveListEntities = LiveListEntity.parse(list);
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
            public void onFailure(String result) {
                m_layoutLiveListTitle.setVisibility(View.GONE);
                viewLive.setVisibility(View.GONE);
                m_listLive.clear();
                m_adapterLive.notifyDataSetChanged();
            }
        });

    }

    /**
     * 获取广告数据
     */
    private void FetchAdList() {
        // Converts each raw map in the response into a HomeAD, caches the list as JSON, attaches
        // the banner adapter when there is at least one ad, and rebuilds the dots.
        Call<Object> call = UtilHttpRequest.getIHomeResource().HomeAdModelResource();
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {

            @Override
            public void onSuccess(ArrayList list) {
                m_listAD.clear();
                // Old dots are removed first because initADView only appends.
                mLldot.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    String type = null, image = null, packet = null, target = null, idname = null, meetingid = null;
                    // map and map1 are the same element of the list, read twice.
                    LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) list.get(i);
                    LinkedTreeMap<String, Object> map1 = (LinkedTreeMap<String, Object>) list.get(i);

                    type = (String) map.get("strType");
                    image = (String) map.get("strImage");
                    packet = (String) map.get("strPacket");
                    target = (String) map.get("strTarget");

                    // If the parameter map holds several entries the loop keeps the last pair,
                    // e.g. {a:1, b:2} leaves idname b and meetingid 2, because LinkedTreeMap
                    // iterates in insertion order. Each value is cast to String.
                    LinkedTreeMap<String, Object> mparamaters = (LinkedTreeMap<String, Object>) map1.get("mapParameters");
                    if (mparamaters.size()>0) {
                        Set<Map.Entry<String, Object>> entrys = mparamaters.entrySet();
                        for (Map.Entry<String, Object> entry : entrys) {

                            idname = entry.getKey();
                            meetingid = (String) entry.getValue();
                        }

                    }

                    HomeAD homeAD = new HomeAD();
                    homeAD.m_strType = type;
                    homeAD.m_strImage = image;
                    homeAD.m_strPacket = packet;
                    homeAD.m_strTarget = target;
                    homeAD.m_mapParamaters.idName = idname;
                    homeAD.m_mapParamaters.meetingid = meetingid;

                    m_listAD.add(homeAD);
                }
                // Stored so initData can rebuild the banner from this JSON.
                SetMgr.PutString("m_listAD", JsonUtil.getJson(m_listAD));

                // The adapter is attached only after a non-empty result, because
                // GalleryAdapter.getItem divides by the ad count.
                if (m_listAD.size() > 0) {
                    initViewPager();
                }
                initADView();
            }

            // On failure the previous ads and dots are left unchanged.
            @Override
            public void onFailure(String result) {
            }
        });
    }

    /**
     * 获取订阅数据
     */
    private void FetchSubscribes() {

        // Requests subscribed news with the session id. The result is cut to at most five entries,
        // and an empty result becomes one placeholder line so the ticker always has something to
        // show.
        IResource uiResource = UtilHttpRequest.getIResource();
        Call<List<ImsNews>> call = uiResource.FetchSubScribe(m_application.m_szSessionId,
                0, 5, "100");
        PolicyViewModel.FetchNewsInterpretations((BaseActivity) null, call, new ResultArrayCallBack() {

            @Override
            public void onSuccess(List list) {
                m_datas.clear();
                m_datas.addAll(list);
                // With no entries the ticker shows a single placeholder entry.
                if (m_datas.size() < 1) {
                    ImsNews imsNews = new ImsNews();
                    imsNews.m_szTitle = "暂无政策推送！";
                    m_datas.add(imsNews);
                } else {
                    if (m_datas.size() > 5) {
                        // subList(...).clear() removes indices 5 and up from the list itself, e.g.
                        // 8 entries leave the first 5.
                        m_datas.subList(5, m_datas.size()).clear();
                    }
                }
                // The ticker is stopped before its adapter is replaced and then started again with
                // the new data.
                m_noticeView.stop();
                NoticeAdapter noticeAdapter = new NoticeAdapter(HomePage1Activity.this, m_datas);
                m_noticeView.setAdapter(noticeAdapter);
                m_noticeView.start();
            }

            @Override
            public void onFailure(String result) {
                // Failure shows the same single placeholder as an empty result.
                m_datas.clear();
                ImsNews imsNews = new ImsNews();
                imsNews.m_szTitle = "暂无政策推送！";
                m_datas.add(imsNews);
                m_noticeView.stop();
                NoticeAdapter noticeAdapter = new NoticeAdapter(HomePage1Activity.this, m_datas);
                m_noticeView.setAdapter(noticeAdapter);
                m_noticeView.start();
            }
        });

    }

    /**
     * 获取每日一听数据
     */
    public void FetchDayListen() {
        // Fetches the daily-listen list; the title of item 0 is rendered as HTML in the play bar,
        // and an empty result shows 暂无.
        Call<List<ImsEverydayListen>> call = UtilHttpRequest.getIDayListenResource()
                .FetchDayListen(0L, 1L, "", "",
                        "", "", "", "", "");
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_listDayListen.clear();
                m_listDayListen.addAll(list);
                if (!StringUtils.isEmpty(m_listDayListen)) {
                    // Html.fromHtml renders markup in the title instead of showing the tags.
                    m_tvDayListen.setText(Html.fromHtml(m_listDayListen.get(0).title));
                } else {
                    m_tvDayListen.setText("暂无");
                }

            }

            @Override
            public void onFailure(String result) {
                // Clearing the list makes onResume fetch again next time and makes the play bar
                // ignore taps; the old title text stays on screen.
                m_listDayListen.clear();
                CMTool.toast("网络请求异常，请稍后重试！");
            }
        });
    }

    /**
     * 轮播打点
     */
    private void initADView() {
        //为小圆点所在的容器（LinearLayout）添加小圆点
        m_dots = new ArrayList<>();
        // Creates one dot per ad, marks the first as focused, and notifies the gallery adapter
        // about the new ad list. m_dots is rebuilt here and later read by updateImageDot.
        if (m_listAD.size() > 0) {
            mGalleryAdapter.notifyDataSetChanged();
            for (int i = 0; i < m_listAD.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.layout_dot, null);
                mLldot.addView(view);
                ImageView dot = (ImageView) view.findViewById(R.id.view_dot);
                // Dots other than the first keep the image from the dot layout.
                if (i == 0)
                    dot.setImageResource(R.mipmap.dot_focused);//第一个指示点设为选中状态
                dot.setTag(i);
                m_dots.add(dot);
            }

        }
    }

    /**
     * Attaches the endless adapter, sets a 20 px gap between pages, keeps two pages alive on each
     * side and starts at item 0; the true argument draws pages in reverse order for
     * DepthPageTransformer. Every page change moves the focused dot.
     */
    private void initViewPager() {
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


    /**
     * Unbinds through the application context, matching the bind in connectToNatureService, and
     * unregisters from EventBus as paired with onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getApplicationContext().unbindService(serviceConnection);
    }

    /**
     * 更新点<br>
     * 它的本意是要高亮被选中图片对应的点。<br>
     * <b>注意：</b>由于我们用到了无限循环滚动 ，所以我们逻辑上设定的图片的个数是无限大的，
     * 这就导致了该方法中的postion参数可以无限增大。
     * 但是我们实际上底层对象的集合中的元素个数是固定的。
     *
     * @param m_currentItem
     */
    private void updateImageDot(int m_currentItem) {
        if (StringUtils.isEmpty(m_dots)) {
            return;
        }
        for (int i = 0; i < m_dots.size(); i++) {
            //此处的取余操作能确保i的值在[0, m_listAD.size())之间
            if (i == m_currentItem % m_listAD.size()) {
                m_dots.get(i).setImageResource(R.mipmap.dot_focused);
            } else {
                m_dots.get(i).setImageResource(R.mipmap.dot_normal);
            }
        }
        // The parameter hides the field of the same name, hence this.
        this.m_currentItem = m_currentItem;
    }

    /**
     * 首页分类
     */
    @Subscribe
    public void onEventMainThread(GridItemTool gridItemTool) {
        String name = gridItemTool.getName();
        String image = gridItemTool.getImage() + "_index";
        Log. d("OkHttp", "onEventMainThread: -->" + name + "     " + gridItemTool.getImage());
        //重新构建
        GridItemTool tool = new GridItemTool(name, image);
        int position = 0;
        boolean contains = false;
        // The loop does not stop at the first hit, so with duplicates the last match is moved.
        for (int i = 0; i < m_factoryList.size(); i++) {
            if (m_factoryList.get(i).getName().equals(name) && m_factoryList.get(i).getImage().
                    equals(image)) {
                contains = true;
                position = i;
            }
        }

        if (contains) {
            m_factoryList.remove(position);
            m_factoryList.add(0, tool);
            Log. d("OkHttp", "onEventMainThread: ----->contains");
        } else {
            // Needs at least one entry in the list, since it removes the last one to make room.
            m_factoryList.remove(m_factoryList.size() - 1);
            m_factoryList.add(0, tool);
            Log. d("OkHttp", "onEventMainThread: ----->else");
        }

        Log. d("OkHttp", "onEventMainThread: ----->" + JsonUtil.getJson(m_factoryList));

        // Persisting the new order lets the next launch's initToolsData show it.
        SetMgr.PutString("mainpagesort", JsonUtil.getJson(m_factoryList));
        mFactoryAdapter.notifyDataSetChanged();

    }

    @Subscribe
    public void onEventMainThread(String notice) {
        if (notice.equals("LiveRefresh")) {
            mLlSubScribe.setVisibility(View.VISIBLE);
        }
        if (notice != null && notice.equals("首页听政策停止")) {
            //每日一听停止
            m_ivPlay.setImageResource(R.mipmap.ic_play);
            m_ivPlay.setBackgroundResource(0);
            // -1 marks the item as stopped, so the next tap on the play bar starts it afresh
            // instead of toggling. The flag is left alone while m_listDayListen is empty.
            if (!StringUtils.isEmpty(m_listDayListen)) m_listDayListen.get(0).isPlaying = -1;

        } else if (notice != null && notice.equals("首页听政策开始")) {
            //每日一听开始
            m_ivPlay.setImageResource(0);
            // The background is set before the cast so getBackground() returns the animation.
            m_ivPlay.setBackgroundResource(R.drawable.anim_daylisten1);
            if (!StringUtils.isEmpty(m_listDayListen)) m_listDayListen.get(0).isPlaying = 1;
            AnimationDrawable animationDrawable = (AnimationDrawable) m_ivPlay.getBackground();
            animationDrawable.start();

        } else if (notice != null && notice.equals("首页听政策暂停")) {
            //每日一听暂停
            m_ivPlay.setImageResource(0);
            // Paused state keeps the animation background but stops it 500 ms later through a new
            // main-thread Handler, reading the background when that delayed step runs.
            m_ivPlay.setBackgroundResource(R.drawable.anim_daylisten1);
            if (!StringUtils.isEmpty(m_listDayListen)) m_listDayListen.get(0).isPlaying = 0;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable animationDrawable = (AnimationDrawable) m_ivPlay.getBackground();
                    animationDrawable.stop();
                }
            }, 500);

        }
    }

    /**
     * Endless banner adapter: getCount reports Integer.MAX_VALUE and getItem wraps the position
     * onto the real ad list. FragmentPagerAdapter keys each fragment by position, so positions
     * that map to the same ad still get separate fragment instances.
     */
    class GalleryAdapter extends FragmentPagerAdapter {

        public GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position modulo ad count picks the ad, e.g. position 5 with 2 ads gives index 1;
            // m_listAD must not be empty when a page is created.
            return HomePageADFragment.create(m_listAD.get(position % m_listAD.size()),
                    m_listAD.get(position % m_listAD.size()).getStrTarget());

        }

        /**
         * Real number of ads, as opposed to the virtual count below.
         */
        public int getRealCount() {
            return m_listAD.size();
        }

        @Override
        public int getCount() {
            // The virtual count lets the timer and swipes keep moving forward.
            return Integer.MAX_VALUE;
        }
    }


    /**
     * Scales a view. On API 11 and newer it uses setScaleX/setScaleY; on older versions it resizes
     * the layout params relative to the last scale stored in the view's Integer.MIN_VALUE tag. For
     * example, width 200 at scale 1 becomes 100 at 0.5, and a later 1.5 gives 100 / 0.5 * 1.5 =
     * 300.
     */
    public static void scaleTo(View v, float scale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setScaleX(scale);
            v.setScaleY(scale);
        } else {
            float oldScale = 1;
            if (v.getTag(Integer.MIN_VALUE) != null) {
                oldScale = (Float) v.getTag(Integer.MIN_VALUE);
            }
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = (int) (lp.width / oldScale * scale);
            lp.height = (int) (lp.height / oldScale * scale);
            v.setTag(Integer.MIN_VALUE, scale);
        }

    }

    /**
     * Banner index, incremented by ViewPagerTask on the scheduler thread, read by handler, and
     * overwritten by updateImageDot on the main thread.
     */
    private int m_currentItem;


    /**
     * On first run it builds the five default tools, persists them and clears isFirstRun. Later
     * runs replace m_factoryList with the list parsed from the mainpagesort JSON.
     */
    private void initToolsData() {
        if (SetMgr.GetBoolean("isFirstRun", true)) { //在第一次运行时候，才加载里面的数据
            for (int i = 0; i < m_imageF.length; i++) {
                GridItemTool mTool = new GridItemTool(m_nameF[i], m_imageF[i]);
                m_factoryList.add(mTool);
            }

            SetMgr.PutString("mainpagesort", JsonUtil.getJson(m_factoryList));

            SetMgr.PutBoolean("isFirstRun", false);

        } else {
            // 直接读持久化数据去渲染
            String persistentData = SetMgr.GetString("mainpagesort", "[]");
            m_factoryList = JsonUtil.convertJsonToList(persistentData, new TypeToken<List
                    <GridItemTool>>() {
            }.getType());

        }
    }

    /**
     * Starts the screen and applies the slide transition through getParent(), so the parent
     * activity has to exist.
     */
    public void jumpActivity(Intent intent) {
        startActivity(intent);
        getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    /**
     * Builds three HomePage1Fragment tabs that differ by their title argument; the first also gets
     * first_page true. The adapter is attached only when the pager has none yet.
     */
    private void initTabAndViewPager() {


        listFragments = new ArrayList<>();
        Fragment firstFragment = new HomePage1Fragment();
        //数据传输
        Bundle bundle = new Bundle();
        bundle.putBoolean("first_page",true);
        bundle.putString("title", "政策资讯");
        firstFragment.setArguments(bundle);
        listFragments.add(firstFragment);
        Fragment secondFragment = new HomePage1Fragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("title", "服务产品");
        secondFragment.setArguments(bundle2);
        listFragments.add(secondFragment);
        Fragment threeFragment = new HomePage1Fragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("title", "服务需求");
        threeFragment.setArguments(bundle3);
        listFragments.add(threeFragment);
        listTitles = new ArrayList<>();
        listTitles.add("政策资讯");
        listTitles.add("服务产品");
        listTitles.add("服务需求");

        // setupWithViewPager below fills the tabs again from the adapter, replacing the tabs added
        // in this loop.
        for (String listTitle : listTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(listTitle));
        }

        //给ViewPager设置适配器
        fragmentPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), listFragments, listTitles);
        //ViewPager 绑定适配器
        if (mCustomViewPager.getAdapter() == null) {
            mCustomViewPager.setAdapter(fragmentPagerAdapter);
            //ViewPager 绑定 TabLayout
            mTabLayout.setupWithViewPager(mCustomViewPager);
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

    /**
     * Shows a full-screen popup menu under the anchor view. The arrow's right margin equals the
     * distance from the anchor's center to the screen's right edge, e.g. screen 1080, anchor right
     * 1060, width 80 gives 1080 - 1060 + 40 = 60. Tapping an item dismisses the popup and then
     * calls the caller's listener.
     */
    public void ShowPopupWindow(View V, List<BasePopUpWindowModel> list, AdapterView.OnItemClickListener listener) {
        final LinearLayout popupview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.base_popupwindow_more, null);
        popupview.measure(0, 0);
        ImageView image_arrow = (ImageView) popupview.findViewById(R.id.image_arrow);
        ListView listpopup = (ListView) popupview.findViewById(R.id.list_popup);
        popupview.measure(0, 0);
        int contentWidth = CMTool.getWindowsWidth(this);           //屏幕宽
        int contentCenterWidth = contentWidth - V.getRight() + V.getWidth() / 2;  //箭头对准图标中心的右边距
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) image_arrow.getLayoutParams();
        param.rightMargin = contentCenterWidth;
        image_arrow.setLayoutParams(param);
        listpopup.setAdapter(new BasePopUpWindowAdapter(this, list, R.layout.list_item_popupwindow));
        // Created at half the window width, then set to MATCH_PARENT in both directions just
        // below.
        final PopupWindow m_popupWindow = new PopupWindow(popupview, CMTool.getWindowsWidth(this) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        //使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        m_popupWindow.setFocusable(true);
        // A semi-transparent black backdrop, alpha 0x33, covers the screen behind the menu.
        m_popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));

        m_popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        m_popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // getWidth() returns MATCH_PARENT (-1) at this point, and -1 / 2 is 0 in integer division,
        // so offset is half the display width, e.g. 540 on a 1080 px display.
        int offset = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2 - m_popupWindow.getWidth() / 2;

        // On Android 7.0 and later the height is limited to the space below the anchor, e.g. 1920
        // - 200 = 1720 px when the anchor's bottom is at 200.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配 android 7.0
            Rect rect = new Rect();
            V.getGlobalVisibleRect(rect);
            int h = V.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            m_popupWindow.setHeight(h);
            m_popupWindow.showAsDropDown(V, offset, 0);

        } else {
            m_popupWindow.showAsDropDown(V, offset, 0);
        }


        //事件
        popupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_popupWindow.dismiss();
            }
        });
        listpopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the caller's listener runs.
                m_popupWindow.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });

    }

    /**
     * Guard used by the tap handlers: returns true when logged in; otherwise it opens the login
     * screen with mark=login and returns false.
     */
    private boolean IsLogin() {
        if (!m_application.IsLogin()) {
            Intent intent = new Intent(m_context, LoginActvity.class);
            intent.putExtra("mark", "login");
            jumpActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Both overrides return the base CoordinatorLayout.Behavior result, so it behaves like the
     * default behavior for a Toolbar child.
     */
    public class MyScrollBehavior extends CoordinatorLayout.Behavior<Toolbar> {
        //表示依赖关系
        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, Toolbar child, View dependency) {
            return super.layoutDependsOn(parent, child, dependency);
        }

        //依赖的视图发生变化
        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, Toolbar child, View dependency) {
            return super.onDependentViewChanged(parent, child, dependency);
        }
    }
}
