/*
 * Shows a paged, filterable list of daily-listen audio items and controls their playback through a
 * binder from the bound NatureService. Data flows from loadData or a pull gesture into
 * GetDayListen, whose callback fills m_lists and the adapter. Each row's isPlaying flag (1
 * playing, 0 paused, -1 idle) and m_progress are kept in step from four sources: row clicks, the
 * floating animation button, EventBus events and the ProgressReceiver broadcasts. Those sources
 * share m_currentMusic, m_oldProgress and m_currentMax. The binder stays null until
 * onServiceConnected runs; the receiver is registered in onResume, unregistered in onStop, and the
 * service is unbound in onDestroy.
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
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.SearchActivity;
import cn.valvovik.adapter.DayListenAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IClick;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.model.KindType;
import cn.valvovik.popupwindow.PopupType;
import cn.valvovik.popupwindow.PopupWindowSystem;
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
 * 每日一听
 */
public class DayListenNewActivity extends BaseActivity {


    private MyApplication m_application;
    private View m_Header;
    private PullRefreshListView m_listView;
    private BaseActivity m_context;
    private ArrayList<ImsEverydayListen> m_lists;

    private LinearLayout m_lLEmpty;
    public ProgressReceiver m_progressReceiver;
    /**
     * True once the receiver has been unregistered, so that onStop and registerReceiver never
     * unregister the same receiver twice.
     */
    public boolean m_bIsUnRegister;
    /**
     * Null until onServiceConnected runs, because bindService delivers the binder asynchronously.
     */
    private NatureService.NatureBinder m_natureBinder;

    /**
     * Row offset sent with the next page request: reset to 0 on refresh and advanced by the number
     * of rows each successful load returns.
     */
    private int m_nStartRow = 0;
    /**
     * Page size sent to the server; setMore compares against a literal 10, not this field.
     */
    private int m_nRowCount = 10;
    /**
     * When true, the next callback replaces m_lists instead of appending to it.
     */
    private boolean m_isRefresh = true;

    private DayListenAdapter m_adapter;

    private LinearLayout m_lL1;
    private LinearLayout m_lL2;
    /**
     * Category filter value (a type id); an empty string means no filter.
     */
    private String m_str1 = "";
    /**
     * System filter value (a type name); an empty string means no filter.
     */
    private String m_str2 = "";
    private TextView m_tv1;
    private TextView m_tv2;
    /**
     * Index in m_lists of the item the service is playing; -1 until a click, event or broadcast
     * sets it.
     */
    private int m_currentMusic = -1;
    private Handler m_handler;
    private ImageView m_ivPlayAnim;

    /**
     * Playback position in milliseconds, as last broadcast by the service.
     */
    private int m_currentPosition = 0;
    /**
     * Track duration in milliseconds, taken from the UPDATE_DURATION broadcast.
     */
    private int m_currentMax;
    /**
     * Highest percentage shown so far; the adapter redraws only when progress rises above it.
     */
    private int m_oldProgress;

