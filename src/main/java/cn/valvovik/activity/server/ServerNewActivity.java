/*
 * Builds a service screen of seven icon grids stacked in a vertical MyScrollView, each filled from
 * a parallel pair of name and image-name arrays and drawn by the inner TypeAdapter. Tapping a grid
 * item routes by its display name to another screen, some only after a login or government-user
 * check, and then posts the tapped GridItemTool on the default EventBus. Two rows of seven tabs,
 * one inline and one floating, scroll the page to a section by summing measured view heights.
 * onScrollChanged uses the same sums to show the floating row, highlight the current tab and
 * center it horizontally.
 */
package cn.valvovik.activity.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.daylisten.DayListenNewActivity;
import cn.valvovik.activity.homePage.entrepreneurship.EntrepreneurShipNewActivity;
import cn.valvovik.activity.homePage.meeting.MeetingActivity;
import cn.valvovik.activity.homePage.org.DecisionSupportActivity;
import cn.valvovik.activity.homePage.org.OrgBenchmarkingAnalysisActivity;
import cn.valvovik.activity.homePage.org.OrgCompanyManageActivity;
import cn.valvovik.activity.homePage.org.OrgNoticeListActivity;
import cn.valvovik.activity.homePage.org.OrgPolicySupport;
import cn.valvovik.activity.homePage.server.ServerActivity;
import cn.valvovik.activity.homePage.server.ServerSearchOrgListActivity;
import cn.valvovik.activity.homePage.server.ServerSearchServerListActivity;
import cn.valvovik.activity.homePage.technology.TechnologyNewActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.mymeeting.MeetingTicketActivity;
import cn.valvovik.activity.mine.mymeeting.MyMeetingManagerActivity;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;
import cn.valvovik.common.base.BaseActivity1;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IOrgResource;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.EntrepreneurFinanceListEntity;
import cn.valvovik.model.GridItemTool;
import cn.valvovik.model.MyConcernKeysModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.view.MyGridView;
import cn.valvovik.view.MyScrollView;
import cn.valvovik.viewModel.MyUtilModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ScrollViewListener so that m_ScrollView reports each vertical scroll to
 * onScrollChanged. m_textBack, getViewById, jumpActivity and toast are not declared here and come
 * from BaseActivity1.
 */
public class ServerNewActivity extends BaseActivity1 implements MyScrollView.ScrollViewListener {
    private Context m_context;
    private MyApplication m_application;
    /**
     * The heights of m_layoutTop and m_view together give the offset where section 1 starts. The
     * m_layoutGridViewN wrappers hold one grid each and their heights are summed into the scroll
     * offsets. m_layout's height is added once more for each later section boundary.
     * m_layoutScroview receives the computed bottom padding, and m_layoutSuspend is the floating
     * tab row.
     */
    private LinearLayout m_layoutTop, m_layoutScroview, m_layoutSuspend, m_layout, m_layoutGridView1, m_layoutGridView2,
            m_layoutGridView3, m_layoutGridView4, m_layoutGridView5, m_layoutGridView6, m_layoutGridView7;
    /**
     * Inline tab row: tab N scrolls the page to grid section N.
     */
    private LinearLayout m_layoutType1, m_layoutType2, m_layoutType3, m_layoutType4
            , m_layoutType5, m_layoutType6, m_layoutType7;
    /**
     * Floating tab row with the same scroll targets as the inline row; these are the views passed
     * to setCurrentTab while scrolling.
     */
    private LinearLayout m_layoutSuspend1, m_layoutSuspend2, m_layoutSuspend3, m_layoutSuspend4
            , m_layoutSuspend5, m_layoutSuspend6, m_layoutSuspend7;

    /**
     * Horizontal scrollers holding the two tab rows. Both are moved to the same x so the rows stay
     * aligned, and m_scrowviewType's height is also subtracted in the bottom-padding formula.
     */
    private HorizontalScrollView m_scrowviewType, m_scrowviewSuspend;
    private View m_view;
    private ImageView m_ivLike1, m_ivLike2, m_ivLike3;
    private RelativeLayout m_lLRoot;
    private ImageView m_imageType1, m_imageType2, m_imageType3;
    private TextView m_textType1, m_textType2, m_textType3;
    /**
     * Underline indicator for each floating tab, switched between VISIBLE and INVISIBLE by the
     * OnClickTypeN methods.
     */
    private ImageView m_imageSuspend1, m_imageSuspend2, m_imageSuspend3, m_imageSuspend4, m_imageSuspend5, m_imageSuspend6, m_imageSuspend7;
    /**
     * Label for each floating tab, recolored by the OnClickTypeN methods.
     */
    private TextView m_textSuspend1, m_textSuspend2, m_textSuspend3, m_textSuspend4, m_textSuspend5, m_textSuspend6, m_textSuspend7;
    private MyGridView m_gridView1, m_gridView2, m_gridView3, m_gridView4
            , m_gridView5, m_gridView6, m_gridView7;
    private MyScrollView m_ScrollView;

    /**
     * One adapter per grid, each bound to its own m_listN.
     */
    private TypeAdapter m_adapter1, m_adapter2, m_adapter3, m_adapter4
            , m_adapter5, m_adapter6, m_adapter7;

