/*
 * Shows a meeting's participant list as a scrollable table with a locked header row and first
 * column, filtered by status, meeting day and an invited yes/no flag. The intent's type picks the
 * page title, the endpoint FetchList calls and which filter headers are shown, while initListDatas
 * fills the three popup option lists and presets type and day for some pages. Each filter header
 * opens ShowPopupWindowWithoutICON, and the chosen item updates the shared fields type, day or
 * major and the remembered popup index before FetchList asks again with all three filters. A
 * successful response replaces m_lists, has initTab rebuild the columns for the current status
 * filter and writes the returned count into the title. initListDatas reads the header views, so it
 * must run after they are found in initViews.
 */
package cn.valvovik.activity.mine.mymeeting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.adapter.ChoosePopupAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.model.MeetingManage;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.MypopupWindow;
import cn.valvovik.viewModel.MeetingViewModel;

import com.rmondjone.locktableview.DisplayUtil;
import com.rmondjone.locktableview.LockTableView;
import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 会议人员统计表格
 */
public class MeetingStatisticsActivity extends BaseActivity {
    /**
     * Container that each LockTableView built in initTab is attached to; a new table is built
     * there after every successful fetch.
     */
    private LinearLayout m_contentView;
    /**
     * Rows from the last successful fetch, cleared and refilled in place by the success callback
     * and read by initTab to build the table body.
     */
    private List<MeetingManage> m_lists;
    /**
     * Meeting id from the intent, passed as the first argument to whichever list endpoint
     * FetchList chooses.
     */
    private String m_meetingid;
    /**
     * Sets how many "第N天" entries m_list2 gets and caps the day preselected on pages 5 and 6; it
     * is 1 when the extra is absent.
     */
    private int m_days;//会议天数
    /**
     * Fixed for the activity's life and 1 when the extra is absent; every switch on it handles
     * exactly the values 1 to 7.
     */
    private int m_type;//来源页面[1:邀请人员管理,2:报名人员,3:未报名人员,4:审核状态,5:签到状态,6:未签到人员,7:参会人员管理]
    /**
     * Person count shown in the title. It starts as the "num" extra and is replaced by the size of
     * each successful response; the title code calls equals on it, so it has to be non-null when
     * initViews runs.
     */
    private String m_num;
    /**
     * Only the keys of this JSON object and their order are used: on pages other than 1 and 3 they
     * name the extra columns, and each row's values are looked up under them.
     */
    private String m_ticketSetting;//筹票设置
    /**
     * Filter bar holding the three headers and the anchor the popups drop down from; page 3 hides
     * it entirely.
     */
    private LinearLayout m_layoutHead;
    /**
     * m_ll1 opens the status filter, m_ll2 the day filter and m_ll3 the invited filter; m_tv1 to
     * m_tv3 are their labels and show the current choice.
     */
    private LinearLayout m_ll1;
    private LinearLayout m_ll2;
    private LinearLayout m_ll3;
    private TextView m_tv1;
    private TextView m_tv2;
    private TextView m_tv3;
    /**
     * m_iv1 is hidden together with m_ll1 on pages 5 and 6, m_iv2 together with m_ll3 on page 1.
     */
    private ImageView m_iv1;
    private ImageView m_iv2;
    /**
     * Positions (not ids) of the selected entries in m_list1, m_list2 and m_list3, handed to
     * ChoosePopupAdapter when a popup opens; -1 means nothing has been chosen yet.
     */
    private int m_statePos = -1;
    private int m_timePos = -1;
    private int m_typePos = -1;
    /**
     * Options for the status, day and invited popups, rebuilt by initListDatas. Position 0 of each
     * filled list is "全部"; m_list1 stays empty on pages 3, 5 and 6, whose status header is hidden.
     */
    List<BasePopUpWindowModel> m_list1 = new ArrayList<>();
    List<BasePopUpWindowModel> m_list2 = new ArrayList<>();
    List<BasePopUpWindowModel> m_list3 = new ArrayList<>();
    /**
     * Meeting start time, converted to milliseconds by CMTool.getFormatedTimes in initListDatas to
     * work out which meeting day today is.
     */
    private String m_startTime;
    //    1:待审核,2:待签到,3:已签到,4:待报名,5:审核未通过
    private int type = 0; //全部
    /**
     * Any other value is a 0-based day index, so choosing "第2天" sends 1.
     */
    private int day = -1;// -1:查全部天数
    /**
     * Set only by the m_ll3 handler, from the popup position, and cleared when the status filter
     * switches to 待报名.
     */
    private String major = "";//major=1,是;0,否;空,全部

    /**
     * Reads the launch extras. The int extras fall back to one day and page 1 when absent, while
     * the string extras are null when absent.
     */
    @Override
    protected void initVariables() {
        m_lists = new ArrayList<>();
        m_meetingid = this.getIntent().getStringExtra("meetingid");
        m_days = this.getIntent().getIntExtra("days", 1);
        m_type = this.getIntent().getIntExtra("type", 1);
        m_num = this.getIntent().getStringExtra("num");
        m_ticketSetting = this.getIntent().getStringExtra("ticketSetting");
        m_startTime = this.getIntent().getStringExtra("startTime");
    }

    /**
     * The layout must contain every id looked up in initViews: contentView, layout_head and the
     * ll_, tv_ and iv_ views.
     */
    @Override
    public int getMainLayout() {
        return R.layout.activity_meeting_statistics;
    }

