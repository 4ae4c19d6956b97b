/*
 * Shows the session's saved items as a paged pull-to-refresh list, opens a detail screen chosen by
 * each item's category, and in edit mode lets the user tick rows and delete them on the server.
 * Pages from FetchCollect are added to m_data, which the adapter draws, and m_nStartRow holds the
 * offset for the next page. Edit mode is marked only by the delete bar's visibility, which the
 * adapter reads to show checkboxes. Each row's m_bSelected flag holds the selection, and the
 * select-all box, the row boxes and the delete button all read and write it. A successful delete,
 * or an EventBus "refreshCollect" string, reloads the list from the first page.
 */
package cn.valvovik.activity.mine.subscribe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.entrepreneurship.SpaceActivity;
import cn.valvovik.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.homePage.server.ServerDemandDetailsActivity;
import cn.valvovik.activity.server.ProductDetailActivity;
import cn.valvovik.activity.server.ServerOrgDetailActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.model.ImsCollect;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.MeetingViewModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏
 */

public class MyCollectNewActivity extends BaseActivity {
    // 收藏（全部）列表
    private PullRefreshListView m_listMeetingTicket;
    /**
     * Rows the adapter draws, in the order the server sent them: each page is appended, and the
     * list is cleared when a page for start row 0 arrives.
     */
    private List<ImsCollect> m_data;
    private MyAdapter m_adapter;
    private MyApplication m_application;
    /**
     * Offset sent with the next fetch. It grows by the size of each page received and is reset to
     * 0 by onRefresh.
     */
    private int m_nStartRow = 0; // 起始行号
    /**
     * Page size sent to the server; a page shorter than this marks the end of the list.
     */
    private int m_nRowCount = 8; // 每页记录数
    /**
     * Delete bar shown in edit mode; the adapter checks its visibility to decide whether to show
     * row checkboxes.
     */
    private RelativeLayout m_layoutDel;
    private CheckBox m_cbAll;
    private TextView m_textDelete;
    /**
     * Rows ticked just before the latest fetch, kept so their ticks can be set again on the
     * reloaded rows.
     */
    private List<ImsCollect> m_listSelected = new ArrayList<>();


    @Override
    protected void initVariables() {
        // Creates the list only when absent, so rows already held are kept.
        if (m_data == null)
            m_data = new ArrayList<>();

        m_application = (MyApplication) getApplication();
        m_adapter = new MyAdapter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的收藏");
        setTvRight1("编辑");
        setShowRight1(true);

        m_listMeetingTicket = (PullRefreshListView) findViewById(R.id.list_collect);
        m_layoutDel = (RelativeLayout) getViewById(R.id.layout_del);
        m_cbAll = (CheckBox) getViewById(R.id.cb_all);
        m_textDelete = (TextView) getViewById(R.id.text_delete);

        // Pull down restarts from the first page; pull up fetches the next page from m_nStartRow.
        m_listMeetingTicket.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                MyCollectNewActivity.this.onRefresh();
            }