    @Override
    public int getMainLayout() {
        return R.layout.activity_day_listen_new;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // Binding starts here, before any view exists, so onServiceConnected may run before or
        // after initViews.
        connectToNatureService();
        m_context = this;
        m_lists = new ArrayList<ImsEverydayListen>();

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("每日一听");
        m_lLEmpty = getViewById(R.id.ll_empty);
        m_lLEmpty.setVisibility(View.VISIBLE);
        m_listView = getViewById(R.id.list_view);
        m_ivPlayAnim = getViewById(R.id.iv_play_anim);
        // The floating button toggles playback directly on the binder and then updates the row and
        // the animation to match; it needs the service to be connected already.
        m_ivPlayAnim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (m_natureBinder.isPlaying()) {
                    m_natureBinder.pouse();
                    // The row flag changes only when the item the service is playing belongs to
                    // the list on this screen.
                    if (m_lists.contains(m_natureBinder.getCurrentPlayItem())) {
                        m_lists.get(m_currentMusic).isPlaying = 0;
                        m_adapter.refresh(m_lists);
                    }
                    if (((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                        ((AnimationDrawable) m_ivPlayAnim.getBackground()).stop();
                    }
                    // The posted string depends on whether the first row is the item recorded in
                    // MyApplication.m_szListen.
                    if (m_currentMusic == 0 && m_natureBinder.getCurrentPlayItem().base_Id.equals(m_application.m_szListen)) {
                        EventBus.getDefault().post("首页听政策暂停");
                    } else {
                        EventBus.getDefault().post("首页听政策停止");
                    }
                } else {
                    m_natureBinder.start();
                    if (m_lists.contains(m_natureBinder.getCurrentPlayItem())) {
                        m_lists.get(m_currentMusic).isPlaying = 1;
                        m_adapter.refresh(m_lists);
                    }
                    if (!((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                        ((AnimationDrawable) m_ivPlayAnim.getBackground()).start();
                    }
                    if (m_currentMusic == 0 && m_natureBinder.getCurrentPlayItem().base_Id.equals(m_application.m_szListen)) {
                        EventBus.getDefault().post("首页听政策开始");
                    } else {
                        EventBus.getDefault().post("首页听政策停止");
                    }
                }
            }
        });
        // The list needs m_ivPlayAnim, so the button is wired before the list is built.
        initListView();
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);
    }

    @Override
    public void action_Right1Image(View button) {
        // Opens search with type 7.
        Intent intent=new Intent(m_context, SearchActivity.class);
        intent.putExtra("type",7);
        jumpActivity(intent);
    }

