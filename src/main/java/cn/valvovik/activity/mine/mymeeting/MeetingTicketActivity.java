/*
 * Lists the user's meeting tickets in a simple two-line list, from one of two requests chosen in
 * loadData. Tapping a ticket opens MeetingDetailActivity for the meeting the ticket belongs to.
 * The view model's callback replaces m_list, refreshes the adapter and shows the empty, success or
 * error view.
 */
package cn.valvovik.activity.mine.mymeeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.meeting.MeetingDetailActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsMeetingTicket;
import cn.valvovik.utils.CMTool;
import cn.valvovik.viewModel.MeetingViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 会议门票：我的门票（extra meeting 为 true 时只看 meetingid 这个会议的），点一张打开它的会议
 */
public class MeetingTicketActivity extends BaseActivity {
    private boolean m_bMeeting;
    private String m_szMeetingId;
    private ListView m_listView;
    /**
     * The single data source for TicketAdapter; it is replaced in place on each load so the
     * adapter keeps pointing at it.
     */
    private List<ImsMeetingTicket> m_list = new ArrayList<>();
    private TicketAdapter m_adapter;

    @Override
    protected void initVariables() {
        m_bMeeting = getIntent().getBooleanExtra("meeting", false);
        m_szMeetingId = getIntent().getStringExtra("meetingid");
        // Created in initVariables because initViews attaches it to the list.
        m_adapter = new TicketAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("会议门票");
        m_listView = getViewById(R.id.list_meeting_ticket);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeetingTicketActivity.this, MeetingDetailActivity.class);
                // The meeting is identified by the ticket's nested meeting base_Id, sent as
                // "meetingbaseid".
                intent.putExtra("meetingbaseid", m_list.get(position).m_imsMeeting.base_Id);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // The per-meeting request is used only when "meeting" is true and a meetingid was given;
        // otherwise all of the user's tickets are fetched.
        Call call = m_bMeeting && m_szMeetingId != null
                ? UtilHttpRequest.getIMeetingResources().FetchMeetingTicketByMeeting(m_szMeetingId, MyApplication.m_szSessionId)
                : UtilHttpRequest.getIMeetingResources().FetchMeetingTicket(MyApplication.m_szSessionId);
        MeetingViewModel.FechMeetingPlaceList(this, call, new ResultArrayCallBack<ImsMeetingTicket>() {
            @Override
            public void onSuccess(List<ImsMeetingTicket> list) {
                m_list.clear();
                m_list.addAll(list);
                m_adapter.notifyDataSetChanged();
                // An empty result still clears the old rows before the empty view shows.
                if (list.isEmpty())
                    updateEmptyView();
                else
                    updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                // On failure the previous rows stay in m_list; only the page state changes.
                updateErrorView();
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_meeting_ticket;
    }

    class TicketAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_list.size();
        }

        @Override
        public Object getItem(int position) {
            return m_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(MeetingTicketActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
            ImsMeetingTicket ticket = m_list.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(ticket.m_imsMeeting.base_Name);
            // 0：未签到 1：已签到
            ((TextView) convertView.findViewById(android.R.id.text2)).setText("门票号 " + ticket.m_ulTicketID + "  "
                    + CMTool.getMeetingTime(ticket.m_imsMeeting.startTime) + "  " + (ticket.m_ulTicketStatus == 1 ? "已签到" : "未签到"));
            // Any ticket status other than 1 is shown as not signed in.
            return convertView;
        }
    }
}