            @Override
            public void onLoad() {
                GetMeetingTicketList();
            }
        });
        m_listMeetingTicket.setAdapter(m_adapter);
        // Copies the select-all state to every loaded row's flag, then redraws so each checkbox
        // follows; rows from pages not yet fetched are not touched.
        m_cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_cbAll.isChecked()) {
                    for (int i = 0; i < m_data.size(); i++) {
                        m_data.get(i).m_bSelected = true;
                    }
                } else {
                    for (int i = 0; i < m_data.size(); i++) {
                        m_data.get(i).m_bSelected = false;
                    }
                }
                m_adapter.notifyDataSetChanged();
            }
        });
        //删除
        m_textDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts ticked rows first, so an empty selection stops with a toast before any
                // dialog opens; this also keeps the id string built below from being empty.
                int checkNum = 0;
                for (int i = 0; i < m_data.size(); i++) {
                    if (m_data.get(i).m_bSelected) {
                        checkNum++;
                    }
                }
                if (checkNum == 0) {
                    toast("请先选择要删除的内容！");
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(MyCollectNewActivity.this);
                builder.setTitle("删除收藏");
                builder.setMessage("删除所选收藏？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CMTool.progressDialogShow(MyCollectNewActivity.this, "请稍后...", false);
                        // Leaves edit mode as soon as the user confirms, before the server
                        // answers.
                        m_layoutDel.setVisibility(View.GONE);
                        setTvRight1("编辑");
                        // With select-all ticked, one call carrying only the session id is made;
                        // otherwise only the ticked rows are sent, by relId.
                        if (!m_cbAll.isChecked()) {
                            String ids = "";
                            if (m_data.size() > 0) {
                                for (int i = 0; i < m_data.size(); i++) {
                                    if (m_data.get(i).m_bSelected) {
                                        // Example: ticked relIds 12 and 15 build "12,15,", and the
                                        // substring below drops the trailing comma to give
                                        // "12,15".
                                        ids += m_data.get(i).relId + ",";
                                    }
                                }
                                ids = ids.substring(0, ids.length() - 1);
                            }
                            DeleteCollect(ids);
                        } else {
                            DeleteCollectAll();
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create();
                builder.show();
            }
        });

        m_listMeetingTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes m_data directly, because the adapter's getItem returns no
                // row.
                ImsCollect imsCollect = m_data.get(position);
                // Rows flagged isdelete == 1 only show a toast; categories not matched below do
                // nothing when tapped.
                if (imsCollect.isdelete == 1) {
                    MyCollectNewActivity.this.toast("该信息已被删除！");
                } else if ("政策服务-政策资讯".equals(imsCollect.category)) {//政策服务-政策资讯
                    Intent intent = new Intent(MyCollectNewActivity.this, NewsDetailsActivity.class);
                    intent.putExtra("newsid", imsCollect.value.m_szNewsID);
                    jumpActivity(intent);
                } else if ("政策服务-申报快讯".equals(imsCollect.category) || "政策服务-申报通知".equals(imsCollect.category)) {//政策服务-申报通知
                    Intent intent = new Intent(MyCollectNewActivity.this, NewsDetailsActivity.class);
                    intent.putExtra("newsid", imsCollect.value.m_szNewsID);
                    jumpActivity(intent);
                } else if ("政策服务-政策解读".equals(imsCollect.category)) {//政策服务-政策解读
                    // Policy-reading items open by m_strReadId rather than m_szNewsID, with extras
                    // telling the detail screen it was opened from this list.
                    Intent intent = new Intent(MyCollectNewActivity.this, NewsInterpretationViewActivity.class);
                    intent.putExtra("newsid", imsCollect.value.m_strReadId);
                    intent.putExtra("type", "政策解读");
                    intent.putExtra("typemark", "favorite");//为判断从收藏页过来
                    intent.putExtra("isCollection", 1L);
                    intent.putExtra("isFromMy",true);
                    jumpActivity(intent);
                } else if ("中介服务-服务机构".equals(imsCollect.category)) {//服务机构
                    Intent intent = new Intent(MyCollectNewActivity.this, ServerOrgDetailActivity.class);
                    intent.putExtra("orgname", imsCollect.value.base_Name);
                    intent.putExtra("uid", imsCollect.value.base_Id);
                    jumpActivity(intent);
                } else if ("中介服务-服务产品".equals(imsCollect.category)) {//服务产品
                    Intent intent = new Intent(MyCollectNewActivity.this, ProductDetailActivity.class);
                    intent.putExtra("productId", imsCollect.value.base_Id);
                    jumpActivity(intent);
                } else if ("中介服务-服务需求".equals(imsCollect.category)) {//服务需求
                    Intent intent = new Intent(MyCollectNewActivity.this, ServerDemandDetailsActivity.class);
                    intent.putExtra("serverDemandId", imsCollect.value.base_Id);
                    jumpActivity(intent);
                } else if ("创新资源-双创载体".equals(imsCollect.category)) {   //双创载体
                    Intent intent = new Intent(MyCollectNewActivity.this, SpaceActivity.class);
                    intent.putExtra("spaceid", imsCollect.value.m_szSpaceId);
                    intent.putExtra("title", imsCollect.value.m_szSpaceName);
                    jumpActivity(intent);
                }
            }
        });

    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_collect_new;
    }

    @Override
    public void action_Right1(View v) {
        // The right button's text doubles as the mode flag. "编辑" enters edit mode and clears every
        // tick and the saved selection, so each edit session starts empty; "取消" only hides the
        // delete bar.
        if (m_textRight1.getText().toString().equals("编辑")) {
            setTvRight1("取消");
            m_layoutDel.setVisibility(View.VISIBLE);
            m_listSelected.clear();
            m_cbAll.setChecked(false);
            for (int i = 0; i < m_data.size(); i++) {
                m_data.get(i).m_bSelected = false;
            }
        } else if (m_textRight1.getText().toString().equals("取消")) {
            setTvRight1("编辑");
            m_layoutDel.setVisibility(View.GONE);
        }
        // Redraws so the adapter shows or hides the row checkboxes for the new mode.
        m_adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // The first load uses m_nStartRow as it stands, which is 0 on a fresh start.
        GetMeetingTicketList();
    }

    /*
     * 下拉刷新监听器方法
     */
    public void onRefresh() {
        // With the offset at 0, the next onSuccess clears m_data before adding the page, so the
        // list is replaced rather than extended.
        m_nStartRow = 0;
        GetMeetingTicketList();
    }

    /*
     * 获取收藏列表
     */
    private void GetMeetingTicketList() {
        // Saves the current selection before the request, because a refresh clears m_data and
        // the ticks are restored from this list when the page arrives.
        m_listSelected.clear();
        for (int i = 0; i < m_data.size(); i++) {
            if (m_data.get(i).m_bSelected) {
                m_listSelected.add(m_data.get(i));
            }
        }
        String m_szSessionId = m_application.m_szSessionId;
        UtilModel.FetchList(this, UtilHttpRequest.getIResource().FetchCollect(m_nStartRow, m_nRowCount, m_szSessionId), new ResultArrayCallBackNew<ImsCollect>() {
            @Override
            public void onFailure(String message) {
                // Stops the progress dialog and the pull spinner even when the fetch fails. An
                // empty answer to a refresh (start row 0) clears the list; otherwise it keeps its
                // old rows.
                CMTool.progressDialogDismiss();
                if (Cmd.HttpResultEmpty.equals(message) && m_nStartRow == 0) {
                    m_data.clear();
                    m_adapter.notifyDataSetChanged();
                }
                updateSuccessView();
                m_listMeetingTicket.onComplete();
            }

            @Override
            public void onSuccess(ArrayList<ImsCollect> result) {
                CMTool.progressDialogDismiss();
                // A page for start row 0 replaces the list; any later page is appended.
                if (m_nStartRow == 0)
                    m_data.clear();

                m_data.addAll(result);
                // Restores ticks saved before the request, matched by base_Id, because m_data holds
                // new objects after a refresh. Entries with an empty base_Id are never matched.
                for (int i = 0; i < m_data.size(); i++) {
                    for (int j = 0; j < m_listSelected.size(); j++) {
                        String baseId = m_listSelected.get(j).value.base_Id;
                        if (!StringUtils.isEmpty(baseId) && baseId.equals(m_data.get(i).value.base_Id)) {
                            m_data.get(i).m_bSelected = true;
                        }
                    }
                }
                // Example: a full page of 8 rows moves the offset from 0 to 8 and keeps pull-up
                // loading on; a following page of 3 moves it to 11 and turns loading off, since 3
                // < 8.
                m_nStartRow += result.size();

                if (result.size() < m_nRowCount) {
                    m_listMeetingTicket.setHasMoreData(false);
                    m_listMeetingTicket.setPullLoadEnabled(false);
                } else {
                    m_listMeetingTicket.setHasMoreData(true);
                    m_listMeetingTicket.setPullLoadEnabled(true);
                }
                m_listMeetingTicket.onComplete();
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }
        });
    }

    /*
     * 删除收藏
     */
    private void DeleteCollect(String ids) {
        String m_szSessionId = m_application.m_szSessionId;
        // On failure only the progress dialog is closed. On success, onRefresh starts a new fetch
        // whose callbacks close the dialog shown at confirmation.
        MeetingViewModel.DeleteFavourite(this, UtilHttpRequest.getIResource().DeleteCollect(ids, m_szSessionId), new ResultMapCallBack() {

            @Override
            public void onFailure(String message) {
                CMTool.progressDialogDismiss();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // 刷新列表
                onRefresh();
                toast("删除成功");
            }
        });
    }

    /**
     * 全部删除
     */
    private void DeleteCollectAll() {
        String m_szSessionId = m_application.m_szSessionId;
        // Sends only the session id, no row ids; success reloads the list just as a partial delete
        // does.
        MeetingViewModel.DeleteFavourite(this, UtilHttpRequest.getIResource().DeleteCollectAll(m_szSessionId), new ResultMapCallBack() {

            @Override
            public void onFailure(String message) {
                CMTool.progressDialogDismiss();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // 刷新列表
                onRefresh();
                toast("删除成功");
            }
        });
    }

    /**
     * Returns true only when no loaded row is unticked, and also for an empty list. It sees only
     * rows already loaded, which is why the row listener calls it only after pull-up loading is
     * off, when the last page has arrived.
     */
    private boolean IsCheckAll() {
        int num = 0;
        for (int i = 0; i < m_data.size(); i++) {
            if (!m_data.get(i).m_bSelected) {
                num++;
            }
        }
        if (num > 0) {
            return false;
        }
        return true;
    }



    @Override
    @Subscribe
    public void onEventMainThread(String category) {
        if (category != null && category.equals("refreshCollect")) {
            onRefresh();
        }
    }

    // 我的收藏列表的MyAdapter适配器类
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One list row per loaded entry in m_data.
            return m_data.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns no object, and getItemId returns 0 for all rows; callers read m_data by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            // Reuses a recycled row view and inflates a new one only when none is passed in.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_personal_center_collect, null);
            }
            TextView meet_title = ViewHolder.get(view, R.id.text_meeting_title);
            CheckBox cb = ViewHolder.get(view, R.id.cb_delete);
            ImageView meetIMG = ViewHolder.get(view, R.id.image_meeting);
            TextView text_category = ViewHolder.get(view, R.id.text_category);
            TextView meet_time = ViewHolder.get(view, R.id.text_time);
            final ImsCollect model = m_data.get(position);
            // The listener is attached before the box's state is set below, so the setChecked
            // calls later in this method also run it and write model.m_bSelected. Ticking sets the
            // row flag and, once the last page is loaded and every row is ticked, ticks
            // select-all; unticking clears the flag and unticks select-all.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (arg1) {
                        model.m_bSelected = true;
                        if (!m_listMeetingTicket.getPullLoadEnabled()) {
                            if (IsCheckAll()) {
                                m_cbAll.setChecked(true);
                            }
                        }
                    } else {
                        model.m_bSelected = false;
                        m_cbAll.setChecked(false);
                    }
                }
            });
            // In edit mode the box shows the row's flag; outside it the box is hidden and
            // unticked, which through the listener also clears the row's flag.
            if (m_layoutDel.getVisibility() == View.VISIBLE) {
                cb.setVisibility(View.VISIBLE);
                cb.setChecked(model.m_bSelected);
            } else {
                cb.setChecked(false);
                cb.setVisibility(View.GONE);
            }
            // While select-all is ticked, every drawn box is forced on, and the listener sets its
            // row flag to match.
            if (m_cbAll.isChecked()) {
                cb.setChecked(true);
            }

            // The category label defaults to the server's category text; some branches below
            // replace it with a longer label.
            meet_time.setText(CMTool.getFormatTime(model.createtime));
            text_category.setText(model.category);
            // The category decides which value field supplies the title and whether, and from
            // which field, an image is shown.
            if ("政策服务-政策资讯".equals(model.category)) {
                meet_title.setText(model.value.m_szTitle);
                meetIMG.setVisibility(View.GONE);
            } else if ("政策服务-申报快讯".equals(model.category)) {
                meet_title.setText(model.value.m_szTitle);
                meetIMG.setVisibility(View.GONE);
            } else if ("政策服务-政策解读".equals(model.category)) {
                meet_title.setText(model.value.m_strPolicytitle);
                meetIMG.setVisibility(View.VISIBLE);
                String m_szPolicypic = StringUtils.checkEmpty(model.value.m_szPolicypic).trim();
                // Sets the default picture first, so it stays in place when the picture name is
                // empty or the URL built from it is empty.
                meetIMG.setImageResource(R.mipmap.ic_policy_default);
                if (!"".equals(m_szPolicypic)) {
                    // Asks for a picture URL sized 120 by 80 dp, each converted to pixels.
                    String strNewsImg = m_application.GetUrlImage(m_szPolicypic, CMTool.dip2px(120), CMTool.dip2px(80));
                    meetIMG.setTag(strNewsImg);
                    if (!TextUtils.isEmpty(strNewsImg))
                        ImageLoaderUtil.defaultImage(meetIMG, strNewsImg);
                } else {
                    meetIMG.setImageResource(R.mipmap.ic_policy_default);
                }
            } else if ("政策服务-项目日历".equals(model.category)) {
                meet_title.setText(model.value.sName);
                meetIMG.setVisibility(View.GONE);

            } else if ("中介服务-服务机构".equals(model.category)) {//服务机构
                meet_title.setText(model.value.base_Name);
                meetIMG.setVisibility(View.VISIBLE);
                ImageLoaderUtil.defaultImage(meetIMG, model.value.image, R.mipmap.image_load);
            } else if ("中介服务-服务产品".equals(model.category)) {//服务产品
                meet_title.setText(model.value.base_Name);
                meetIMG.setVisibility(View.VISIBLE);
                ImageLoaderUtil.defaultImage(meetIMG, model.value.image, R.mipmap.image_load);
            } else if ("中介服务-服务需求".equals(model.category)) {//服务需求
                meet_title.setText(model.value.base_Name);
                meetIMG.setVisibility(View.GONE);
            } else if ("技术需求".equals(model.category)) {//技术需求
                text_category.setText("科技服务-技术需求");
                meet_title.setText(model.value.base_Name);
                meetIMG.setVisibility(View.GONE);
            } else if ("技术供应".equals(model.category)) {//技术供应
                text_category.setText("科技服务-技术供应");
                meet_title.setText(model.value.m_szTitle);
                meetIMG.setVisibility(View.GONE);
            } else if ("创新资源-双创载体".equals(model.category)) {//创新资源-双创载体
                text_category.setText("创新资源-双创载体");
                meet_title.setText(model.value.m_szSpaceName);
                meetIMG.setVisibility(View.VISIBLE);
                ImageLoaderUtil.defaultImage(meetIMG, model.value.m_szSpacePicture, R.mipmap.image_load);
            } else if ("人才服务-人才政策".equals(model.category)) {//人才政策
                meet_title.setText(model.value.m_szTitle);
                meetIMG.setVisibility(View.GONE);
            } else if ("会议".equals(model.category)) {
                // Meetings are relabelled by meetingType: 0 and 1 get their own labels, and any
                // other value keeps the raw category text.
                if (model.value.meetingType == 0) {
                    text_category.setText("公益讲堂-公益活动");
                } else if (model.value.meetingType == 1) {
                    text_category.setText("公益讲堂-专业活动");
                }
                meet_title.setText(model.value.base_Name);
                meetIMG.setVisibility(View.VISIBLE);
                ImageLoaderUtil.defaultImage(meetIMG, model.value.banner, R.mipmap.image_load);
            }

            return view;
        }
    }
}
