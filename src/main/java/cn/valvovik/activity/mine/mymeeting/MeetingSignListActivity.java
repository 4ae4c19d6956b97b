/*
 * Shows the participants of one meeting as a scrollable table with a locked header row and a
 * locked name column, plus five counters filled from a separate statistics request. The meeting id
 * and day count come from the intent; loadData requests both the filtered list and the counters.
 * Three header filters (status, sign-in day, invitation flag) each open a popup through
 * ShowPopupWindowWithoutICON and write the shared fields type, day and major. Each then calls
 * refreshData, which refetches the list; the success callback replaces m_lists and rebuilds the
 * table with initTab using the current type.
 */
package cn.valvovik.activity.mine.mymeeting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.adapter.ChoosePopupAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.model.MeetingManage;
import cn.valvovik.utils.CMTool;
import cn.valvovik.view.MypopupWindow;
import cn.valvovik.viewModel.MeetingViewModel;
import cn.valvovik.viewModel.UtilModel;

import com.rmondjone.locktableview.DisplayUtil;
import com.rmondjone.locktableview.LockTableView;
import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Table content and the request parameters come from the fields below. Each filter callback
 * changes them, and FetchList reads them on every request.
 */
public class MeetingSignListActivity extends BaseActivity {
    /**
     * Clickable header containers that open the status, sign-in day and invitation filter popups.
     */
    private LinearLayout m_llState,m_llSignTime,m_llSignType;
    /**
     * Row index last chosen in each popup, or -1 before any choice. ShowPopupWindowWithoutICON
     * passes it to ChoosePopupAdapter so the popup can mark the current selection.
     */
    private int m_statePos=-1,m_timePos=-1,m_typePos=-1;
    /**
     * Rows from the last successful list request. initTab reads them to build the table body.
     */
    private List<MeetingManage> m_lists;
    /**
     * Status code sent with the list request; it also picks the column layout in initTab. Going by
     * the popup labels: 0 all, 1 pending review, 2 pending sign-in, 3 signed in, 4 pending
     * registration, 5 rejected.
     */
    private int type=0;
    /**
     * Sign-in day sent with the list request. -1 means no day filter; otherwise it is the
     * zero-based day index taken from the time popup.
     */
    private int day=-1;
    private int m_days;    //获取会议的天数 进入时候传递过来
    private String m_meetingid;     //会议ID
    /**
     * Stays "" when there is no filter. The invitation popup sets "1" for 是 and "0" for 否.
     */
    private String major="";     //是否为邀请参会人 （0否 1是）
    private TextView m_tvState,m_tvTime,m_tvType;
    private TextView m_tv1,m_tv2,m_tv3,m_tv4,m_tv5;     //5个数目
    private LinearLayout m_layoutHead;      //头部筛选
    //定义表格容器LinearLayout
    private LinearLayout mContentView;
    @Override
    protected void initVariables() {
        // Created here so that clear and addAll in FetchList always have a list to work on.
        m_lists=new ArrayList<>();
        m_meetingid=getIntent().getStringExtra("meetingid");
        // Falls back to 1 when the extra is missing, so the time popup then offers only "全部" and
        // "第1天".
        m_days=getIntent().getIntExtra("days",1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("参会人员管理");
        mContentView = (LinearLayout) findViewById(R.id.contentView);
        m_tv5= (TextView) findViewById(R.id.tv_5);
        m_tv4= (TextView) findViewById(R.id.tv_4);
        m_tv3= (TextView) findViewById(R.id.tv_3);
        m_tv2= (TextView) findViewById(R.id.tv_2);
        m_tv1= (TextView) findViewById(R.id.tv_1);
        m_tvState= (TextView) findViewById(R.id.tv_state);
        m_tvTime= (TextView) findViewById(R.id.tv_time);
        m_tvType= (TextView) findViewById(R.id.tv_type);
        m_layoutHead= (LinearLayout) findViewById(R.id.layout_head);
        m_llSignType= (LinearLayout) findViewById(R.id.ll_sign_type);
        m_llSignTime= (LinearLayout) findViewById(R.id.ll_sign_time);
        m_llState= (LinearLayout) findViewById(R.id.ll_state);
        // Fills the static DisplayUtil screen fields before any LockTableView is built in initTab.
        initDisplayOpinion();
        m_llState.setOnClickListener(new View.OnClickListener() {
            //筛选
            @Override
            public void onClick(View v) {
                // Popup rows are not in id order. Position 1 is 待报名 with id 4. The switch below
                // keys on the list position, not on m_nId, so it spells out the position-to-type
                // mapping: 0→0, 1→4, 2→1, 3→2, 4→3, 5→5.
                final List<BasePopUpWindowModel> list = new ArrayList<BasePopUpWindowModel>();
                BasePopUpWindowModel model0 = new BasePopUpWindowModel();
                model0.m_szName = "全部";
                model0.m_nId = 0;
                list.add(model0);
                BasePopUpWindowModel model4 = new BasePopUpWindowModel();
                model4.m_szName = "待报名";
                model4.m_nId = 4;
                list.add(model4);
                BasePopUpWindowModel model1 = new BasePopUpWindowModel();
                model1.m_szName = "待审核";
                model1.m_nId = 1;
                list.add(model1);
                BasePopUpWindowModel model2 = new BasePopUpWindowModel();
                model2.m_szName = "待签到";
                model2.m_nId = 2;
                list.add(model2);
                BasePopUpWindowModel model3 = new BasePopUpWindowModel();
                model3.m_szName = "已签到";
                model3.m_nId = 3;
                list.add(model3);
                BasePopUpWindowModel model5 = new BasePopUpWindowModel();
                model5.m_szName = "审核未通过";
                model5.m_nId = 5;
                list.add(model5);
                ShowPopupWindowWithoutICON("state",m_layoutHead,list,new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Remembered so the next opening of this popup marks the same row.
                        m_statePos=position;
                        // Every branch except 已签到 resets day to -1 and restores the time label,
                        // because the day filter only opens while type is 3. 已签到 leaves day
                        // unchanged, so choosing it again keeps an earlier day choice.
                        switch (position){
                            case 0:
                                //全部
                                m_tvState.setText("状态");
                                type=0;
                                day=-1;
                                m_tvTime.setText("签到时间");
                                m_timePos=0;
                                m_llSignType.setClickable(true);
                                break;
                            case 1:
                                //待报名
                                m_tvState.setText(list.get(position).m_szName);
                                type=4;
                                day=-1;
                                m_tvTime.setText("签到时间");
                                m_timePos=0;
                                // 待报名 blocks clicks on the invitation filter and clears major and
                                // its label, so requests for this status carry no invitation
                                // filter. All other choices make it clickable again.
                                m_llSignType.setClickable(false);
                                m_typePos=0;
                                major="";
                                m_tvType.setText("是否为邀请参会");
                                break;
                            case 2:
                                //待审核
                                m_tvState.setText(list.get(position).m_szName);
                                type=1;
                                day=-1;
                                m_tvTime.setText("签到时间");
                                m_timePos=0;
                                m_llSignType.setClickable(true);
                                break;
                            case 3:
                                //待签到
                                m_tvState.setText(list.get(position).m_szName);
                                type=2;
                                day=-1;
                                m_tvTime.setText("签到时间");
                                m_timePos=0;
                                m_llSignType.setClickable(true);
                                break;
                            case 4:
                                //已签到
                                m_tvState.setText(list.get(position).m_szName);
                                type=3;
                                m_llSignType.setClickable(true);
                                break;
                            case 5:
                                //审核未通过
                                m_tvState.setText(list.get(position).m_szName);
                                type=5;
                                day=-1;
                                m_tvTime.setText("签到时间");
                                m_timePos=0;
                                m_llSignType.setClickable(true);
                                break;
                        }
                        if(position!=0){
                            m_tvState.setText(list.get(position).m_szName);
                        }
                        // Only the list is refetched; the counters from FetchNumber stay as they
                        // were.
                        refreshData();
                    }
                });
            }
        });
        m_llSignTime.setOnClickListener(new View.OnClickListener() {
            //签到时间
            @Override
            public void onClick(View v) {
                // The day filter opens only while the status filter is 已签到 (type 3); otherwise a
                // toast is shown and nothing changes.
                if(type!=3){
                    CMTool.toast("非已签到状态,不可筛选签到时间!");
                }else{
                    final List<BasePopUpWindowModel> list=new ArrayList<BasePopUpWindowModel>();
                    BasePopUpWindowModel model0=new BasePopUpWindowModel();
                    model0.m_szName = "全部";
                    model0.m_nId = -1;
                    list.add(model0);
                    // Builds one row per meeting day, with a zero-based id. For example, m_days =
                    // 3 gives 全部 (-1), 第1天 (0), 第2天 (1) and 第3天 (2).
                    for (int i = 0; i < m_days; i++) {
                        BasePopUpWindowModel model=new BasePopUpWindowModel();
                        model.m_szName = "第"+(i+1)+"天";
                        model.m_nId = i;
                        list.add(model);
                    }
                    ShowPopupWindowWithoutICON("time",m_layoutHead,list,new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            m_timePos=position;
                            if(position==0){
                                m_tvTime.setText("签到时间");
                            }else{
                                m_tvTime.setText(list.get(position).m_szName);
                            }
                            // Takes day from the row's m_nId rather than its position. Position 2
                            // (第2天) sends day 1, and position 0 sends -1.
                            day=list.get(position).m_nId;
                            refreshData();
                        }
                    });
                }
            }
        });
        m_llSignType.setOnClickListener(new View.OnClickListener() {
            //是否是邀请参会人
            @Override
            public void onClick(View v) {
                // Row ids here are not read by the callback; only the clicked position matters.
                final List<BasePopUpWindowModel> list=new ArrayList<BasePopUpWindowModel>();
                BasePopUpWindowModel model0=new BasePopUpWindowModel();
                model0.m_szName = "全部";
                model0.m_nId = -1;
                list.add(model0);
                BasePopUpWindowModel model1=new BasePopUpWindowModel();
                model1.m_szName = "是";
                model1.m_nId = 0;
                list.add(model1);
                BasePopUpWindowModel model2=new BasePopUpWindowModel();
                model2.m_szName = "否";
                model2.m_nId = 1;
                list.add(model2);
                ShowPopupWindowWithoutICON("type",m_layoutHead,list,new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        m_typePos=position;
                        // Position 1 (是) sends major "1", position 2 (否) sends "0", and position 0
                        // clears the filter to "".
                        switch (position){
                            case 0:
                                major="";
                                m_tvType.setText("是否为邀请参会");
                                break;
                            case 1:
                                major="1";
                                m_tvType.setText(list.get(position).m_szName);
                                break;
                            case 2:
                                major="0";
                                m_tvType.setText(list.get(position).m_szName);
                                break;
                        }
                        refreshData();
                    }
                });
            }
        });
    }

    /**
     * Single entry point used by all three filter callbacks after they update type, day or major.
     */
    private void refreshData() {
        FetchList();
    }

    private void FetchList(){
        // Sends the current m_meetingid, type, day and major. The callback reads type again when
        // the response arrives, so the table layout follows the filter state at that moment.
        MeetingViewModel.FechMeetingPlaceList(this, UtilHttpRequest.getIMeetingResources().FechMeetingManageMentList(m_meetingid, type, day, major), new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // Clearing first makes each response replace the previous filter's rows instead of
                // adding to them.
                m_lists.clear();
                m_lists.addAll(list);
                // Rebuilds the whole table from m_lists after every successful response.
                initTab(type);
                //已经获取Data 则显示View
                updateSuccessView();
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure m_lists and the table keep their previous content; only the success
                // view is shown.
                updateSuccessView();
            }
        });
    }

    @Override
    protected void loadData() {
        // The two requests are independent, and each callback updates its own views.
        FetchList();
        FetchNumber();
    }

    /**
     * 请求人数
     */
    private void FetchNumber(){
        UtilModel.FetchMap(this, UtilHttpRequest.getIMeetingResources().FetchMeetingStatistical(m_meetingid + ""), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // Each value is joined with "" and then parsed. A missing key becomes the text
                // "null", and Integer.parseInt throws NumberFormatException for it or for any
                // non-integer text.
                int invitationCount=Integer.parseInt(map.get("invitationCount") + "");
                int totalSigninCount=Integer.parseInt(map.get("totalSigninCount") + "");
                // Key case matters. The first two keys are camelCase and these three are
                // lowercase, and each must match the server's map keys exactly.
                int signupCount=Integer.parseInt(map.get("" + "signupcount") + "");
                int helpsignupCount=Integer.parseInt(map.get("" + "helpsignupcount") + "");
                int uncheckcount=Integer.parseInt(map.get("" + "uncheckcount") + "");
                // The display order differs from the parse order. tv2 shows signupcount and tv3
                // shows totalSigninCount.
                m_tv1.setText("邀请人数："+invitationCount+"人");
                m_tv2.setText("报名人数："+signupCount+"人");
                m_tv3.setText("签到人数："+totalSigninCount+"人");
                m_tv4.setText("代报名人数："+helpsignupCount+"人");
                m_tv5.setText("未审核人数："+uncheckcount+"人");
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed request shows zero for all five counters instead of leaving older
                // values.
                m_tv1.setText("邀请人数："+0+"人");
                m_tv2.setText("报名人数："+0+"人");
                m_tv3.setText("签到人数："+0+"人");
                m_tv4.setText("代报名人数："+0+"人");
                m_tv5.setText("未审核人数："+0+"人");
            }
        });
    }

    /**
     * Builds a list of rows whose first row is the header. Every later row starts with the 1-based
     * index, a full-width space and the name. Type 0 yields eight columns; the other types yield
     * five, and only their second column differs.
     */
    private void initTab(int type) {
        //定义表格数据源
        ArrayList<ArrayList<String>> tableDatas = new ArrayList<>();

        ArrayList<String> titles = new ArrayList<>();
        switch (type){
            case 0:
                //全部
                titles.add("姓名");
                titles.add("状态");
                titles.add("手机");
                titles.add("单位");
                titles.add("地区");
                titles.add("报名时间");
                titles.add("审核时间");
                titles.add("签到时间");
                // The header is added before the loop, so data row i sits at table index i + 1.
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    //此处根据自己的数据进行循环
                    int status=m_lists.get(i).getStatus();
                    ArrayList<String> rowDatas = new ArrayList<>();
                    rowDatas.add((i + 1) +"　"+ m_lists.get(i).getName());
                    // The status in each record uses its own codes: -1 rejected, 0 pending
                    // registration, 1 pending review, 2 pending sign-in, 3 signed in. These differ
                    // from the filter's type codes (4 and 5). Any other value adds no status cell.
                    switch (status){
                        case -1:rowDatas.add("审核未通过");break;
                        case 0:rowDatas.add("待报名");break;
                        case 1:rowDatas.add("待审核");break;
                        case 2:rowDatas.add("待签到");break;
                        case 3:rowDatas.add("已签到");break;
                    }
                    rowDatas.add(m_lists.get(i).getMobile());
                    rowDatas.add(m_lists.get(i).getCompany());
                    rowDatas.add(m_lists.get(i).getRegion());
                    rowDatas.add(m_lists.get(i).getSignupTime());
                    rowDatas.add(m_lists.get(i).getAuditTime());
                    rowDatas.add(m_lists.get(i).getSigninTime());
                    tableDatas.add(rowDatas);
                }
                break;
            case 1:
                //待审核
                titles.add("姓名");
                // Pending review shows the signup time in the second column.
                titles.add("报名时间");
                titles.add("手机");
                titles.add("单位");
                titles.add("地区");
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    //此处根据自己的数据进行循环
                    m_lists.get(i).getStatus();
                    ArrayList<String> rowDatas = new ArrayList<>();
                    rowDatas.add((i + 1) +"　"+ m_lists.get(i).getName());
                    rowDatas.add(m_lists.get(i).getSignupTime());
                    rowDatas.add(m_lists.get(i).getMobile());
                    rowDatas.add(m_lists.get(i).getCompany());
                    rowDatas.add(m_lists.get(i).getRegion());
                    tableDatas.add(rowDatas);
                }
                break;
            case 2:
                //待签到
                titles.add("姓名");
                // Pending sign-in shows the audit time in the second column.
                titles.add("审核时间");
                titles.add("手机");
                titles.add("单位");
                titles.add("地区");
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    //此处根据自己的数据进行循环
                    m_lists.get(i).getStatus();
                    ArrayList<String> rowDatas = new ArrayList<>();
                    rowDatas.add((i + 1) +"　"+ m_lists.get(i).getName());
                    rowDatas.add(m_lists.get(i).getAuditTime());
                    rowDatas.add(m_lists.get(i).getMobile());
                    rowDatas.add(m_lists.get(i).getCompany());
                    rowDatas.add(m_lists.get(i).getRegion());
                    tableDatas.add(rowDatas);
                }
                break;
            case 3:
                //已签到
                titles.add("姓名");
                // Signed in shows the sign-in time in the second column.
                titles.add("签到时间");
                titles.add("手机");
                titles.add("单位");
                titles.add("地区");
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    //此处根据自己的数据进行循环
                    m_lists.get(i).getStatus();
                    ArrayList<String> rowDatas = new ArrayList<>();
                    rowDatas.add((i + 1) +"　"+ m_lists.get(i).getName());
                    rowDatas.add(m_lists.get(i).getSigninTime());
                    rowDatas.add(m_lists.get(i).getMobile());
                    rowDatas.add(m_lists.get(i).getCompany());
                    rowDatas.add(m_lists.get(i).getRegion());
                    tableDatas.add(rowDatas);
                }
                break;
            case 4:
                //待报名
                titles.add("姓名");
                // Pending registration shows the invitation time in the second column.
                titles.add("邀请时间");
                titles.add("手机");
                titles.add("单位");
                titles.add("地区");
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    //此处根据自己的数据进行循环
                    m_lists.get(i).getStatus();
                    ArrayList<String> rowDatas = new ArrayList<>();
                    rowDatas.add((i + 1) +"　"+ m_lists.get(i).getName());
                    rowDatas.add(m_lists.get(i).getInvitationTime());
                    rowDatas.add(m_lists.get(i).getMobile());
                    rowDatas.add(m_lists.get(i).getCompany());
                    rowDatas.add(m_lists.get(i).getRegion());
                    tableDatas.add(rowDatas);
                }
                break;
            case 5:
                //审核未通过
                titles.add("姓名");
                // Rejected shows the audit time in the second column, the same as pending sign-in.
                titles.add("审核时间");
                titles.add("手机");
                titles.add("单位");
                titles.add("地区");
                tableDatas.add(titles);
                for (int i = 0; i < m_lists.size(); i++) {
                    //此处根据自己的数据进行循环
                    m_lists.get(i).getStatus();
                    ArrayList<String> rowDatas = new ArrayList<>();
                    rowDatas.add((i + 1) +"　"+ m_lists.get(i).getName());
                    rowDatas.add(m_lists.get(i).getAuditTime());
                    rowDatas.add(m_lists.get(i).getMobile());
                    rowDatas.add(m_lists.get(i).getCompany());
                    rowDatas.add(m_lists.get(i).getRegion());
                    tableDatas.add(rowDatas);
                }
                break;
        }

        //初始化表格控件 忽略刷新和加载更多
        final LockTableView mLockTableView = new LockTableView(MeetingSignListActivity.this,
                mContentView, tableDatas);
        Log.e("表格加载开始", "当前线程：" + Thread.currentThread());
        // Locking the first row and column keeps the header and the numbered names in view while
        // scrolling in either direction.
        mLockTableView.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMaxColumnWidth(120) //列最大宽度
                .setMinColumnWidth(30) //列最小宽度
                .setMinRowHeight(15)//行最小高度
                .setMaxRowHeight(30)//行最大高度
                .setTextViewSize(12) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head)//表头行背景色
                .setTableHeadTextColor(R.color.blue_color) //表头字体颜色
                .setTableContentTextColor(R.color.tvc3) //单元格字体颜色
                .setNullableString("无") //空值替换值
                .setTableViewListener(new LockTableView.OnTableViewListener() {
                    @Override
                    public void onTableViewScrollChange(int x, int y) {
                        //监听表格滚动
                    }
                }).setTableViewRangeListener(new LockTableView.OnTableViewRangeListener() {
                    @Override
                    public void onLeft(HorizontalScrollView view) {
                        //监听是否滚动到最左侧或最右侧
                    }

                    @Override
                    public void onRight(HorizontalScrollView view) {
                    }
                }).setOnLoadingListener(new LockTableView.OnLoadingListener() {
                    // After 1000 ms, onRefresh swaps in a generated grid. Its header is "标题" plus
                    // "标题0" to "标题9", followed by 20 rows of 11 cells. Pull refresh is switched
                    // off on the scroll view after show().
                    @Override
                    public void onRefresh(final XRecyclerView mXRecyclerView, final ArrayList<ArrayList<String>> refreshDatas) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<ArrayList<String>> newDatas = new ArrayList<>();
                                ArrayList<String> mTitles0 = new ArrayList<>();
                                mTitles0.add("标题");
                                for (int j = 0; j < 10; j++) {
                                    mTitles0.add("标题" + j);
                                }
                                newDatas.add(mTitles0);
                                for (int i = 0; i < 20; i++) {
                                    ArrayList<String> rowDatas = new ArrayList<>();
                                    rowDatas.add("标题" + i);
                                    for (int j = 0; j < 10; j++) {
                                        rowDatas.add("数据" + j);
                                    }
                                    newDatas.add(rowDatas);
                                }
                                mLockTableView.setTableDatas(newDatas);
                                //刷新完成
                                mXRecyclerView.refreshComplete();
                            }
                        }, 1000);
                    }

                    // Load more is also switched off after show(). When it runs, it waits 1000 ms
                    // before changing the rows.
                    @Override
                    public void onLoadMore(final XRecyclerView mXRecyclerView, final ArrayList<ArrayList<String>> mTableDatas) {
                        //在表格加载更多实现延时1s
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //此处进行判断数据加载是否全部完毕，示例为60条后显示数据全部加载完毕
                                if (mTableDatas.size() <= 60) {
                                    for (int i = 0; i < 10; i++) {
                                        ArrayList<String> rowDatas = new ArrayList<>();
                                        rowDatas.add("标题" + (mTableDatas.size() - 1));
                                        for (int j = 0; j < 10; j++) {
                                            rowDatas.add("数据" + j);
                                        }
                                        mTableDatas.add(rowDatas);
                                    }
                                    mLockTableView.setTableDatas(mTableDatas);
                                } else {
                                    mXRecyclerView.setNoMore(true);
                                }

                                //加载完成
                                mXRecyclerView.loadMoreComplete();
                            }
                        }, 1000);
                    }
                }).setOnItemClickListenter(new LockTableView.OnItemClickListenter() {
                    @Override
                    public void onItemClick(View item, int position) {
                        // Taps and long presses on a row only log its position; they start no
                        // other action.
                        Log.e("点击事件", position + "");
                    }
                }).setOnItemLongClickListenter(new LockTableView.OnItemLongClickListenter() {
                    @Override
                    public void onItemLongClick(View item, int position) {
                        Log.e("长按事件", position + "");
                    }
                }).setOnItemSeletor(R.color.transparent)
            .show(); //显示表格

        //设置XRecyclerView不能刷新、加载
        mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
        mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
        mLockTableView.getTableScrollView().setRefreshProgressStyle(4);



        // Logs the widths, heights and views that the table computed during show().
        Log.e("每列最大宽度(dp)", mLockTableView.getColumnMaxWidths().toString());
        Log.e("每行最大高度(dp)", mLockTableView.getRowMaxHeights().toString());
        Log.e("表格所有的滚动视图", mLockTableView.getScrollViews().toString());
        Log.e("表格头部固定视图(锁列)", mLockTableView.getLockHeadView().toString());
        Log.e("表格头部固定视图(不锁列)", mLockTableView.getUnLockHeadView().toString());
    }
    private void initDisplayOpinion() {
        // 初始化DisplayUtil
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Copies the current display metrics into DisplayUtil's static fields. The dip sizes are
        // converted with px2dip from the pixel width and height.
        DisplayUtil.density=dm.density;
        DisplayUtil.densityDPI=dm.densityDpi;
        DisplayUtil.screenWidthPx=dm.widthPixels;
        DisplayUtil.screenhightPx=dm.heightPixels;
        DisplayUtil.screenWidthDip= DisplayUtil.px2dip(getApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip= DisplayUtil.px2dip(getApplicationContext(), dm.heightPixels);

    }
    /**
     * 显示popupWindow,无popupView的图片,没有底部按钮。
     * @param from 筛选类别 state/time/type
     * @param list 数据
     * @param parent 显示在某个控件下面
     * @param onItemClickListener 回调
     */
    public void ShowPopupWindowWithoutICON(String from,View parent, final List<BasePopUpWindowModel>list, final AdapterView.OnItemClickListener onItemClickListener){
        // Builds a fresh popup each time it is called. The caller's listener runs only after a row
        // is tapped and the popup is dismissed.
        final LayoutInflater inflater = LayoutInflater.from(MeetingSignListActivity.this);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.popupwindow_palace, null);
        ListView listView= (ListView) layout.findViewById(R.id.list_view);
        // Measures the inflated layout with unspecified size specs before it is placed in the
        // popup.
        layout.measure(0, 0);
        ChoosePopupAdapter adapter=null;
        // The from key picks which remembered position the adapter marks: m_statePos, m_timePos or
        // m_typePos. Any other key leaves the adapter null.
        switch(from){
            case "state":adapter=new ChoosePopupAdapter(MeetingSignListActivity.this,list,R.layout.list_item_popupwind_palace,m_statePos);break;
            case"time":adapter=new ChoosePopupAdapter(MeetingSignListActivity.this,list,R.layout.list_item_popupwind_palace,m_timePos);break;
            case"type":adapter=new ChoosePopupAdapter(MeetingSignListActivity.this,list,R.layout.list_item_popupwind_palace,m_typePos);break;
        }
        listView.setAdapter(adapter);
        // Starts at half the window width, then both setWidth and setHeight below change it to
        // FILL_PARENT.
        final MypopupWindow m_popupWindow = new MypopupWindow(layout, CMTool
                .getWindowsWidth(MeetingSignListActivity.this) / 2,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        /** 设置点击其他区域可取消PopupWindow */
        // 设置PopupWindow可获得焦点
        m_popupWindow.setFocusable(true);
        // 设置PopupWindow背景透明度
        m_popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
        //设置宽高
        m_popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        m_popupWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int xPos2 = manager.getDefaultDisplay().getWidth() / 2;
        int xPos2v = m_popupWindow.getWidth() / 2;

        int yPos = m_layoutTitle.getHeight();
        int xPosDx=m_popupWindow.getHeight() / 2;

        // Anchored below parent; all three filters pass m_layoutHead.
        m_popupWindow.showAsDropDown(parent);
        // Tapping the layout outside the list rows closes the popup without a choice, so no filter
        // field changes.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then forwards the click, so the caller's handler (which calls
                // refreshData) runs after the popup has closed.
                m_popupWindow.dismiss();
                onItemClickListener.onItemClick(parent,view,position,id);
            }
        });
    }
    @Override
    public int getMainLayout() {
        // Layout resource that holds contentView, the five counters and the three filter headers
        // looked up in initViews.
        return R.layout.activity_meeting_sign_list;
    }
}