    /**
     * Sets the title, binds the filter views, fills the popup lists, records display metrics for
     * the table library and wires the three filter headers.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Same mapping as updateTitle, but with the count taken from the intent because no
        // response has arrived yet.
        switch (m_type) {
            case 1:
                setTitle(m_num.equals("0") ? "邀请人员管理(0人)" : "邀请人员管理(" + m_num + "人)");
                break;
            case 2:
                setTitle(m_num.equals("0") ? "报名人员管理(0人)" : "报名人员管理(" + m_num + "人)");
                break;
            case 3:
                setTitle(m_num.equals("0") ? "未报名人员管理(0人)" : "未报名人员管理(" + m_num + "人)");
                break;
            case 4:
                setTitle(m_num.equals("0") ? "审核人员管理(0人)" : "审核人员管理(" + m_num + "人)");
                break;
            case 5:
                setTitle(m_num.equals("0") ? "签到人员管理(0人)" : "签到人员管理(" + m_num + "人)");
                break;
            case 6:
                setTitle(m_num.equals("0") ? "未签到人员管理(0人)" : "未签到人员管理(" + m_num + "人)");
                break;
            case 7:
                setTitle(m_num.equals("0") ? "参会人员管理(0人)" : "参会人员管理(" + m_num + "人)");
                break;
        }
        m_contentView = findViewById(R.id.contentView);
        m_layoutHead = findViewById(R.id.layout_head);
        m_ll3 = findViewById(R.id.ll_3);
        m_tv3 = findViewById(R.id.tv_3);
        m_ll2 = findViewById(R.id.ll_2);
        m_tv2 = findViewById(R.id.tv_2);
        m_ll1 = findViewById(R.id.ll_1);
        m_tv1 = findViewById(R.id.tv_1);
        m_iv1 = findViewById(R.id.iv_1);
        m_iv2 = findViewById(R.id.iv_2);
        // Must come after the findViewById calls: initListDatas hides headers and writes m_tv2 on
        // some pages and would otherwise touch unbound fields.
        initListDatas();
        // Fills DisplayUtil's static screen values, which the table library reads when initTab
        // later builds a table.
        initDisplayOpinion();
        // Status filter: the chosen position goes into m_statePos, its m_nId into type, and the
        // list is fetched again.
        m_ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPopupWindowWithoutICON("state", m_layoutHead, m_list1, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                    1:待审核,2:待签到,3:已签到,4:待报名,5:审核未通过
                        m_statePos = position;
                        // type is both the status code sent to the server and the switch value
                        // initTab uses, so changing it also changes the table's columns once the
                        // next response arrives.
                        type = m_list1.get(position).m_nId;
                        // Every status except 已签到 resets the day filter to all days, since the day
                        // header only opens when type is 3 or the page is 6; 已签到 keeps whatever
                        // day was chosen.
                        switch (m_list1.get(position).m_szName) {
                            case "全部":
                                resetTv2();
                                m_tv1.setText("状态");
                                break;
                            case "待审核":
                                resetTv2();
                                break;
                            case "审核未通过":
                                resetTv2();
                                break;
                            // 待报名 (id 4) also clears the invited filter back to "全部", because
                            // m_ll3 refuses to open while type is 4 and an old major value would
                            // otherwise keep going into every request.
                            case "待报名":
                                resetTv2();
                                m_typePos=0;
                                major = "";
                                m_tv3.setText("是否为邀请参会");
                                break;
                            case "待签到":
                                resetTv2();
                                break;
                            case "已签到":
                                break;
                        }
                        // Position 0 is "全部", whose label was set back to "状态" above; any other
                        // entry shows its own name.
                        if (position != 0)
                            m_tv1.setText(m_list1.get(position).m_szName);
                        // Fetches with the new type and the possibly reset day and major.
                        refreshData();
                    }
                });
            }
        });
        // Day filter: opens only on page 6 or when the status filter is 已签到 (type 3). Page 5
        // qualifies from the start because initListDatas presets type to 3 there.
        m_ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_type == 6 || type == 3) {
                    ShowPopupWindowWithoutICON("time", m_layoutHead, m_list2, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            m_timePos = position;
                            // Entry 0 is "全部" with id -1, so the label goes back to the header's
                            // default text: 会议时间 on page 6, 签到时间 elsewhere.
                            if (position == 0) {
                                if (m_type == 6) {
                                    m_tv2.setText("会议时间");
                                } else
                                    m_tv2.setText("签到时间");
                            } else {
                                m_tv2.setText(m_list2.get(position).m_szName);
                            }

                            // m_list2 ids are either -1 or a 0-based day index, so this single
                            // assignment covers both cases; for example "第3天" at position 3 gives
                            // day 2.
                            day = m_list2.get(position).m_nId;
                            refreshData();
                        }
                    });
                } else {
                    CMTool.toast("非已签到状态,不可筛选签到时间!");
                }
            }
        });
        // Invited filter: blocked while the status filter is 待报名 (type 4), otherwise it opens the
        // yes/no popup.
        m_ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 4) {
                    toast("待报名状态,不可筛选");
                } else
                    ShowPopupWindowWithoutICON("type", m_layoutHead, m_list3, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            m_typePos = position;
                            // Maps by position, not by m_list3's m_nId: position 1 (是) sends major
                            // "1", position 2 (否) sends "0", and position 0 clears the filter to
                            // an empty string.
                            switch (position) {
                                case 0:
                                    major = "";
                                    m_tv3.setText("是否为邀请参会");
                                    break;
                                case 1:
                                    major = "1";
                                    m_tv3.setText(m_list3.get(position).m_szName);
                                    break;
                                case 2:
                                    major = "0";
                                    m_tv3.setText(m_list3.get(position).m_szName);
                                    break;
                            }
                            refreshData();
                        }
                    });

            }
        });
    }

    /**
     * Puts the day filter back to "全部": position 0 of m_list2 is that entry and day -1 asks for
     * all days. The label text depends on the page, as in the m_ll2 handler.
     */
    private void resetTv2() {
        m_timePos = 0;
        day = -1;
        if (m_type == 6) {
            m_tv2.setText("会议时间");
        } else
            m_tv2.setText("签到时间");
    }

