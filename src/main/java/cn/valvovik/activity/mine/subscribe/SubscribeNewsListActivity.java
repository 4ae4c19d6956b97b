/*
 * Shows a paged list of policy news for one subscription, under a header that sums up the
 * subscription's filters taken from the launching intent. initVariables reads the extras,
 * initViews builds the header and list and wires the tap and pull listeners, and loadData asks for
 * the match count and the first page. FetchNewsList sends either the recommend request or the
 * alert-list request; both callbacks share m_lists, the offset m_nIndex and the m_bIsRefresh flag,
 * which decides whether a response replaces or extends the rows. Pages are requested ten at a
 * time, and tapping a row opens the details screen with the news id and the same filters.
 */
package cn.valvovik.activity.mine.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.adapter.ZCAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.NewsCount;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.PolicyViewModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

public class SubscribeNewsListActivity extends BaseActivity {

    private LinearLayout m_lLEmpty;
    private PullRefreshListView m_listview;
    private BaseAdapter m_adapter;
    /**
     * Backing rows shared with the adapter, so changing this list and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private List<Object> m_lists = new ArrayList<Object>();
    private String m_szPlace = "";//地点
    private String m_szDepartment = "";//部门
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";
    private String m_szIndustry = "";//产业
    private String m_szField = "";//领域
    private String m_szScale = "";//规模
    private String m_szType;//类型
    private long m_ulAlertID;//预警ID
    private long m_ulMatchNum;//匹配数量

    /**
     * Match count passed in by the caller, shown in the header until the count request answers.
     */
    private long m_totalCount;
    /**
     * Only the value "recommend" selects the recommend request; null or any other value selects
     * the subscription alert list.
     */
    private String m_szFlag;
    private View m_Header;
    private LinearLayout m_lLCount;
    private TextView m_tvNum;

    private MyApplication m_application;
    /**
     * Receives the id of every tapped row, repeats included.
     */
    private List<String> m_clickOnList = new ArrayList<>();

    /**
     * Offset sent with the next page request: the number of rows received since the last refresh,
     * e.g. 20 after two full pages.
     */
    private int m_nIndex = 0;
    /**
     * When true, the next successful response clears the old rows before adding its own.
     */
    private boolean m_bIsRefresh = true;

