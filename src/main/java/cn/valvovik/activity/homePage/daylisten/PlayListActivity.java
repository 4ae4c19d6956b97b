/*
 * Shows the service's playlist and lets the user pause, resume or switch entries. It binds to
 * NatureService through the application context and copies the service's list when connected. It
 * then registers a ProgressReceiver and asks the service to resend its state. The receiver keeps
 * each row's isPlaying (1 playing, 0 paused, -1 idle) and m_progress percentage in step with the
 * broadcasts, then refreshes the adapter. m_bIsUnRegister tracks whether the receiver is
 * registered. onStop unregisters it, onStart registers it again, and onDestroy unbinds the
 * service.
 */
package cn.valvovik.activity.homePage.daylisten;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.DayListenAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放列表
 */

public class PlayListActivity extends BaseActivity {

    private PullRefreshListView m_listView;
    private DayListenAdapter m_adapter;
    /**
     * The activity's own copy of the playlist, filled from the binder on connection. Its entries
     * also carry the per-row UI state.
     */
    private ArrayList<ImsEverydayListen> m_lists;

    private ServiceConnection serviceConnection;
    private NatureService.NatureBinder m_natureBinder;
    /**
     * -1 until a tap or a matching broadcast sets it.
     */
    private int m_currentMusic = -1;
    private BaseActivity m_context;
    private ImsEverydayListen m_currentEntity;//当前播放实体
    private TextView m_tvStartTime, //起始时间
            m_tvEndTime, //结束时间
            m_tvTitle;//标题
    private ImageView
            m_ivPrevious, m_ivNow, m_ivNext;//上一首 暂停/播放  下一首;
    private SeekBar m_seekBar; //进度条
    /**
     * Track length in ms from ACTION_UPDATE_DURATION. It is 0 until that broadcast arrives, and it
     * is used as a divisor.
     */
    private int m_currentMax; //进度条最大值
    private int m_currentPosition = 0; //当前播放位置
    /**
     * The highest percentage already shown for the current row. The adapter is refreshed only when
     * the percentage rises, so at most once per whole percent.
     */
    private int m_oldProgress;//当前进度
    /**
     * True means no receiver is registered. It keeps onStop from unregistering twice.
     */
    public boolean m_bIsUnRegister = true;
    public ProgressReceiver m_progressReceiver;


    @Override
    public int getMainLayout() {
        return R.layout.activity_play_list;
    }


