/*
 * Shows a paged list of daily-listen audio items, optionally filtered by a search key from the
 * intent, and drives playback through a bound NatureService binder. Pull-to-refresh and load-more
 * both go through setRefresh or onLoad into GetDayListen, whose callback appends each page to
 * m_lists, advances m_index and refreshes the adapter. Each row's play state lives in isPlaying
 * and m_progress; clicks change it directly, and ProgressReceiver broadcasts change it while the
 * activity is between onResume and onStop. m_currentMusic, m_currentPosition and m_currentMax are
 * shared by the click handlers, the receiver and the title click. Status strings are posted on
 * EventBus so other screens can follow playback.
 */
package cn.valvovik.activity.homePage.daylisten;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.DayListenListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.DayListenViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：每日一听界面
 */
public class SeachDayListenActivity extends BaseActivity {

    /**
     * Set on each item click: "0" when the search key is empty, "1" otherwise; it is static, so
     * every instance and any reader of the class share one value.
     */
    public static String m_isDaylistenSearch = "0";
    private MyApplication m_application;
    /**
     * Offset of the next page to request; it equals the number of items loaded so far and is reset
     * to 0 by setRefresh.
     */
    private int m_index = 0;
    private LinearLayout m_layoutHead;
    private PullRefreshListView m_listview;
    /**
     * When true, the next successful or empty response clears m_lists before appending; it is
     * cleared again after that first response.
     */
    private boolean m_isRefresh = true;
    private ArrayList<ImsEverydayListen> m_lists;
    private DayListenListAdapter m_adapter;

    private ImageView m_imagePlay;
    private LinearLayout m_layoutTv;
    private TextView m_textTitle;
    private ImageView m_ivPlayAnim;
    //当前播放的第几首歌
    private int m_currentMusic = -1;
    //当前播放进度
    private int m_currentPosition = 0;
    //当前歌曲长度
    private int m_currentMax;

    private String m_key = "";

    /**
     * False while the list is being dragged or flung; progress broadcasts then skip adapter
     * refreshes so rows are not redrawn mid-scroll.
     */
    private boolean isStop = true;

    /**
     * Highest percentage reported for the current track since it started; the adapter is refreshed
     * only when a new percentage exceeds it.
     */
    private int m_oldProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        connectToNatureService();
        // The key is sent with every page request and used to highlight matching text in titles.
        m_key = getIntent().getStringExtra("key");

        m_lists = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_layoutHead = (LinearLayout) findViewById(R.id.layout_head);
        setTitle("每日一听");
        m_layoutHead.setVisibility(View.GONE);

        m_imagePlay = getViewById(R.id.image_play);
        m_layoutTv = getViewById(R.id.layout_tv);
        m_textTitle = getViewById(R.id.text_title);
        m_listview = getViewById(R.id.list_view);
        m_ivPlayAnim = getViewById(R.id.iv_play_anim);