    private List<EntrepreneurFinanceListEntity> m_listProject = new ArrayList<EntrepreneurFinanceListEntity>();
    /**
     * 政策资讯
     */
    private List<GridItemTool> m_list1;
    /**
     * Parallel to m_name1: index i of both arrays becomes one GridItemTool. The fill loop runs
     * over this array's length, so a shorter name array throws ArrayIndexOutOfBoundsException.
     * Each string is resolved as a mipmap resource name in TypeAdapter.getView.
     */
    private String[] m_image1 = new String[]{"ic_server_1_1", "ic_server_1_2"
            , "ic_server_1_3", "ic_server_1_4", "ic_server_1_5", "ic_server_1_6"
            , "ic_server_1_7"};
    /**
     * These display names are also the keys OnClick1 matches on, so renaming an entry here changes
     * or breaks its routing unless OnClick1 is edited too.
     */
    private String[] m_name1 = new String[]{"政策资讯", "申报快讯", "项目日历", "政策解读"
            , "政策订阅", "每日一听", "热门项目"};

    /**
     * 技术需求
     */
    private List<GridItemTool> m_list2;
    /**
     * Parallel to m_name2 by index; each entry becomes one grid cell in section 2.
     */
    private String[] m_image2 = new String[]{"ic_server_2_1", "ic_server_2_2", "ic_server_2_3"};
    /**
     * Each name is matched literally in OnClick2 and also passed on as the "title" extra.
     */
    private String[] m_name2 = new String[]{"技术需求", "技术供应", "专家智库"};
    /**
     * 企业服务
     */
    private List<GridItemTool> m_list3;
    /**
     * Parallel to m_name3 by index; the first and third entries name the same image.
     */
    private String[] m_image3 = new String[]{"ic_server_3_1", "ic_server_3_2", "ic_server_3_1"};
    /**
     * Matched literally in OnClick3 to choose the target screen.
     */
    private String[] m_name3 = new String[]{"服务机构", "服务产品", "服务通"};
    /**
     * 政府服务
     */
    private List<GridItemTool> m_list4;
    /**
     * Parallel to m_name4 by index.
     */
    private String[] m_image4 = new String[]{"ic_server_4_1", "ic_server_4_2"};
    /**
     * Matched in OnClick4; the second entry requires login.
     */
    private String[] m_name4 = new String[]{"会议活动", "会议门票"};
    /**
     * 创业服务
     */
    private List<GridItemTool> m_list5;
    /**
     * Parallel to m_name5 by index.
     */
    private String[] m_image5 = new String[]{"ic_server_5_1", "ic_server_5_2", "ic_server_5_3"};
    /**
     * Matched in OnClick5; every entry opens AllTypeActivity with the name as title.
     */
    private String[] m_name5 = new String[]{"创业培训", "双创载体", "创业项目"};

    /**
     * 金融服务
     */
    private List<GridItemTool> m_list6;
    /**
     * Parallel to m_name6 by index.
     */
    private String[] m_image6 = new String[]{"ic_server_6_1", "ic_server_6_2"};
    /**
     * Matched in OnClick6; both entries open AllTypeActivity with the name as title.
     */
    private String[] m_name6 = new String[]{"投资机构", "金融产品"};

    /**
     * 工作台
     */
    private List<GridItemTool> m_list7;
    /**
     * Parallel to m_name7 by index; this array has six entries.
     */
    private String[] m_image7 = new String[]{"ic_server_7_1", "ic_server_7_2"
            , "ic_server_7_3", "ic_server_7_4", "ic_server_7_5", "ic_server_7_6"};
    /**
     * OnClick7 checks login and the government-user flag before it looks at any of these names.
     */
    private String[] m_name7 = new String[]{"管企业", "发通知", "决策支持"
            , "管会议", "做调研", "对标分析"};

    private int num = 0;

