/*
 * Shows the playback screen for an item from a list that a bound NatureService plays, and lets the
 * user seek, pause or resume, and step to the previous or next item. The service binds
 * asynchronously, so m_natureBinder and the service's play list arrive only in onServiceConnected.
 * From then on, broadcasts for progress, duration and current item drive the seek bar, time
 * labels, title and m_currentMusic. The seek bar holds a percentage of m_currentMax, converted to
 * milliseconds only when seeking. A ProgressReceiver is registered on resume and unregistered on
 * stop, with m_bIsUnRegister tracking which state it is in, and the service is unbound on destroy.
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
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DayListenDetailActivity extends BaseActivity {
    private ImageView m_ivPrevious, m_ivNow, m_ivNext;
    private SeekBar m_seekBar;
    private TextView m_tvPlayList,m_tvEndTime, m_tvStartTime,m_tvTitle;
    private int m_progress;
    private int m_oldProgress;
    /**
     * m_currentMusic is the index of the current entry in m_lists, with -1 until a broadcast
     * matches one; m_currentPosition and m_currentMax are milliseconds.
     */
    private int m_currentMax, m_currentMusic = -1,m_currentPosition=0;
    private NatureService.NatureBinder m_natureBinder;
    private List<ImsEverydayListen> m_lists;
    private BaseActivity m_context;
    public ProgressReceiver m_progressReceiver;
    /**
     * Set true once onStop has unregistered the receiver and false again by registerReceiver, so
     * the same receiver is never unregistered twice.
     */
    public boolean m_bIsUnRegister;
    private ImsEverydayListen m_currentEntity;

    /**
     * The intent extras give the starting state with 0 defaults; m_natureBinder stays null here
     * because bindService only completes later.
     */
    protected void initVariables() {
        connectToNatureService();
        m_context=this;
        m_lists=new ArrayList<>();
        m_progress=getIntent().getIntExtra("progress",0);
        m_currentPosition=getIntent().getIntExtra("position",0);
        m_currentMax=getIntent().getIntExtra("duration",0);
    }

    protected void initViews(Bundle savedInstanceState) {
        m_ivPrevious = (ImageView) findViewById(R.id.iv_previous);
        m_ivNow = (ImageView) findViewById(R.id.iv_now);
        m_ivNext = (ImageView) findViewById(R.id.iv_next);
        m_tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        m_tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        m_tvPlayList = (TextView) findViewById(R.id.tv_play_list);
        m_tvTitle = (TextView) findViewById(R.id.tv_title);

        m_seekBar = (SeekBar) findViewById(R.id.seekBar);
        m_seekBar.setProgress(m_progress);

        m_tvStartTime.setText(CMTool.msToM(m_currentPosition));
        m_tvEndTime.setText(CMTool.msToM(m_currentMax));

        m_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (m_natureBinder != null)
                    m_natureBinder.seekToPosition(m_seekBar.getProgress()*m_currentMax/100);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags rewrite the start label here; broadcast-driven updates set
                    // it in the receiver instead.
                    m_tvStartTime.setText(CMTool.msToM(progress*m_currentMax/100));
                }
            }
        });
        m_ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With index 0, or -1 before any item is known, there is nothing earlier, so a
                // toast is shown instead of playing.
                if (m_currentMusic<=0)
                    toast("向上已无音频");
                else
                    m_natureBinder.startPlay(m_currentMusic-1,0,m_lists);
            }
        });
        m_ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When m_currentMusic is -1 and the list is empty, -1+1 equals size 0 and the
                // toast is shown; with a non-empty list it starts index 0.
                if (m_currentMusic+1==m_lists.size())
                    toast("向下已无音频");
                else
                    m_natureBinder.startPlay(m_currentMusic+1,0,m_lists);
            }
        });
        m_ivNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the service and mirrors the state into the entry's isPlaying flag, 1 for
                // playing and 0 for paused.
                if (m_natureBinder == null || m_currentMusic < 0)
                    return;
                if (m_natureBinder.isPlaying()){
                    m_natureBinder.pouse();
                    m_lists.get(m_currentMusic).isPlaying=0;
                }else {
                    m_natureBinder.start();
                    m_lists.get(m_currentMusic).isPlaying=1;
                }

            }
        });
        m_tvPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent intent=new Intent(m_context,PlayListActivity.class);
                DayListenDetailActivity.this.jumpActivity(intent);
            }
        });

    }


    protected void loadData() {
        updateSuccessView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        updataProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters only if registerReceiver left a receiver in place.
        if (!m_bIsUnRegister) {
            m_bIsUnRegister = true;
            getApplicationContext().unregisterReceiver(m_progressReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unbindService(serviceConnection);
    }

    private void connectToNatureService() {
        Intent serviceIntent = new Intent(getApplicationContext(), NatureService.class);
        getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
        }

        // Replaces the empty list from initVariables with the service's play list, then calls
        // notifyActivity, the same request updataProgress and the receiver's catch block make.
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_natureBinder = (NatureService.NatureBinder) service;
            m_lists = m_natureBinder.getPlayList();
            m_natureBinder.isPlaying();
            m_natureBinder.notifyActivity();

        }
    };


    /**
     * Called from onResume; on the first resume the binder is usually still null, and the
     * connection callback makes the request instead.
     */
    public void updataProgress() {
        registerReceiver();
        if (m_natureBinder != null)
            m_natureBinder.notifyActivity();

    }


    public void registerReceiver() {
        // Unregisters any receiver still registered, so re-registering never leaves two receivers
        // that both update the views.
        if (!m_bIsUnRegister && m_progressReceiver != null)
            getApplicationContext().unregisterReceiver(m_progressReceiver);
        m_bIsUnRegister = false;
        m_progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.nature.UPDATE_PROGRESS");
        filter.addAction("com.example.nature.UPDATE_DURATION");
        filter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
        getApplicationContext().registerReceiver(m_progressReceiver, filter);
    }

    class ProgressReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // The title is set before the membership check, so it changes even for an entity
                // that is not in m_lists; indexOf relies on the entity's equals.
                if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
                    int currentTime = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
                    m_currentEntity=intent.getParcelableExtra("com.example.nature.UPDATE_PROGRESS_ENTITY");
                    m_tvTitle.setText(Html.fromHtml(m_currentEntity.title));
                    if (!m_lists.contains(m_currentEntity))
                        return;
                    m_currentMusic=m_lists.indexOf(m_currentEntity);
                    // Percent example: position 30000 with m_currentMax 120000 gives 25; a zero
                    // duration throws inside the inner try and the views keep their old values.
                    if (currentTime > 0) {
                        m_currentPosition = currentTime;
                        try{
                            //设置当前听课的百分比
                            m_progress = (m_currentPosition * 100) / m_currentMax;
                            m_seekBar.setProgress(m_progress);
                            //时间更新
                            m_tvStartTime.setText(CMTool.msToM(m_currentPosition));
                            m_tvEndTime.setText(CMTool.msToM(m_currentMax));
                        }catch (Exception e){}

                        // m_oldProgress keeps the largest m_progress seen for the current entry.
                        if (m_lists.get(m_currentMusic).m_progress>m_oldProgress){
                            //记录在哪个时间停止
                            m_oldProgress=m_lists.get(m_currentMusic).m_progress;
                        }
                    }
                }else  if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
                    m_currentEntity=intent.getParcelableExtra("com.example.nature.UPDATE_CURRENT_MUSIC_ENTITY");
                    m_tvTitle.setText(Html.fromHtml(m_currentEntity.title));
                    if (!m_lists.contains(m_currentEntity))
                        return;
                    m_currentMusic=m_lists.indexOf(m_currentEntity);
                    // A new current item resets m_oldProgress and every entry's flags, isPlaying
                    // to -1 and m_progress to 0. Only the current entry is then marked 1 if
                    // playing or 0 if paused.
                    m_oldProgress=0;
                    if (!StringUtils.isEmpty(m_lists)) {
                        for(int i=0;i<m_lists.size();i++) {
                            m_lists.get(i).isPlaying=-1;
                            m_lists.get(i).m_progress=0;
                        }
                        if (m_natureBinder.isPlaying()){
                            m_lists.get(m_currentMusic).isPlaying=1;
                        }else {
                            m_lists.get(m_currentMusic).isPlaying=0;
                        }

                      }

                } else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
                    // The new duration is used by later seeks and percentage updates.
                    m_currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
                }
                } catch (Exception e){
                    // Any failure, such as a missing entity extra, asks the service again for
                    // fresh state if it is bound.
                    if (m_natureBinder != null)
                        m_natureBinder.notifyActivity();
                }


        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_day_listen_detail;
    }
}