    private void initListView() {
        // The header holds the two filter triggers and takes list position 0; it is added before
        // setAdapter.
        m_Header = createView();
        m_listView.addHeaderView(m_Header);
        m_adapter = new DayListenAdapter(this, m_lists, R.layout.item_day_listen);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the header is ignored.
                if (position == 0) {
                    return;
                }
                // Turns the list position into an index in m_lists by skipping the header; for
                // example, position 3 becomes row 2.
                position = position - 1;
                m_currentMusic = position;
                ((MyApplication) getApplication()).m_szDaylisten = m_lists.get(position).title;

                // Compares the previous m_szListen with this row before overwriting it, to choose
                // which event to post.
                if (((MyApplication) getApplication()).m_szListen.equals(m_lists.get(position).base_Id)) {
                    EventBus.getDefault().post("MainPouseActivity");
                } else {
                    EventBus.getDefault().post("MainWindow");
                }
                ((MyApplication) getApplication()).m_szListen = m_lists.get(position).base_Id;
                // A flag of 1 or 0 means this row is already the service's current item, so play()
                // only toggles it; a flag of -1 starts the item fresh in the last branch.
                if (m_lists.get(m_currentMusic).isPlaying == 1) {
                    if (position == 0) {
                        EventBus.getDefault().post("首页听政策暂停");
                    } else {
                        EventBus.getDefault().post("首页听政策停止");
                    }
                    play(m_currentMusic);
                    if (!CMTool.CheckNetwork(m_context)) {
                        toast("网络请求异常，请稍后重试！");
                    }

                } else if (m_lists.get(m_currentMusic).isPlaying == 0) {
                    if (position == 0) {
                        EventBus.getDefault().post("首页听政策开始");
                    } else {
                        EventBus.getDefault().post("首页听政策停止");
                    }
                    play(m_currentMusic);
                    if (!CMTool.CheckNetwork(m_context)) {
                        toast("网络请求异常，请稍后重试！");
                    }
                } else {
                    if (position == 0) {
                        EventBus.getDefault().post("首页听政策开始");
                    } else {
                        EventBus.getDefault().post("首页听政策停止");
                    }
                    // Starting a new item clears every row's state and progress first, so only the
                    // chosen row shows as playing.
                    m_oldProgress = 0;
                    m_currentPosition = 0;
                    for (int i = 0; i < m_lists.size(); i++) {
                        m_lists.get(i).isPlaying = -1;
                        m_lists.get(i).m_progress = 0;
                    }
                    m_lists.get(m_currentMusic).isPlaying = 1;
                    m_adapter.refresh(m_lists);
                    // Hands the whole list to the service with the chosen index and a start
                    // position of 0.
                    m_natureBinder.startPlay(m_currentMusic, m_currentPosition, m_lists);
                }
            }
        });
        // A pull down resets the offset and replaces the list; a pull up keeps the offset and
        // appends the next page.
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                m_isRefresh = false;
                GetDayListen();
            }

        });
        m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch scroll posts HidePopEntity, which other subscribers use to close popups.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    EventBus.getDefault().post(new HidePopEntity());
                }
                // isStop is false while the list moves; ProgressReceiver skips adapter redraws
                // during that time so the rows do not refresh mid-scroll.
                if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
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

            }
        });
    }

    @Override
    protected void loadData() {
        // Shows the refreshing state, then requests the first page.
        m_listView.startFirst();
        setRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If no item is selected app-wide, every row is cleared to idle before progress is
        // restored.
        if (StringUtils.isEmpty(((MyApplication) getApplication()).m_szListen)) {
            Reset();
        }
        // Re-registers the receiver, which onStop removed.
        updataProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering an unregistered receiver throws, so the flag guards it.
        if (m_bIsUnRegister == false) {
            m_bIsUnRegister = true;
            getApplicationContext().unregisterReceiver(m_progressReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in connectToNatureService; both use the application
        // context.
        getApplicationContext().unbindService(serviceConnection);
    }

    /**
     * Registers the receiver, asks the service to re-broadcast its state through notifyActivity,
     * then marks the row whose base_Id equals m_szListen as playing with the last known progress
     * and sets all other rows to idle.
     */
    public void updataProgress() {
        registerReceiver();
        if (m_natureBinder != null) {
            m_natureBinder.notifyActivity();
        }
        if (m_lists != null) {
            for (int i = 0; i < m_lists.size(); i++) {
                if (((MyApplication) getApplication()).m_szListen.equals(m_lists.get(i).base_Id)) {
                    m_lists.get(i).m_progress = m_oldProgress;
                    m_lists.get(i).isPlaying = 1;
                } else {
                    m_lists.get(i).isPlaying = -1;
                    m_lists.get(i).m_progress = 0;
                }
            }
        }
        m_adapter.refresh(m_lists);
    }

    public void registerReceiver() {
        // Drops any receiver still registered so that two receivers never update the same rows.
        if (m_progressReceiver != null && m_bIsUnRegister == false) {
            getApplicationContext().unregisterReceiver(m_progressReceiver);
        }
        m_bIsUnRegister = false;
        m_progressReceiver = new ProgressReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match those the service sends; ProgressReceiver reads extras
        // keyed by the same names.
        intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
        intentFilter.addAction("com.example.nature.UPDATE_DURATION");
        intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
        getApplicationContext().registerReceiver(m_progressReceiver, intentFilter);
    }

    /**
     * Sets every row to idle with zero progress and redraws the list.
     */
    private void Reset() {
        for (int i = 0; i < m_lists.size(); i++) {
            m_lists.get(i).isPlaying = -1;
            m_lists.get(i).m_progress = 0;
        }
        m_adapter.refresh(m_lists);
    }

    /**
     * Restarts paging from row 0 in replace mode; both filter popups call it after a selection.
     */
    private void setRefresh() {
        m_nStartRow = 0;
        m_isRefresh = true;
        GetDayListen();
    }

    /**
     * Toggles on the binder's actual state, not on the row flag, and makes the floating animation
     * visible first.
     */
    private void play(int position) {
        if (m_ivPlayAnim.getVisibility() == View.GONE) {
            m_ivPlayAnim.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(m_lists)) {
            return;
        }
        // Pausing sets the row to 0 and stops the animation; starting sets it to 1 and runs the
        // animation.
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

    @Subscribe
    @Override
    public void onEventMainThread(String event) {
        // ProgressReceiver posts these two strings when the current track changes, so the
        // animation follows the service state.
        if (event != null && event.equals("暂停悬浮动画")) {
            if (m_ivPlayAnim.getVisibility() == View.GONE) {
                m_ivPlayAnim.setVisibility(View.VISIBLE);
            }
            if (((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                ((AnimationDrawable) m_ivPlayAnim.getBackground()).stop();
            }
        } else if (event != null && event.equals("开始悬浮动画")) {
            if (m_ivPlayAnim.getVisibility() == View.GONE) {
                m_ivPlayAnim.setVisibility(View.VISIBLE);
            }
            if (!((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                ((AnimationDrawable) m_ivPlayAnim.getBackground()).start();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ImsEverydayListen item) {
        for (int i = 0; i < m_lists.size(); i++) {
            if (item.base_Id.equals(m_lists.get(i).base_Id)) {
                m_currentMusic = i;
                if (m_lists.get(m_currentMusic).isPlaying == 1 || m_lists.get(m_currentMusic).isPlaying == 0) {
                    if (m_natureBinder.isPlaying()) {
                        m_lists.get(m_currentMusic).isPlaying = 1;
                        m_adapter.refresh(m_lists);
                        if (!((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                            ((AnimationDrawable) m_ivPlayAnim.getBackground()).start();
                        }
                    } else {
                        m_lists.get(m_currentMusic).isPlaying = 0;
                        m_adapter.refresh(m_lists);
                        if (((AnimationDrawable) m_ivPlayAnim.getBackground()).isRunning()) {
                            ((AnimationDrawable) m_ivPlayAnim.getBackground()).stop();
                        }
                    }
                    return;
                } else {
                    m_oldProgress = 0;
                    m_currentPosition = 0;
                    for (int j = 0; j < m_lists.size(); j++) {
                        m_lists.get(j).isPlaying = -1;
                        m_lists.get(j).m_progress = 0;
                    }
                    m_lists.get(m_currentMusic).isPlaying = 1;
                    m_adapter.refresh(m_lists);
                }
            }
        }
    }

    private void GetDayListen() {
        String organ;
        // Only when m_str2 equals 国务院 is the organ parameter set to 中央; otherwise it is sent
        // empty.
        if ("国务院".equals(m_str2)) {
            organ = "中央";
        } else {
            organ = "";
        }
        // Requests m_nRowCount rows from m_nStartRow, with the type filter in the last argument
        // and the system filter just before it.
        DayListenViewModel.FetchDayListen(this,
                UtilHttpRequest.getIDayListenResource().FetchDayListen(m_nStartRow, m_nRowCount, "",
                        organ, "", "", "", m_str2, "", m_str1), new ResultArrayCallBack() {
                    @Override
                    public void onSuccess(List data) {
                        // Clears the list only on the first response after a refresh, so a
                        // load-more response appends.
                        if (m_isRefresh) {
                            m_isRefresh = false;
                            m_lists.clear();
                        }
                        onRefreshComplete();
                        // setMore runs on the raw page, before it is merged, to decide whether
                        // pull-up loading stays enabled.
                        DayListenNewActivity.this.setMore(data);
                        if (!StringUtils.isEmpty(data)) {
                            m_lists.addAll(data);
                            // For example, a refresh returning 10 rows sets the offset to 10, so
                            // the next pull up requests rows from 10.
                            m_nStartRow += data.size();
                        }
                        if (m_lists.size() <= 0) {
                            m_lLEmpty.setVisibility(View.VISIBLE);
                        } else {
                            m_lLEmpty.setVisibility(View.GONE);
                        }
                        m_adapter.notifyDataSetChanged();
                        // Asks the service to re-broadcast, so the rows just loaded get the
                        // current playing state and progress.
                        if (m_natureBinder != null) {
                            m_natureBinder.notifyActivity();
                        }
                        updateSuccessView();
                    }

                    @Override
                    public void onFailure(String msg) {
                        onRefreshComplete();
                        // Any failure on refresh, or the "empty result" failure, clears the list on
                        // refresh and updates the empty view. Other load-more failures leave the
                        // current rows untouched.
                        if (m_isRefresh || (msg != null && msg.equals(Cmd.HttpResultEmpty))) {
                            if (m_isRefresh) {
                                m_isRefresh = false;
                                m_lists.clear();
                            }
                            if (m_lists.size() <= 0) {
                                m_lLEmpty.setVisibility(View.VISIBLE);
                            } else {
                                m_lLEmpty.setVisibility(View.GONE);
                            }
                            m_adapter.notifyDataSetChanged();
                        }
                        updateSuccessView();
                    }
                });

    }

    /**
     * Ends both the pull-down and the pull-up indicators, whichever one started the request.
     */
    private void onRefreshComplete() {
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    /**
     * A null page leaves more data reported and does not change pull-up loading. A page of 10 or
     * more rows enables loading; a shorter page, such as 7 rows, marks the end and disables
     * pull-up.
     */
    private void setMore(List entityStudyExams) {
        if (entityStudyExams == null) {
            m_listView.setHasMoreData(true);
            return;
        }
        if (entityStudyExams.size() >= 10) {
            m_listView.setHasMoreData(true);
            m_listView.setPullLoadEnabled(true);
        } else {
            m_listView.setHasMoreData(false);
            m_listView.setPullLoadEnabled(false);
        }
    }

    /**
     * On connection the animation is started or stopped to match whether the service is already
     * playing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_natureBinder = (NatureService.NatureBinder) service;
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

    private void connectToNatureService() {
        Intent intent = new Intent(getApplicationContext(), NatureService.class);
        getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * True while the list is idle; see the scroll listener.
     */
    private boolean isStop = true;

    /* 播放进度 广播接收器 */
    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All handling runs inside one try block; any exception, such as a null item extra,
            // makes the service re-broadcast its state through notifyActivity.
            String action = intent.getAction();
            try {
                if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
                    int currentPosition = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS",
                            0);
                    ImsEverydayListen item = intent.getParcelableExtra("com.example.nature.UPDATE_PROGRESS_ENTITY");
                    boolean found = false;
                    // Finds the row with the broadcast item's base_Id; if more than one row
                    // matches, the last one is used. A broadcast for an item not in this list is
                    // ignored.
                    for (int i = 0; i < m_lists.size(); i++) {
                        if (m_lists.get(i).base_Id.equals(item.base_Id)) {
                            m_currentMusic = i;
                            found = true;
                        }
                    }
                    if (!found) return;
                    // Position updates of 0 are skipped.
                    if (currentPosition > 0) {
                        m_currentPosition = currentPosition;
                        try {
                            // Percentage built from whole seconds: 45000 ms into a 180000 ms track
                            // gives 45 * 100 / 180 = 25. If the duration is under 1000 ms, or has
                            // not arrived yet, the divisor is 0 and the exception is swallowed,
                            // which keeps the previous progress.
                            m_lists.get(m_currentMusic).m_progress = (m_currentPosition / 1000 * 100)
                                    / (m_currentMax / 1000);
                        } catch (Exception exception) {
                        }
                        // The list is redrawn only when the percentage rises and the list is not
                        // scrolling.
                        if (m_lists.get(m_currentMusic).m_progress > m_oldProgress) {
                            m_oldProgress = m_lists.get(m_currentMusic).m_progress;
                            if (isStop) {
                                m_adapter.refresh(m_lists);
                            }
                        }
                    }
                } else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
                    // When the track changes, every row is reset and only the new current row is
                    // marked, as playing or paused according to the binder. The matching animation
                    // event is posted and handled by this activity's own subscriber.
                    ImsEverydayListen item = intent.getParcelableExtra("com.example.nature.UPDATE_CURRENT_MUSIC_ENTITY");
                    boolean found = false;
                    for (int i = 0; i < m_lists.size(); i++) {
                        if (m_lists.get(i).base_Id.equals(item.base_Id)) {
                            m_currentMusic = i;
                            found = true;
                        }
                    }
                    if (!found) return;
                    m_oldProgress = 0;
                    if (!StringUtils.isEmpty(m_lists)) {
                        for (int i = 0; i < m_lists.size(); i++) {
                            m_lists.get(i).isPlaying = -1;
                            m_lists.get(i).m_progress = 0;
                        }
                        if (m_natureBinder.isPlaying()) {
                            EventBus.getDefault().post("开始悬浮动画");
                            m_lists.get(m_currentMusic).isPlaying = 1;
                        } else {
                            EventBus.getDefault().post("暂停悬浮动画");
                            m_lists.get(m_currentMusic).isPlaying = 0;
                        }
                        m_adapter.refresh(m_lists);
                    }
                } else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
                    // The duration arrives in its own broadcast and is kept for the progress
                    // calculation above.
                    m_currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION",
                            0);
                }
            } catch (Exception exception) {
                if (m_natureBinder != null) {
                    m_natureBinder.notifyActivity();
                }
            }
        }
    }

    /**
     * Inflates the header with two filter triggers: the first opens the category popup and the
     * second opens the system popup.
     */
    private View createView() {
        View view = LayoutInflater.from(m_context).inflate(R.layout.view_head_day_listen, null);
        m_lL1 = getViewById(view, R.id.ll_1);
        m_lL2 = getViewById(view, R.id.ll_2);
        m_tv1 = getViewById(view, R.id.tv_1);
        m_tv2 = getViewById(view, R.id.tv_2);
        m_lL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowMRYTLX();
            }
        });
        m_lL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowMRYTXT();
            }
        });
        return view;
    }

    /**
     * The anonymous SelectType override stores the chosen name as the system filter. Choosing 全部
     * clears the filter and restores the placeholder label. The list is refreshed before the
     * superclass handler runs.
     */
    private void showPopupWindowMRYTXT() {
        PopupWindowSystem popupwindow = new PopupWindowSystem(m_context, m_lL2, m_lL2.getWidth(), null,
                m_str2, "山东省") {
            @Override
            public void SelectType(String typeid, String typename, String parentid, String regionid, String regionname, String publishyear) {
                m_str2 = typename;
                m_tv2.setText(m_str2);
                if ("全部".equals(m_str2)) {
                    m_str2 = "";
                    m_tv2.setText("体系");
                }
                setRefresh();
                super.SelectType(typeid, typename, parentid, regionid, regionname, publishyear);
            }
        };

        popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        CMTool.showPopupdown(popupwindow, m_lL2);
    }

    /**
     * The category popup returns its selection through listener under the typeId 政策类别.
     */
    private void showPopupWindowMRYTLX() {
        PopupType popupwindow = new PopupType(m_context, listener, m_str1
                , "政策类别", "");
        popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        CMTool.showPopupdown(popupwindow, m_lL1);
    }

    /**
     * Stores the chosen category's base_Id, not its name, as the filter; 全部 clears the filter.
     * Other typeIds are ignored.
     */
    private IClick listener = new IClick() {

        @Override
        public void onClick(String typeId, Object data) {
            KindType bean = (KindType) data;
            switch (typeId) {
                case "政策类别":
                    if ("全部".equals(bean.getBase_Name())) {
                        m_str1 = "";
                        m_tv1.setText("类型");
                    } else {
                        m_str1 = bean.getBase_Id();
                        m_tv1.setText(bean.getBase_Name());

                    }
                    setRefresh();
                    break;
            }
        }

    };
}