    /**
     * First request, sent with the filter values as initListDatas left them, including the preset
     * day on pages 5 and 6.
     */
    @Override
    protected void loadData() {
        FetchList();
    }

    /**
     * Re-request after a filter change; it goes through the same FetchList, so it always sends the
     * current values of type, day and major.
     */
    private void refreshData() {
        FetchList();
    }

    /**
     * Picks the endpoint from m_type and sends the meeting id with the current type, day and
     * major; all seven endpoints take the same four arguments.
     */
    private void FetchList() {
        Call<List<MeetingManage>> call = null;
        switch (m_type) {
            case 1:
                call = UtilHttpRequest.getIMeetingResources().FechMeetingInvitationList(m_meetingid, type, day, major);
                break;
            case 2:
                call = UtilHttpRequest.getIMeetingResources().FechMeetingSignUpList(m_meetingid, type, day, major);
                break;
            case 3:
                call = UtilHttpRequest.getIMeetingResources().FechMeetingUnSignUpList(m_meetingid, type, day, major);
                break;
            case 4:
                call = UtilHttpRequest.getIMeetingResources().FechMeetingApprovedList(m_meetingid, type, day, major);
                break;
            case 5:
                call = UtilHttpRequest.getIMeetingResources().FechMeetingSignInList(m_meetingid, type, day, major);
                break;
            case 6:
                call = UtilHttpRequest.getIMeetingResources().FechMeetingUnSignInList(m_meetingid, type, day, major);
                break;
            case 7:
                call = UtilHttpRequest.getIMeetingResources().FechMeetingManageMentList(m_meetingid, type, day, major);
                break;
        }

        // MeetingViewModel runs the call and reports back through the callback; the table, the
        // title and the success view are only updated inside it.
        MeetingViewModel.FechMeetingPlaceList(MeetingStatisticsActivity.this, call, new ResultArrayCallBack<MeetingManage>() {
            @Override
            public void onSuccess(List<MeetingManage> returnData) {
                // Cleared and refilled rather than reassigned, so m_lists keeps pointing at the
                // same list object.
                m_lists.clear();
                m_lists.addAll(returnData);
                // Reads type when the response arrives, so the columns follow the status filter in
                // effect at that moment.
                initTab(type);
                // The title count follows the filtered result; for example 12 returned rows on
                // page 5 gives "签到人员管理(12人)".
                m_num = "" + returnData.size();
                updateTitle();
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the success view is updated; m_lists, the table and the title
                // keep what the previous response put there.
                updateSuccessView();
            }
        });
    }

    /**
     * Rebuilds the title from m_type and m_num; a count of "0" gives "(0人)" and any other count is
     * inserted as it is.
     */
    private void updateTitle() {
        switch (m_type) {
            case 1:
                setTitle(m_num.equals("0") ? "邀请人员管理(0人)" : "邀请人员管理(" + m_num + "人)");
                break;
            case 2:
                setTitle(m_num.equals("0") ? "报名人员管理(0人)" : "报名人员管理(" + m_num + "人)");
                break;
            case 3:
                setTitle(m_num.equals("0") ? "未报名人员管理(0人)" : "未报名人员管理(" + m_num + "人)");
                break;
            case 4:
                setTitle(m_num.equals("0") ? "审核人员管理(0人)" : "审核人员管理(" + m_num + "人)");
                break;
            case 5:
                setTitle(m_num.equals("0") ? "签到人员管理(0人)" : "签到人员管理(" + m_num + "人)");
                break;
            case 6:
                setTitle(m_num.equals("0") ? "未签到人员管理(0人)" : "未签到人员管理(" + m_num + "人)");
                break;
            case 7:
                setTitle(m_num.equals("0") ? "参会人员管理(0人)" : "参会人员管理(" + m_num + "人)");
                break;
        }
    }

