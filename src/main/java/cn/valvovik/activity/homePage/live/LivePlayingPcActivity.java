/*
 * Shows a live broadcast's cover, state and title above a two-page pager holding the description
 * and the chat room. initVariables reads the state, room id, cover and live id from the intent and
 * puts a chat-room Uri for that room on the intent. loadData fetches the live info by id and
 * session and uses the first parsed entry. It marks the state as ended when that entry's end flag
 * is 1, and only then builds both fragments and the pager adapter. Tapping the two tab labels
 * moves the pager to page 0 or page 1.
 */
package cn.valvovik.activity.homePage.live;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.LiveListEntity;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播（已登录）：直播画面处只显示封面和状态（视频播放器不在此处），下面是直播简介（LiveInfoFragment）和聊天室
 * （LiveChatListFragment，会话为 roomid 的聊天室）
 */
public class LivePlayingPcActivity extends BaseActivity {
    private int m_nPlayingState;     // 0 未开始 1 直播中 2 已结束
    private String m_szRoomId, m_szVideoPath, m_szBackPic;
    private long m_ulLiveId;
    private ImageView m_imageVideo;
    private TextView m_textState, m_textTitle, m_textInfo, m_textChat;
    private ViewPager m_viewPager;
    private List<Fragment> m_listFragment = new ArrayList<>();

    @Override
    protected void initVariables() {
        // Defaults to 0, not started, when the extra is absent. loadData can later change it to 2.
        m_nPlayingState = getIntent().getIntExtra("playingstate", 0);
        m_szRoomId = getIntent().getStringExtra("roomid");
        m_szVideoPath = getIntent().getStringExtra("videoPath");
        m_szBackPic = getIntent().getStringExtra("backpic");
        // Live id passed to FetchLiveInfo. It is 0 when the extra is absent.
        m_ulLiveId = getIntent().getLongExtra("id", 0);
        // 聊天室会话：ConversationFragment 从所在页面的 Uri 读会话
        getIntent().setData(Uri.parse("rong://" + getPackageName() + "/conversation/chatroom?targetId=" + m_szRoomId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("直播");
        m_imageVideo = getViewById(R.id.live_video);
        m_textState = getViewById(R.id.text_live_state);
        m_textTitle = getViewById(R.id.text_live_title);
        m_textInfo = getViewById(R.id.liveinfo);
        m_textChat = getViewById(R.id.chatlist);
        m_viewPager = getViewById(R.id.chatviewpager);
        ImageLoaderUtil.defaultImage(m_imageVideo, m_szBackPic);
        // The state text first comes from the intent value, before the server data arrives.
        ShowState();
        m_textInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(0);
            }
        });
        m_textChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(1);
            }
        });
    }

    private void ShowState() {
        m_textState.setText(m_nPlayingState == 1 ? "直播中" : m_nPlayingState == 2 ? "直播已结束" : "直播未开始");
    }

    @Override
    protected void loadData() {
        UtilModel.FetchList(this, UtilHttpRequest.getILiveing().FetchLiveInfo(m_ulLiveId, MyApplication.m_szSessionId), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                // Only the first parsed entry is used.
                LiveListEntity entity = LiveListEntity.parse(list).get(0);
                m_textTitle.setText(entity.m_szTitlt);
                // The end flag can only move the state to ended. Live and not started always come
                // from the intent.
                if (entity.m_intIsEnd == 1) {
                    m_nPlayingState = 2;
                }
                ShowState();
                Fragment info = new LiveInfoFragment();
                Bundle bundle = new Bundle();
                // The description reaches LiveInfoFragment under the key "liveinfo".
                bundle.putString("liveinfo", entity.m_szContent);
                info.setArguments(bundle);
                // Cleared first so a repeated load does not add extra pages.
                m_listFragment.clear();
                m_listFragment.add(info);
                m_listFragment.add(new LiveChatListFragment());
                // The pager gets its adapter only after the data arrives, so the tab taps have no
                // pages to move to before then.
                m_viewPager.setAdapter(new LiveFragmentPagerAdapter(getSupportFragmentManager()));
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                updateErrorView();
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_liveplaying_pc;
    }

    /**
     * Serves pages straight from the activity's m_listFragment. Page 0 is the info fragment and
     * page 1 the chat list, which matches the two tab clicks.
     */
    class LiveFragmentPagerAdapter extends FragmentPagerAdapter {
        LiveFragmentPagerAdapter(FragmentManager fm) {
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
}