    @Override
    protected void initVariables() {

        m_szPlace = getIntent().getStringExtra("place");
        m_szDepartment = getIntent().getStringExtra("department");
        m_szProvince = getIntent().getStringExtra("province");
        m_szCity = getIntent().getStringExtra("city");
        m_szDistrict = getIntent().getStringExtra("district");
        m_szIndustry = getIntent().getStringExtra("industry");
        m_szField = getIntent().getStringExtra("field");
        m_szScale = getIntent().getStringExtra("scale");
        m_szType = getIntent().getStringExtra("type");

        // Each of these three longs falls back to 0 when the extra is missing.
        m_ulMatchNum = getIntent().getLongExtra("matchnum", 0);
        m_ulAlertID = getIntent().getLongExtra("alertid", 0);
        m_totalCount = getIntent().getLongExtra("totalCount", 0);
        m_szFlag = getIntent().getStringExtra("subscribetype");

        // The adapter is built over m_lists itself, not over a copy of it.
        m_adapter = new ZCAdapter(this, m_lists, R.layout.item_zc);
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的政策订阅");

        m_listview = getViewById(R.id.list_news);
        m_lLEmpty = getViewById(R.id.ll_empty);

        // createView also assigns m_lLCount and m_tvNum, which the fetch callbacks use; they are
        // assigned nowhere else.
        m_Header = createView();
        m_listview.addHeaderView(m_Header);

        m_listview.setAdapter(m_adapter);

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header is position 0, so row n of the list view is m_lists.get(n - 1).
                if (position == 0) {
                    return;
                }
                ImsNews item = (ImsNews) m_lists.get(position - 1);
                m_clickOnList.add(item.m_szNewsID);
                m_adapter.notifyDataSetChanged();

                Intent intent = new Intent(SubscribeNewsListActivity.this, NewsDetailsActivity.class);
                intent.putExtra("newsid", item.m_szNewsID);
                // The details screen gets an empty type, not m_szType.
                intent.putExtra("type","");
                intent.putExtra("place", m_szPlace);
                intent.putExtra("department", m_szDepartment);
                intent.putExtra("province", m_szProvince);
                intent.putExtra("city", m_szCity);
                intent.putExtra("district", m_szDistrict);
                intent.putExtra("industry", m_szIndustry);
                intent.putExtra("field", m_szField);
                intent.putExtra("scale", m_szScale);
                intent.putExtra("isCollection", item.m_ulIsCollection);
                jumpActivity(intent);
            }
        });
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Loading more keeps the current offset, so the next page is appended. At offset 0
                // the response replaces the rows instead.
                m_bIsRefresh = m_nIndex == 0;
                FetchNewsList();
            }
        });
    }

    /**
     * Resets the offset and marks a refresh, so the next response replaces the rows instead of
     * being appended.
     */
    private void setRefresh() {
        m_nIndex = 0;
        m_bIsRefresh = true;
        FetchNewsList();
    }

    @Override
    protected void loadData() {
        // Both requests start at once; neither waits for the other, so header count and rows can
        // arrive in either order.
        FetchNumCount();
        setRefresh();
    }

    private void FetchNumCount() {
        UtilModel.FetchObject(this, UtilHttpRequest.getIResource().FetchNewsCount("" + m_ulAlertID, m_application.m_szSessionId),
                new ResultObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        NewsCount count = (NewsCount) object;
                        m_tvNum.setText(count.getTotalcount());
                        m_lLCount.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the count row is still shown, keeping the number from the
                        // intent that createView set.
                        m_lLCount.setVisibility(View.VISIBLE);
                    }
                });
    }

    private View createView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.view_head_my_subscribe_list, null);
        TextView tvName = getViewById(headView, R.id.tv_name);
        TextView tv1 = getViewById(headView, R.id.tv_1);
        TextView tv2 = getViewById(headView, R.id.tv_2);
        TextView tv3 = getViewById(headView, R.id.tv_3);
        m_lLCount = getViewById(headView, R.id.ll_count);
        m_tvNum = getViewById(headView, R.id.tv_num);
        m_tvNum.setText("" + m_totalCount);
        // With a department, the name shows its first two characters, e.g. "ABCD" gives "AB"; a
        // one-character department leaves the layout's default text.
        if (StringUtils.isEmpty(m_szDepartment)) {
            tvName.setText(m_szPlace);
        } else {
            if (m_szDepartment.length() >= 2) {
                tvName.setText(m_szDepartment.substring(0, 2));
            }
        }
        if (StringUtils.isEmpty(m_szDepartment)) {
            tv1.setText(m_szPlace + "-不限");
        } else {
            tv1.setText(m_szPlace + "-" + m_szDepartment);
        }
        // The region line grows province, then city, then district; a district is dropped when the
        // city is empty, and the line is hidden with no province.
        if (StringUtils.isEmpty(m_szProvince)) {
            tv2.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(m_szCity)) {
                tv2.setText(m_szProvince);
            } else if (StringUtils.isEmpty(m_szDistrict)) {
                tv2.setText(m_szProvince + m_szCity);
            } else {
                tv2.setText(m_szProvince + m_szCity + m_szDistrict);
            }
            tv2.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(m_szType)) {
            // INVISIBLE rather than GONE keeps the type's space in the header layout.
            tv3.setVisibility(View.INVISIBLE);
        } else {
            tv3.setVisibility(View.VISIBLE);
            tv3.setText(m_szType);
        }
        return headView;
    }

    private void FetchNewsList() {
        // The null check comes first so a missing flag falls through to the alert list instead of
        // throwing.
        if (m_szFlag != null && m_szFlag.equals("recommend")) {
            FetchNewsRecommend();
        } else {
            FetchMyNewsAlertList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取我的订阅新闻列表
     */
    private void FetchMyNewsAlertList() {
        // Sends the alert id, the session id, the current offset and a page size of "10", all as
        // strings.
        PolicyViewModel.GetMyNewsAlertList(this,
                UtilHttpRequest.getINewsResources().GetMyNewsAlertList("" + m_ulAlertID, m_application.m_szSessionId, "" + m_nIndex, "10")
                ,new ResultArrayCallBack() {
                    @Override
                    public void onSuccess(final List list) {
                        System.out.println("list:::"+list.size());
                        // Rows are cleared only when the response arrives, so the old list stays
                        // on screen during a refresh.
                        if(m_bIsRefresh == true ){
                            m_bIsRefresh = false;
                            m_lists.clear();
                        }

                        updateSuccessView();
                        onRefreshComplete();
                        // setMore looks at this page alone, before it is merged into m_lists.
                        setMore(list);

                        if (!StringUtils.isEmpty(list)) {
                            m_lists.addAll(list);
                            // The offset moves by the rows received, e.g. offset 10 plus a page of
                            // 7 gives 17, and that short page also turns loading off.
                            m_nIndex = m_nIndex + list.size();
                        }

                        // When nothing at all has been loaded, the header count is forced to "0"
                        // and the empty view shown.
                        if (StringUtils.isEmpty(m_lists)) {
                            m_tvNum.setText("0");
                            m_lLEmpty.setVisibility(View.VISIBLE);
                        } else {
                            m_lLEmpty.setVisibility(View.GONE);
                        }

                        m_adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(final String errorMsg) {

                        // A failure keeps the existing rows and leaves m_bIsRefresh and m_nIndex
                        // as they were, so after a failed refresh the next success still clears
                        // the list and starts from offset 0.
                        updateSuccessView();
                        onRefreshComplete();

                        if (StringUtils.isEmpty(m_lists)) {
                            m_tvNum.setText("0");
                            m_lLEmpty.setVisibility(View.VISIBLE);
                        } else {
                            m_lLEmpty.setVisibility(View.GONE);
                        }

                        if (errorMsg != null) {
                            if (errorMsg.equals(Cmd.HttpResultEmpty)) {

                            }
                        }
                    }
                });
    }

    /**
     * 订阅推荐列表
     */
    private void FetchNewsRecommend() {
        // Unlike the alert list, this request sends the offset first, then the page size, type and
        // location filters, with no alert id or session id; industry, field and scale are not
        // sent.
        PolicyViewModel.GetNewsRecommendList(this,
                UtilHttpRequest.getINewsResources().GetNewsRecommendList(m_nIndex + "", "10", m_szType, m_szPlace, m_szDepartment, m_szProvince, m_szCity, m_szDistrict),
                new ResultArrayCallBack() {
                    @Override
                    public void onSuccess(final List list) {
                        updateSuccessView();
                        if(m_bIsRefresh == true ){
                            m_bIsRefresh = false;
                            m_lists.clear();
                        }

                        onRefreshComplete();
                        setMore(list);

                        if (!StringUtils.isEmpty(list)) {
                            m_lists.addAll(list);
                            m_nIndex = m_nIndex + list.size();
                        }

                        if (StringUtils.isEmpty(m_lists)) {
                            m_tvNum.setText("0");
                            m_lLEmpty.setVisibility(View.VISIBLE);
                        } else {
                            m_lLEmpty.setVisibility(View.GONE);
                        }

                        m_adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(final String errorMsg) {

                        updateSuccessView();
                        onRefreshComplete();

                        if (StringUtils.isEmpty(m_lists)) {
                            m_tvNum.setText("0");
                            m_lLEmpty.setVisibility(View.VISIBLE);
                        } else {
                            m_lLEmpty.setVisibility(View.GONE);
                        }

                        // Failure handling matches the alert-list request, so both flags survive a
                        // failed call the same way.
                        if (errorMsg != null) {
                            if (errorMsg.equals(Cmd.HttpResultEmpty)) {

                            }
                        }
                    }
                });
    }

    /**
     * Handles a pushed command packet; only the XNS_IM namespace with the FETCH_REGION_NEWS_LIST
     * command is acted on, and anything else is ignored.
     */
    public void OnC2SReceivedPacket(CmdPacket recvCmdPacket) {
        String szXns = recvCmdPacket.GetXns();
        String szCmd = recvCmdPacket.GetCmd();

        if (szXns.equals("XNS_IM")) {
            if (szCmd.equals("FETCH_REGION_NEWS_LIST")) {
                OnFetchNewsList(recvCmdPacket);
            }
        }
    }

    private void OnFetchNewsList(CmdPacket recvCmdPacket) {
        // A packet whose ret attribute is "empty" adds nothing.
        if (recvCmdPacket.GetAttrib("ret").equals("empty")) {
            return;
        }

        ImsNews item;
        item = new ImsNews();

        // The application's IM object fills a fresh ImsNews from the packet fields.
        m_application.m_IMCImpl.PopCmdPacketToImsNews(recvCmdPacket, item);

        // The row is appended without notifying the adapter or moving m_nIndex, so it shows on the
        // next notify and is not counted in the paging offset.
        m_lists.add(item);
    }

    /**
     * 停止刷新
     */
    private void onRefreshComplete() {
        // All three calls are made because one callback answers both pull-to-refresh and
        // load-more, and the code does not track which one started the request.
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * 判断是否是后面还有更多
     */
    private void setMore(List list) {
        // A null page still reports more data but leaves pull-to-load enabled or disabled as it
        // was.
        if (list == null) {
            m_listview.setHasMoreData(true);
            return;
        }

        // Ten matches the page size requested, so a full page means more may follow: 10 rows keep
        // loading on, 9 rows turn it off.
        if (list.size() >= 10) {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        } else {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        }
    }

    @Override
    public int getMainLayout() {
        // Layout for the screen; it must contain the list_news and ll_empty views that initViews
        // looks up.
        return R.layout.activity_newsalert_list;
    }
}