    /**
     * Fills the three popup option lists for this page, hides headers the page does not use,
     * presets type on the fixed-status pages, and on pages 5 and 6 preselects today's meeting day.
     */
    private void initListDatas() {
        // Cleared first so that running this again does not append a second copy of each option.
        if (m_list1 != null) {
            m_list1.clear();
        }
        if (m_list2 != null) {
            m_list2.clear();
        }
        if (m_list3 != null) {
            m_list3.clear();
        }
        // Invited options "全部", "是" and "否" at positions 0 to 2, the positions the m_ll3 handler
        // switches on.
        BasePopUpWindowModel time3_0 = new BasePopUpWindowModel();
        time3_0.m_szName = "全部";
        time3_0.m_nId = -1;
        m_list3.add(time3_0);
        BasePopUpWindowModel time3_1 = new BasePopUpWindowModel();
        time3_1.m_szName = "是";
        time3_1.m_nId = 0;
        m_list3.add(time3_1);
        BasePopUpWindowModel time3_2 = new BasePopUpWindowModel();
        time3_2.m_szName = "否";
        time3_2.m_nId = 1;
        m_list3.add(time3_2);
        // Status ids follow the filter codes listed above the type field: 0 for all, 1 待审核, 2 待签到,
        // 3 已签到, 4 待报名, 5 审核未通过.
        switch (m_type) {
            // Page 1 offers no invited filter, so m_ll3 and its icon are hidden.
            case 1://邀请人员管理
                m_ll3.setVisibility(View.GONE);
                m_iv2.setVisibility(View.GONE);
                BasePopUpWindowModel time1_0 = new BasePopUpWindowModel();
                time1_0.m_szName = "全部";
                time1_0.m_nId = 0;
                m_list1.add(time1_0);
                BasePopUpWindowModel time1_1 = new BasePopUpWindowModel();
                time1_1.m_szName = "待报名";
                time1_1.m_nId = 4;
                m_list1.add(time1_1);
                BasePopUpWindowModel time1_2 = new BasePopUpWindowModel();
                time1_2.m_szName = "待审核";
                time1_2.m_nId = 1;
                m_list1.add(time1_2);
                BasePopUpWindowModel time1_3 = new BasePopUpWindowModel();
                time1_3.m_szName = "待签到";
                time1_3.m_nId = 2;
                m_list1.add(time1_3);
                BasePopUpWindowModel time1_4 = new BasePopUpWindowModel();
                time1_4.m_szName = "已签到";
                time1_4.m_nId = 3;
                m_list1.add(time1_4);
                BasePopUpWindowModel time1_5 = new BasePopUpWindowModel();
                time1_5.m_szName = "审核未通过";
                time1_5.m_nId = 5;
                m_list1.add(time1_5);
                break;
            // Page 2 offers every status except 待报名.
            case 2://报名人员管理
                BasePopUpWindowModel time2_0 = new BasePopUpWindowModel();
                time2_0.m_szName = "全部";
                time2_0.m_nId = 0;
                m_list1.add(time2_0);
                BasePopUpWindowModel time2_1 = new BasePopUpWindowModel();
                time2_1.m_szName = "待审核";
                time2_1.m_nId = 1;
                m_list1.add(time2_1);
                BasePopUpWindowModel time2_2 = new BasePopUpWindowModel();
                time2_2.m_szName = "待签到";
                time2_2.m_nId = 2;
                m_list1.add(time2_2);
                BasePopUpWindowModel time2_3 = new BasePopUpWindowModel();
                time2_3.m_szName = "已签到";
                time2_3.m_nId = 3;
                m_list1.add(time2_3);
                BasePopUpWindowModel time2_4 = new BasePopUpWindowModel();
                time2_4.m_szName = "审核未通过";
                time2_4.m_nId = 5;
                m_list1.add(time2_4);
                break;
            // Page 3 is fixed to 待报名 (type 4) with the whole filter bar hidden, so each request
            // sends type 4, day -1 and an empty major.
            case 3://未报名人员管理
                type = 4;
                m_layoutHead.setVisibility(View.GONE);
                break;
            // Page 4 offers only all, 待签到 and 已签到.
            case 4://审核人员管理
                BasePopUpWindowModel time4_0 = new BasePopUpWindowModel();
                time4_0.m_szName = "全部";
                time4_0.m_nId = 0;
                m_list1.add(time4_0);
                BasePopUpWindowModel time4_2 = new BasePopUpWindowModel();
                time4_2.m_szName = "待签到";
                time4_2.m_nId = 2;
                m_list1.add(time4_2);
                BasePopUpWindowModel time4_3 = new BasePopUpWindowModel();
                time4_3.m_szName = "已签到";
                time4_3.m_nId = 3;
                m_list1.add(time4_3);
                break;
            // Page 5 is fixed to 已签到 (type 3) with the status header hidden; the day filter stays
            // usable because type is 3.
            case 5://签到人员管理
                type = 3;
                m_ll1.setVisibility(View.GONE);
                m_iv1.setVisibility(View.GONE);
                break;
            // Page 6 is fixed to 待签到 (type 2); its day header reads 会议时间 and stays usable because
            // the m_ll2 handler also accepts m_type 6.
            case 6://未签到人员管理
                type = 2;
                m_ll1.setVisibility(View.GONE);
                m_iv1.setVisibility(View.GONE);
                m_tv2.setText("会议时间");
                break;
            // Page 7 offers the same six statuses as page 1.
            case 7://参会人员管理
                BasePopUpWindowModel time7_0 = new BasePopUpWindowModel();
                time7_0.m_szName = "全部";
                time7_0.m_nId = 0;
                m_list1.add(time7_0);
                BasePopUpWindowModel time7_1 = new BasePopUpWindowModel();
                time7_1.m_szName = "待报名";
                time7_1.m_nId = 4;
                m_list1.add(time7_1);
                BasePopUpWindowModel time7_2 = new BasePopUpWindowModel();
                time7_2.m_szName = "待审核";
                time7_2.m_nId = 1;
                m_list1.add(time7_2);
                BasePopUpWindowModel time7_3 = new BasePopUpWindowModel();
                time7_3.m_szName = "待签到";
                time7_3.m_nId = 2;
                m_list1.add(time7_3);
                BasePopUpWindowModel time7_4 = new BasePopUpWindowModel();
                time7_4.m_szName = "已签到";
                time7_4.m_nId = 3;
                m_list1.add(time7_4);
                BasePopUpWindowModel time7_5 = new BasePopUpWindowModel();
                time7_5.m_szName = "审核未通过";
                time7_5.m_nId = 5;
                m_list1.add(time7_5);
                break;
        }

        // Day options: "全部" with id -1, then one entry per meeting day with a 0-based id, so each
        // entry's position is its id + 1. With m_days 3 the list is 全部(-1), 第1天(0), 第2天(1),
        // 第3天(2).
        BasePopUpWindowModel time2_0 = new BasePopUpWindowModel();
        time2_0.m_szName = "全部";
        time2_0.m_nId = -1;
        m_list2.add(time2_0);
        for (int i = 0; i < m_days; i++) {
            BasePopUpWindowModel time = new BasePopUpWindowModel();
            time.m_szName = "第" + (i + 1) + "天";
            time.m_nId = i;
            m_list2.add(time);
        }

        // Works out which 1-based meeting day today is as stDay - mtDay + 1, using day-of-year
        // numbers from the current date and the meeting start.
        Calendar systemTime = Calendar.getInstance();
        Calendar meetingTime = Calendar.getInstance();
        long st = CMTool.getFormatedTimes(m_startTime);
        meetingTime.setTimeInMillis(st);
        int mtDay = meetingTime.get(Calendar.DAY_OF_YEAR);
        int stDay = systemTime.get(Calendar.DAY_OF_YEAR);
        // When the meeting started in an earlier year, each pass adds the length of the meeting's
        // year to today's number and moves the meeting year on until the years match. Example:
        // start on day 364 of a 365-day year, today day 2 of the next year, so stDay becomes 367
        // and 367 - 364 + 1 = 4, the fourth meeting day.
        while (meetingTime.get(Calendar.YEAR) < systemTime.get(Calendar.YEAR)) {
            stDay += meetingTime.getActualMaximum(Calendar.DAY_OF_YEAR);
            meetingTime.add(Calendar.YEAR, 1);
        }
        // Today is past the last meeting day. Only pages 5 and 6 take a preset, and here it is the
        // last day, e.g. m_days 3 gives "第3天" and day 2; other pages keep day -1 and the default
        // label.
        if ((stDay - mtDay + 1) > m_days) {
            if (m_type == 5||m_type==6) {
                // This model only supplies the label and the id; it is not added to m_list2.
                BasePopUpWindowModel time = new BasePopUpWindowModel();
                time.m_szName = "第" + m_days + "天";
                time.m_nId = m_days - 1;
                day = time.m_nId;
                String s = time.m_szName;
                m_tv2.setText(s);
                // Finds the m_list2 entry with the same label and id to remember its position;
                // since position = id + 1, m_timePos ends up as m_days.
                for (int j = 0; j < m_list2.size(); j++) {
                    if (m_list2.get(j).m_szName.equals(s)) {
                        if (m_list2.get(j).m_nId == day) {
                            m_timePos = j;
                        }
                    }
                }
                Log.d("m_timePos", "initListDatas: --->" + m_timePos);
            }
        } else if ((stDay - mtDay + 1) > 0 && ((stDay - mtDay + 1) <= m_days)) {
            if (m_type == 5||m_type==6) {
                int cz = stDay - mtDay + 1;
                BasePopUpWindowModel time = new BasePopUpWindowModel();
                time.m_szName = "第" + cz + "天";
                time.m_nId = cz - 1;
                day = time.m_nId;
                String s = time.m_szName;
                m_tv2.setText(s);
                for (int j = 0; j < m_list2.size(); j++) {
                    if (m_list2.get(j).m_szName.equals(s)) {
                        if (m_list2.get(j).m_nId == day) {
                            m_timePos = j;
                        }
                    }
                }
                Log.d("m_timePos", "initListDatas: --->" + m_timePos);
            }
        } else if (stDay - mtDay + 1 <= 0) {
            if (m_type == 5||m_type==6) {
                BasePopUpWindowModel time = new BasePopUpWindowModel();
                time.m_szName = "第" + 1 + "天";
                time.m_nId = 0;
                day = 0;
                String s = time.m_szName;
                m_tv2.setText(s);
                for (int j = 0; j < m_list2.size(); j++) {
                    if (m_list2.get(j).m_szName.equals(s)) {
                        if (m_list2.get(j).m_nId == day) {
                            m_timePos = j;
                        }
                    }
                }
                Log.d("m_timePos", "initListDatas: --->" + m_timePos);
            }
        }
    }

