/*
 * Lists meetings published by the session user, up to 100. Tapping one opens a dialog of
 * MANAGE_ITEMS. The chosen index sends the meeting id and its day count to MeetingSignListActivity
 * for index 0, or to MeetingStatisticsActivity as the type for 1 to 6. GetDays works out that day
 * count from the meeting's start and end times.
 */
package cn.valvovik.activity.mine.mymeeting;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsMeetingDetail;
import cn.valvovik.utils.CMTool;
import cn.valvovik.viewModel.MeetingViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 管会议：我发布的会议；点一个会议选参会人员管理（MeetingSignListActivity）或一类人员的统计表（MeetingStatisticsActivity）
 */
public class MyMeetingManagerActivity extends BaseActivity {
    /** MeetingStatisticsActivity 的来源页面 type 1-6 */
    static final String[] MANAGE_ITEMS = {"参会人员管理", "邀请人员管理", "报名人员管理", "未报名人员管理", "审核人员管理", "签到人员管理", "未签到人员管理"};
    private ListView m_listView;
    private List<ImsMeetingDetail> m_list = new ArrayList<>();
    private MyMeetingAdapter m_adapter;

    @Override
    protected void initVariables() {
        m_adapter = new MyMeetingAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("管会议");
        m_listView = getViewById(R.id.list_my_meeting);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ImsMeetingDetail meeting = m_list.get(position);
                new AlertDialog.Builder(MyMeetingManagerActivity.this).setTitle(meeting.base_Name)
                        .setItems(MANAGE_ITEMS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OpenManage(meeting, which);
                            }
                        }).show();
            }
        });
    }

    /**
     * 0：参会人员管理；1-6：MeetingStatisticsActivity 的 type
     */
    private void OpenManage(ImsMeetingDetail meeting, int which) {
        // The target class is set after the shared extras, because it depends on which item was
        // picked.
        Intent intent = new Intent();
        intent.putExtra("meetingid", meeting.base_Id);
        intent.putExtra("days", GetDays(meeting));
        if (which == 0) {
            intent.setClass(this, MeetingSignListActivity.class);
        } else {
            intent.setClass(this, MeetingStatisticsActivity.class);
            // The dialog index is passed straight on as the type, so reordering MANAGE_ITEMS
            // changes which statistics page opens.
            intent.putExtra("type", which);
            // The statistics page always gets num "0" and an empty ticketSetting from here.
            intent.putExtra("num", "0");
            intent.putExtra("startTime", meeting.startTime);
            intent.putExtra("ticketSetting", "");
        }
        jumpActivity(intent);
    }

    /**
     * 会议天数：开始到结束的自然日数，至少 1 天
     */
    static int GetDays(ImsMeetingDetail meeting) {
        long ulStart = CMTool.getFormatedTimes(meeting.startTime);
        long ulEnd = CMTool.getFormatedTimes(meeting.endTime);
        // A zero start or an end before the start falls back to 1 day.
        if (ulStart == 0 || ulEnd < ulStart)
            return 1;
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(ulStart);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(ulEnd);
        // Time of day is ignored and calendar days are counted inclusively. Example: start on day
        // 60 and end on day 62 of the same year gives 1, then 2, then 3.
        int nDays = 1;
        // Stepping by DAY_OF_YEAR rolls into the next year. Example: start on day 365 of one year
        // and end on day 2 of the next gives 3.
        while (start.get(Calendar.YEAR) < end.get(Calendar.YEAR) || start.get(Calendar.DAY_OF_YEAR) < end.get(Calendar.DAY_OF_YEAR)) {
            start.add(Calendar.DAY_OF_YEAR, 1);
            nDays++;
        }
        return nDays;
    }

    @Override
    protected void loadData() {
        // Requests offset 0 and 100 meetings for the session user, so meetings past the first 100
        // are not listed.
        MeetingViewModel.FechMeetingPlaceList(this, UtilHttpRequest.getIMeetingResources().GetMyMeetingLists(0, 100, MyApplication.m_szSessionId, 0), new ResultArrayCallBack<ImsMeetingDetail>() {
            @Override
            public void onSuccess(List<ImsMeetingDetail> list) {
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
                updateErrorView();
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_meeting_manager;
    }

    class MyMeetingAdapter extends BaseAdapter {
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
                convertView = LayoutInflater.from(MyMeetingManagerActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
            ImsMeetingDetail meeting = m_list.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(meeting.base_Name);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(CMTool.getMeetingTime(meeting.startTime) + "  " + (meeting.address == null ? "" : meeting.address));
            return convertView;
        }
    }
}
