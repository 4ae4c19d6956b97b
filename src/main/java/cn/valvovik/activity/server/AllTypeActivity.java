/*
 * Shows one paged, pull-to-refresh list whose query, item layout, filter header, detail screen and
 * search button all depend on the "title" extra. Header tabs open popups or result-returning
 * screens that write the shared filter fields (m_str1 to m_str4, the place and region strings, and
 * the two carrier ids). Every filter popup callback ends in setRefresh, which resets the row
 * offset and calls FetchList. FetchList builds the mode's Retrofit call from those fields, and its
 * callback replaces or extends m_lists and turns pull-to-load on only while full pages of ten
 * arrive. The two policy-news modes start in recommendation mode, which queries with the device
 * location kept on MyApplication and fetches it through the Baidu location client when it is
 * missing.
 */
package cn.valvovik.activity.server;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.ChooseMoreActivity;
import cn.valvovik.activity.homePage.SearchNewActivity;
import cn.valvovik.activity.homePage.calendar.ProductCalendarDetailActivity;
import cn.valvovik.activity.homePage.entrepreneurship.FinancingActivity;
import cn.valvovik.activity.homePage.entrepreneurship.InvestOrgActivity;
import cn.valvovik.activity.homePage.entrepreneurship.MoocActivity;
import cn.valvovik.activity.homePage.entrepreneurship.SpaceActivity;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.valvovik.activity.homePage.server.ServerDemandDetailsActivity;
import cn.valvovik.activity.homePage.technology.ChooseCDMoreActivity;
import cn.valvovik.activity.homePage.technology.ExpertViewActivity;
import cn.valvovik.adapter.CDKJAdapter;
import cn.valvovik.adapter.CYPXAdapter;
import cn.valvovik.adapter.CYXMAdapter;
import cn.valvovik.adapter.FWXQAdapter;
import cn.valvovik.adapter.JRCPAdapter;
import cn.valvovik.adapter.RMXMAdapter;
import cn.valvovik.adapter.TZJGAdapter;
import cn.valvovik.adapter.XMRLAdapter;
import cn.valvovik.adapter.ZCAdapter;
import cn.valvovik.adapter.ZCJDAdapter;
import cn.valvovik.adapter.ZJKAdapter;
import cn.valvovik.adapter.ZYFWAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IClick;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.EntrepreneurAreaListEntity;
import cn.valvovik.model.EntrepreneurFinanceListEntity;
import cn.valvovik.model.EntrepreneurInvestOrgListEntity;
import cn.valvovik.model.EntrepreneurMoocsListEntity;
import cn.valvovik.model.FWDemandEntity;
import cn.valvovik.model.ImsExpertInfo;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ImsTechnologyInfo;
import cn.valvovik.model.JrProduct;
import cn.valvovik.model.KindType;
import cn.valvovik.model.ProCalendar;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.model.ServerTypeEntity;
import cn.valvovik.popupwindow.PopupString;
import cn.valvovik.popupwindow.PopupType;
import cn.valvovik.popupwindow.PopupWindowArea;
import cn.valvovik.popupwindow.PopupWindowServerTypeSingle;
import cn.valvovik.popupwindow.PopupWindowSystem;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.PermissionRequest;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * One list screen for thirteen content modes, chosen by the "title" extra. The same title strings
 * select the adapter in initVariables, the query in FetchList, the header tabs in initHead and the
 * detail screen in onItemClick. A new mode needs a matching case in all four places.
 */
public class AllTypeActivity extends BaseActivity {


    private String m_type;
    private BaseActivity m_context;
    /**
     * Chosen once in initVariables and bound to m_lists, so every FetchList callback only has to
     * mutate m_lists and call notifyDataSetChanged on this adapter.
     */
    private BaseAdapter m_adapter;
    /**
     * The four header tabs plus the whole header row; initHead shows, hides, labels and wires them
     * per mode, and m_lLHead is hidden outright for the unfiltered modes.
     */
    private LinearLayout m_lL3, m_lL2, m_lL1, m_lL4, m_lLHead;
    private TextView m_tv3, m_tv2, m_tv1, m_tv4;
    private MyApplication m_application;
    /**
     * Divider images between tabs; initHead hides each one together with the tab it separates, for
     * example m_ivLine3 goes with m_lL4 in the "服务需求" mode.
     */
    private ImageView m_ivLine1, m_ivLine2, m_ivLine3, m_lineHead;
    private PullRefreshListView m_listView;
    /**
     * Holds items of whatever model type the mode's query returns, typed as Object so one list
     * serves every mode; onItemClick casts by mode. The adapter keeps this same instance, so it is
     * cleared and appended in place and never reassigned.
     */
    private ArrayList<Object> m_lists;
    /**
     * Offset sent with the next request, equal to the number of rows received since the last
     * refresh; setRefresh resets it to 0 and each non-empty batch adds its size, so after pages of
     * 10 and 10 it is 20.
     */
    private int m_nStartRow = 0;
    /**
     * Page size sent with every request and also the threshold in setMore: a batch with at least
     * this many rows means another page may exist.
     */
    private int m_nRowCount = 10;
    private String m_title;
    /**
     * True while the next response must replace the list rather than extend it; setRefresh sets
     * it, while onLoad and the first response after a refresh clear it.
     */
    private boolean m_isRefresh = true;

    /**
     * Request code for ChooseCDMoreActivity, opened from the "双创载体" tab 4; its result carries the
     * space-size and added-service ids read in onActivityResult.
     */
    public static final int REQUEST_MORE = 1;

    /**
     * Request code for ChooseMoreActivity (服务产品's 服务对象 and 服务价格 together).
     */
    public static final int REQUEST_CHOOSE = 2;

    private List<KindType> m_listFuwu = new ArrayList<>();
    private String m_parentID = "";

    /**
     * Filter ids behind header tabs 1 to 4; "" means no filter. Their meaning follows the mode:
     * m_str3 is the system filter in the policy modes, the type in "项目日历", the service object in
     * "服务产品", the time in "服务需求", the title in "专家智库" and the fee type in "双创载体".
     */
    private String m_str1 = "";
    private String m_str2 = "";
    private String m_str3 = "";
    private String m_str4 = "";

    /**
     * Region filter written by the area popups and by the per-mode defaults in initHead; "" leaves
     * that level unrestricted. m_szPlace is filled only by the area popups and is sent only by the
     * policy queries.
     */
    private String m_szPlace = "";
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";
    /**
     * Set only from the ChooseCDMoreActivity result and sent only by the "双创载体" query; kept
     * non-null so the request always gets a string.
     */
    private String m_spaceSizeId="";
    private String m_addServiceTypeId="";