    @Override
    protected void initVariables() {
        // The activity is kept as the Context for every Intent built in this class.
        m_context = this;
        m_application = (MyApplication) getApplication();
        // initViews appends to these lists without clearing them, so they must already exist and
        // be empty when initViews runs.
        m_list1 = new ArrayList<GridItemTool>();
        m_list2 = new ArrayList<GridItemTool>();
        m_list3 = new ArrayList<GridItemTool>();
        m_list4 = new ArrayList<GridItemTool>();
        m_list5 = new ArrayList<GridItemTool>();
        m_list6 = new ArrayList<GridItemTool>();
        m_list7 = new ArrayList<GridItemTool>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务");
        m_textBack.setVisibility(View.GONE);
        //放心点
        m_ivLike1 = getViewById(R.id.iv_like_1);
        // Three shortcut images open the same screens as grid entries in section 1 and post
        // matching GridItemTools.
        m_ivLike2 = getViewById(R.id.iv_like_2);
        m_ivLike3 = getViewById(R.id.iv_like_3);
        m_lLRoot = getViewById(R.id.ll_root);

        m_layoutTop = getViewById(R.id.layout_top);
        m_layoutSuspend = getViewById(R.id.layout_suspend);
        m_layoutScroview = getViewById(R.id.layout_scrollView);
        m_ScrollView = getViewById(R.id.scrollView);
        // Registers this activity so every scroll of the page reaches onScrollChanged. This drives
        // the floating tab row and the tab highlight.
        m_ScrollView.setScrollViewListener(this);
        m_scrowviewType = getViewById(R.id.scrollview_type);
        m_scrowviewSuspend = getViewById(R.id.scrollview_suspend);
        m_view = getViewById(R.id.view);
        m_layout = getViewById(R.id.layout);
        m_layoutGridView1 = getViewById(R.id.layout_gridview1);
        m_layoutGridView2 = getViewById(R.id.layout_gridview2);
        m_layoutGridView3 = getViewById(R.id.layout_gridview3);
        m_layoutGridView4 = getViewById(R.id.layout_gridview4);
        m_layoutGridView5 = getViewById(R.id.layout_gridview5);
        m_layoutGridView6 = getViewById(R.id.layout_gridview6);
        m_layoutGridView7 = getViewById(R.id.layout_gridview7);
        /*置顶项目*/
        m_layoutType1 = getViewById(R.id.layout_type1);
        m_layoutType2 = getViewById(R.id.layout_type2);
        m_layoutType3 = getViewById(R.id.layout_type3);
        m_layoutType4 = getViewById(R.id.layout_type4);
        m_layoutType5 = getViewById(R.id.layout_type5);
        m_layoutType6 = getViewById(R.id.layout_type6);
        m_layoutType7 = getViewById(R.id.layout_type7);
        /*置顶视图*/
        m_layoutSuspend1 = getViewById(R.id.layout_suspend1);
        m_layoutSuspend2 = getViewById(R.id.layout_suspend2);
        m_layoutSuspend3 = getViewById(R.id.layout_suspend3);
        m_layoutSuspend4 = getViewById(R.id.layout_suspend4);
        m_layoutSuspend5 = getViewById(R.id.layout_suspend5);
        m_layoutSuspend6 = getViewById(R.id.layout_suspend6);
        m_layoutSuspend7 = getViewById(R.id.layout_suspend7);
        /*置顶视图*/
        m_textSuspend1 = getViewById(R.id.text_suspend1);
        m_textSuspend2 = getViewById(R.id.text_suspend2);
        m_textSuspend3 = getViewById(R.id.text_suspend3);
        m_textSuspend4 = getViewById(R.id.text_suspend4);
        m_textSuspend5 = getViewById(R.id.text_suspend5);
        m_textSuspend6 = getViewById(R.id.text_suspend6);
        m_textSuspend7 = getViewById(R.id.text_suspend7);
        /*置顶视图*/
        m_imageSuspend1 = getViewById(R.id.line_suspend1);
        m_imageSuspend2 = getViewById(R.id.line_suspend2);
        m_imageSuspend3 = getViewById(R.id.line_suspend3);
        m_imageSuspend4 = getViewById(R.id.line_suspend4);
        m_imageSuspend5 = getViewById(R.id.line_suspend5);
        m_imageSuspend6 = getViewById(R.id.line_suspend6);
        m_imageSuspend7 = getViewById(R.id.line_suspend7);

        m_gridView1 = getViewById(R.id.gridview1);
        m_gridView2 = getViewById(R.id.gridview2);
        m_gridView3 = getViewById(R.id.gridview3);
        m_gridView4 = getViewById(R.id.gridview4);
        m_gridView5 = getViewById(R.id.gridview5);
        m_gridView6 = getViewById(R.id.gridview6);
        m_gridView7 = getViewById(R.id.gridview7);

        /*放心点事件*/
        m_ivLike1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is posted only when logged in. Otherwise IsLogin has already opened the
                // login screen and nothing is posted.
                if (IsLogin()) {
                    jumpActivity(new Intent(m_context, MySubscribeNewActivity.class));
                    GridItemTool gridItemTool = new GridItemTool("政策订阅", "ic_server_1_5");
                    // Posts a fresh GridItemTool with the same name and image as the matching
                    // section-1 grid entry, so subscribers receive the same shape they get from a
                    // grid tap.
                    EventBus.getDefault().post(gridItemTool);

                }
            }
        });

        m_ivLike2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AllTypeActivity with the same "title" extra that a tap on the matching
                // grid entry passes.
                Intent i = new Intent();
                i.putExtra("title", "申报快讯");
                i.setClass(m_context, AllTypeActivity.class);
                jumpActivity(i);

                GridItemTool gridItemTool = new GridItemTool("申报快讯", "ic_server_1_2");
                EventBus.getDefault().post(gridItemTool);
            }
        });
        m_ivLike3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the second shortcut, but for the policy-interpretation entry and its
                // image.
                Intent i = new Intent();
                i.putExtra("title", "政策解读");
                i.setClass(m_context, AllTypeActivity.class);
                jumpActivity(i);

                GridItemTool gridItemTool = new GridItemTool("政策解读", "ic_server_1_4");
                EventBus.getDefault().post(gridItemTool);
            }
        });
        //政策资讯
        for (int i = 0; i < m_image1.length; i++) {
            // Pairs name i with image i; for section 1 this produces seven cells in array order.
            GridItemTool gridItemTool = new GridItemTool(m_name1[i], m_image1[i]);
            m_list1.add(gridItemTool);
        }
        // All seven adapters share one item layout, which must contain img_mine and text_mine for
        // getView.
        m_adapter1 = new TypeAdapter(this, m_list1, R.layout.item_gridview_center);
        m_gridView1.setAdapter(m_adapter1);
        m_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //政策资讯点击事件
                OnClick1(position);
                // Logs the tapped name under the "OkHttp" tag.
                Log.d("OkHttp", "onItemClick: " + m_list1.get(position).getName());
                // Posted after OnClick1 whether or not it navigated. For example, tapping the
                // subscription entry while logged out opens login and returns early, yet the item
                // is still posted here.
                EventBus.getDefault().post(m_list1.get(position));
            }
        });
        //科技支持
        for (int i = 0; i < m_image2.length; i++) {
            // Section 2 uses the same fill, adapter and click pattern as section 1.
            GridItemTool gridItemTool = new GridItemTool(m_name2[i], m_image2[i]);
            m_list2.add(gridItemTool);
        }
        m_adapter2 = new TypeAdapter(this, m_list2, R.layout.item_gridview_center);
        m_gridView2.setAdapter(m_adapter2);
        m_gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //科技支持点击事件
                OnClick2(position);
                // Posted after OnClick2 for each tap, including taps on names it does not match.
                EventBus.getDefault().post(m_list2.get(position));
            }
        });

        //企业服务
        for (int i = 0; i < m_image3.length; i++) {
            // Section 3 is filled the same way from m_name3 and m_image3.
            GridItemTool gridItemTool = new GridItemTool(m_name3[i], m_image3[i]);
            m_list3.add(gridItemTool);
        }
        m_adapter3 = new TypeAdapter(this, m_list3, R.layout.item_gridview_center);
        m_gridView3.setAdapter(m_adapter3);
        m_gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //企业服务点击事件
                OnClick3(position);
                // Posted after OnClick3 regardless of which branch ran.
                EventBus.getDefault().post(m_list3.get(position));
            }
        });

        //政府服务
        for (int i = 0; i < m_image4.length; i++) {
            // Section 4 holds two cells, meetings and meeting tickets.
            GridItemTool gridItemTool = new GridItemTool(m_name4[i], m_image4[i]);
            m_list4.add(gridItemTool);
        }
        m_adapter4 = new TypeAdapter(this, m_list4, R.layout.item_gridview_center);
        m_gridView4.setAdapter(m_adapter4);
        m_gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //政府服务点击事件
                OnClick4(position);
                // Also posted when OnClick4 stops at the login check.
                EventBus.getDefault().post(m_list4.get(position));
            }
        });
        //创业服务
        for (int i = 0; i < m_image5.length; i++) {
            // Section 5 is filled from m_name5 and m_image5.
            GridItemTool gridItemTool = new GridItemTool(m_name5[i], m_image5[i]);
            m_list5.add(gridItemTool);
        }
        m_adapter5 = new TypeAdapter(this, m_list5, R.layout.item_gridview_center);
        m_gridView5.setAdapter(m_adapter5);
        m_gridView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //创业服务点击事件
                OnClick5(position);
                // Posted after OnClick5 navigates.
                EventBus.getDefault().post(m_list5.get(position));

            }
        });

        //金融服务
        for (int i = 0; i < m_image6.length; i++) {
            // Section 6 holds two cells.
            GridItemTool gridItemTool = new GridItemTool(m_name6[i], m_image6[i]);
            m_list6.add(gridItemTool);
        }
        m_adapter6 = new TypeAdapter(this, m_list6, R.layout.item_gridview_center);
        m_gridView6.setAdapter(m_adapter6);
        m_gridView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //金融服务点击事件
                OnClick6(position);
                // Posted after OnClick6 navigates.
                EventBus.getDefault().post(m_list6.get(position));
            }
        });
        //工作台
        for (int i = 0; i < m_image7.length; i++) {
            // Section 7 holds six cells, all gated in OnClick7.
            GridItemTool gridItemTool = new GridItemTool(m_name7[i], m_image7[i]);
            m_list7.add(gridItemTool);
        }
        m_adapter7 = new TypeAdapter(this, m_list7, R.layout.item_gridview_center);
        m_gridView7.setAdapter(m_adapter7);
        m_gridView7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //工作台点击事件
                OnClick7(position);
                // Posted even when OnClick7 rejects the tap because the user is not logged in or
                // is not a government user.
                EventBus.getDefault().post(m_list7.get(position));
            }
        });
        //置顶视图点击事件
        m_layoutType1.setOnClickListener(new View.OnClickListener() {
            // Section 1 target is top height + m_view height + 5. onScrollChanged selects tab 1
            // only when scrollY is strictly greater than top + m_view, so the extra 5 px makes
            // landing here both show the floating row and highlight tab 1.
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0, m_layoutTop.getHeight() + m_view.getHeight() + 5);
            }
        });
        // Floating counterpart of tab 1 with an identical target, so both rows land on the same
        // place.
        m_layoutSuspend1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0, m_layoutTop.getHeight() + m_view.getHeight() + 5);
            }
        });
        // Adds grid 1's height. With top 200, m_view 100 and grid1 300, the target is 605. The
        // tab-2 threshold in onScrollChanged is scrollY > 600, so tab 2 becomes highlighted.
        m_layoutType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() + 5);
            }
        });
        // Same target as inline tab 2. Heights are read at tap time, so they reflect the current
        // measured layout.
        m_layoutSuspend2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() + 5);
            }
        });
        // From section 3 on, m_layout's height is counted once per boundary past section 2, plus
        // every earlier grid wrapper's height.
        m_layoutType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 1 + m_layoutGridView2.getHeight() + 5);
            }
        });
        // Same target as inline tab 3.
        m_layoutSuspend3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 1 + m_layoutGridView2.getHeight() + 5);
            }
        });
        // Tab 4 adds grid 3's height and a second m_layout height. Each later tab adds one more of
        // each.
        m_layoutType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 2 + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight() + 5);
            }
        });
        // Same target as inline tab 4.
        m_layoutSuspend4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 2 + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight() + 5);
            }
        });
        // Adds grids 2 through 4 and three m_layout heights to the section-1 offset.
        m_layoutType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 3 + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight() + m_layoutGridView4.getHeight() + 5);
            }
        });
        // Same target as inline tab 5.
        m_layoutSuspend5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 3 + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight() + m_layoutGridView4.getHeight() + 5);
            }
        });
        // Adds grids 2 through 5 and four m_layout heights.
        m_layoutType6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 4 + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight()
                                + m_layoutGridView4.getHeight() + m_layoutGridView5.getHeight() + 5);
            }
        });
        // Same target as inline tab 6.
        m_layoutSuspend6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 4 + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight()
                                + m_layoutGridView4.getHeight() + m_layoutGridView5.getHeight() + 5);
            }
        });
        // Deepest target: grids 1 through 6 and five m_layout heights. ScrollView clamps scrollTo
        // to its content range, so reaching this depends on the bottom padding set below.
        m_layoutType7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 5 + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight()
                                + m_layoutGridView4.getHeight() + m_layoutGridView5.getHeight() + m_layoutGridView6.getHeight() + 5);
            }
        });
        // Same target as inline tab 7.
        m_layoutSuspend7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //title的滑动距离+类型的视图
                m_ScrollView.scrollTo(0
                        , m_layoutTop.getHeight() +
                                m_view.getHeight() + m_layoutGridView1.getHeight() +
                                m_layout.getHeight() * 5 + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight()
                                + m_layoutGridView4.getHeight() + m_layoutGridView5.getHeight() + m_layoutGridView6.getHeight() + 5);
            }
        });
        //重置底部的ScrollView高度
        new Handler().postDelayed(new Runnable() {
            // Runs once, 1000 ms after initViews, on the looper of the thread that created the
            // Handler. Views report height 0 until laid out, so the delay lets the heights be
            // measured before the padding is computed. onScrollChanged recomputes the padding on
            // every scroll anyway.
            public void run() {
                // Example: root 1800, type row 120, grid7 400, m_layout 40 gives 1800 − 120 − 400
                // − 40 + 5 = 1245 px. This bottom padding adds empty space below the last grid so
                // the page can scroll far enough for the deeper tab targets and thresholds to be
                // reached.
                int mPadding = m_lLRoot.getHeight() - m_scrowviewType.getHeight() - m_layoutGridView7.getHeight() - m_layout.getHeight() + 5;
                m_layoutScroview.setPadding(0, 0, 0, mPadding);
            }
        }, 1000);
    }

    /**
     * Inner, non-static adapter, so getView can call the activity's getResources and
     * getPackageName to resolve image names.
     */
    public class TypeAdapter extends BaseAdapter {

        private List<GridItemTool> list;
        private Context context;
        private int resId;
        private LayoutInflater layoutInflater;

        /**
         * Keeps a reference to the caller's list rather than a copy, so later changes to m_listN
         * show after the adapter is notified.
         */
        public TypeAdapter(Context context, List<GridItemTool> list, int resId) {
            this.list = list;
            this.context = context;
            this.layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.resId = resId;
        }

        @Override
        public int getCount() {
            // One cell per GridItemTool in the list; an empty list gives an empty grid.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches child lookups only when no recycled view is offered. Recycled
            // views reuse the ViewHolder stored in their tag.
            if (convertView == null) {
                // Inflating with a null parent means the item root's layout_ attributes are not
                // applied from the grid.
                convertView = layoutInflater.inflate(resId, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_mine);
                viewHolder.name = (TextView) convertView.findViewById(R.id.text_mine);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(list.get(position).getName());// 设置名称
            // Looks up the image string as a mipmap resource name in this package. getIdentifier
            // returns 0 when no resource has that name.
            int id = getResources().getIdentifier(list.get(position).getImage(), "mipmap", getPackageName());
            viewHolder.imageView.setImageResource(id);

            return convertView;
        }

        /**
         * Caches the two child views of one cell so getView skips findViewById on recycled views.
         */
        public class ViewHolder {
            private ImageView imageView;
            private TextView name;
        }
    }

    @Override
    protected void loadData() {
        // Requests no data: the grids are built entirely from the constant arrays. This only calls
        // the base class's updateSuccessView.
        updateSuccessView();
    }

    @Override
    public void onScrollChanged(MyScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Same padding formula as the delayed runnable, recomputed on every scroll so it follows
        // any change in measured heights.
        int mPadding = m_lLRoot.getHeight() - m_scrowviewType.getHeight() - m_layoutGridView7.getHeight() - m_layout.getHeight() + 5;
        m_layoutScroview.setPadding(0, 0, 0, mPadding);

        // The floating tab row appears once the page scrolls past where section 1 starts, and is
        // GONE at or above it.
        if (scrollY > m_layoutTop.getHeight() + m_view.getHeight()) {
            m_layoutSuspend.setVisibility(View.VISIBLE);
        } else {
            m_layoutSuspend.setVisibility(View.GONE);
        }
        // Thresholds are checked from section 7 down, so the deepest one passed wins. Each
        // threshold equals the matching tab's scroll target minus 5.
        if (scrollY > m_layoutTop.getHeight() + m_view.getHeight() +
                m_layoutGridView1.getHeight() + m_layout.getHeight() * 5
                + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight()
                + m_layoutGridView4.getHeight() + m_layoutGridView5.getHeight()
                + m_layoutGridView6.getHeight()) {
            // Centers the floating tab 7 horizontally and recolors the tabs so only tab 7 is
            // selected.
            setCurrentTab(m_layoutSuspend7);
            OnClickType7();
        } else if (scrollY > m_layoutTop.getHeight() + m_view.getHeight() +
                m_layoutGridView1.getHeight() + m_layout.getHeight() * 4
                + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight()
                + m_layoutGridView4.getHeight() + m_layoutGridView5.getHeight()) {
            // Section 6 is the deepest one passed.
            setCurrentTab(m_layoutSuspend6);
            OnClickType6();
        } else if (scrollY > m_layoutTop.getHeight() + m_view.getHeight() +
                m_layoutGridView1.getHeight() + m_layout.getHeight() * 3
                + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight()
                + m_layoutGridView4.getHeight()) {
            // Section 5 is the deepest one passed.
            setCurrentTab(m_layoutSuspend5);
            OnClickType5();
        } else if (scrollY > m_layoutTop.getHeight() + m_view.getHeight() +
                m_layoutGridView1.getHeight() + m_layout.getHeight() * 2
                + m_layoutGridView2.getHeight() + m_layoutGridView3.getHeight()) {
            // Section 4 is the deepest one passed.
            setCurrentTab(m_layoutSuspend4);
            OnClickType4();
        } else if (scrollY > m_layoutTop.getHeight() + m_view.getHeight() +
                m_layoutGridView1.getHeight() + m_layout.getHeight() * 1
                + m_layoutGridView2.getHeight()) {
            // Section 3 is the deepest one passed.
            setCurrentTab(m_layoutSuspend3);
            OnClickType3();
        } else if (scrollY > m_layoutTop.getHeight() + m_view.getHeight() +
                m_layoutGridView1.getHeight()) {
            // Section 2 is reached once scrollY exceeds top + m_view + grid1 height.
            setCurrentTab(m_layoutSuspend2);
            OnClickType2();
        } else if (scrollY > m_layoutTop.getHeight() + m_view.getHeight()) {
            // At or above the section-1 start no branch matches, and the last highlight is left
            // unchanged.
            setCurrentTab(m_layoutSuspend1);
            OnClickType1();
        }
    }

    /**
     * Selection pattern shared by all seven OnClickTypeN methods: the chosen tab gets base_blue
     * text and a VISIBLE indicator, and the rest get tvc3 text and INVISIBLE indicators. INVISIBLE
     * keeps the space so the labels do not shift. Every call sets all seven tabs, so the result
     * never depends on the previous selection.
     */
    private void OnClickType1() {
        //设置选中状态以及衬底
        m_textSuspend1.setTextColor(getResources().getColor(R.color.base_blue));
        m_imageSuspend1.setVisibility(View.VISIBLE);
        //设置其他状态
        m_textSuspend2.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend2.setVisibility(View.INVISIBLE);
        m_textSuspend3.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend3.setVisibility(View.INVISIBLE);
        m_textSuspend4.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend4.setVisibility(View.INVISIBLE);
        m_textSuspend5.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend5.setVisibility(View.INVISIBLE);
        m_textSuspend6.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend6.setVisibility(View.INVISIBLE);
        m_textSuspend7.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend7.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects tab 2 and clears the other six.
     */
    private void OnClickType2() {
        m_textSuspend1.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend1.setVisibility(View.INVISIBLE);
        //设置选中状态以及衬底
        m_textSuspend2.setTextColor(getResources().getColor(R.color.base_blue));
        m_imageSuspend2.setVisibility(View.VISIBLE);
        m_textSuspend3.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend3.setVisibility(View.INVISIBLE);
        m_textSuspend4.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend4.setVisibility(View.INVISIBLE);
        m_textSuspend5.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend5.setVisibility(View.INVISIBLE);
        m_textSuspend6.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend6.setVisibility(View.INVISIBLE);
        m_textSuspend7.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend7.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects tab 3 and clears the other six.
     */
    private void OnClickType3() {
        m_textSuspend1.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend1.setVisibility(View.INVISIBLE);

        m_textSuspend2.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend2.setVisibility(View.INVISIBLE);

        //设置选中状态以及衬底
        m_textSuspend3.setTextColor(getResources().getColor(R.color.base_blue));
        m_imageSuspend3.setVisibility(View.VISIBLE);
        m_textSuspend4.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend4.setVisibility(View.INVISIBLE);
        m_textSuspend5.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend5.setVisibility(View.INVISIBLE);
        m_textSuspend6.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend6.setVisibility(View.INVISIBLE);
        m_textSuspend7.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend7.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects tab 4 and clears the other six.
     */
    private void OnClickType4() {
        m_textSuspend1.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend1.setVisibility(View.INVISIBLE);
        m_textSuspend2.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend2.setVisibility(View.INVISIBLE);
        m_textSuspend3.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend3.setVisibility(View.INVISIBLE);

        //设置选中状态以及衬底
        m_textSuspend4.setTextColor(getResources().getColor(R.color.base_blue));
        m_imageSuspend4.setVisibility(View.VISIBLE);
        m_textSuspend5.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend5.setVisibility(View.INVISIBLE);
        m_textSuspend6.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend6.setVisibility(View.INVISIBLE);
        m_textSuspend7.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend7.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects tab 5 and clears the other six.
     */
    private void OnClickType5() {
        m_textSuspend1.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend1.setVisibility(View.INVISIBLE);
        m_textSuspend2.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend2.setVisibility(View.INVISIBLE);
        m_textSuspend3.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend3.setVisibility(View.INVISIBLE);
        m_textSuspend4.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend4.setVisibility(View.INVISIBLE);

        //设置选中状态以及衬底
        m_textSuspend5.setTextColor(getResources().getColor(R.color.base_blue));
        m_imageSuspend5.setVisibility(View.VISIBLE);
        m_textSuspend6.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend6.setVisibility(View.INVISIBLE);
        m_textSuspend7.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend7.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects tab 6 and clears the other six.
     */
    private void OnClickType6() {
        m_textSuspend1.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend1.setVisibility(View.INVISIBLE);
        m_textSuspend2.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend2.setVisibility(View.INVISIBLE);
        m_textSuspend3.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend3.setVisibility(View.INVISIBLE);
        m_textSuspend4.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend4.setVisibility(View.INVISIBLE);
        m_textSuspend5.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend5.setVisibility(View.INVISIBLE);

        //设置选中状态以及衬底
        m_textSuspend6.setTextColor(getResources().getColor(R.color.base_blue));
        m_imageSuspend6.setVisibility(View.VISIBLE);
        m_textSuspend7.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend7.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects tab 7 and clears the other six.
     */
    private void OnClickType7() {
        m_textSuspend1.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend1.setVisibility(View.INVISIBLE);
        m_textSuspend2.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend2.setVisibility(View.INVISIBLE);
        m_textSuspend3.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend3.setVisibility(View.INVISIBLE);
        m_textSuspend4.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend4.setVisibility(View.INVISIBLE);
        m_textSuspend5.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend5.setVisibility(View.INVISIBLE);
        m_textSuspend6.setTextColor(getResources().getColor(R.color.tvc3));
        m_imageSuspend6.setVisibility(View.INVISIBLE);

        //设置选中状态以及衬底
        m_textSuspend7.setTextColor(getResources().getColor(R.color.base_blue));
        m_imageSuspend7.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the application reports a login. Otherwise it opens LoginActvity with mark
     * "login" and returns false, so callers only need to stop.
     */
    private boolean IsLogin() {
        if (!m_application.IsLogin()) {
            Intent i = new Intent(m_context, LoginActvity.class);
            i.putExtra("mark", "login");
            jumpActivity(i);
            return false;
        }
        return true;
    }

    //政策资讯点击事件
    private void OnClick1(int i) {
        // The name at the tapped position is trimmed, then compared against the literal names of
        // m_name1. A name matching no branch does nothing.
        String name = m_list1.get(i).getName().toString().trim();

        if (name != null) {
            // A single Intent per call; each branch sets its target and extras before launching.
            Intent intent = new Intent();
            if (name.equals("政策资讯")) {
                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);

            } else if (name.equals("申报快讯")) {
                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);

            } else if (name.equals("项目日历")) {
                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);

            } else if (name.equals("政策解读")) {
                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);

            } else if (name.equals("政策订阅")) {
                // Subscriptions need login; when logged out IsLogin has opened the login screen,
                // so this returns without navigating.
                if (!IsLogin()) {
                    return;
                }
                jumpActivity(new Intent(m_context, MySubscribeNewActivity.class));

            } else if (name.equals("每日一听")) {
                // The daily-listen screen gets no "title" extra, unlike the other section-1
                // entries.
                intent.setClass(m_context, DayListenNewActivity.class);
                jumpActivity(intent);

            } else if (name.equals("热门项目")) {
                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);

            }
        }
    }

    //科技支持
    private void OnClick2(int i) {
        // All three section-2 names open TechnologyNewActivity and differ only in the "title"
        // extra.
        String name = m_list2.get(i).getName().toString().trim();

        if (name != null) {
            Intent intent = new Intent();
            if (name.equals("技术需求")) {
                intent.setClass(m_context, TechnologyNewActivity.class);
                intent.putExtra("title", name);
                jumpActivity(intent);
            } else if (name.equals("技术供应")) {
                intent.setClass(m_context, TechnologyNewActivity.class);
                intent.putExtra("title", name);
                jumpActivity(intent);
            } else if (name.equals("专家智库")) {
                intent.setClass(m_context, TechnologyNewActivity.class);
                intent.putExtra("title", name);
                jumpActivity(intent);
            }
        }
    }

    //企业服务
    private void OnClick3(int i) {
        // Each section-3 name maps to its own screen and passes no extras.
        String name = m_list3.get(i).getName().toString().trim();

        if (name != null) {
            Intent intent = new Intent();

            if (name.equals("服务机构")) {
                intent.setClass(m_context, ServerSearchOrgListActivity.class);
                jumpActivity(intent);

            } else if (name.equals("服务产品")) {
                intent.setClass(m_context, ServerSearchServerListActivity.class);
                jumpActivity(intent);

            } else if (name.equals("服务通")) {
                intent.setClass(m_context, ServerActivity.class);
                jumpActivity(intent);

            } else if (name.equals("创业服务")) {
                //创业企业
                intent.setClass(m_context, EntrepreneurShipNewActivity.class);
                jumpActivity(intent);

            }
        }
    }

    //政府服务
    private void OnClick4(int i) {
        // Meetings are open to all; tickets require login.
        String name = m_list4.get(i).getName().toString().trim();

        if (name != null) {
            Intent intent = new Intent();
            if (name.equals("会议活动")) {
                intent.setClass(m_context, MeetingActivity.class);
                jumpActivity(intent);

            } else if (name.equals("会议门票")) {
                if (!IsLogin()) {
                    return;
                }
                intent.setClass(m_context, MeetingTicketActivity.class);
                // Opens the ticket screen with the boolean extra "meeting" set to false.
                intent.putExtra("meeting", false);
                jumpActivity(intent);

            }
        }
    }

    //创业服务
    private void OnClick5(int i) {
        // All three section-5 names open AllTypeActivity with the name as title.
        String name = m_list5.get(i).getName().toString().trim();

        if (name != null) {
            Intent intent = new Intent();
            if (name.equals("创业培训")) {
                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);
            } else if (name.equals("双创载体")) {

                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);

            } else if (name.equals("创业项目")) {
                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);

            }
        }
    }

    //金融服务
    private void OnClick6(int i) {
        // Both section-6 names open AllTypeActivity with the name as title.
        String name = m_list6.get(i).getName().toString().trim();

        if (name != null) {
            Intent intent = new Intent();
            if (name.equals("投资机构")) {
                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);
            } else if (name.equals("金融产品")) {
                intent.putExtra("title", name);
                intent.setClass(m_context, AllTypeActivity.class);
                jumpActivity(intent);
            }
        }
    }

    //工作台点击事件
    private void OnClick7(int i) {
        // Every workbench entry passes two gates in order before routing: login, then the
        // government-user flag.
        String name = m_list7.get(i).getName().toString().trim();

        if (!m_application.IsLogin()) {
            // Opens LoginActvity directly, without the "mark" extra that IsLogin adds.
            jumpActivity(new Intent(m_context, LoginActvity.class));
            return;
        }

        if (!m_application.m_bIsGov) {
            // Logged-in users without the government flag only see a toast and go nowhere.
            toast("您好！该权限只针对政府用户开放");
            return;
        }

        if (name != null) {
            Intent intent = new Intent();
            if (name.equals("管企业")) {
                intent.setClass(m_context, OrgCompanyManageActivity.class);
                jumpActivity(intent);
            } else if (name.equals("发通知")) {
                intent.setClass(m_context, OrgNoticeListActivity.class);
                jumpActivity(intent);
            } else if (name.equals("决策支持")) {
                // Shows a progress dialog before the request; both callbacks dismiss it first.
                CMTool.progressDialogShow(this, "请稍等...", false);
                IOrgResource iOrgResource = UtilHttpRequest.getIOrgResource();
                // Fetches the user's concern tags with the session id held in MyApplication.
                MyUtilModel.FetchList(this, iOrgResource.FetchMyConcern(MyApplication.m_szSessionId), new ResultArrayCallBackNew() {

                    @Override
                    public void onSuccess(ArrayList object) {
                        CMTool.progressDialogDismiss();
                        ArrayList tagList = object;
                        // Stores the returned tags on the application before launching
                        // DecisionSupportActivity.
                        m_application.m_myConcernKeysModel = new MyConcernKeysModel(tagList);
                        jumpActivity(new Intent(m_context, DecisionSupportActivity.class));
                    }

                    @Override
                    public void onFailure(String msg) {
                        CMTool.progressDialogDismiss();
                        // An "Empty" message opens the policy-support screen instead, and "Auth
                        // Error" shows a re-login toast. Any other message, or null, only
                        // dismisses the dialog.
                        if (msg != null && msg.equals("Empty")) {
                            jumpActivity(new Intent(m_context, OrgPolicySupport.class));
                        } else if (msg != null && msg.equals("Auth Error")) {
                            toast("用户登录信息异常，请重新登录！");
                        }
                    }
                });

            } else if (name.equals("管会议")) {
                intent.setClass(m_context, MyMeetingManagerActivity.class);
                jumpActivity(intent);
            } else if (name.equals("做调研")) {
                // This entry has no screen yet and only shows a toast.
                toast("该功能开发中,即将上线!");
            } else if (name.equals("对标分析")) {
                // Benchmarking analysis opens without extras.
                intent.setClass(m_context, OrgBenchmarkingAnalysisActivity.class);
                jumpActivity(intent);
            }
        }
    }

    /**
     * Scrolls both tab rows so the given tab is horizontally centered on screen. Example: screen
     * 1080 px, tab 200 px wide at left 900 gives 900 − (1080 − 200) / 2 = 460. Tabs near the left
     * edge produce a negative offset.
     */
    public void setCurrentTab(LinearLayout layout) {
        //获取屏幕的宽
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int l = layout.getWidth();
        int left = layout.getLeft() - ((w - l) / 2);
        m_scrowviewSuspend.smoothScrollTo(left, 0);
        // The inline row gets the same x as the floating row, so the tab positions in both rows
        // are assumed to match.
        m_scrowviewType.smoothScrollTo(left, 0);
    }

    @Override
    public int getMainLayout() {
        // Layout resource that must contain every view id looked up in initViews.
        return R.layout.activity_server_new;
    }


}
