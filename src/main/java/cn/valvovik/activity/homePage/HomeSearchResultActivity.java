/*
 * Shows paged search results for a keyword and an optional type taken from the launching intent,
 * and opens a detail screen when a result is tapped. loadData fetches the first page. Each
 * load-more pull on the list fetches the next page through the same FetchHomeSearchResult call,
 * which appends to m_list, the list the adapter displays. Before appending, the parts of each
 * result's Name that match the keyword are wrapped by CMTool.SetRedText. A click uses the result's
 * Field value to choose the target activity and the extra key that carries its BaseId.
 */
package cn.valvovik.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.entrepreneurship.FinancingActivity;
import cn.valvovik.activity.homePage.entrepreneurship.InvestOrgActivity;
import cn.valvovik.activity.homePage.entrepreneurship.MoocActivity;
import cn.valvovik.activity.homePage.entrepreneurship.SpaceActivity;
import cn.valvovik.activity.homePage.meeting.MeetingDetailActivity;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.valvovik.activity.homePage.server.ServerDetailActivity;
import cn.valvovik.activity.homePage.server.ServerOrgActivity;
import cn.valvovik.activity.homePage.technology.ExpertViewActivity;
import cn.valvovik.activity.homePage.technology.TechnologyViewActivity;
import cn.valvovik.activity.server.JrProductDetailActivity;
import cn.valvovik.adapter.HomeSearchResultListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.ImsNewsWeb;
import cn.valvovik.model.ImsNewsWebContent;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchResultActivity extends BaseActivity {


    private PullRefreshListView m_listView;
    /**
     * The adapter is built over this same list in initVariables, so a change only shows on screen
     * after notifyDataSetChanged.
     */
    private List<ImsNewsWebDatas> m_list;
    private HomeSearchResultListAdapter m_adapter;
    /**
     * Filled from the intent extras "key" and "type"; an empty type is sent to the server as
     * "quanbu".
     */
    private String m_strKey = "";
    private String m_strType = "";

    /**
     * Used as a page number, not a row offset: it starts at 1 and goes up by one after each
     * successful fetch. While it is 1, a response replaces the list instead of being appended to
     * it.
     */
    private int m_nStartRow = 1;//开始记录索引值
    /**
     * A page holding at least this many results is taken as a sign that more may follow.
     */
    private int m_nRowCount = 10;//分页大小

    //搜索类型值
    private String[] m_strTypeName = {"zhengce", "jishu", "fuwu", "meeting", "chuangye", "changdi", "xiangmu", "zhuanjia"};//type
    private String[] m_strZcField = {"ShenBao", "ZiXun", "DongTai", "Policy", "ZcRead", "Template"};//Field 政策
    private String[] m_strCdField = {"CdSpace"};//Field 场地
    private String[] m_strJrField = {"JrOrganization", "JrLoan"};//Field 金融
    private String[] m_strFwField = {"FwOrganization", "FwService"};//Field 服务
    private String[] m_strJsField = {"JsSupply", "JsDemand"};//Field 技术
    private String[] m_strExpertField = {"Expert"};//Field 专家
    private String[] m_strXmField = {"XmStartup"};//Field 项目
    private String[] m_strHdField = {"RoadShow", "Meeting"};//Field 活动


    @Override
    public int getMainLayout() {
        return R.layout.activity_home_search_result;
    }

    @Override
    protected void initVariables() {
        m_strKey = getIntent().getStringExtra("key");
        m_strType = getIntent().getStringExtra("type");
        m_list = new ArrayList<ImsNewsWebDatas>();
        m_adapter = new HomeSearchResultListAdapter(this, m_list, R.layout.list_home_search_result_item);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("搜索结果");
        m_listView = getViewById(R.id.list_search_result);
        // Pull-to-refresh is off, so onRefresh below stays empty and only the load-more gesture
        // fetches data.
        m_listView.setPullRefreshEnable(false);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoad() {
                // Fetches the next page, because m_nStartRow was already advanced by the last
                // successful response.
                FetchHomeSearchResult();
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImsNewsWebDatas contentMode = m_list.get(position);

                // Results missing either Type or Field are ignored, since jumpDetailsActivity
                // compares Field against string constants.
                if (contentMode.getType() == null || contentMode.getField() == null) {
                    return;
                }
                jumpDetailsActivity(contentMode);
            }
        });
    }

    @Override
    protected void loadData() {
        FetchHomeSearchResult();
    }

    /**
     * 获取搜索结果数据
     */
    private void FetchHomeSearchResult() {
        // The keyword is sent unchanged, together with the current page number and the page size.
        String type = StringUtils.isEmpty(m_strType) ? "quanbu" : m_strType;
        PolicyViewModel.FetchNewsDateils(this, UtilHttpRequest.getINewsResources().SearchTypeNewses(type, "", m_strKey, "", m_nStartRow, m_nRowCount), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object data) {

                ImsNewsWebContent content = ((ImsNewsWeb) data).datas;

                // A response without a datas object leaves the list and the page number unchanged,
                // but it still stops the loading indicator and shows the content view.
                if (content == null) {
                    onRefreshComplete();
                    updateSuccessView();
                    return;
                }

                List<ImsNewsWebDatas> contentMode = new ArrayList<ImsNewsWebDatas>();
                contentMode = content.datas;

                // 将名称中匹配的关键字标红
                if (!StringUtils.isEmpty(m_strKey)) {
                    // Both strings go through CMTool.cToe and are lower-cased before matching, so
                    // a key "Ab" finds "aB" in a name.
                    String key = CMTool.cToe(m_strKey).toLowerCase();
                    for (int i = 0; i < contentMode.size(); i++) {
                        String name = CMTool.cToe(contentMode.get(i).Name).toLowerCase();
                        if (name.contains(key)) {
                            // Positions found in the converted name are used to cut the original
                            // Name, so the matched text keeps its original spelling inside the
                            // markup.
                            List<Integer> intList = CMTool.getIndex(name, key);
                            String str = contentMode.get(i).Name;
                            StringBuilder sb = new StringBuilder(str);
                            // Replaces from the last match backwards, because each replacement
                            // inserts markup longer than the match and would shift any later
                            // index. With matches at 0 and 5 and a two-letter key, position 5 is
                            // wrapped first, and position 0 is still correct afterwards.
                            for (int j = intList.size() - 1; j >= 0; j--) {
                                String searchName = str.substring(intList.get(j), intList.get(j) + key.length());
                                sb.replace(intList.get(j), intList.get(j) + key.length(), CMTool.SetRedText(searchName));
                            }
                            contentMode.get(i).Name = sb.toString();
                        } else {
                            contentMode.get(i).Name = contentMode.get(i).getName().replace(key, CMTool.SetRedText(key));
                        }
                    }
                }

                // A first-page response replaces any earlier results; later pages are appended.
                if (m_nStartRow == 1) {
                    m_list.clear();
                }
                m_list.addAll(contentMode);
                m_nStartRow += 1;
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A full page of 10 results keeps load-more on; a short page, such as 7 results,
                // turns it off.
                if (contentMode.size() >= m_nRowCount) {
                    m_listView.setHasMoreData(true);
                } else {
                    m_listView.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure message only goes to standard output; the screen switches to the
                // error view.
                System.out.println(msg);
                onRefreshComplete();
                updateErrorView();
            }
        });


    }

    /**
     * Resets every loading state of the list, whichever gesture or initial load started the
     * request.
     */
    private void onRefreshComplete() {
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    /**
     * Picks the destination from Field alone. The three if chains test distinct Field strings, so
     * at most one screen opens per click, and an unrecognised Field opens nothing.
     */
    private void jumpDetailsActivity(ImsNewsWebDatas contentMode) {

        if (contentMode.getField().equals("ShenBao")) {

            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("newsid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("ZiXun")) {

            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("newsid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("DongTai")) {

            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("newsid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("Policy")) {

            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("newsid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("ZcRead")) {

            // Only ZcRead opens the interpretation screen; ShenBao, ZiXun, DongTai, Policy and
            // Template all open NewsDetailsActivity with the same newsid extra.
            Intent intent = new Intent(this, NewsInterpretationViewActivity.class);
            intent.putExtra("newsid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("Template")) {

            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("newsid", contentMode.BaseId);
            jumpActivity(intent);

        }

        // Technology results share one screen and differ only in the technologytype extra:
        // JsSupply sends "supply" and JsDemand sends "require".
        if (contentMode.getField().equals("JsSupply")) {

            Intent intent = new Intent(this, TechnologyViewActivity.class);
            intent.putExtra("technologyid", contentMode.BaseId);
            intent.putExtra("technologytype", "supply");
            jumpActivity(intent);
        } else if (contentMode.getField().equals("JsDemand")) {

            Intent intent = new Intent(this, TechnologyViewActivity.class);
            intent.putExtra("technologyid", contentMode.BaseId);
            intent.putExtra("technologytype", "require");
            jumpActivity(intent);
        }

        if (contentMode.getField().equals("FwOrganization")) {

            Intent intent = new Intent(this, ServerOrgActivity.class);
            intent.putExtra("uid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("FwService")) {

            Intent intent = new Intent(this, ServerDetailActivity.class);
            // Tells the service detail screen that it was opened from the home search.
            intent.putExtra("isHomeSearch",true);
            intent.putExtra("serverid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("Meeting") || contentMode.getField().equals("RoadShow")) {

            // Meeting and RoadShow results, like huiyi below, go to the same meeting detail screen
            // under the meetingbaseid extra.
            Intent intent = new Intent(this, MeetingDetailActivity.class);
            intent.putExtra("meetingbaseid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("CdSpace")) {

            Intent intent = new Intent(this, SpaceActivity.class);
            intent.putExtra("spaceid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("muke")) {

            Intent intent = new Intent(this, MoocActivity.class);
            intent.putExtra("id", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("huiyi")) {

            Intent intent = new Intent(this, MeetingDetailActivity.class);
            intent.putExtra("meetingbaseid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("fwjigou")) {

            Intent intent = new Intent(this, ServerOrgActivity.class);
            intent.putExtra("uid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("tzjigou")) {

            Intent intent = new Intent(this, InvestOrgActivity.class);
            intent.putExtra("id", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("rongzi")) {

            Intent intent = new Intent(this, FinancingActivity.class);
            intent.putExtra("id", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("xiangmu") || contentMode.getField().equals("XmStartup")) {

            // Project results open FinancingActivity, the same screen used for rongzi.
            Intent intent = new Intent(this, FinancingActivity.class);
            intent.putExtra("id", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("zhuanjia") || contentMode.getField().equals("Expert")) {

            Intent intent = new Intent(this, ExpertViewActivity.class);
            intent.putExtra("expertid", contentMode.BaseId);
            jumpActivity(intent);

        } else if (contentMode.getField().equals("JrLoan")) {

            // Loan products pass their id under base_Id; JrOrganization has no branch here, so
            // those results open nothing.
            Intent intent = new Intent(this, JrProductDetailActivity.class);
            intent.putExtra("base_Id", contentMode.BaseId);
            jumpActivity(intent);
        }
    }
}
