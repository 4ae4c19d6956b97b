/*
 * Shows one meeting's details, its materials and a sign-up button. initVariables reads the meeting
 * id from the launching intent, and loadData needs that id, so initVariables must run first.
 * loadData then starts two separate requests. The detail call alone decides between the success
 * and error views. The materials call only fills the file list. Tapping a file opens it in
 * MeetinginfoWebActivity. Signing up needs a logged-in user, and a returned ticket with a nonzero
 * id opens MeetingTicketActivity for this meeting.
 */
package cn.valvovik.activity.homePage.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.mymeeting.MeetingTicketActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsMeetingDetail;
import cn.valvovik.model.ImsMeetingFileItem;
import cn.valvovik.model.ImsMeetingTicket;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.MeetingViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 会议详情：会议信息、会议资料（点开在线预览 MeetinginfoWebActivity）、报名（成功后看门票）
 */
public class MeetingDetailActivity extends BaseActivity {
    private MyApplication m_application;
    /**
     * Base id of the meeting, taken from the "meetingbaseid" extra; the grid fragments fill that
     * extra from the tapped meeting.
     */
    private String m_szMeetingId;
    /**
     * Null until a detail response arrives with a non-null base_Id. ShowMeeting reads it, so
     * ShowMeeting is only called after it is assigned.
     */
    private ImsMeetingDetail m_meeting;
    private TextView m_textName, m_textTime, m_textAddress, m_textPrice, m_textContent;
    private ListView m_listFile;
    private Button m_btnJoin;
    /**
     * Kept index-aligned with m_listFileNames: both are cleared and refilled from the same list in
     * the same order, so a row position in the list view is also a valid index here.
     */
    private List<ImsMeetingFileItem> m_listFiles = new ArrayList<>();
    private List<String> m_listFileNames = new ArrayList<>();
    private ArrayAdapter<String> m_adapterFile;

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szMeetingId = getIntent().getStringExtra("meetingbaseid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("会议详情");
        m_textName = getViewById(R.id.text_meeting_name);
        m_textTime = getViewById(R.id.text_meeting_time);
        m_textAddress = getViewById(R.id.text_meeting_address);
        m_textPrice = getViewById(R.id.text_meeting_price);
        m_textContent = getViewById(R.id.text_meeting_content);
        m_listFile = getViewById(R.id.list_meeting_file);
        m_btnJoin = getViewById(R.id.btn_join);
        // The adapter wraps m_listFileNames itself, so the names list must be changed in place and
        // followed by notifyDataSetChanged, never replaced by a new list.
        m_adapterFile = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, m_listFileNames);
        m_listFile.setAdapter(m_adapterFile);
        m_listFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes m_listFiles, which works only because the names were built
                // from it in the same order.
                ImsMeetingFileItem file = m_listFiles.get(position);
                Intent intent = new Intent(MeetingDetailActivity.this, MeetinginfoWebActivity.class);
                intent.putExtra("weburl", file.filePath);
                intent.putExtra("title", file.fileName);
                jumpActivity(intent);
            }
        });
        m_btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinMeeting();
            }
        });
    }

    @Override
    protected void loadData() {
        Call<ImsMeetingDetail> call = UtilHttpRequest.getIMeetingResources().FetchMeetingDetail(m_szMeetingId, MyApplication.m_szSessionId);
        call.enqueue(new Callback<ImsMeetingDetail>() {
            @Override
            public void onResponse(Call<ImsMeetingDetail> call, Response<ImsMeetingDetail> response) {
                ImsMeetingDetail meeting = response.body();
                // A body without base_Id is treated like no body at all, so an empty or error
                // payload shows the error view instead of blank fields.
                if (meeting == null || meeting.base_Id == null) {
                    updateErrorView();
                    return;
                }
                m_meeting = meeting;
                ShowMeeting();
                updateSuccessView();
            }

            @Override
            public void onFailure(Call<ImsMeetingDetail> call, Throwable t) {
                // A cancelled call is not shown as an error; only real failures switch to the
                // error view.
                if (!call.isCanceled())
                    updateErrorView();
            }
        });
        addRequrst(call);
        // Materials load at the same time as the detail; neither request waits for the other, and
        // either may answer first.
        FetchFiles();
    }

    private void ShowMeeting() {
        m_textName.setText(m_meeting.base_Name);
        // Shows the start and end times, each formatted by CMTool.getMeetingTime, joined by the
        // range word between them.
        m_textTime.setText(CMTool.getMeetingTime(m_meeting.startTime) + " 至 " + CMTool.getMeetingTime(m_meeting.endTime));
        m_textAddress.setText(m_meeting.province + m_meeting.city + " " + m_meeting.address);
        // Only ticketPriceType 2 shows as paid; 0, 1 or any other value shows as free.
        m_textPrice.setText(m_meeting.ticketPriceType == 2 ? "收费" : "免费");
        // Null content becomes an empty string before HTML parsing, so a meeting without content
        // shows an empty text view.
        m_textContent.setText(Html.fromHtml(m_meeting.content == null ? "" : m_meeting.content));
        // 状态 0 和 -1 不能报名
        boolean bCanJoin = m_meeting.m_ulStatus != 0 && m_meeting.m_ulStatus != -1 && m_meeting.m_ulIsShowJoinBtn == 1;
        // The button also needs m_ulIsShowJoinBtn equal to 1. For example, status 1 with the flag
        // 1 shows the button. Status 0 or -1, or any flag other than 1, removes it from the layout
        // with GONE.
        m_btnJoin.setVisibility(bCanJoin ? View.VISIBLE : View.GONE);
    }

    /**
     * 会议资料
     */
    private void FetchFiles() {
        // Asks for the first page of materials: offset 0, at most 50 items.
        MeetingViewModel.FechMeetingPlaceList(this, UtilHttpRequest.getIMeetingResources().FetchMeetingInfo(m_szMeetingId, 0, 50), new ResultArrayCallBack<ImsMeetingFileItem>() {
            @Override
            public void onSuccess(List<ImsMeetingFileItem> list) {
                m_listFiles.clear();
                m_listFiles.addAll(list);
                m_listFileNames.clear();
                for (ImsMeetingFileItem file : list) {
                    m_listFileNames.add(file.fileName);
                }
                m_adapterFile.notifyDataSetChanged();
            }

            // A failed materials fetch changes nothing: the list keeps what it had, and the page
            // state stays with the detail request.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 报名：以登录用户的姓名、手机、邮箱报名，成功后打开本会议的门票
     */
    private void JoinMeeting() {
        // Without a login the user goes to the login screen and no request is sent; they must tap
        // the button again after logging in.
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        ImsUserInfo user = m_application.GetLocalUserInfo();
        // Prefers the real name and falls back to the nickname when the real name is empty.
        String szName = StringUtils.isEmpty(user.m_szRealName) ? user.m_szNickName : user.m_szRealName;
        // Disabled while the request is in flight so repeated taps cannot send duplicate sign-ups;
        // both callbacks re-enable it.
        m_btnJoin.setEnabled(false);
        Call<ImsMeetingTicket> call = UtilHttpRequest.getIMeetingResources().JoinMeeting(MyApplication.m_szSessionId,
                szName, user.m_szMobile, user.m_szEmail, "", m_szMeetingId, "");
        call.enqueue(new Callback<ImsMeetingTicket>() {
            @Override
            public void onResponse(Call<ImsMeetingTicket> call, Response<ImsMeetingTicket> response) {
                m_btnJoin.setEnabled(true);
                ImsMeetingTicket ticket = response.body();
                // A missing body or a ticket id of 0 both count as a failed sign-up.
                if (ticket == null || ticket.m_ulTicketID == 0) {
                    toast("报名失败");
                    return;
                }
                toast("报名成功");
                Intent intent = new Intent(MeetingDetailActivity.this, MeetingTicketActivity.class);
                // These extras tell the ticket screen to show the ticket for this meeting rather
                // than some other ticket.
                intent.putExtra("meeting", true);
                intent.putExtra("meetingid", m_szMeetingId);
                jumpActivity(intent);
            }

            @Override
            public void onFailure(Call<ImsMeetingTicket> call, Throwable t) {
                m_btnJoin.setEnabled(true);
                if (!call.isCanceled())
                    toast("网络异常，请稍候重试！");
            }
        });
        addRequrst(call);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_meeting_detail;
    }
}