    /**
     * Returns the value stored under the first key of a JSON object string, or "无" when the string
     * is empty, fails to parse or has no keys; e.g. {"k":"A"} gives "A".
     */
    private String getValue(String s) {
        if (StringUtils.isEmpty(s)) {
            return "无";
        } else {
            JSONObject object2;
            try {
                object2 = new JSONObject(s);
                Iterator it = object2.keys();
                if (it.hasNext()) {
                    String key = (String) it.next();
                    String value = object2.getString(key);
                    return value;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "无";
    }

    /**
     * Builds a header row and one row per item in m_lists, then shows them in a new LockTableView
     * in m_contentView. types 0 to 5 each choose their own leading columns; any other value leaves
     * tableDatas empty.
     */
    private void initTab(int types) {
        ArrayList<ArrayList<String>> tableDatas = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        switch (types) {
            // All statuses: name, status text, phone, sign-up, audit and sign-in times, followed
            // by the extra columns.
            case 0:
                titles.add("姓名");
                titles.add("状态");

                titles.add("手机");
                titles.add("报名时间");
                titles.add("审核时间");
                titles.add("签到时间");
                // On pages 1 and 3 the extra titles are the keys of the first item's other JSON,
                // or 公司 and 部门 when the list is empty; on other pages they are the keys of
                // m_ticketSetting, and there are none when it is empty.
                if (m_type == 1 || m_type == 3) {//1:邀请人员管理；3:未报名人员管理
                    if (m_lists.size() > 0) {
                        JSONObject object = null;
                        try {
                            // Only the first item is parsed, so later rows line up under these
                            // titles only when each item's JSON has the same keys in the same
                            // order.
                            object = new JSONObject(m_lists.get(0).getOther());
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        titles.add("公司");
                        titles.add("部门");
                    }
                } else {
                    JSONObject object = null;
                    if (!StringUtils.isEmpty(m_ticketSetting)) {
                        try {
                            object = new JSONObject(m_ticketSetting);
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The header row is added first; the table locks it as the first row.
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    int state = m_lists.get(i).getStatus();

                    ArrayList<String> contents = new ArrayList<>();
                    // 0 + (i + 1) is integer addition done before the string join, so the first
                    // item shows "1" plus a full-width space and its name.
                    contents.add(0 + (i + 1) + "　" + m_lists.get(i).getName());
                    // Server status codes differ from the filter codes: here 0 is 待报名 and -1 is
                    // 审核未通过, while the filter sends 4 and 5 for those.
                    switch (state) {
                        case 0:
                            contents.add("待报名");
                            break;
                        case 1:
                            contents.add("待审核");
                            break;
                        case 2:
                            contents.add("待签到");
                            break;
                        case 3:
                            contents.add("已签到");
                            break;
                        case -1:
                            contents.add("审核未通过");
                            break;
                    }
                    contents.add(m_lists.get(i).getMobile());
                    contents.add(m_lists.get(i).getSignupTime());
                    contents.add(m_lists.get(i).getAuditTime());
                    contents.add(m_lists.get(i).getSigninTime());
                    // An item without other JSON gets one "无" per m_ticketSetting key on any page;
                    // if m_ticketSetting is empty as well, the row ends after the fixed columns.
                    if (StringUtils.isEmpty(m_lists.get(i).getOther())) {
                        if (!StringUtils.isEmpty(m_ticketSetting)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_ticketSetting);
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add("无");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Pages 1 and 3 copy every value of the item's own JSON in its key order,
                        // matching titles built from the first item.
                        if (m_type == 1 || m_type == 3) {//1:邀请人员管理；3:未报名人员管理
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_lists.get(i).getOther());
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add(value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Other pages walk m_ticketSetting's keys so each value lands under
                            // its own title; optString gives an empty string for a key the item
                            // lacks, shown as "无". Example: settings keys a and b with item
                            // {"b":"x"} give 无, x.
                            if (!StringUtils.isEmpty(m_ticketSetting)) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(m_ticketSetting);
                                    JSONObject object1 = new JSONObject(m_lists.get(i).getOther());
                                    Iterator it = object.keys();
                                    Iterator it1 = object1.keys();
                                    while (it.hasNext()) {
                                        String key = (String) it.next();
                                        String value = object1.optString(key);
                                        if (!StringUtils.isEmpty(value)) {
                                            contents.add(value);
                                        } else {
                                            contents.add("无");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The row is added even when a JSON parse failed part way, in which case it
                    // holds only the cells added before the failure.
                    tableDatas.add(contents);
                }
                break;
            // 待审核: name, sign-up time and phone lead the row, then the same extra columns as for
            // all statuses.
            case 1: //待审核
                titles.add("姓名");
                titles.add("报名时间");

                titles.add("手机");
                // Extra titles follow the same rules as for all statuses: the first item's keys on
                // pages 1 and 3, the ticket setting keys elsewhere.
                if (m_type == 1 || m_type == 3) {
                    if (m_lists.size() > 0) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(m_lists.get(0).getOther());
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        titles.add("公司");
                        titles.add("部门");
                    }
                } else {//其他的
                    JSONObject object = null;
                    if (!StringUtils.isEmpty(m_ticketSetting)) {
                        try {
                            object = new JSONObject(m_ticketSetting);
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    int state = m_lists.get(i).getStatus();

                    ArrayList<String> contents = new ArrayList<>();
                    contents.add(0 + (i + 1) + "　" + m_lists.get(i).getName());
                    contents.add(m_lists.get(i).getSignupTime());

                    contents.add(m_lists.get(i).getMobile());
                    // Extra cells are filled exactly as for all statuses, including the "无" fill
                    // when the item has no other JSON.
                    if (StringUtils.isEmpty(m_lists.get(i).getOther())) {
                        if (!StringUtils.isEmpty(m_ticketSetting)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_ticketSetting);
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add("无");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (m_type == 1 || m_type == 3) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_lists.get(i).getOther());
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add(value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!StringUtils.isEmpty(m_ticketSetting)) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(m_ticketSetting);
                                    JSONObject object1 = new JSONObject(m_lists.get(i).getOther());
                                    Iterator it = object.keys();
                                    Iterator it1 = object1.keys();
                                    while (it.hasNext()) {
                                        String key = (String) it.next();
                                        String value = object1.optString(key);
                                        if (!StringUtils.isEmpty(value)) {
                                            contents.add(value);
                                        } else {
                                            contents.add("无");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    tableDatas.add(contents);
                }
                break;
            // 待签到: name, audit time and phone lead the row.
            case 2://待签到
                titles.add("姓名");
                titles.add("审核时间");

                titles.add("手机");
                if (m_type == 1 || m_type == 3) {
                    if (m_lists.size() > 0) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(m_lists.get(0).getOther());
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        titles.add("公司");
                        titles.add("部门");
                    }
                } else {
                    JSONObject object = null;
                    if (!StringUtils.isEmpty(m_ticketSetting)) {
                        try {
                            object = new JSONObject(m_ticketSetting);
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    int state = m_lists.get(i).getStatus();

                    ArrayList<String> contents = new ArrayList<>();
                    contents.add(0 + (i + 1) + "　" + m_lists.get(i).getName());
                    contents.add(m_lists.get(i).getAuditTime());
                    contents.add(m_lists.get(i).getMobile());
                    if (StringUtils.isEmpty(m_lists.get(i).getOther())) {
                        if (!StringUtils.isEmpty(m_ticketSetting)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_ticketSetting);
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add("无");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (m_type == 1 || m_type == 3) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_lists.get(i).getOther());
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add(value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!StringUtils.isEmpty(m_ticketSetting)) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(m_ticketSetting);
                                    JSONObject object1 = new JSONObject(m_lists.get(i).getOther());
                                    Iterator it = object.keys();
                                    Iterator it1 = object1.keys();
                                    while (it.hasNext()) {
                                        String key = (String) it.next();
                                        String value = object1.optString(key);
                                        if (!StringUtils.isEmpty(value)) {
                                            contents.add(value);
                                        } else {
                                            contents.add("无");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    tableDatas.add(contents);
                }
                break;
            // 已签到, also the fixed status of page 5: name, sign-in time and phone lead the row.
            case 3:
                titles.add("姓名");
                titles.add("签到时间");

                titles.add("手机");
                if (m_type == 1 || m_type == 3) {
                    if (m_lists.size() > 0) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(m_lists.get(0).getOther());
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        titles.add("公司");
                        titles.add("部门");
                    }
                } else {
                    JSONObject object = null;
                    if (!StringUtils.isEmpty(m_ticketSetting)) {
                        try {
                            object = new JSONObject(m_ticketSetting);
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    int state = m_lists.get(i).getStatus();

                    ArrayList<String> contents = new ArrayList<>();
                    contents.add(0 + (i + 1) + "　" + m_lists.get(i).getName());
                    contents.add(m_lists.get(i).getSigninTime());
                    contents.add(m_lists.get(i).getMobile());
                    if (StringUtils.isEmpty(m_lists.get(i).getOther())) {
                        if (!StringUtils.isEmpty(m_ticketSetting)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_ticketSetting);
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add("无");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (m_type == 1 || m_type == 3) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_lists.get(i).getOther());
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add(value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!StringUtils.isEmpty(m_ticketSetting)) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(m_ticketSetting);
                                    JSONObject object1 = new JSONObject(m_lists.get(i).getOther());
                                    Iterator it = object.keys();
                                    Iterator it1 = object1.keys();
                                    while (it.hasNext()) {
                                        String key = (String) it.next();
                                        String value = object1.optString(key);
                                        if (!StringUtils.isEmpty(value)) {
                                            contents.add(value);
                                        } else {
                                            contents.add("无");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    tableDatas.add(contents);
                }
                break;
            // 待报名, also the fixed status of page 3: name, invitation time and phone lead the row.
            case 4:
                titles.add("姓名");
                titles.add("邀请时间");

                titles.add("手机");
                if (m_type == 1 || m_type == 3) {
                    if (m_lists.size() > 0) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(m_lists.get(0).getOther());
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        titles.add("公司");
                        titles.add("部门");
                    }
                } else {
                    JSONObject object = null;
                    if (!StringUtils.isEmpty(m_ticketSetting)) {
                        try {
                            object = new JSONObject(m_ticketSetting);
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    int state = m_lists.get(i).getStatus();

                    ArrayList<String> contents = new ArrayList<>();
                    contents.add(0 + (i + 1) + "　" + m_lists.get(i).getName());
                    contents.add(m_lists.get(i).getInvitationTime());
                    contents.add(m_lists.get(i).getMobile());
                    if (StringUtils.isEmpty(m_lists.get(i).getOther())) {
                        if (!StringUtils.isEmpty(m_ticketSetting)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_ticketSetting);
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add("无");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (m_type == 1 || m_type == 3) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_lists.get(i).getOther());
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add(value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!StringUtils.isEmpty(m_ticketSetting)) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(m_ticketSetting);
                                    JSONObject object1 = new JSONObject(m_lists.get(i).getOther());
                                    Iterator it = object.keys();
                                    Iterator it1 = object1.keys();
                                    while (it.hasNext()) {
                                        String key = (String) it.next();
                                        String value = object1.optString(key);
                                        if (!StringUtils.isEmpty(value)) {
                                            contents.add(value);
                                        } else {
                                            contents.add("无");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    tableDatas.add(contents);
                }
                break;
            // 审核未通过: name, audit time and phone lead the row.
            case 5:
                titles.add("姓名");
                titles.add("审核时间");

                titles.add("手机");
                if (m_type == 1 || m_type == 3) {
                    if (m_lists.size() > 0) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(m_lists.get(0).getOther());
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        titles.add("公司");
                        titles.add("部门");
                    }
                } else {
                    JSONObject object = null;
                    if (!StringUtils.isEmpty(m_ticketSetting)) {
                        try {
                            object = new JSONObject(m_ticketSetting);
                            Iterator it = object.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = object.getString(key);
                                titles.add(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    int state = m_lists.get(i).getStatus();

                    ArrayList<String> contents = new ArrayList<>();
                    contents.add(0 + (i + 1) + "　" + m_lists.get(i).getName());
                    contents.add(m_lists.get(i).getAuditTime());
                    contents.add(m_lists.get(i).getMobile());
                    if (StringUtils.isEmpty(m_lists.get(i).getOther())) {
                        if (!StringUtils.isEmpty(m_ticketSetting)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_ticketSetting);
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add("无");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (m_type == 1 || m_type == 3) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(m_lists.get(i).getOther());
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = object.getString(key);
                                    contents.add(value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!StringUtils.isEmpty(m_ticketSetting)) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(m_ticketSetting);
                                    JSONObject object1 = new JSONObject(m_lists.get(i).getOther());
                                    Iterator it = object.keys();
                                    Iterator it1 = object1.keys();
                                    while (it.hasNext()) {
                                        String key = (String) it.next();
                                        String value = object1.optString(key);
                                        if (!StringUtils.isEmpty(value)) {
                                            contents.add(value);
                                        } else {
                                            contents.add("无");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    tableDatas.add(contents);
                }
                break;
        }


        // A fresh table is created from the rows assembled above on every successful response.
        LockTableView mLockTableView = new LockTableView(this, m_contentView, tableDatas);
        Log.e("表格加载开始", "当前线程：" + Thread.currentThread());
        // The first column holds the numbered name, so locking it keeps names visible while the
        // other columns scroll sideways.
        mLockTableView.setLockFristColumn(true) //是否锁第一列
                .setLockFristRow(true) //是否锁第一行
                .setMaxColumnWidth(220) //列最大宽度
                .setMinColumnWidth(70) //列最小宽度
                .setMinRowHeight(15)//行最小高度
                .setMaxRowHeight(30)//行最大高度
                .setTextViewSize(12) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head)//表头背景色
                .setTableHeadTextColor(R.color.blue_color) //表头字体颜色
                .setTableContentTextColor(R.color.tvc3) //单元格字体颜色
                .setNullableString("无") //空值替换值
                .setTableViewListener(new LockTableView.OnTableViewListener() {
                    @Override
                    public void onTableViewScrollChange(int x, int y) {
                    }
                }).setTableViewRangeListener(new LockTableView.OnTableViewRangeListener() {
            @Override
            public void onLeft(HorizontalScrollView view) {
            }

            @Override
            public void onRight(HorizontalScrollView view) {
            }
        }).setOnLoadingListener(new LockTableView.OnLoadingListener() {
            @Override
            public void onRefresh(XRecyclerView mTableViewParent, ArrayList<ArrayList<String>> mTableData) {
            }

            @Override
            public void onLoadMore(XRecyclerView mTableViewParent, ArrayList<ArrayList<String>> mTableData) {
            }
        }).setOnItemClickListenter(new LockTableView.OnItemClickListenter() {
            @Override
            public void onItemClick(View item, int position) {
                Log.e("点击事件", position + "");
            }
        }).setOnItemLongClickListenter(new LockTableView.OnItemLongClickListenter() {
            @Override
            public void onItemLongClick(View item, int position) {
                Log.e("长按事件", position + "");
            }
        }).setOnItemSeletor(R.color.transparent)
                .show(); //最后调用
        // Pull-to-refresh and load-more are switched off on the scroll view; their listeners above
        // do nothing, and new rows only arrive through FetchList.
        mLockTableView.getTableScrollView().setPullRefreshEnabled(false); //设置关闭刷新
        mLockTableView.getTableScrollView().setLoadingMoreEnabled(false); //设置关闭加载更多
        mLockTableView.getTableScrollView().setRefreshProgressStyle(4);


        //getColumnMaxWidths 获取表格每列计算过后的宽度，单位：dp
        //getRowMaxHeights 获取表格每行计算过后的高度，单位：dp
        //getScrollViews 获取表格所有的滚动视图
        Log.e("每列最大宽度(dp)", mLockTableView.getColumnMaxWidths().toString());
        // These logs only report the computed sizes and views; the table does not depend on them.
        Log.e("每行最大高度(dp)", mLockTableView.getRowMaxHeights().toString());
        Log.e("表格所有的滚动视图", mLockTableView.getScrollViews().toString());

        Log.e("表格头部固定视图(锁列)", mLockTableView.getLockHeadView().toString()); //锁列方式的头部视图
        Log.e("表格头部固定视图(不锁列)", mLockTableView.getUnLockHeadView().toString());//不锁列方式的头部视图
    }

    /**
     * 初始化设置手机分辨率
     */
    private void initDisplayOpinion() {
        // 初始化手机像素密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Copies the display density and screen size, in pixels and in dip, into DisplayUtil's
        // static fields, which are shared by the whole process and overwritten each time this
        // runs.
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(getApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(getApplicationContext(), dm.heightPixels);
    }

    /**
     * description:我的会议筛选PopUpWindow,只有ListView选项(带"√"的两级菜单)
     */
    public void ShowPopupWindowWithoutICON(String s, View clickView, List<BasePopUpWindowModel> list,
                                           final AdapterView.OnItemClickListener listener) {
        // Opens a list popup below clickView: s selects which remembered index (state, time or
        // type) the adapter receives, and tapping an item closes the popup before passing the tap
        // on to listener.
        LayoutInflater mLayoutInflater = LayoutInflater.from(MeetingStatisticsActivity.this);
        final RelativeLayout popViewLayout;
        popViewLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.popupwindow_palace, null);

        final ListView lv = popViewLayout.findViewById(R.id.list_view);
        ChoosePopupAdapter adapter = null;

        popViewLayout.measure(0, 0);
        // Any s other than the three keys leaves adapter null.
        switch (s) {
            case "state":
                adapter = new ChoosePopupAdapter(MeetingStatisticsActivity.this, list, R.layout.list_item_popupwind_palace, m_statePos);
                break;
            case "time":
                adapter = new ChoosePopupAdapter(MeetingStatisticsActivity.this, list, R.layout.list_item_popupwind_palace, m_timePos);
                break;
            case "type":
                adapter = new ChoosePopupAdapter(MeetingStatisticsActivity.this, list, R.layout.list_item_popupwind_palace, m_typePos);
                break;
        }
        lv.setAdapter(adapter);

        // Created at half the window width, but width and height are set to MATCH_PARENT further
        // down, so the popup fills the area below the filter bar.
        final MypopupWindow m_popupWindow = new MypopupWindow(popViewLayout, CMTool.getWindowsWidth(this) / 2, LinearLayout.LayoutParams.WRAP_CONTENT, true);


        m_popupWindow.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x33000000);
        // The background is black with alpha 0x33, roughly 20%, which dims the screen behind the
        // list.
        m_popupWindow.setBackgroundDrawable(dw);

        m_popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        m_popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //返回值单位是px,跟view.getRight()一样
        int right = wm.getDefaultDisplay().getWidth() / 2;
        //popup的宽度的一半
        int popupWW = m_popupWindow.getWidth() / 2;
        int titleHeight = m_layoutTitle.getHeight();
        //popup的高度一半
        int popupHH = m_popupWindow.getHeight() / 2;
        //显示
        m_popupWindow.showAsDropDown(clickView);

        // A tap on the popup's root layout outside the list closes it without changing any filter.
        popViewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_popupWindow.dismiss();

            }
        });
        // Closes the popup first, then forwards the original arguments, so the caller's handler
        // sees the same position the list reported.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                m_popupWindow.dismiss();
                listener.onItemClick(arg0, v, position, arg3);
            }
        });

    }

}
