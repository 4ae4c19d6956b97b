/*
 * Shows a live session's details to a user who is not logged in, and sends every play, chat or
 * advance tap to the login screen. onCreate reads the intent extras, binds the views, then fetches
 * the session. The first parsed entity decides whether to show a countdown to the start, a play
 * button or a finished notice, and the info page is then added to the pager. A successful login
 * result forwards to the logged-in player with the entity's fields. A matching "liveover" event
 * turns a live session into the finished view, and onDestroy stops the timer, cancels tracked
 * requests and unregisters from the event bus.
 */
package cn.valvovik.activity.homePage.live;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.LiveListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class LivePlayingPcNoLoginActivity extends FragmentActivity {
    private ImageView m_imaPlayBack,m_imaPlayShare,m_imaNoLiveBack;
    private ViewPager m_viewpagerChat;
    private TextView m_textLiveInfo, m_textLiveChat,m_textLiveComlete,m_text_advance;
    private View m_viewLeftLine, m_viewRightLine;
    private ImageButton m_imaPlay;
    private List<Fragment> m_listFragment=new ArrayList<Fragment>();
    private boolean m_boolIsBackground=false;
    /**
     * Starts at 0 and is replaced by the intent's "playingstate" extra. The "liveover" event
     * changes the screen only when this equals StateLiving. Both that event and a fetched, already
     * ended session set it to StateLiveComplete.
     */
    private int LivingState=0;
    private int StateNotLiving=0;
    private int StateLiving=1;
    private int StateLiveComplete=2;
    private int StateLiveError=3;
    private String m_strVideoPath,m_intRoomId,m_strBackPic;
    /**
     * Milliseconds left until the session starts, taken from the server and reduced by one second
     * on each timer tick.
     */
    private Long m_longDiffrence;
    private Handler m_handler;
    private Runnable runnable;
    private long m_longLiveId;
    private LinearLayout m_layoutError,m_layoutLoading;
    private RelativeLayout m_relaNoLive;
    private TextView m_textDay, m_textHour, m_textMinute, m_textSec;
    private MyApplication m_application;
    /**
     * Every call started through FetchList, kept so that onDestroy can cancel the ones still
     * pending.
     */
    private List<Call> m_listRequest;
    private LiveListEntity entity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveplaying_pc_nologin);

        // initData must run first because it supplies m_longLiveId, and initView must run before
        // FetchData so the callbacks can find their views.
        initData();
        initView();
        FetchData();
    }

    /**
     * 添加Fragment
     */
    private void addFragment() {
        Fragment fragment2 = new LiveInfoFragment();

       /*
        * @说明 传值到Fragment
        */
        Bundle bundle = new Bundle();
        bundle.putString("liveinfo", entity.m_szContent);
        fragment2.setArguments(bundle);


        m_listFragment.add(fragment2);
        m_viewpagerChat.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * 加载数据
     */
    private void FetchData() {

        // Requests the session by the id taken from the intent, together with the shared session
        // id.
        Call liveListCall = UtilHttpRequest.getILiveing().FetchLiveInfo(m_longLiveId, MyApplication.m_szSessionId);
        FetchList(liveListCall, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList result) {

                m_layoutError.setVisibility(View.INVISIBLE);
                m_layoutLoading.setVisibility(View.INVISIBLE);

                List<LiveListEntity> list=LiveListEntity.parse(result);

                 // Only the first parsed entry is used. It is kept in entity for the click
                 // handlers, sharing, the login result and the liveover event.
                 entity = list.get(0);

                // When m_szIsZh is 1 the share button is removed from layout with GONE; any other
                // value shows it.
                if(entity.m_szIsZh==1){
                    m_imaPlayShare.setVisibility(View.GONE);
                }else{
                    m_imaPlayShare.setVisibility(View.VISIBLE);
                }
                ImageLoaderUtil.defaultImage(m_imaNoLiveBack,entity.m_szPic);

                // There are three cases. Time still left before the start shows the countdown. A
                // session not yet ended (m_intIsEnd 0) shows the play button. Anything else marks
                // the session finished and hides play.
                if(entity.m_szResidueTime>0){
                    m_longDiffrence=entity.m_szResidueTime;
                    m_imaNoLiveBack.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.defaultImage(m_imaNoLiveBack,entity.m_szPic);
                    m_text_advance.setText("预约");
                    // The cast requires the advance label's background to be a GradientDrawable;
                    // only its fill color changes, so its shape stays.
                    GradientDrawable myGrad = (GradientDrawable)m_text_advance.getBackground();
                    myGrad.setColor(getResources().getColor(R.color.base_blue));
                    //开始倒计时
                    startCountDown();
                } else if(entity.m_intIsEnd==0){
                    m_relaNoLive.setVisibility(View.INVISIBLE);
                    m_imaNoLiveBack.setVisibility(View.VISIBLE);
                    m_layoutError.setVisibility(View.INVISIBLE);
                    m_imaPlay.setVisibility(View.VISIBLE);
                }else{
                    LivingState=StateLiveComplete;
                    m_relaNoLive.setVisibility(View.INVISIBLE);
                    m_textLiveComlete.setVisibility(View.VISIBLE);
                    m_imaNoLiveBack.setVisibility(View.VISIBLE);
                    m_imaPlay.setVisibility(View.INVISIBLE);

                }

                addFragment();
            }

            @Override
            public void onFailure(String msg) {
                // The error layout becomes visible, and tapping it calls FetchData again.
                m_layoutLoading.setVisibility(View.INVISIBLE);
                m_layoutError.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent=getIntent();
        m_strVideoPath=intent.getStringExtra("videoPath");
        // Falls back to 0, which is StateNotLiving, when the extra is missing.
        LivingState=intent.getIntExtra("playingstate",0);
        m_intRoomId=intent.getStringExtra("roomid");
        m_strBackPic=intent.getStringExtra("backpic");
        // The session id that FetchData sends; it is 0 if the extra is absent.
        m_longLiveId=intent.getLongExtra("id",0);
        m_application = (MyApplication) getApplication();
        //EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //开始倒计时
    private void startCountDown(){
        m_imaNoLiveBack.setVisibility(View.VISIBLE);
        // The countdown views are looked up here rather than in initView, so setCountTime must not
        // be called before this method.
        m_textDay = (TextView) findViewById(R.id.countdown_day);
        m_textHour = (TextView) findViewById(R.id.countdown_hour);
        m_textMinute = (TextView) findViewById(R.id.countdown_minute);
        m_textSec = (TextView) findViewById(R.id.countdown_sec);
        m_handler = new Handler();
        // The full remaining time appears at once; the runnable first fires one second later.
        setCountTime(m_longDiffrence);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick subtracts one second, shows the new value and schedules itself again.
                // Once the value reaches zero or less, it stops and shows the play button.
                // Example: 2000 ms shows 02 seconds at once, then 01, then 00, and the next tick
                // swaps in the play button.
                if (m_longDiffrence > 0) {
                    m_longDiffrence = m_longDiffrence - DateUtils.SECOND_IN_MILLIS;
                    setCountTime(m_longDiffrence);
                    m_handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
                } else {
                    m_handler.removeCallbacks(this);
                    m_relaNoLive.setVisibility(View.INVISIBLE);
                    m_imaNoLiveBack.setVisibility(View.VISIBLE);
                    m_imaPlay.setVisibility(View.VISIBLE);
                }

            }

        };

        m_handler.postDelayed(runnable,
                DateUtils.SECOND_IN_MILLIS); // 开始Timer
    }

    /**
     * 设置倒计时
     * @param time
     */
    public void setCountTime(Long time) {

        // Splits milliseconds into days, hours, minutes and seconds, removing each larger unit
        // before dividing by the next, and pads each part under 10 with a zero. Example: 90061000
        // ms becomes 1 day, 1 hour, 1 minute and 1 second, shown as 01, 01, 01, 01. Days have no
        // cap, so 100 days shows as 100.
        long currentSecond;
        long currentMinute;
        long currentHour;
        long currentDay = time / DateUtils.DAY_IN_MILLIS;

        String day = "", hour = "", min = "", sec = "";
        if (currentDay < 10) {
            day = "0" + currentDay;
        } else {
            day = String.valueOf(currentDay);
        }
        currentHour = (time - (currentDay * DateUtils.DAY_IN_MILLIS))
                / DateUtils.HOUR_IN_MILLIS;
        if (currentHour < 10) {
            hour = "0" + currentHour;
        } else {
            hour = String.valueOf(currentHour);
        }
        currentMinute = (time - (currentDay * DateUtils.DAY_IN_MILLIS) - (currentHour * DateUtils.HOUR_IN_MILLIS))
                / DateUtils.MINUTE_IN_MILLIS;
        if (currentMinute < 10) {
            min = "0" + currentMinute;
        } else {
            min = String.valueOf(currentMinute);
        }
        currentSecond = (time - (currentDay * DateUtils.DAY_IN_MILLIS) - (currentHour * DateUtils.HOUR_IN_MILLIS) - (currentMinute * DateUtils.MINUTE_IN_MILLIS))
                / 1000;
        if (currentSecond < 10) {
            sec = "0" + currentSecond;
        } else {
            sec = String.valueOf(currentSecond);
        }

        m_textDay.setText(day);
        m_textHour.setText(hour);
        m_textMinute.setText(min);
        m_textSec.setText(sec);
    }
    /**
     * 初始化View
     */
    private void initView() {
        m_imaNoLiveBack = (ImageView) findViewById(R.id.nolive_back);
        m_text_advance= (TextView) findViewById(R.id.advance);
        m_relaNoLive= (RelativeLayout) findViewById(R.id.noliveingview);
        m_imaPlayBack = (ImageView) findViewById(R.id.player_exit);
        m_imaPlayShare = (ImageView) findViewById(R.id.player_share);

        m_viewpagerChat= (ViewPager) findViewById(R.id.chatviewpager);
        m_textLiveInfo= (TextView) findViewById(R.id.liveinfo);
        m_textLiveChat= (TextView) findViewById(R.id.chatlist);
        m_viewLeftLine=findViewById(R.id.selectleft);
        m_viewRightLine=findViewById(R.id.selectright);
        m_textLiveComlete= (TextView)findViewById(R.id.liveover_text);
        m_imaPlay= (ImageButton) findViewById(R.id.live_play);
        m_layoutLoading= (LinearLayout) findViewById(R.id.prompt_loading);
        m_layoutError= (LinearLayout) findViewById(R.id.prompt_loading_error);
        // Tapping the background toggles the back button. It also toggles the share button unless
        // m_szIsZh is 1, which keeps share GONE. It reads entity, which the fetch callback sets.
        m_imaNoLiveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_imaPlayBack.getVisibility()==View.VISIBLE){
                    m_imaPlayBack.setVisibility(View.INVISIBLE);
                }else{
                    m_imaPlayBack.setVisibility(View.VISIBLE);
                }
                if(entity.m_szIsZh==1){
                    m_imaPlayShare.setVisibility(View.GONE);
                }else{
                    if(m_imaPlayShare.getVisibility()==View.VISIBLE){
                        m_imaPlayShare.setVisibility(View.INVISIBLE);
                    }else{
                        m_imaPlayShare.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The back and share buttons share one listener, which chooses its action by view id.
        m_imaPlayBack.setOnClickListener(mOnClickEvent);
        m_imaPlayShare.setOnClickListener(mOnClickEvent);
        // The play, chat and advance taps all open the login screen with request code 100;
        // onActivityResult handles the outcome.
        m_imaPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LivePlayingPcNoLoginActivity.this, LoginActvity.class);
                intent.putExtra("result", "login");
                startActivityForResult(intent, 100);
            }
        });
        m_layoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchData();
            }
        });

        m_textLiveChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LivePlayingPcNoLoginActivity.this, LoginActvity.class);
                intent.putExtra("result", "login");
                startActivityForResult(intent, 100);
            }
        });
        m_text_advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LivePlayingPcNoLoginActivity.this, LoginActvity.class);
                intent.putExtra("result", "login");
                startActivityForResult(intent, 100);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result forwards, whatever the request code, as long as the session has loaded.
        // The entity's status, chat room, stream URL, picture and id are passed on. This screen
        // then finishes, so pressing back does not return to it.
        if (resultCode == RESULT_OK && entity != null) {
            Intent intent = new Intent(LivePlayingPcNoLoginActivity.this, LivePlayingPcActivity.class);
            intent.putExtra("playingstate", entity.m_intStatus);
            intent.putExtra("roomid", entity.m_szChatRoomId);
            intent.putExtra("videoPath", entity.m_szLiveUrl);
            intent.putExtra("backpic", entity.m_szPic);
            intent.putExtra("id", entity.m_szId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Adapts the network callback to a success/failure listener. An array result counts as
     * success. A map result is a failure whose message depends on ret: the empty-result constant
     * when ret equals it, the server's "error" text when ret is "Error", and ret itself otherwise.
     * Transport failures pass straight through. The call is then recorded so it can be cancelled.
     */
    public void FetchList(Call call, final ResultArrayCallBackNew callBack) {
        call.enqueue(new HttpCallBack(this) {
            @Override
            public void onArrayCallBack(ArrayList result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onMapCallBack(Map<String, String> result) {
                if (result.get("ret").equals(Cmd.HttpResultEmpty)) {
                    callBack.onFailure(Cmd.HttpResultEmpty);
                } else if (result.get("ret").equals("Error")) {
                    callBack.onFailure(result.get("error"));
                } else {
                    callBack.onFailure(result.get("ret"));
                }

            }

            @Override
            public void onFailure(String result) {
                callBack.onFailure(result);
            }
        });
        addRequrst(call);
    }

    private void addRequrst(Call call) {
        // The list is created on the first request.
        if (m_listRequest == null) {
            m_listRequest = new ArrayList<>();
        }
        m_listRequest.add(call);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick keeps the countdown from touching views after destruction;
        // m_handler stays null when no countdown was started.
        if (m_handler != null) {
            m_handler.removeCallbacks(runnable);
        }
        if (m_listRequest != null && m_listRequest.size() > 0) {
            // Cancels every tracked call so that its callback does not update this finished
            // screen.
            for (Call call : m_listRequest) {
                call.cancel();
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /***
     * EventBus
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(EventBaseModel event) {
        String data = event.getData();
        // Acts only on "liveover" events whose data equals the loaded session's id as a string,
        // and ignores them until entity is set.
        if (event.getMsg().equals("liveover") && entity != null && data.equals(String.valueOf(entity.m_szId))) {
            // Only a session that was live switches to the finished view: play is hidden, the
            // finished notice, background and back button are shown, and share is shown unless
            // m_szIsZh is 1.
            if(LivingState==StateLiving) {
                m_imaPlay.setVisibility(View.INVISIBLE);
                m_textLiveComlete.setVisibility(View.VISIBLE);
                m_imaNoLiveBack.setVisibility(View.VISIBLE);
                m_imaPlayBack.setVisibility(View.VISIBLE);
                if(entity.m_szIsZh==1){
                    m_imaPlayShare.setVisibility(View.GONE);
                }else{
                    m_imaPlayShare.setVisibility(View.VISIBLE);
                }
                m_relaNoLive.setVisibility(View.INVISIBLE);
                LivingState=StateLiveComplete;
            }
        }
    }
    /**
     * 设置ViewPager的适配器
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages come straight from m_listFragment, so the list must be filled before this adapter
         * is set.
         */
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return m_listFragment.get(position);
        }


        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }


    private void InitMenuPopWindow() {
        // Builds the phone playback link by appending the session id to the web base URL, then
        // shares it together with the session's title and content.
        String szShareUrl =  Cmd.HttpWebUrl +
                "Meeting/PhonePlay/" + entity.m_szId;
        CMTool.showShare(entity.m_szTitlt,
                szShareUrl, entity.m_szContent, false, null,entity.m_szId+"", this,"");
    }

    View.OnClickListener mOnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back closes the screen; share opens the share dialog for the loaded session.
            if (view.getId() == R.id.player_exit) {
                finish();

            } else if (view.getId() == R.id.player_share) {

                InitMenuPopWindow();

            }
        }
    };

}