    /**
     * Only the two policy-news modes read this: while true FetchList uses the recommendation query
     * with the application's located region. Any area, system or category choice sets it false,
     * and the tab-1 handler sets it back to true.
     */
    private boolean m_isRecommend = true;
    /**
     * Set in onDestroy so a location fix that arrives after the screen is gone returns early
     * instead of starting a request and touching the list views.
     */
    private boolean m_isFinished = false;


    @Override
    protected void initVariables() {
        m_application = ((MyApplication) getApplication());
        m_context = this;
        m_lists = new ArrayList<>();
        // The title must be present: a switch on a null String throws NullPointerException. A
        // title matching no case leaves m_adapter null.
        m_title = getIntent().getStringExtra("title");
        m_type = getIntent().getStringExtra("type") == null ? "" : getIntent().getStringExtra("type");
        // ZCAdapter serves both policy-news modes and item_cypx is shared by four adapters, so
        // each adapter, not the layout, decides how the rows of its own model type are drawn.
        switch (m_title) {
            case "政策资讯":
                m_adapter = new ZCAdapter(m_context, m_lists, R.layout.item_zc);
                break;
            case "申报快讯":
                m_adapter = new ZCAdapter(m_context, m_lists, R.layout.item_zc);
                break;
            case "项目日历":
                m_adapter = new XMRLAdapter(m_context, m_lists, R.layout.item_xmrl);
                break;
            case "政策解读":
                m_adapter = new ZCJDAdapter(m_context, m_lists, R.layout.item_zcjd);
                break;
            case "服务产品":
                m_adapter = new ZYFWAdapter(m_context, m_lists, R.layout.item_zyfw);
                break;
            case "服务需求":
                m_adapter = new FWXQAdapter(m_context, m_lists, R.layout.list_mainpage_service_demand_item);
                break;
            case "专家智库":
                m_adapter = new ZJKAdapter(m_context, m_lists, R.layout.list_item_experts);
                break;
            case "双创载体":
                m_adapter = new CDKJAdapter(m_context, m_lists, R.layout.item_cypx);
                break;
            case "热门项目":
                m_adapter = new RMXMAdapter(m_context, m_lists, R.layout.item_rmxm);
                break;
            case "创业培训":
                m_adapter = new CYPXAdapter(m_context, m_lists, R.layout.item_cypx);
                break;
            case "创业项目":
                m_adapter = new CYXMAdapter(m_context, m_lists, R.layout.item_cypx);
                break;
            case "投资机构":
                m_adapter = new TZJGAdapter(m_context, m_lists, R.layout.item_cypx);
                break;
            case "金融产品":
                m_adapter = new JRCPAdapter(m_context, m_lists, R.layout.item_jrcp);
                break;
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Sets the bar title, the optional search icon, the header and the list listeners;
        // initHead runs only after all header views are bound because it sets their text,
        // visibility and click listeners.
        setTitle(m_title);
        // every kind but these three is searched by SearchNewActivity, from the title's search icon
        if (!"服务需求".equals(m_title) && !"热门项目".equals(m_title) && !"金融产品".equals(m_title)) {
            // The icon's taps reach action_Right2Image, which opens the search screen for the same
            // title.
            setShowRight2Image(true);
            setResourceRight2Image(R.mipmap.icon_search);
        }
        m_listView = (PullRefreshListView) getViewById(R.id.list_view);
        m_lineHead = (ImageView) getViewById(R.id.line_head);
        m_ivLine1 = (ImageView) getViewById(R.id.iv_line_1);
        m_ivLine2 = (ImageView) getViewById(R.id.iv_line_2);
        m_ivLine3 = (ImageView) getViewById(R.id.iv_line_3);
        m_lLHead = (LinearLayout) getViewById(R.id.ll_head);
        m_lL4 = (LinearLayout) getViewById(R.id.ll_4);
        m_tv4 = (TextView) getViewById(R.id.tv_4);
        m_lL3 = (LinearLayout) getViewById(R.id.ll_3);
        m_tv3 = (TextView) getViewById(R.id.tv_3);
        m_lL2 = (LinearLayout) getViewById(R.id.ll_2);
        m_tv2 = (TextView) getViewById(R.id.tv_2);
        m_lL1 = (LinearLayout) getViewById(R.id.ll_1);
        m_tv1 = (TextView) getViewById(R.id.tv_1);

        // Per-mode header set-up; some modes also preset province and city here, which the next
        // FetchList then sends as filters.
        initHead();

        m_listView.setAdapter(m_adapter);
        // Pull-down restarts from row 0 and replaces the list; pull-up continues from m_nStartRow
        // and appends.
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Cleared before fetching so the callback appends this batch to the rows already
                // shown instead of clearing them.
                m_isRefresh = false;
                FetchList();
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                switch (m_title) {
                    case "政策资讯":
                        intent.setClass(m_context, NewsDetailsActivity.class);
                        // Both policy-news modes open the same detail screen with the news id; the
                        // title extra is how the two cases differ.
                        intent.putExtra("newsid", ((ImsNews) m_lists.get(position)).m_szNewsID);
                        intent.putExtra("title", "政策资讯");
                        jumpActivity(intent);
                        break;
                    case "申报快讯":
                            intent.setClass(m_context, NewsDetailsActivity.class);
                            intent.putExtra("newsid", ((ImsNews) m_lists.get(position)).m_szNewsID);
                            intent.putExtra("title", "申报快讯");
                            jumpActivity(intent);
                        break;
                    case "项目日历":
                        ProCalendar proCalendar = (ProCalendar) m_lists.get(position);
                        intent.setClass(m_context, ProductCalendarDetailActivity.class);
                        intent.putExtra("id", proCalendar.getId());
                        jumpActivity(intent);
                        break;
                    case "政策解读":
                        intent.setClass(m_context, NewsInterpretationViewActivity.class);
                        // Interpretation items pass m_strReadId under the "newsid" key, not
                        // m_szNewsID as the other news modes do.
                        intent.putExtra("newsid", ((ImsNews) m_lists.get(position)).m_strReadId);
                        jumpActivity(intent);
                        break;
                    case "服务产品":
                        ServerListEntity serverListEntity = (ServerListEntity) m_lists.get(position);
                        intent.setClass(m_context, ProductDetailActivity.class);
                        intent.putExtra("productId", serverListEntity.base_Id);
                        jumpActivity(intent);
                        break;
                    case "服务需求":
                        FWDemandEntity mFWDemandEntity = (FWDemandEntity) m_lists.get(position);
                        intent.setClass(m_context, ServerDemandDetailsActivity.class);
                        intent.putExtra("serverDemandId", mFWDemandEntity.getBase_Id());
                        jumpActivity(intent);
                        break;
                    case "专家智库":
                        intent.setClass(m_context, ExpertViewActivity.class);
                        intent.putExtra("userid", ((ImsExpertInfo) m_lists.get(position)).m_ulUserID);
                        intent.putExtra("expertid", ((ImsExpertInfo) m_lists.get(position)).m_strExpertID);
                        jumpActivity(intent);
                        break;
                    case "双创载体":
                        intent.setClass(m_context, SpaceActivity.class);
                        intent.putExtra("spaceid",((EntrepreneurAreaListEntity) m_lists.get(position)).m_szSpaceId);
                        intent.putExtra("title",((EntrepreneurAreaListEntity) m_lists.get(position)).m_szSpaceName);
                        jumpActivity(intent);
                        break;
                    // Hot projects are ProCalendar items too, so they open the same calendar
                    // detail screen as "项目日历" with the same "id" extra.
                    case "热门项目":
                        intent.setClass(m_context, ProductCalendarDetailActivity.class);
                        intent.putExtra("id", ((ProCalendar) m_lists.get(position)).getId());
                        jumpActivity(intent);
                        break;
                    case "创业培训":
                        intent.setClass(m_context, MoocActivity.class);
                        intent.putExtra("id", ((EntrepreneurMoocsListEntity) m_lists.get(position)).base_Id);
                        jumpActivity(intent);
                        break;
                    case "创业项目":
                        intent.setClass(m_context, FinancingActivity.class);
                        intent.putExtra("id", ((EntrepreneurFinanceListEntity) m_lists.get(position)).base_Id);
                        jumpActivity(intent);
                        break;
                    case "投资机构":
                        intent.setClass(m_context, InvestOrgActivity.class);
                        intent.putExtra("id", ((EntrepreneurInvestOrgListEntity) m_lists.get(position)).baseId);
                        jumpActivity(intent);
                        break;
                    case "金融产品":
                        intent.setClass(m_context, JrProductDetailActivity.class);
                        intent.putExtra("base_Id", ((JrProduct) m_lists.get(position)).getBase_Id());
                        jumpActivity(intent);
                        break;
                }

            }
        });
    }

    @Override
    public void action_Right2Image(View view) {
        Intent intent = new Intent(m_context, SearchNewActivity.class);
        intent.putExtra("title", m_title);
        jumpActivity(intent);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_all_type;
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    /**
     * Chooses the call for the current mode from the shared filter fields, always paging with
     * m_nStartRow as offset and m_nRowCount as limit, then hands it to UtilModel.FetchList, whose
     * callback merges the result into m_lists. Callers set m_nStartRow and m_isRefresh first.
     */
    private void FetchList() {
        Call mCall = null;
        switch (m_title) {
            case "政策资讯":
                // Recommendation query: sends the region that the location listener stored on the
                // application rather than the header's region fields.
                if (m_isRecommend) {
                    mCall = UtilHttpRequest.getINewsResources().FetchNewsRecommend(m_application.m_szSessionId, "政策快讯", "订阅市级及省级、中央资讯", "地方", "", m_application.m_szLocationProvince, m_application.m_szLocationCity, m_application.m_szLocationDistrict, m_nStartRow, m_nRowCount);
                } else {
                    // Filtered query: a place of "国务院" is sent as "中央", m_str3 as the system
                    // filter and m_str4 as the category filter, together with the chosen province,
                    // city and district.
                    mCall = UtilHttpRequest.getIResource().FetchTypeNews("政策快讯", "", "国务院".equals(m_szPlace) ? "中央" : m_szPlace, m_str3, m_szProvince, m_szCity, m_szDistrict, m_nStartRow, m_nRowCount, m_application.m_szSessionId, "", "", m_str4);
                }
                break;
            case "申报快讯":
                if (m_isRecommend) {
                    mCall = UtilHttpRequest.getINewsResources().FetchNewsRecommend(m_application.m_szSessionId, "申报快讯", "订阅市级及省级、中央资讯", "地方", "", m_application.m_szLocationProvince, m_application.m_szLocationCity, m_application.m_szLocationDistrict, m_nStartRow, m_nRowCount);
                } else {
                    mCall = UtilHttpRequest.getIResource().FetchTypeNews("申报快讯", "", "国务院".equals(m_szPlace) ? "中央" : m_szPlace, m_str3, m_szProvince, m_szCity, m_szDistrict, m_nStartRow, m_nRowCount, m_application.m_szSessionId, "", "", m_str4);
                }
                break;
            case "项目日历":
                // The calendar sends m_str3 as its type filter and m_str4 as its state filter,
                // behind the region fields.
                mCall = UtilHttpRequest.getIResource().FetchCalendarList(m_nStartRow, m_nRowCount, m_szProvince, m_szCity, m_szDistrict, m_str3, m_str4, "");
                break;
            case "政策解读":
                mCall = UtilHttpRequest.getIResource().FetchTypeNewsRead("政策解读", "", "国务院".equals(m_szPlace) ? "中央" : m_szPlace, m_str3, m_szProvince, m_szCity, m_szDistrict, m_nStartRow, m_nRowCount, m_application.m_szSessionId, "", m_str4);
                break;
            case "服务产品":
                // Service products send m_str4 (price), m_str3 (service object) and m_str1
                // (service resource) in those argument positions.
                mCall = UtilHttpRequest.getIResource().FetchFWServices(m_nStartRow, m_nRowCount, m_szProvince, m_szCity, m_szDistrict, m_str4, "", m_str3, m_str1, "");
                break;
            case "服务需求":
                // Demands send m_str1 as the type id and m_str3 as the time id chosen in header
                // tabs 1 and 3.
                mCall = UtilHttpRequest.getIResource().FetchFWXQ(m_nStartRow, m_nRowCount, m_szProvince, m_szCity, m_szDistrict, m_str1, m_str3);
                break;
            case "专家智库":
                // Experts send m_str2 (field), m_str3 (title) and m_str1 (type), in that order,
                // before the region.
                mCall = UtilHttpRequest.getITechnologyResources().FetchExpert(m_nStartRow, m_nRowCount, m_str2, "", m_str3, m_str1, m_szProvince, m_szCity, m_szDistrict);
                break;
            case "双创载体":
                // Carriers send m_str1 (category) and m_str3 (fee type) together with the two ids
                // returned by ChooseCDMoreActivity.
                mCall = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurAreaList(m_nStartRow,m_nRowCount,m_szProvince,m_szCity,m_szDistrict,m_str1,m_spaceSizeId,m_str3,m_addServiceTypeId);
                break;
            case "热门项目":
                // This and the next four modes have no header filters, so only the paging values
                // vary; the financial-product query passes four empty strings.
                mCall = UtilHttpRequest.getIResource().FetchHotCalendarList(m_nStartRow, m_nRowCount);
                break;
            case "创业培训":
                mCall = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurMoocList(m_nStartRow, m_nRowCount);
                break;
            case "创业项目":
                mCall = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurFinanceList(m_nStartRow, m_nRowCount);
                break;
            case "投资机构":
                mCall = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurInvestOrgList(m_nStartRow, m_nRowCount);
                break;
            case "金融产品":
                mCall = UtilHttpRequest.getIResource().FetchJrProduct(m_nStartRow, m_nRowCount, "", "", "", "");
                break;
        }

        UtilModel.FetchList(m_context, mCall, new ResultArrayCallBackNew() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ArrayList list) {
                // The list is cleared here, on arrival, not when the refresh starts, so the old
                // rows stay visible until the response comes back; clearing the flag makes later
                // loads append.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                // Ends the pull-down and pull-up indicators whichever of them started this
                // request.
                onRefreshComplete();
                // Decided from the raw batch before it is appended, so a batch of 10 keeps
                // pull-to-load on and one of 7 turns it off.
                setMore(list);

                // Only a non-empty batch is appended and advances the offset; for example, 10 rows
                // after a refresh leave m_nStartRow at 10 and the next load asks from row 10.
                if (!StringUtils.isEmpty(list)) {
                    m_lists.addAll(list);
                    m_nStartRow += list.size();
                }
                // Notified after the list has been changed in both branches, including the case
                // where a refresh cleared it and nothing came back.
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                // A failure is handled as an empty page: a refresh still clears the list, both
                // indicators stop, setMore sees size 0 and turns pull-to-load off, and nothing is
                // appended.
                List list = new ArrayList<>();

                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                setMore(list);

                if (!StringUtils.isEmpty(list)) {
                    m_lists.addAll(list);
                    m_nStartRow += list.size();
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }
        });
    }

    /**
     * Resets both paging values before fetching because FetchList and its callback read them;
     * without the reset a filter change would ask from the old offset and append to stale rows.
     */
    private void setRefresh() {
        m_nStartRow = 0;
        m_isRefresh = true;
        FetchList();
    }

    /**
     * Stops the refresh animation and marks both the refresh and the load as complete, so one
     * helper serves pull-down, pull-up and programmatic refreshes alike.
     */
    private void onRefreshComplete() {
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    /**
     * Null keeps has-more set without touching pull-to-load. A batch of at least m_nRowCount (10)
     * keeps more data and pull-to-load on, and a shorter one, including 0, turns both off until a
     * later full page turns them on again.
     */
    private void setMore(List list) {
        if (list == null) {
            m_listView.setHasMoreData(true);
            return;
        }
        if (list.size() >= m_nRowCount) {
            m_listView.setHasMoreData(true);
            m_listView.setPullLoadEnabled(true);
        } else {
            m_listView.setHasMoreData(false);
            m_listView.setPullLoadEnabled(false);
        }
    }

    /**
     * Configures the header per mode: which tabs and dividers show, their initial labels, default
     * region values and the popup each tab opens. A mode with no case here leaves the header as
     * the layout defines it.
     */
    private void initHead() {
        switch (m_title) {
            case "热门项目":
            case "创业培训":
            case "创业项目":
            case "投资机构":
            case "金融产品":
                // these lists have no filters
                m_lLHead.setVisibility(View.GONE);
                break;
            case "政策资讯":
            case "申报快讯":
                // Tab 1 in these modes opens no popup, so its label's compound drawables are
                // removed; it is highlighted from the start because m_isRecommend starts true.
                m_tv1.setCompoundDrawables(null, null, null, null);
                setChooseTab(1);
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.VISIBLE);
                m_lL4.setVisibility(View.VISIBLE);
                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.VISIBLE);
                m_ivLine3.setVisibility(View.VISIBLE);

                m_tv1.setText("推荐");
                m_tv2.setText("地域");
                m_tv3.setText("体系");
                m_tv4.setText("类别");

                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returns to recommendation: clears place, system and category along with
                        // their labels, leaving province, city and district as they were, since
                        // the recommendation query does not send them; getLocation then refreshes
                        // once a location is known.
                        setChooseTab(1);

                        m_isRecommend = true;
                        m_szPlace = "";
                        m_tv2.setText("地域");

                        m_str3 = "";
                        m_tv3.setText("体系");
                        m_str4 = "";
                        m_tv4.setText("类别");
                        getLocation();
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tabs 2 to 4 do not change the highlight on tap; their popup callbacks do
                        // it once a choice is made.
                        showPopupWindowZCDY();
                    }
                });
                m_lL3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindowZCXT();
                    }
                });

                m_lL4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindowZCLB();
                    }
                });
                break;
            case "政策解读":
                m_lL1.setVisibility(View.GONE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.VISIBLE);
                m_lL4.setVisibility(View.VISIBLE);
                m_ivLine1.setVisibility(View.GONE);
                m_ivLine2.setVisibility(View.VISIBLE);
                m_ivLine3.setVisibility(View.VISIBLE);

                m_tv2.setText("地域");
                // Interpretation starts filtered by a preset province and city, with the city
                // shown on tab 2, so its first query is already region-limited; tab 1 and its
                // divider stay hidden.
                m_szProvince = "河南省";
                m_szCity = "洛阳市";
                m_tv2.setText(m_szCity);

                m_tv3.setText("体系");
                m_tv4.setText("类别");

                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tabs 3 and 4 reuse the policy-news system and category popups, which
                        // also clear m_isRecommend; this mode's query does not read that flag.
                        setChooseTab(2);
                        showPopDYMR();
                    }
                });
                m_lL3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(3);
                        showPopupWindowZCXT();
                    }
                });
                m_lL4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(4);
                        showPopupWindowZCLB();
                    }
                });
                break;
            case "项目日历":
                m_lL1.setVisibility(View.GONE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.VISIBLE);
                m_lL4.setVisibility(View.VISIBLE);
                m_ivLine1.setVisibility(View.GONE);
                m_ivLine2.setVisibility(View.VISIBLE);
                m_ivLine3.setVisibility(View.VISIBLE);

                m_tv2.setText("地域");
                // The calendar presets the same province and city as its other region-filtered
                // modes; tabs 3 and 4 open the type and state lists, each with its own callback.
                m_szProvince = "河南省";
                m_szCity = "洛阳市";
                m_tv2.setText(m_szCity);
                m_tv3.setText("类型");
                m_tv4.setText("状态");

                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(2);
                        showPopDYMR();
                    }
                });
                m_lL3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(3);
                        showPopupWindowXMRLLX();
                    }
                });
                m_lL4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(4);
                        showPopupWindowXMRLZT();
                    }
                });
                break;
            case "服务产品":
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.VISIBLE);
                m_lL4.setVisibility(View.VISIBLE);
                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.VISIBLE);
                m_ivLine3.setVisibility(View.VISIBLE);

                m_tv1.setText("服务资源");
                m_tv2.setText("所在区域");
                m_szProvince = "河南省";
                m_szCity = "洛阳市";
                m_tv2.setText(m_szCity);
                m_tv3.setText("服务对象");
                m_tv4.setText("服务价格");
                // Only this mode shows the right text button; action_Right1 opens the combined
                // object-and-price chooser.
                setShowRight1(true);
                setTvRight1("筛选");

                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(1);
                        showPopFWCPZY(view);
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(2);
                        showPopDYMR();
                    }
                });
                m_lL3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(3);
                        // Tabs 3 and 4 build PopupType with the shared listener and fixed key
                        // strings; listener's matching cases write m_str3 and m_str4 respectively.
                        PopupType popupType = new PopupType(AllTypeActivity.this.m_context, listener, m_str3, "119B9C45-E946-4F9E-952C-D9CA660A4096", "");
                        popupType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                        CMTool.showPopupdown(popupType, m_lL3);
                    }
                });
                m_lL4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(4);
                        PopupType popupType = new PopupType(m_context, listener, m_str4, "E025337D-29B7-4110-B84C-4117422DCF46", "");
                        popupType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                        CMTool.showPopupdown(popupType, m_lL4);
                    }
                });
                break;
            case "服务需求":
                // Demands use three tabs, so tab 4 and the divider before it are hidden.
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.VISIBLE);
                m_tv1.setText("类型");
                m_tv2.setText("地域");
                m_szProvince = "河南省";
                m_szCity = "洛阳市";
                m_tv2.setText(m_szCity);
                m_tv3.setText("时间");
                m_lL4.setVisibility(View.GONE);
                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.VISIBLE);
                m_ivLine3.setVisibility(View.GONE);

                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(1);
                        // The type popup gets its own callback: "全部" clears m_str1 and restores
                        // the "类型" label, any other entry stores its id and name, then the list
                        // refreshes.
                        PopupWindowServerTypeSingle popupType = new PopupWindowServerTypeSingle(m_context, view, view.getWidth(), new ICustomListener() {
                            @Override
                            public void onCustomListener(int requstCode, Object object, int position) {
                                ServerTypeEntity serverTypeEntity = (ServerTypeEntity) object;
                                if ("全部".equals(serverTypeEntity.getBase_Name())) {
                                    m_str1 = "";
                                    m_tv1.setText("类型");
                                } else {
                                    m_str1 = serverTypeEntity.getBase_Id();
                                    m_tv1.setText(serverTypeEntity.getBase_Name());
                                }
                                setRefresh();
                            }
                        }, m_str1, "");
                        popupType.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.transparent));
                        CMTool.showPopupdown(popupType, (LinearLayout) m_lL1);
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(2);
                        showPopDYMR();
                    }
                });
                m_lL3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(3);
                        // The time list comes from the "服务需求-时间" key; the callback maps "全部" to an
                        // empty m_str3 and otherwise stores the chosen id before refreshing.
                        PopupString popupString = new PopupString(m_context, new IClick() {
                            @Override
                            public void onClick(String s, Object o) {
                                KindType kindType = (KindType) o;
                                if ("全部".equals(kindType.getBase_Name())) {
                                    m_str3 = "";
                                    m_tv3.setText("时间");
                                } else {
                                    m_str3 = kindType.getBase_Id();
                                    m_tv3.setText(kindType.getBase_Name());
                                }
                                setRefresh();
                            }
                        }, m_str3, "服务需求-时间");
                        popupString.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.transparent));
                        CMTool.showPopupdown(popupString, m_lL3);
                    }
                });
                break;
            case "专家智库":
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.VISIBLE);
                m_lL4.setVisibility(View.VISIBLE);

                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.VISIBLE);
                m_ivLine3.setVisibility(View.VISIBLE);
                m_tv1.setText("类型");
                m_tv2.setText("领域");
                m_tv3.setText("职称");
                m_tv4.setText("地域");
                // Experts keep their region on tab 4, so the region label is m_tv4 and showPopZJDY
                // writes to that tab instead of tab 2.
                m_szProvince = "河南省";
                m_szCity = "洛阳市";
                m_tv4.setText(m_szCity);
                if (!StringUtils.isEmpty(m_szCity)) {
                    m_tv4.setText(m_szCity);
                }

                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(1);
                        showPopupWindowZJLX();
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(2);
                        showPopupWindowZJLY();
                    }
                });
                m_lL3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(3);
                        showPopupWindowZJZC();
                    }
                });

                m_lL4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(4);
                        showPopZJDY();
                    }
                });
                break;
            case "双创载体":
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.VISIBLE);
                m_lL4.setVisibility(View.VISIBLE);
                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.VISIBLE);
                m_ivLine3.setVisibility(View.VISIBLE);

                // Carriers use tab 1 for category, tab 2 for region, tab 3 for fee type and tab 4
                // for a separate screen that returns two more ids.
                m_tv1.setText("载体分类");
                m_tv2.setText("地域");
                m_szProvince = "河南省";
                m_szCity = "洛阳市";
                m_tv2.setText(m_szCity);
                m_tv3.setText("收费类型");
                m_tv4.setText("筛选");

                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(1);
                        showPopupWindowCDFL();
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(2);
                        showPopDYMR();
                    }
                });
                m_lL3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(3);
                        showPopupWindowCDSFLX();
                    }
                });
                m_lL4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChooseTab(4);
                       // Passes the current two ids so ChooseCDMoreActivity receives the existing
                       // selection; its result comes back to onActivityResult under REQUEST_MORE.
                       Intent intent=new Intent();
                       intent.setClass(m_context,ChooseCDMoreActivity.class);
                       intent.putExtra("m_SpaceSize",m_spaceSizeId);
                       intent.putExtra("m_addServerType",m_addServiceTypeId);
                       startActivityForResult(intent,REQUEST_MORE);
                       overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
                break;
        }
    }

    /**
     * Shared callback for popups built with it; s is matched against the key strings those popups
     * were given. Each case casts o to KindType, turns a "全部" choice into an empty filter with the
     * tab's default label or stores the base id and name, then refreshes.
     */
    private IClick listener = new IClick() {
        @Override
        public void onClick(String s, Object o) {
            KindType kindType = (KindType) o;
            switch (s) {
                case "政策类别":
                    // Only the policy category case also moves the highlight and leaves
                    // recommendation mode, because the category filter is read only by the
                    // filtered policy query.
                    setChooseTab(4);
                    m_isRecommend = false;
                    if ("全部".equals(kindType.getBase_Name())) {
                        m_str4 = "";
                        m_tv4.setText("类别");
                    } else {
                        m_str4 = kindType.getBase_Id();
                        m_tv4.setText(kindType.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "专家库-职称":
                    if ("全部".equals(kindType.getBase_Name())) {
                        m_str3 = "";
                        m_tv3.setText("职称");
                    } else {
                        m_str3 = kindType.getBase_Id();
                        m_tv3.setText(kindType.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "专家库-领域":
                    if ("全部".equals(kindType.getBase_Name())) {
                        m_str2 = "";
                        m_tv2.setText("领域");
                    } else {
                        m_str2 = kindType.getBase_Id();
                        m_tv2.setText(kindType.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "专家库-类型":
                    if ("全部".equals(kindType.getBase_Name())) {
                        m_str1 = "";
                        m_tv1.setText("类型");
                    } else {
                        m_str1 = kindType.getBase_Id();
                        m_tv1.setText(kindType.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "CC": //双创收费类型
                    if ("全部".equals(kindType.getBase_Name())) {
                        m_str3 = "";
                        m_tv3.setText("收费类型");
                    } else {
                        m_str3 = kindType.getBase_Id();
                        m_tv3.setText(kindType.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "CB": //双创载体分类
                    if ("全部".equals(kindType.getBase_Name())) {
                        m_str1 = "";
                        m_tv1.setText("载体分类");
                    } else {
                        m_str1 = kindType.getBase_Id();
                        m_tv1.setText(kindType.getBase_Name());
                    }
                    setRefresh();
                    break;
                // These two keys are the same strings the "服务产品" tabs 4 and 3 pass to PopupType,
                // so each one routes its choice to m_str4 or m_str3.
                case "E025337D-29B7-4110-B84C-4117422DCF46": //服务产品-服务价格
                    if ("全部".equals(kindType.getBase_Name())) {
                        m_str4 = "";
                        m_tv4.setText("服务价格");
                    } else {
                        m_str4 = kindType.getBase_Id();
                        m_tv4.setText(kindType.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "119B9C45-E946-4F9E-952C-D9CA660A4096": //服务产品-服务对象
                    if ("全部".equals(kindType.getBase_Name())) {
                        m_str3 = "";
                        m_tv3.setText("服务对象");
                    } else {
                        m_str3 = kindType.getBase_Id();
                        m_tv3.setText(kindType.getBase_Name());
                    }
                    setRefresh();
                    break;
            }
        }
    };


    //获取定位信息
    private void getLocation() {

        // A location is fetched only when both the stored province and city are empty; otherwise
        // the stored location is reused and the list refreshes at once.
        if (StringUtils.isEmpty(m_application.m_szLocationProvince) && StringUtils.isEmpty(m_application.m_szLocationCity)) {
            PermissionRequest.getPermissionUtil().requestLocation(m_context, new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful(List<String> grantedPermissions) {
                    // Both permission callbacks recheck fine location, since either may arrive
                    // with it granted; the location client is restarted if it already ran and
                    // started otherwise, and MyLocationListenner refreshes when the fix comes in.
                    if (AndPermission.hasPermission(m_context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //判断是否启动过百度定位
                        if (((MyApplication) m_context.getApplication()).isStartedLocationClient()) {
                            ((MyApplication) m_context.getApplication()).requestLocationClient(new MyLocationListenner());
                        } else {
                            ((MyApplication) m_context.getApplication()).startLocationClient(new MyLocationListenner());
                        }
                    } else {
                        // With permission refused no request is made, so the list keeps its
                        // earlier rows even though the tab-1 handler has already reset the filter
                        // labels.
                        CMTool.toast("您拒绝了定位权限");
                    }
                }

                @Override
                public void onFailure(List<String> deniedPermissions) {
                    if (AndPermission.hasPermission(m_context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (((MyApplication) m_context.getApplication()).isStartedLocationClient()) {
                            ((MyApplication) m_context.getApplication()).requestLocationClient(new MyLocationListenner());
                        } else {
                            ((MyApplication) m_context.getApplication()).startLocationClient(new MyLocationListenner());
                        }
                    } else {
                        CMTool.toast("您拒绝了定位权限");
                    }
                }
            });
        } else {
            setRefresh();
        }
    }

    //百度定位监听
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes can arrive after onDestroy; returning here keeps them from refreshing a
            // finished screen.
            if (m_isFinished) {
                return;
            }

            // Without a fix the list is still refreshed, using whatever location the application
            // already holds.
            if (location == null) {
                setRefresh();
                return;
            }

            String currentAddress = location.getAddrStr();//地址
            System.out.println("currentAddress:" + currentAddress);
            System.out.println(location.getLatitude() + ""); //纬度
            System.out.println(location.getLongitude() + "");//经度
            // Stored on the application object, which FetchList's recommendation branch reads for
            // province, city and district, and which getLocation checks to skip a new request next
            // time.
            m_application.m_ulatitude = location.getLatitude();
            m_application.m_ulongitude = location.getLongitude();
            m_application.m_szLocationProvince = location.getProvince();
            m_application.m_szLocationCity = location.getCity();
            m_application.m_szLocationDistrict = location.getDistrict();
            m_application.m_szLocationStreet = location.getStreet();
            setRefresh();
        }
    }

    //政策资讯-地域
    private PopupWindowArea popupWindowArea;

    private void showPopupWindowZCDY() {
        // Area popup for the policy-news tab 2, built with the key "zhengce" that the callback
        // also uses to save the selection; its width follows the tab.
        popupWindowArea = new PopupWindowArea(m_context, m_lL2, m_lL2.getWidth(), null, "zhengce", true) {
            @Override
            public void SelectType(String name, String id, String place, String province, String city, String district) {
                setChooseTab(2);
                m_isRecommend = false;
                m_szPlace = place;
                m_szProvince = province;
                m_szCity = city;
                m_szDistrict = district;

                // A "全部" level clears itself and everything below it: province "全部" empties
                // province, city and district and resets the label to "地域", while city "全部"
                // empties city and district and keeps the province.
                if ("全部".equals(m_szProvince)) {
                    m_szProvince = "";
                    m_szCity = "";
                    m_szDistrict = "";
                    m_tv2.setText("地域");
                }
                if ("全部".equals(m_szCity)) {
                    m_szCity = "";
                    m_szDistrict = "";
                }
                if ("全部".equals(m_szDistrict)) {
                    m_szDistrict = "";
                }

                //显示文字
                if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                    m_tv2.setText(m_szProvince);
                }
                if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                    m_tv2.setText(m_szCity);
                }
                if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                    m_tv2.setText(m_szDistrict);
                }
                // A non-empty place takes over the label and drops the system filter; otherwise a
                // system value matching one of the listed names is reset to none.
                if (!StringUtils.isEmpty(m_szPlace)) {
                    m_tv2.setText(m_szPlace);
                    m_str3 = "";
                    m_tv3.setText("体系");
                } else {
                    //判断，其他部的类别体系改为全部
                    String[] szXiaZJG = {"全部", "国务院", "发改委", "财政部", "科技部", "工信部", "商务部", "农业部", "水利部", "人社部", "税务总局"};
                    for (int i = 0; i < szXiaZJG.length; i++) {
                        if (szXiaZJG[i].equals(m_str3)) {
                            m_str3 = "";
                            m_tv3.setText("体系");
                            break;
                        }
                    }
                }

                // Saves the system and region choice as one string: each value follows " -" and a
                // single space ends it, so empty system, province P, city C and empty district and
                // place give " - -P -C - - ". onDestroy blanks this key.
                SetMgr.PutString("zhengce", " -" + m_str3 + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_szPlace + " ");
                setRefresh();
                // The base SelectType runs last, after every field and label has been updated and
                // the refresh started.
                super.SelectType(name, id, place, province, city, district);
            }
        };
        popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupWindowArea, m_lL2);
    }

    //政策资讯-体系
    private void showPopupWindowZCXT() {
        // The system options are keyed by the text tab 2 shows, which is whatever place or region
        // label the area popup last wrote, or "地域" when none is chosen.
        String type = m_tv2.getText().toString().trim();
        PopupWindowSystem popupWindowSystem = new PopupWindowSystem(m_context, m_lL3, m_lL3.getWidth(), null, m_str3, type) {
            @Override
            public void SelectType(String name, String id, String place, String province, String city, String district) {
                setChooseTab(3);
                m_isRecommend = false;
                // The id itself becomes both the filter and the tab 3 label; "全部" turns back into
                // no filter with the "体系" label.
                m_str3 = id;
                m_tv3.setText(m_str3);

                if ("全部".equals(m_str3)) {
                    m_str3 = "";
                    m_tv3.setText("体系");
                }
                SetMgr.PutString("zhengce", " -" + m_str3 + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_szPlace + " ");
                setRefresh();
                super.SelectType(name, id, place, province, city, district);
            }
        };
        popupWindowSystem.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupWindowSystem, m_lL3);
    }


    //政策资讯-类别
    private void showPopupWindowZCLB() {
        // Category choices come back through listener under the "政策类别" key, which updates m_str4,
        // leaves recommendation mode and refreshes.
        PopupType popupType = new PopupType(m_context, listener, m_str4, "政策类别", "");
        popupType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupType, m_lL4);
    }

    //专家智库-职称
    private void showPopupWindowZJZC() {
        // Title choices return through listener's "专家库-职称" case into m_str3; the current value is
        // passed so the popup receives the existing selection.
        PopupString popupString = new PopupString(m_context, listener, m_str3, "专家库-职称");
        popupString.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupString, m_lL3);
    }

    //专家库-领域
    private void showPopupWindowZJLY() {
        // Field choices return through listener's "专家库-领域" case into m_str2.
        PopupString popupString = new PopupString(m_context, listener, m_str2, "专家库-领域");
        popupString.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupString, m_lL2);
    }

    //专家库-类型
    private void showPopupWindowZJLX() {
        // Type choices return through listener's "专家库-类型" case into m_str1.
        PopupString popupString = new PopupString(m_context, listener, m_str1, "专家库-类型");
        popupString.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupString, m_lL1);
    }

    //双创载体-收费类型
    private void showPopupWindowCDSFLX() {
        // Fee-type choices return under the key "CC", which listener stores in m_str3.
        PopupType popupType = new PopupType(m_context, listener, m_str3, "CC", "");
        popupType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupType, m_lL3);
    }

    //双创载体-载体分类
    private void showPopupWindowCDFL() {
        // Category choices return under the key "CB", which listener stores in m_str1.
        PopupType popupType = new PopupType(m_context, listener, m_str1, "CB", "");
        popupType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupType, m_lL1);
    }

    //专家智库-地域
    private void showPopZJDY() {
        // Same region handling as showPopDYMR, but the label is tab 4's and a chosen place neither
        // replaces the label nor clears m_str3.
        popupWindowArea = new PopupWindowArea(m_context, m_lL4, m_lL4.getWidth(), null, "DYMR", true) {
            @Override
            public void SelectType(String key, String id, String place, String province, String city, String district) {
                m_szPlace = place;
                m_szProvince = province;
                m_szCity = city;
                m_szDistrict = district;

                if ("全部".equals(m_szProvince)) {
                    m_szProvince = "";
                    m_szCity = "";
                    m_szDistrict = "";
                    m_tv4.setText("地域");
                }
                if ("全部".equals(m_szCity)) {
                    m_szCity = "";
                    m_szDistrict = "";
                }
                if ("全部".equals(m_szDistrict)) {
                    m_szDistrict = "";
                }

                if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                    m_tv4.setText(m_szProvince);
                }
                if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                    m_tv4.setText(m_szCity);
                }
                if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                    m_tv4.setText(m_szDistrict);
                }

                // In this mode m_str3 is the expert title filter, so that is what the saved "DYMR"
                // string carries ahead of the region values.
                SetMgr.PutString("DYMR", " -" + m_str3 + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_szPlace + " ");
                setRefresh();
                super.SelectType(key, id, place, province, city, district);
            }
        };
        popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupWindowArea, m_lL4);
    }


    /**
     * Region popup used by tab 2 in five modes (interpretation, calendar, products, demands and
     * carriers); it does not move the highlight, since each caller's click handler already did.
     */
    private void showPopDYMR() {
        popupWindowArea = new PopupWindowArea(m_context, m_lL2, m_lL2.getWidth(), null, "DYMR", true) {
            @Override
            public void SelectType(String key, String id, String place, String province, String city, String district) {
                m_szPlace = place;
                m_szProvince = province;
                m_szCity = city;
                m_szDistrict = district;

                if ("全部".equals(m_szProvince)) {
                    m_szProvince = "";
                    m_szCity = "";
                    m_szDistrict = "";
                    m_tv2.setText("地域");
                }
                if ("全部".equals(m_szCity)) {
                    m_szCity = "";
                    m_szDistrict = "";
                }
                if ("全部".equals(m_szDistrict)) {
                    m_szDistrict = "";
                }

                if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                    m_tv2.setText(m_szProvince);
                }
                if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                    m_tv2.setText(m_szCity);
                }
                if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                    m_tv2.setText(m_szDistrict);
                }

                // A non-empty place replaces the region label, clears m_str3 and sets the tab 3
                // label to "体系".
                if (!StringUtils.isEmpty(m_szPlace)) {
                    m_tv2.setText(m_szPlace);
                    m_str3 = "";
                    m_tv3.setText("体系");
                }
                SetMgr.PutString("DYMR", " -" + m_str3 + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_szPlace + " ");
                setRefresh();
                super.SelectType(key, id, place, province, city, district);
            }
        };
        popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupWindowArea, m_lL2);
    }

    //项目日历-类型
    private void showPopupWindowXMRLLX() {
        // The calendar type list uses its own callback rather than listener; "全部" maps to no
        // filter, and any other entry stores its id in m_str3 and its name as the label.
        PopupString popupString = new PopupString(m_context, new IClick() {
            @Override
            public void onClick(String s, Object o) {
                KindType kindType = (KindType) o;
                if ("全部".equals(kindType.getBase_Name())) {
                    m_str3 = "";
                    m_tv3.setText("类型");
                } else {
                    m_str3 = kindType.getBase_Id();
                    m_tv3.setText(kindType.getBase_Name());
                }
                setRefresh();
            }
        }, m_str3, "项目日历-类型");
        popupString.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupString, m_lL3);
    }

    //项目日历-状态
    private void showPopupWindowXMRLZT() {
        // The state list mirrors the type list but writes m_str4 and the tab 4 label.
        PopupString popupString = new PopupString(m_context, new IClick() {
            @Override
            public void onClick(String s, Object o) {
                KindType kindType = (KindType) o;
                if ("全部".equals(kindType.getBase_Name())) {
                    m_str4 = "";
                    m_tv4.setText("状态");
                } else {
                    m_str4 = kindType.getBase_Id();
                    m_tv4.setText(kindType.getBase_Name());
                }
                setRefresh();
            }
        }, m_str4, "项目日历-状态");
        popupString.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupString, m_lL4);
    }

    //服务产品资源
    private void showPopFWCPZY(View view) {
        // Service resource popup anchored on the tapped tab and sized to its width; "全部" clears
        // m_str1 back to the "服务资源" label, and any other type stores its id.
        PopupWindowServerTypeSingle popupType = new PopupWindowServerTypeSingle(this, view, view.getWidth(), new ICustomListener() {
            @Override
            public void onCustomListener(int requstCode, Object object, int position) {
                ServerTypeEntity serverTypeEntity = (ServerTypeEntity) object;
                if ("全部".equals(serverTypeEntity.getBase_Name())) {
                    m_str1 = "";
                    m_tv1.setText("服务资源");
                } else {
                    m_str1 = serverTypeEntity.getBase_Id();
                    m_tv1.setText(serverTypeEntity.getBase_Name());
                }
                setRefresh();
            }
        }, m_str1, "");
        popupType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupType, m_lL1);
    }


    //切换tab时，改变字体颜色，区别选中
    private void setChooseTab(int num) {
        // Highlights the chosen tab 1 to 4 in the base colour and greys the others; 0 greys all
        // four, and any other value changes nothing.
        switch (num) {
            case 1:
                m_tv1.setTextColor(getResources().getColor(R.color.base_blue));
                m_tv2.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv3.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv4.setTextColor(getResources().getColor(R.color.tvc9));
                break;
            case 2:
                m_tv1.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv2.setTextColor(getResources().getColor(R.color.base_blue));
                m_tv3.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv4.setTextColor(getResources().getColor(R.color.tvc9));
                break;
            case 3:
                m_tv1.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv2.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv3.setTextColor(getResources().getColor(R.color.base_blue));
                m_tv4.setTextColor(getResources().getColor(R.color.tvc9));
                break;
            case 4:
                m_tv1.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv2.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv3.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv4.setTextColor(getResources().getColor(R.color.base_blue));
                break;
            case 0:
                m_tv1.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv2.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv3.setTextColor(getResources().getColor(R.color.tvc9));
                m_tv4.setTextColor(getResources().getColor(R.color.tvc9));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            boolean isCollection = data.getBooleanExtra("isCollection", false);
            String strID = data.getStringExtra("TechnologyID");
            if (strID.length() > 0) {
                for (Object object : m_lists) {
                    ImsTechnologyInfo info = (ImsTechnologyInfo) object;
                    if (info.m_szTechnologyID.equals(strID)) {
                        info.m_ulIsCollection = isCollection ? 1 : 0;
                        m_adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // The combined chooser returns the service object and price ids under the same names
        // action_Right1 sent, replacing m_str3 and m_str4 before a refresh; the tab labels are
        // left unchanged.
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
            m_str3 = data.getStringExtra("typeObject");
            m_str4 = data.getStringExtra("typePrice");
            setRefresh();
        }
        if(requestCode==REQUEST_MORE&&resultCode==RESULT_OK){
            // Missing extras become "" because these ids are sent as strings by the carrier query.
            m_spaceSizeId=data.getStringExtra("m_SpaceSize")==null?"":data.getStringExtra("m_SpaceSize");
            m_addServiceTypeId=data.getStringExtra("m_addServerType")==null?"":data.getStringExtra("m_addServerType");
            setRefresh();
        }
    }

    /**
     * 服务产品的高级筛选：服务对象和服务价格一起选
     */
    @Override
    public void action_Right1(View view) {
        // Starts the combined object-and-price chooser with the current m_str3 and m_str4 under
        // the extra names read back in onActivityResult.
        Intent intent = new Intent(m_context, ChooseMoreActivity.class);
        intent.putExtra("typeObject", m_str3);
        intent.putExtra("typePrice", m_str4);
        startActivityForResult(intent, REQUEST_CHOOSE);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onResume() {
        // An area popup left open while another screen was in front is closed on return;
        // popupWindowArea refers only to the last area popup created.
        super.onResume();
        if (popupWindowArea != null && popupWindowArea.isShowing()) {
            popupWindowArea.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first so late location callbacks stop; the four stored selection strings are then
        // blanked so the next visit starts without them.
        m_isFinished = true;
        SetMgr.PutString("zhengce", "");
        SetMgr.PutString("Calendar", "");
        SetMgr.PutString("ZcRead", "");
        SetMgr.PutString("DYMR", "");
    }
}