        // Toggles the current track by asking the binder whether it is playing, marks the row 0
        // (paused) or 1 (playing), and syncs the frame animation with that state.
        m_ivPlayAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_natureBinder.isPlaying()) {
                    m_natureBinder.pouse();
                    m_lists.get(m_currentMusic).isPlaying = 0;
                    m_adapter.refresh(m_lists);
                    if (((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                        ((AnimationDrawable) m_ivPlayAnim.getBackground()).stop();
                    }

                    // Only the first row whose base_Id equals the shared m_szListen reports pause
                    // or start; every other case posts the stop message.
                    if (m_currentMusic == 0) {
                        if (m_lists.get(m_currentMusic).base_Id.equals(MyApplication.m_szListen)) {
                            EventBus.getDefault().post("首页听政策暂停");
                        } else {
                            EventBus.getDefault().post("首页听政策停止");
                        }
                    } else {
                        EventBus.getDefault().post("首页听政策停止");
                    }

                } else {
                    m_natureBinder.start();
                    m_lists.get(m_currentMusic).isPlaying = 1;
                    m_adapter.refresh(m_lists);
                    if (!((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                        ((AnimationDrawable) m_ivPlayAnim.getBackground()).start();
                    }

                    if (m_currentMusic == 0) {
                        if (m_lists.get(m_currentMusic).base_Id.equals(MyApplication.m_szListen)) {
                            EventBus.getDefault().post("首页听政策开始");
                        } else {
                            EventBus.getDefault().post("首页听政策停止");
                        }
                    } else {
                        EventBus.getDefault().post("首页听政策停止");
                    }

                }
            }
        });

        m_textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正在播放的标题打开播放器
                Intent intent = new Intent(SeachDayListenActivity.this, DayListenDetailActivity.class);
                // Passes the last percentage, the position in milliseconds and the duration so the
                // detail screen can resume its display at the same point.
                intent.putExtra("progress", m_oldProgress);
                intent.putExtra("position", m_currentPosition);
                intent.putExtra("duration", m_currentMax);
                jumpActivity(intent);
            }
        });
        m_imagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_currentMusic stays -1 until a row is chosen or a broadcast matches one, so the
                // button does nothing before that.
                if (m_currentMusic >= 0) {
                    EventBus.getDefault().post("MainPouseActivity");
                    play(m_currentMusic);
                }
            }
        });
        // The adapter reports row actions back through listener; type 3 opens sharing.
        m_adapter = new DayListenListAdapter(this, m_lists, R.layout.item_day_listen_list, listener);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!CMTool.CheckNetwork(SeachDayListenActivity.this)) {
                    toast("网络请求异常，请稍后重试！");
                    return;
                }
                if (StringUtils.isEmpty(m_key)) {
                    m_isDaylistenSearch = "0";
                } else {
                    m_isDaylistenSearch = "1";
                }
                m_currentMusic = position;
                MyApplication application = (MyApplication) getApplication();
                MyApplication.m_szDaylisten = m_lists.get(position).title;
                application = (MyApplication) getApplication();
                // The shared id is compared before it is overwritten below, so "MainPouseActivity"
                // is posted only when the tapped item is the one already in use.
                if (application.m_szListen.equals(m_lists.get(position).base_Id)) {
                    EventBus.getDefault().post("MainPouseActivity");
                } else {
                    EventBus.getDefault().post("MainWindow");
                }
                application = (MyApplication) getApplication();
                MyApplication.m_szListen = m_lists.get(position).base_Id;
                // Rows at 1 or 0 are the current track, so play() just toggles it; any other
                // value, such as -1 after Reset, starts the item from the beginning.
                if (m_lists.get(m_currentMusic).isPlaying == 1) {
                    play(m_currentMusic);
                    EventBus.getDefault().post(m_lists.get(position));
                } else if (m_lists.get(m_currentMusic).isPlaying == 0) {
                    play(m_currentMusic);
                    EventBus.getDefault().post(m_lists.get(position));
                } else {
                    // A fresh start clears every row's state and progress, marks only the tapped
                    // row as playing, and hands the whole list with start position 0 to the
                    // service.
                    m_oldProgress = 0;
                    m_currentPosition = 0;
                    m_textTitle.setText(Html.fromHtml(m_lists.get(m_currentMusic).title));
                    m_imagePlay.setImageResource(R.mipmap.daylisten_pause);
                    for (int i = 0; i < m_lists.size(); i++) {
                        m_lists.get(i).isPlaying = -1;
                        m_lists.get(i).m_progress = 0;
                    }
                    m_lists.get(m_currentMusic).isPlaying = 1;
                    m_adapter.refresh(m_lists);
                    m_natureBinder.startPlay(m_currentMusic, m_currentPosition, m_lists);
                    EventBus.getDefault().post(m_lists.get(position));
                }
            }
        });
        m_listview.setAdapter(m_adapter);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Loading more while nothing has been loaded yet (m_index 0) is treated as a
                // refresh, so the callback clears the list first.
                m_isRefresh = m_index == 0;
                GetDayListen();
            }
        });
        m_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Touch scrolling and flinging count as moving; idle sets isStop back to true.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    isStop = false;
                } else {
                    isStop = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (StringUtils.isEmpty(m_lists)) {
                    return;
                }
                // Any exception thrown while checking the current row is swallowed, leaving the
                // header layout unchanged.
                try {
                    if (m_currentMusic > firstVisibleItem) {
                        m_layoutTv.setVisibility(View.GONE);
                    } else if (m_lists.get(m_currentMusic).isPlaying == 1 || m_lists.get(m_currentMusic).isPlaying == 0) {
                        if (m_currentMusic == 0) {
                            if (m_currentMusic < firstVisibleItem) {
                                m_layoutTv.setVisibility(View.GONE);
                            } else {
                                m_layoutTv.setVisibility(View.GONE);
                            }
                        } else {
                            m_layoutTv.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Needs m_listview from initViews; it shows the refresh state and then requests the first
        // page.
        m_listview.startFirst();
        setRefresh();
    }

    //播放或暂停
    private void play(int position) {
        // The animation view is made visible on the first play so its state can be seen from then
        // on.
        if (m_ivPlayAnim.getVisibility() == View.GONE) {
            m_ivPlayAnim.setVisibility(View.VISIBLE);
        }
        //当前音乐是正在播放，点击时转为暂停
        if (!StringUtils.isEmpty(m_lists)) {
            // The toggle follows the binder's real state, not the row's isPlaying, so the row is
            // rewritten to match whatever the service does.
            if (m_natureBinder.isPlaying()) {
                m_natureBinder.pouse();
                m_lists.get(position).isPlaying = 0;
                m_adapter.refresh(m_lists);
                if (((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                    ((AnimationDrawable) m_ivPlayAnim.getBackground()).stop();
                }

            } else {
                m_natureBinder.start();
                m_lists.get(position).isPlaying = 1;
                m_adapter.refresh(m_lists);
                if (!((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                    ((AnimationDrawable) m_ivPlayAnim.getBackground()).start();
                }

            }
        }
    }

    private void GetDayListen() {
        // Requests 10 items starting at m_index, with m_key as the last argument and the other
        // filters left empty.
        DayListenViewModel.FetchDayListen(this, UtilHttpRequest.getIDayListenResource().FetchDayListen(m_index, 10L, "", "", "", "", "", "", m_key), new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // Clearing here, not in setRefresh, keeps the old rows on screen until the new
                // page arrives.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                setMore(list);

                if (!StringUtils.isEmpty(m_key)) {
                    // The CMTool.cToe, lower-case form is kept locally, so later page requests
                    // still send m_key.
                    String key = CMTool.cToe(m_key).toLowerCase();
                    // For a title whose converted form contains the key, each match is wrapped
                    // with CMTool.SetRedText; otherwise the converted key is replaced directly in
                    // the original title.
                    for (int i = 0; i < list.size(); i++) {
                        String szTitle = CMTool.cToe(((ImsEverydayListen) list.get(i)).title).toLowerCase();
                        if (szTitle.contains(key)) {
                            // The start indices come from the converted title but are cut from the
                            // original title. Each match covers key.length() chars, so the two
                            // strings must line up char for char.
                            List<Integer> lists = CMTool.getIndex(szTitle, key);
                            String sztitleText = ((ImsEverydayListen) list.get(i)).title;
                            // Matches are replaced from last to first because each insertion
                            // lengthens the title. With key length 2 and matches at 0 and 5,
                            // replacing 5 first leaves index 0 still valid.
                            for (int j = lists.size() - 1; j >= 0; j--) {
                                String szText = sztitleText.substring(lists.get(j), (lists.get(j) + key.length()));
                                ((ImsEverydayListen) list.get(i)).title = ((ImsEverydayListen) list.get(i)).title.substring(0, lists.get(j)) + CMTool.SetRedText(szText) + ((ImsEverydayListen) list.get(i)).title.substring(lists.get(j) + key.length());
                            }
                        } else {
                            ((ImsEverydayListen) list.get(i)).title = ((ImsEverydayListen) list.get(i)).title.replace(key, CMTool.SetRedText(key));
                        }
                    }
                    m_lists.addAll(list);
                    // The offset grows by the count actually returned, so a short last page of 4
                    // after 20 items gives m_index 24.
                    m_index += list.size();
                } else {
                    m_lists.addAll(list);
                    m_index += list.size();
                }
                m_adapter.notifyDataSetChanged();
                int position = m_lists.size();
                // The service binds asynchronously, so the binder can still be null when the first
                // page arrives.
                if (m_natureBinder != null) {
                    m_natureBinder.notifyActivity();
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String errMsg) {
                onRefreshComplete();
                // Only an empty-result error clears the list during a refresh; other errors keep
                // the rows already shown.
                if (errMsg != null && errMsg.equals(Cmd.HttpResultEmpty)) {
                    if (m_isRefresh) {
                        m_isRefresh = false;
                        m_lists.clear();
                    }
                    m_adapter.notifyDataSetChanged();
                }
                updateSuccessView();
            }
        });
    }

    private void setRefresh() {
        // Starting from offset 0 with m_isRefresh set makes the callback replace the list instead
        // of appending.
        m_index = 0;
        m_isRefresh = true;
        GetDayListen();
    }

    private void onRefreshComplete() {
        // All three list states are ended so neither the pull nor the load spinner stays visible
        // after either callback.
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    private void setMore(List list) {
        // A null page keeps load-more marked available without changing whether pulling to load is
        // enabled.
        if (list == null) {
            m_listview.setHasMoreData(true);
            return;
        }
        // A full page of 10, the requested size, implies more may follow; fewer than 10 disables
        // loading more.
        if (list.size() >= 10) {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        } else {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        }
    }

    //绑定播放Service
    private NatureService.NatureBinder m_natureBinder;

    /**
     * Binding uses the application context, and onDestroy unbinds with the same context;
     * m_natureBinder stays null until onServiceConnected runs.
     */
    private void connectToNatureService() {
        Intent i = new Intent(getApplicationContext(), NatureService.class);
        getApplicationContext().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            /**
             * 通过binder实现调用者client与Service之间的通信
             */
            m_natureBinder = (NatureService.NatureBinder) service;
            // The animation is synced to the service as soon as it connects, since playback may
            // already be running from another screen.
            if (m_natureBinder.isPlaying()) {
                ((AnimationDrawable) m_ivPlayAnim.getBackground()).start();
            } else {
                ((AnimationDrawable) m_ivPlayAnim.getBackground()).stop();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Handles row actions from the adapter; only type 3 is acted on, and other types are ignored.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int type, Object data, int position) {
            ImsEverydayListen entity = (ImsEverydayListen) data;
            // 类型3为分享
            if (type == 3) {
                InitMenuPopWindow(entity);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on resume unless already registered and unregistered in
        // onStop, so progress only updates the rows while visible.
        updataProgress();
    }

    /**
     * Also asks the service to re-send its state and redraws the rows with the current list.
     */
    public void updataProgress() {
        // A fresh receiver is made only when none is registered. m_bIsUnRegister is reset so
        // onStop unregisters this one.
        if (m_progressReceiver == null || m_bIsUnRegister) {
            registerReceiver();
        }
        if (m_natureBinder != null)
            m_natureBinder.notifyActivity();
        m_adapter.refresh(m_lists);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag keeps onStop from unregistering the same receiver twice.
        if (m_bIsUnRegister == false) {
            m_bIsUnRegister = true;
            getApplicationContext().unregisterReceiver(m_progressReceiver);
        }
    }

    public boolean m_bIsUnRegister;
    public ProgressReceiver m_progressReceiver;

    public void registerReceiver() {
        // Each call creates a new receiver for the three update actions and marks it registered.
        m_bIsUnRegister = false;
        m_progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.nature.UPDATE_PROGRESS");
        filter.addAction("com.example.nature.UPDATE_DURATION");
        filter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
        getApplicationContext().registerReceiver(m_progressReceiver, filter);
    }

    /**
     * Runs on broadcasts from the playback service and maps them onto rows by base_Id; any
     * exception makes it ask the service to notify again.
     */
    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
                    //获取歌曲播放进度
                    int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
                    ImsEverydayListen entity = intent.getParcelableExtra("com.example.nature.UPDATE_PROGRESS_ENTITY");
                    boolean flag = false;
                    // The loop does not stop early, so with duplicate base_Ids the last matching
                    // row becomes current; no match means the broadcast is for an item not in this
                    // list.
                    for (int i = 0; i < m_lists.size(); i++) {
                        if (m_lists.get(i).base_Id.equals(entity.base_Id)) {
                            m_currentMusic = i;
                            flag = true;
                        }
                    }
                    if (!flag) {
                        return;
                    }
                    // A zero progress is ignored so the row keeps its previous percentage.
                    if (progress > 0) {
                        //实时获取歌曲播放进度
                        m_currentPosition = progress;
                        try {
                            // Whole seconds are used: position 30500 and duration 61000 give
                            // 30*100/61 = 49. A duration under 1000 divides by zero, and the catch
                            // leaves m_progress unchanged.
                            m_lists.get(m_currentMusic).m_progress = (m_currentPosition / 1000) * 100 / (m_currentMax / 1000);
                        } catch (Exception e) {

                        }

                        // The row only moves forward; a smaller percentage, as after seeking back,
                        // is not shown until it passes the old maximum.
                        if (m_lists.get(m_currentMusic).m_progress > m_oldProgress) {
                            m_oldProgress = m_lists.get(m_currentMusic).m_progress;
                            if (isStop) {
                                m_adapter.refresh(m_lists);
                            }
                        }

                    }
                } else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
                    //设置播放器的广播由此接收
                    ImsEverydayListen entity = intent.getParcelableExtra("com.example.nature.UPDATE_CURRENT_MUSIC_ENTITY");
                    boolean flag = false;
                    for (int i = 0; i < m_lists.size(); i++) {
                        if (m_lists.get(i).base_Id.equals(entity.base_Id)) {
                            m_currentMusic = i;
                            flag = true;
                        }
                    }
                    if (!flag) {
                        return;
                    }
                    // A track change resets every row and the stored maximum, then marks only the
                    // new current row from the binder's state.
                    m_oldProgress = 0;
                    if (!StringUtils.isEmpty(m_lists)) {
                        for (int i = 0; i < m_lists.size(); i++) {
                            m_lists.get(i).isPlaying = -1;
                            m_lists.get(i).m_progress = 0;
                        }

                        // The floating animation state is posted so other screens follow the
                        // service's actual play state.
                        if (m_natureBinder.isPlaying()) {
                            EventBus.getDefault().post("开始悬浮动画");
                            m_lists.get(m_currentMusic).isPlaying = 1;
                        } else {
                            EventBus.getDefault().post("暂停悬浮动画");
                            m_lists.get(m_currentMusic).isPlaying = 0;
                        }

                        m_textTitle.setText(Html.fromHtml(m_lists.get(m_currentMusic).title));
                        m_adapter.refresh(m_lists);
                    }
                } else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
                    //获取歌曲总时长
                    m_currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
                }
            } catch (Exception e) {
                // On any failure the service is asked to re-send its state, if it is bound.
                if (m_natureBinder != null)
                    m_natureBinder.notifyActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's EventBus registration is released before the service connection is
        // unbound.
        m_adapter.unregistEventBus();
        getApplicationContext().unbindService(serviceConnection);
    }

    @Override
    @Subscribe
    public void onEventMainThread(String szStatus) {
        // "DayListenActivity" clears all rows; the other two strings only stop or start the play
        // animation, making it visible first.
        if (szStatus != null && szStatus.equals("DayListenActivity")) {
            Reset();
        } else if (szStatus != null && szStatus.equals("暂停悬浮动画")) {
            if (m_ivPlayAnim.getVisibility() == View.GONE) {
                m_ivPlayAnim.setVisibility(View.VISIBLE);
            }
            if (((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                ((AnimationDrawable) m_ivPlayAnim.getBackground()).stop();
            }
        } else if (szStatus != null && szStatus.equals("开始悬浮动画")) {
            if (m_ivPlayAnim.getVisibility() == View.GONE) {
                m_ivPlayAnim.setVisibility(View.VISIBLE);
            }
            if (!((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                ((AnimationDrawable) m_ivPlayAnim.getBackground()).start();
            }
        }
    }

    /**
     * Sets every row to -1 with no progress, so the next tap on any row starts it fresh through
     * startPlay.
     */
    private void Reset() {
        for (int i = 0; i < m_lists.size(); i++) {
            m_lists.get(i).isPlaying = -1;
            m_lists.get(i).m_progress = 0;
        }
        m_adapter.refresh(m_lists);
    }

    private void InitMenuPopWindow(ImsEverydayListen entity) {
        // The share URL is built from the item's base_Id, and the title is passed both as the
        // share title and as its text.
        String value = String.format("http://m.voice-share.example/VoiceView.aspx?id=%s", entity.base_Id);
        CMTool.showShare(entity.title, value, entity.title, false, null, null, null, "");
    }

    @Override
    public int getMainLayout() {
        // Supplies the layout for the base class to inflate; initViews looks its views up by id.
        return R.layout.activity_home_day_listen;
    }
}
