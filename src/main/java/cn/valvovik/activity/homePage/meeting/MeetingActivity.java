/*
 * Lists meetings filtered by type, time range and price, and opens MeetingDetailActivity for a
 * tapped meeting or MeetingSearchActivity for a typed keyword. The three filter fields start
 * empty, which means no filter. Each drop-down popup writes its choice into one field, relabels
 * its header, and calls FetchMeeting again, so the filters combine. FetchMeeting turns the price
 * name into a code and replaces the whole list on each response.
 */
package cn.valvovik.activity.homePage.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.adapter.MainPageMeetingAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsMeeting;
import cn.valvovik.popupwindow.PopupWindowMeetingPrice;
import cn.valvovik.popupwindow.PopupWindowMeetingTime;
import cn.valvovik.popupwindow.PopupWindowMeetingType;
import cn.valvovik.viewModel.MeetingViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议活动：按类型、时间、价格筛选会议，点一个打开会议详情；搜索进 MeetingSearchActivity
 */
public class MeetingActivity extends BaseActivity {
    private ListView m_listView;
    private List<ImsMeeting> m_list = new ArrayList<>();
    private MainPageMeetingAdapter m_adapter;
    private TextView m_textType, m_textTime, m_textPrice;
    private EditText m_editSearch;
    private String m_szType = "";   // 类型名，"" 为全部
    private String m_szTime = "";   // 时间序号：1 一个星期内 2 两个星期内 3 一个月内 4 更长，"" 为全部
    private String m_szPrice = "";  // 价格名：免费、收费，"" 为全部

    @Override
    protected void initVariables() {
        m_adapter = new MainPageMeetingAdapter(this, m_list, R.layout.list_meeting_main_item);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("会议活动");
        m_listView = getViewById(R.id.list_meeting);
        m_textType = getViewById(R.id.text_meeting_type);
        m_textTime = getViewById(R.id.text_meeting_time);
        m_textPrice = getViewById(R.id.text_meeting_price);
        m_editSearch = getViewById(R.id.edit_search);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeetingActivity.this, MeetingDetailActivity.class);
                // The detail screen receives the meeting's base_Id under "meetingbaseid".
                intent.putExtra("meetingbaseid", m_list.get(position).base_Id);
                jumpActivity(intent);
            }
        });
        m_textType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupWindowMeetingType(MeetingActivity.this, v, 1f, null, m_szType) {
                    @Override
                    public void SelectType(String name, String id, String flightCode, String flightInoutType, String flightInoutId, String flightInoutIntro) {
                        // Choosing "全部" clears the type filter and brings back the default "类型"
                        // header. Any other name serves as both the filter and the label.
                        m_szType = "全部".equals(name) ? "" : name;
                        m_textType.setText(m_szType.length() == 0 ? "类型" : name);
                        FetchMeeting();
                    }
                }.showAsDropDown(v);
            }
        });
        m_textTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupWindowMeetingTime(MeetingActivity.this, v, 1f, null, m_szTime) {
                    @Override
                    public void SelectType(String szType1, String szType2, String szType3, String szType4, String szType5, String szType6, String szType7) {
                        // For time, the second value is the range code and "0" stands for all. The
                        // seventh value is the label shown in the header.
                        m_szTime = "0".equals(szType2) ? "" : szType2;
                        m_textTime.setText(m_szTime.length() == 0 ? "时间" : szType7);
                        FetchMeeting();
                    }
                }.showAsDropDown(v);
            }
        });
        m_textPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupWindowMeetingPrice(MeetingActivity.this, v, 1f, null, m_szPrice) {
                    @Override
                    public void SelectType(String szType1, String szType2, String szType3, String szType4, String szType5, String szType6) {
                        // For price, the third value serves as both the filter and the label, and
                        // "全部" clears it.
                        m_szPrice = "全部".equals(szType3) ? "" : szType3;
                        m_textPrice.setText(m_szPrice.length() == 0 ? "价格" : szType3);
                        FetchMeeting();
                    }
                }.showAsDropDown(v);
            }
        });
        getViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String szKey = m_editSearch.getText().toString().trim();
                // Empty or whitespace-only input only shows a toast and does not open the search.
                if (szKey.length() == 0) {
                    toast("请输入关键字");
                    return;
                }
                Intent intent = new Intent(MeetingActivity.this, MeetingSearchActivity.class);
                intent.putExtra("key", szKey);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        FetchMeeting();
    }

    /**
     * 按筛选条件取会议；价格 1 免费 2 收费
     */
    private void FetchMeeting() {
        // Example: "收费" sends "2", "免费" sends "1", and an empty m_szPrice sends "" so price is not
        // filtered.
        String szFree = "免费".equals(m_szPrice) ? "1" : "收费".equals(m_szPrice) ? "2" : "";
        // The paging arguments 0 and 50 are fixed and there is no load-more, so only this one
        // response is ever shown.
        MeetingViewModel.FechMeetingPlaceList(this, UtilHttpRequest.getIMeetingResources().FetchMeeting(0, 50, m_szType, m_szTime, szFree, "", "", ""), new ResultArrayCallBack<ImsMeeting>() {
            @Override
            public void onSuccess(List<ImsMeeting> list) {
                m_list.clear();
                m_list.addAll(list);
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
                // An empty result still counts as success: the list is emptied and a toast reports
                // that no meetings were found.
                if (list.isEmpty())
                    toast("暂无相关会议");
            }

            @Override
            public void onFailure(String error) {
                // On failure the old rows are dropped, so results from earlier filters do not
                // appear under new ones.
                m_list.clear();
                m_adapter.notifyDataSetChanged();
                updateErrorView();
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_meeting;
    }
}