    @Override
    protected void initVariables() {
        m_lists = new ArrayList<>();
        m_adapter = new DayListenAdapter(this, m_lists,
                R.layout.item_day_listen);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                m_natureBinder = (NatureService.NatureBinder) service;
                m_lists.addAll(m_natureBinder.getPlayList());
                m_adapter.notifyDataSetChanged();
                m_natureBinder.isPlaying();
                updataProgress();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running.
        connectToNatureService();
        m_context = this;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("播放列表");
        m_listView = getViewById(R.id.list_view);
        m_listView.setPullRefreshEnable(false);
        m_listView.setPullLoadEnabled(false);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!CMTool.CheckNetwork(m_context)) {
                    toast("网络请求异常，请稍后重试！");
                } else {
                    m_currentMusic = position;
                    MyApplication myApplication = (MyApplication) getApplication();
                    // Stores the tapped entry's title and base_Id in static fields of
                    // MyApplication.
                    MyApplication.m_szDaylisten = m_lists.get(position).title;
                    MyApplication myApplication1 = (MyApplication) getApplication();
                    MyApplication.m_szListen = m_lists.get(position).base_Id;
                    //与播放器绑定情况
                    if (m_lists.get(m_currentMusic).isPlaying == 1) {//播放中
                        play(m_currentMusic);
                        EventBus.getDefault().post(m_lists.get(position));
                    } else if (m_lists.get(m_currentMusic).isPlaying == 0) {//暂停中
                        play(m_currentMusic);
                        EventBus.getDefault().post(m_lists.get(position));
                    } else {//未在播放，从头开始播放
                        // Tapping an idle row clears every row's state and starts that entry from
                        // offset 0.
                        m_oldProgress = 0;
                        m_currentPosition = 0;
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
            }
        });
        m_listView.setAdapter(m_adapter);
    }


    @Override
    protected void loadData() {
        updateSuccessView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // m_natureBinder is null on the first start, so onServiceConnected registers instead.
        // Later starts re-register after onStop.
        if (m_natureBinder != null && m_bIsUnRegister) {
            updataProgress();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only unregisters when registered, which avoids the exception for unregistering an
        // unknown receiver.
        if (!m_bIsUnRegister) {
            m_bIsUnRegister = true;
            getApplicationContext().unregisterReceiver(m_progressReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds on the application context because the bind was made on it.
        getApplicationContext().unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * 暂停或播放音频
     */
    private void play(int currentMusic) {

        if (!StringUtils.isEmpty(m_lists)) {
            // The service's flag, not the row's, decides between pause and resume.
            if (m_natureBinder.isPlaying()) {
                m_natureBinder.pouse();
                // Updates the row at once instead of waiting for a broadcast.
                m_lists.get(currentMusic).isPlaying = 0;
                m_adapter.refresh(m_lists);
            } else {
                m_natureBinder.start();
                m_lists.get(currentMusic).isPlaying = 1;
                m_adapter.refresh(m_lists);
            }
        }

    }

    /**
     * 连接service
     */
    private void connectToNatureService() {
        Intent intent = new Intent(getApplicationContext(), NatureService.class);
        getApplicationContext().bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    public void updataProgress() {
        registerReceiver();
        if (m_natureBinder != null) {
            m_natureBinder.notifyActivity();
        }
    }

    /**
     * 更新进度条，注册广播
     */
    public void registerReceiver() {
        // Each call creates a new receiver on the application context and replaces the field.
        m_bIsUnRegister = false;
        m_progressReceiver = new ProgressReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NatureService.ACTION_UPDATE_PROGRESS);
        intentFilter.addAction(NatureService.ACTION_UPDATE_DURATION);
        intentFilter.addAction(NatureService.ACTION_UPDATE_CURRENT_MUSIC);
        getApplicationContext().registerReceiver(m_progressReceiver, intentFilter);
    }

    /**
     * 广播接收者：
     * 更新进度条
     * 更新播放音频的长度
     * 更新当前播放的音频状态
     */
    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (NatureService.ACTION_UPDATE_PROGRESS.equals(action)) {
                    int currentPostion = intent.getIntExtra(NatureService.ACTION_UPDATE_PROGRESS, 0);
                    ImsEverydayListen entity = intent.getParcelableExtra(NatureService.ACTION_UPDATE_PROGRESS_ENTITY);
                    boolean isOnly = false;
                    for (int i = 0; i < m_lists.size(); i++) {
                        // Matches by base_Id. If nothing matches, the broadcast concerns an entry
                        // not in this list and is ignored.
                        if (m_lists.get(i).base_Id.equals(entity.base_Id)) {
                            m_currentMusic = i;
                            isOnly = true;
                        }
                    }
                    if (!isOnly) {
                        return;
                    }
                    if (currentPostion > 0) {
                        m_currentPosition = currentPostion; //保存当前位置
                        try {
                            // The percentage uses whole seconds. 95500 ms of 300000 gives
                            // 95*100/300 = 31. Before any duration arrives, m_currentMax is 0, the
                            // division throws, and the row keeps its old value.
                            m_lists.get(m_currentMusic).m_progress = (m_currentPosition / 1000) * 100 / (m_currentMax / 1000);
                        } catch (Exception e) {

                        }
                        if (m_lists.get(m_currentMusic).m_progress > m_oldProgress) {
                            m_oldProgress = m_lists.get(m_currentMusic).m_progress;
                            m_adapter.refresh(m_lists);
                        }
                    }
                } else if (NatureService.ACTION_UPDATE_CURRENT_MUSIC.equals(action)) {
                    ImsEverydayListen entity = intent.getParcelableExtra(NatureService.ACTION_UPDATE_CURRENT_MUSIC_ENTITY);
                    boolean isOnly = false;
                    for (int i = 0; i < m_lists.size(); i++) {
                        if (m_lists.get(i).base_Id.equals(entity.base_Id)) {
                            m_currentMusic = i;
                            isOnly = true;
                        }
                    }
                    if (!isOnly) {
                        return;
                    }
                    // On a track change every row is reset, and the new row is marked 1 or 0 from
                    // the binder's flag.
                    m_oldProgress = 0;
                    if (!StringUtils.isEmpty(m_lists)) {
                        for (int i = 0; i < m_lists.size(); i++) {
                            m_lists.get(i).isPlaying = -1;
                            m_lists.get(i).m_progress = 0;
                        }
                        if (m_natureBinder.isPlaying()) {
                            m_lists.get(m_currentMusic).isPlaying = 1;
                        } else {
                            m_lists.get(m_currentMusic).isPlaying = 0;
                        }
                        m_adapter.refresh(m_lists);
                    }
                } else if (NatureService.ACTION_UPDATE_DURATION.equals(action)) {
                    // Stored for the percentage calculation above.
                    m_currentMax = intent.getIntExtra(NatureService.ACTION_UPDATE_DURATION, 0);
                }
            } catch (Exception e) {
                // Any failure, such as a missing entity, makes the service resend the current
                // entry and duration.
                if (m_natureBinder != null) {
                    m_natureBinder.notifyActivity();
                }
            }
        }
    }


}
