/*
 * Shows a three-tab pager of policy news fragments and, on a user's first visit, a dialog for
 * subscribing to news alerts at central, provincial and city level. initViews wires the tab strip
 * to the ViewPager and reads a per-user SetMgr flag to decide whether to open the dialog after a
 * short delay. On that path onResume fetches the user's subscriptions when none are held locally.
 * ScribeAletDialog marks dialog rows as already subscribed from the application's alert-mark list,
 * and a row click builds an ImsNewsAlert, checks it in CheckAndAddNewsAlert and sends it through
 * AddNewsAlert. The toolbar opens search and a popup leading to subscriptions and collections,
 * sending logged-out users to login.
 */
package cn.valvovik.activity.homePage.policy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.SearchActivity;
import cn.valvovik.activity.homePage.collect.MyCollectActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.subscribe.MySubscribePolicyActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.model.ImsNewsAlertMark;
import cn.valvovik.model.ImsNewsSubscribeComparator;
import cn.valvovik.model.ImsPolicyNotify;
import cn.valvovik.model.ImsPolicyNotifyComparator;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.viewModel.PolicyViewModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolicyActivity extends BaseActivity {
    //订阅快讯选择Dialog

    private Dialog m_policySubscriptionDialog;
    /**
     * Taken from getApplication() in initVariables. It supplies the login state, the session id
     * used as the request key, and the alert-mark list through m_IMCImpl.
     */
    private MyApplication m_application;
    /**
     * Row labels and the exchange button inside the subscription dialog. They are assigned only
     * when FirstShowSelectSubscribe builds the dialog, so they stay null until then.
     */
    private TextView m_textFirst, m_textSecond, m_textThird, m_textExchange;
    private TextView m_imageFirst; //第一行的条件判断
    private TextView m_imageSecond; //第二行的条件判断
    private TextView m_imageThird; //第三行的条件判断
    /**
     * Static, so every instance of this activity shares it. MenusList fills it by splitting the
     * stored menu string on commas.
     */
    static String[] m_menusPolicyList;
    static String m_menus;
    private LinearLayout m_layoutDeclare, m_layoutPolicy, m_layoutInterpretation;
    private TextView m_textDeclare, m_textPolicy, m_textInterpretation;
    private ImageView m_lineDeclare, m_linePolicy, m_lineInterpretation;
    private ViewPager m_mViewpager;
    private List<Fragment> m_listFragment = new ArrayList<Fragment>();
    /**
     * Set to true only on the first-visit path in initViews. It is what lets onResume fetch the
     * user's subscriptions.
     */
    private boolean m_bfirst = false;		//第一次进来显示框框
    /**
     * Turned on in the delayed runnable just before the dialog is built. GetMyNewsAlert uses it to
     * decide whether the dialog rows exist and need refreshing once subscriptions arrive.
     */
    private boolean m_bShowDialog = false;  //判断是否是首次进来的标准
    /**
     * Assigned in onResume from GetNewsAlertMark when the user is logged in on the first-visit
     * path. The success callbacks of GetMyNewsAlert and AddNewsAlert append to it.
     */
    private List<ImsNewsAlertMark> m_newsAlertList;
    /**
     * Created empty in initVariables. OnFetchPolicyNoticeList re-sorts it with
     * ImsPolicyNotifyComparator after every insertion.
     */
    private List<ImsPolicyNotify> m_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_policy;
    }

    @Override
    public void onResume() {
        //判断是否进行了初始化订阅和是否已经获取过相关的快讯信息
        if (m_bfirst) {
            // Fetching needs a session, so logged-out users skip it. The request is made only when
            // the local mark list is empty, so returning to the screen with subscriptions already
            // loaded does not fetch them again.
            if (m_application.IsLogin()) {
                m_newsAlertList = m_application.m_IMCImpl.GetNewsAlertMark();
                if (m_newsAlertList.size() == 0) {
                    GetMyNewsAlert();
                }
            }

        }
        // The superclass onResume runs after the optional fetch has been started.
        super.onResume();
    }

    /**
     * 初始化view
     *
     * @param savedInstanceState
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The second right toolbar image is the search icon that action_Right2Image handles. The
        // first right image opens the popup in action_Right1Image.
        setShowRight2Image(true);
        setResourceRight2Image(R.mipmap.icon_search);
        setShowRight1Image(true);
        updateSuccessView();
        m_textTitle.setText("政策通");
        m_textBack.setVisibility(View.VISIBLE);
        m_layoutDeclare = (LinearLayout) findViewById(R.id.layout_declare);
        m_textDeclare = (TextView) findViewById(R.id.text_declare);
        m_lineDeclare = (ImageView) findViewById(R.id.line_declare);
        m_layoutPolicy = (LinearLayout) findViewById(R.id.layout_policy);
        m_textPolicy = (TextView) findViewById(R.id.text_policy);
        m_linePolicy = (ImageView) findViewById(R.id.line_policy);
        m_layoutInterpretation = (LinearLayout) findViewById(R.id.layout_interpretation);
        m_textInterpretation = (TextView) findViewById(R.id.text_interpretation);
        m_lineInterpretation = (ImageView) findViewById(R.id.line_interpretation);
        m_mViewpager = (ViewPager) findViewById(R.id.m_viewpager);

        // Each tab header jumps the pager to a fixed index: 0 declare, 1 policy, 2 interpretation.
        // These indices match the order in which the fragments are added to m_listFragment below.
        m_layoutDeclare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(0);
            }
        });
        m_layoutPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(1);
            }
        });
        m_layoutInterpretation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(2);
            }
        });

        // The insertion order here fixes page positions, and onActivityResult and setPageSelected
        // both depend on it.
        NewsDeclareFragment newsDeclareFragment = new NewsDeclareFragment();
        m_listFragment.add(newsDeclareFragment);
        NewsPolicyFragment newsPolicyFragment = new NewsPolicyFragment();
        m_listFragment.add(newsPolicyFragment);
        NewsInterpretationFragment newsInterpretationFragment = new NewsInterpretationFragment();
        m_listFragment.add(newsInterpretationFragment);
        // Swipes reach setPageSelected through MyOnPageChangeListener, so the header styling
        // follows the visible page as well as header taps.
        m_mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_mViewpager.setAdapter(adapter);


        // The flag key joins a fixed prefix with the local user id, so each account gets its own
        // first-visit dialog. A missing key defaults to true, which means the first visit.
        if (SetMgr.GetBoolean("first_policy_boot" + m_application.GetLocalUserID(), true)) {
            //第一次进入,弹出选择订阅源的框框,
            m_bfirst = true;
            setPageSelected(0);
            //更改初次加载的属性
            new Handler().postDelayed(new Runnable() {
                // The 500 ms post delays building the dialog until after initViews returns. The
                // flag is cleared only when the runnable runs, so the dialog appears once per
                // user. m_bShowDialog is set before the row views exist, and the rows are built in
                // the same runnable.
                public void run() {
                    SetMgr.PutBoolean("first_policy_boot" + m_application.GetLocalUserID(), false);
                    m_bShowDialog = true;
                    FirstShowSelectSubscribe();

                }
            }, 500);
        } else {
            // The click jumps to page 0. setPageSelected(0) is also called directly, so the header
            // styling does not depend on the page listener firing.
            m_layoutDeclare.performClick();
            setPageSelected(0);

        }


    }


    /**
     * Results are passed on to the fragment at the pager's current index. A result that arrives
     * while another page is shown goes to that page's fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        m_listFragment.get(m_mViewpager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 搜索
     *
     * @param v 可操作控件
     */
    @Override
    public void action_Right2Image(View v) {
        // The "type" extra of 1 is passed on to SearchActivity. The transition makes the search
        // screen slide in from the bottom while this one leaves toward the top.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", 1);
        this.startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    protected void loadData() {
    }

    /**
     * 右上角弹框
     *
     * @param v
     */
    @Override
    public void action_Right1Image(View v) {
        // The popup list order sets the positions the click handler switches on: 0 is my
        // subscriptions and 1 is my collections.
        List<BasePopUpWindowModel> list = new ArrayList<>();
        BasePopUpWindowModel model = new BasePopUpWindowModel();
        model.m_nId = R.mipmap.icon_pop_subscribe;
        model.m_szName = "我的订阅";
        list.add(model);

        BasePopUpWindowModel model2 = new BasePopUpWindowModel();
        model2.m_nId = R.mipmap.icon_pop_save;
        model2.m_szName = "我的收藏";
        list.add(model2);

        ShowPopupWindow(v, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the clicked position. Both entries need a login, so a logged-out user is
                // sent to LoginActvity instead. Any other position does nothing.
                switch (arg2) {
                    case 0:

                        if (m_application.IsLogin()) {
                            jumpActivity(new Intent(PolicyActivity.this, MySubscribePolicyActivity.class));
                        } else {
                            jumpActivity(new Intent(PolicyActivity.this, LoginActvity.class));
                        }
                        break;
                    case 1:

                        if (m_application.IsLogin()) {
                            jumpActivity(new Intent(PolicyActivity.this, MyCollectActivity.class));
                        } else {
                            jumpActivity(new Intent(PolicyActivity.this, LoginActvity.class));
                        }
                        break;
                    default:
                        break;

                }
            }
        });

    }

    /**
     * The application reference must be set here, because onResume, initViews and every
     * subscription path read m_application.
     */
    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_data = new ArrayList<>();
        MenusList();
    }

    /**
     * Loads the stored tab-menu string, removes brackets and spaces, and falls back to the default
     * when the result is empty or its length differs from the default. For example, "[申报快讯, 最新政策,
     * 政策解读]" becomes "申报快讯,最新政策,政策解读", 14 characters, so it is kept. A string of any other length
     * is replaced and the default is saved back.
     */
    private void MenusList() {
        m_menus = SetMgr.GetString("menusPolicy", "");
        m_menus = m_menus.replace("[", "").replace("]", "").replace(" ", "");

        // The default holds three comma-separated labels, so the split below yields three entries.
        String mark = "申报快讯,最新政策,政策解读";
        // Only the length is compared, so a stored value of the same length with the labels
        // reordered is kept as it is.
        if (m_menus.equals("") || m_menus.length() != mark.length()) {
            //如果为空或者和初始标签不一起，那么就加载初始化标签
            m_menus = mark;
            SetMgr.PutString("menusPolicy", m_menus);
        }
        m_menusPolicyList = m_menus.split(",");
    }


    /**
     * 监听消息返回结果
     *
     * @param c2SPacket
     */

    public void OnC2SReceivedPacket(CmdPacket c2SPacket) {
        // Dispatches on the packet's namespace and command. Only the XNS_IM / FETCH_POLICY_NOTICE
        // pair is handled, and every other packet is ignored.
        String xns = c2SPacket.GetXns();
        String cmd = c2SPacket.GetCmd();
        if (xns.equals("XNS_IM") && cmd.equals("FETCH_POLICY_NOTICE")) {
            OnFetchPolicyNoticeList(c2SPacket);
        }
    }

    /**
     * Appends a newly constructed ImsPolicyNotify to m_data and sorts the whole list with
     * ImsPolicyNotifyComparator, so the list is reordered after every insertion.
     */
    private void OnFetchPolicyNoticeList(CmdPacket c2SPacket) {
        ImsPolicyNotify imsPolicyNotify = new ImsPolicyNotify();
        m_data.add(imsPolicyNotify);
        ImsPolicyNotifyComparator imsPolicyNotifyComparator = new ImsPolicyNotifyComparator();
        Collections.sort(m_data, imsPolicyNotifyComparator);
    }


    //第一次进来展示的选择dialog
    @SuppressWarnings("deprecation")
    private void FirstShowSelectSubscribe() {


        // Builds the first-visit subscription dialog. It has three rows per department group: a
        // central row, a provincial row for 山东省 and a city row for 济南市, plus an exchange button
        // that cycles through the groups.
        m_policySubscriptionDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        m_policySubscriptionDialog.setContentView(R.layout.policy_subscription_dialog);
        Window dialogWindow = m_policySubscriptionDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Because the dialog cannot be cancelled, back and outside taps do nothing. The delete
        // image is the only way to close it.
        m_policySubscriptionDialog.setCancelable(false);//设置只能通过按钮取消
        m_policySubscriptionDialog.show();
        ImageView imageDelete = (ImageView) m_policySubscriptionDialog.findViewById(R.id.image_delete);
        m_textFirst = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_first);
        m_imageFirst = (TextView) m_policySubscriptionDialog.findViewById(R.id.image_first);
        m_textSecond = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_second);
        m_imageSecond = (TextView) m_policySubscriptionDialog.findViewById(R.id.image_second);
        m_textThird = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_third);
        m_imageThird = (TextView) m_policySubscriptionDialog.findViewById(R.id.image_third);
        m_textExchange = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_exchange);
        //选择的时候先判断这几个条件订阅了没有
        ScribeAletDialog("科技部", "中央", "", "", "");
        // These calls check the default group's three rows against existing subscriptions,
        // together with the central-row call just before them. This runs after the row views are
        // found, because ScribeAletDialog writes into them.
        ScribeAletDialog("科技系统", "地方", "山东省", "", "订阅省级及中央资讯");
        // The city row passes both the province and the city, so it can match only an existing
        // city-level subscription.
        ScribeAletDialog("科技系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");

        // Dismisses the dialog and drops the field, so a later run of FirstShowSelectSubscribe
        // builds a fresh one.
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_policySubscriptionDialog.dismiss();
                m_policySubscriptionDialog = null;

            }
        });

        // Subscribes the central row. It checks the login first, then the limit of 10
        // subscriptions, and only then builds the alert.
        m_imageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_application.IsLogin()) {
                    List<ImsNewsAlertMark> imsNewsAlertMarkList = m_application.m_IMCImpl.GetNewsAlertMark();
                    // Any existing count of 10 or more blocks the subscription. For example, with
                    // 10 marks the toast shows and no request is sent.
                    if (imsNewsAlertMarkList.size() >= 10) {
                        toast("最多可以订阅10条");
                    } else {
                        // Central alerts carry only place and department. Type, province, city and
                        // district stay unset, and CheckAndAddNewsAlert treats them as empty
                        // strings when comparing.
                        ImsNewsAlert alert = new ImsNewsAlert();
                        alert.m_strPlace = "中央";
                        // The row text that the exchange button set picks the department. For
                        // example, "发改系统+中央" gives the department 发改委. Text matching none of the
                        // cases leaves the department unset.
                        switch (m_textFirst.getText().toString().trim()) {
                            case "科技系统+中央":
                                alert.m_strDepartment = "科技部";
                                break;
                            case "发改系统+中央":
                                alert.m_strDepartment = "发改委";
                                break;
                            case "经信系统+中央":
                                alert.m_strDepartment = "工信部";
                                break;
                            case "财政系统+中央":
                                alert.m_strDepartment = "财政部";
                                break;
                            case "农业系统+中央":
                                alert.m_strDepartment = "农业部";
                                break;
                            case "商务系统+中央":
                                alert.m_strDepartment = "商务部";
                                break;
                        }
                        // The button switches to the subscribed state right after this call
                        // returns, without waiting for the network result or the duplicate check.
                        CheckAndAddNewsAlert(alert);
                        m_imageFirst.setBackgroundResource(R.color.transparent);
                        m_imageFirst.setText("已订阅");
                        m_imageFirst.setEnabled(false);
                    }

                } else {
                    // The "mark" extra of "login" is passed to the login screen when a logged-out
                    // user taps a row.
                    Intent intent = new Intent(PolicyActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    PolicyActivity.this.jumpActivity(intent);
                }

            }
        });

        // Subscribes the provincial row. Place is 地方, the type is the provincial tier text, and
        // the province is fixed to 山东省 with the department taken from the row label.
        m_imageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login and limit checks are the same as for the central row.
                if (m_application.IsLogin()) {
                    List<ImsNewsAlertMark> imsNewsAlertMarkList = m_application.m_IMCImpl.GetNewsAlertMark();
                    if (imsNewsAlertMarkList.size() >= 10) {
                        toast("最多可以订阅10条");
                    } else {
                        ImsNewsAlert alert = new ImsNewsAlert();
                        alert.m_strPlace = "地方";
                        alert.m_strType = "订阅省级及中央资讯";
                        // For example, "财政系统+山东" gives the department 财政系统 and the province 山东省.
                        // An unmatched label leaves both unset.
                        switch (m_textSecond.getText().toString().trim()) {
                            case "科技系统+山东":
                                alert.m_strDepartment = "科技系统";
                                alert.m_strProvince = "山东省";
                                break;
                            case "发改系统+山东":
                                alert.m_strDepartment = "发改系统";
                                alert.m_strProvince = "山东省";
                                break;
                            case "经信系统+山东":
                                alert.m_strDepartment = "经信系统";
                                alert.m_strProvince = "山东省";
                                break;
                            case "财政系统+山东":
                                alert.m_strDepartment = "财政系统";
                                alert.m_strProvince = "山东省";
                                break;
                            case "农业系统+山东":
                                alert.m_strDepartment = "农业系统";
                                alert.m_strProvince = "山东省";
                                break;
                            case "商务系统+山东":
                                alert.m_strDepartment = "商务系统";
                                alert.m_strProvince = "山东省";
                                break;

                        }
                        // The duplicate check compares place, department, type and province,
                        // because this alert's city is empty.
                        CheckAndAddNewsAlert(alert);
                        m_imageSecond.setBackgroundResource(R.color.transparent);
                        m_imageSecond.setText("已订阅");
                        m_imageSecond.setEnabled(false);
                    }
                } else {
                    Intent intent = new Intent(PolicyActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    PolicyActivity.this.jumpActivity(intent);
                }
            }
        });

        // Subscribes the city row. It sets all four fields, department, province 山东省 and city 济南市,
        // and uses the city tier type text.
        m_imageThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login and limit checks are the same as for the other two rows.
                if (m_application.IsLogin()) {
                    List<ImsNewsAlertMark> imsNewsAlertMarkList = m_application.m_IMCImpl.GetNewsAlertMark();
                    if (imsNewsAlertMarkList.size() >= 10) {
                        toast("最多可以订阅10条");
                    } else {
                        ImsNewsAlert alert = new ImsNewsAlert();
                        alert.m_strPlace = "地方";
                        alert.m_strType = "订阅市级及省级、中央资讯";
                        // For example, "农业系统+济南" gives the department 农业系统, the province 山东省 and
                        // the city 济南市.
                        switch (m_textThird.getText().toString().trim()) {
                            case "科技系统+济南":
                                alert.m_strDepartment = "科技系统";
                                alert.m_strProvince = "山东省";
                                alert.m_strCity = "济南市";
                                break;
                            case "发改系统+济南":
                                alert.m_strDepartment = "发改系统";
                                alert.m_strProvince = "山东省";
                                alert.m_strCity = "济南市";
                                break;
                            case "经信系统+济南":
                                alert.m_strDepartment = "经信系统";
                                alert.m_strProvince = "山东省";
                                alert.m_strCity = "济南市";
                                break;
                            case "财政系统+济南":
                                alert.m_strDepartment = "财政系统";
                                alert.m_strProvince = "山东省";
                                alert.m_strCity = "济南市";
                                break;
                            case "农业系统+济南":
                                alert.m_strDepartment = "农业系统";
                                alert.m_strProvince = "山东省";
                                alert.m_strCity = "济南市";
                                break;
                            case "商务系统+济南":
                                alert.m_strDepartment = "商务系统";
                                alert.m_strProvince = "山东省";
                                alert.m_strCity = "济南市";
                                break;

                        }
                        // The city is set, so the duplicate check goes one level deeper than for
                        // the provincial row and compares the city as well.
                        CheckAndAddNewsAlert(alert);
                        m_imageThird.setBackgroundResource(R.color.transparent);
                        m_imageThird.setText("已订阅");
                        m_imageThird.setEnabled(false);

                    }
                } else {
                    Intent intent = new Intent(PolicyActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    PolicyActivity.this.jumpActivity(intent);
                }
            }
        });


        // Cycles the three rows through six department groups in a fixed loop: 科技 → 发改 → 经信 → 财政 →
        // 农业 → 商务 → 科技. The current group is read from the first row's label.
        m_textExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the first label matches no case, the default branch leaves the dialog
                // unchanged.
                switch (m_textFirst.getText().toString().trim()) {
                    case "科技系统+中央":
                        // Every branch first resets all three buttons to the enabled icon state,
                        // then calls ScribeAletDialog for the new group. The reset must come
                        // first, so that rows subscribed in the old group do not stay disabled.
                        m_textFirst.setText("发改系统+中央");
                        m_textSecond.setText("发改系统+山东");
                        m_textThird.setText("发改系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        // The central row is checked with the ministry name 发改委, but the local
                        // rows use the system name 发改系统. This matches the departments that the row
                        // click handlers send.
                        ScribeAletDialog("发改委", "中央", "", "", "");
                        ScribeAletDialog("发改系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("发改系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                    case "发改系统+中央":
                        m_textFirst.setText("经信系统+中央");
                        m_textSecond.setText("经信系统+山东");
                        m_textThird.setText("经信系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("工信部", "中央", "", "", "");
                        ScribeAletDialog("经信系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("经信系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;

                    case "经信系统+中央":
                        m_textFirst.setText("财政系统+中央");
                        m_textSecond.setText("财政系统+山东");
                        m_textThird.setText("财政系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("财政部", "中央", "", "", "");
                        ScribeAletDialog("财政系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("财政系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                    case "财政系统+中央":
                        m_textFirst.setText("农业系统+中央");
                        m_textSecond.setText("农业系统+山东");
                        m_textThird.setText("农业系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("农业部", "中央", "", "", "");
                        ScribeAletDialog("农业系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("农业系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                    case "农业系统+中央":
                        m_textFirst.setText("商务系统+中央");
                        m_textSecond.setText("商务系统+山东");
                        m_textThird.setText("商务系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("商务部", "中央", "", "", "");
                        ScribeAletDialog("商务系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("商务系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;

                    // The last group wraps back to 科技, the group the dialog opens with.
                    case "商务系统+中央":
                        m_textFirst.setText("科技系统+中央");
                        m_textSecond.setText("科技系统+山东");
                        m_textThird.setText("科技系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("科技部", "中央", "", "", "");
                        ScribeAletDialog("科技系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("科技系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                    // The first label always holds one of the six group labels, so this branch is
                    // reached only if that text is changed elsewhere.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Decides whether an alert duplicates an existing subscription. Null fields of the candidate
     * are turned into empty strings first. Stored marks are then matched on place, department and
     * type, and narrowed level by level through province, city and district.
     */
    protected void CheckAndAddNewsAlert(ImsNewsAlert alert) {
        //先判断所有类型是否存在
        //先判断类型
        String place = alert.m_strPlace == null ? "" : alert.m_strPlace, type = alert.m_strType == null ? "" : alert.m_strType, department = alert.m_strDepartment == null ? "" : alert.m_strDepartment,
                province = alert.m_strProvince == null ? "" : alert.m_strProvince, city = alert.m_strCity == null ? "" : alert.m_strCity, district = alert.m_strDistrict == null ? "" : alert.m_strDistrict;
        // The loop ends in one of two ways. The first duplicate found shows the notice dialog and
        // returns without sending anything. If no mark matches, the loop runs out and AddNewsAlert
        // is called.
        List<ImsNewsAlertMark> newsAlertMarkList = m_application.m_IMCImpl.GetNewsAlertMark();
        for (ImsNewsAlertMark item : newsAlertMarkList) {
            // The place, department and type comparisons are called on the stored alert's fields,
            // which are not null-guarded here.
            if (item.m_imsNewsAlert.m_strPlace.equals(place) && item.m_imsNewsAlert.m_strDepartment.equals(department) && item.m_imsNewsAlert.m_strType.equals(type)) {
                //继续判断后面的
                if (province == null || province.equals("")) {
                    //结束了，给出提示
                    UNSubScribeAlertDialog();
                } else {
                    // A differing province sends the loop on to the next mark. For example, for a
                    // candidate with province 山东省 and an empty city, a stored mark with the same
                    // place, department and type and with province 山东省 counts as a duplicate.
                    if (item.m_imsNewsAlert.m_strProvince.equals(province)) {
                        // When the candidate's city is empty, matching up to the province level is
                        // enough to count as a duplicate.
                        if (city == null || "".equals(city)) {
                            //存在,如果不一样继续
                            UNSubScribeAlertDialog();
                        } else {
                            // With a city given, a differing stored city is not a duplicate, so
                            // the loop continues.
                            if (item.m_imsNewsAlert.m_strCity.equals(city)) {
                                if (district == null || "".equals(district)) {
                                    UNSubScribeAlertDialog();
                                } else {
                                    // The district is compared only when both the city matches and
                                    // the candidate has a district. An equal district is a
                                    // duplicate, and a different one moves on to the next mark.
                                    if (item.m_imsNewsAlert.m_strDistrict.equals(district)) {
                                        UNSubScribeAlertDialog();

                                    } else {
                                        //不相等，继续比较下一条
                                        continue;
                                    }
                                }
                            } else {
                                continue;
                            }
                        }
                    } else {
                        continue;
                    }
                }
                // Each duplicate branch above reaches this return after showing the notice, so the
                // alert is not sent.
                return; //已存在相同的订阅，不再添加
            }
        }
        // Reached only when no stored mark matched at every level the candidate specifies.
        AddNewsAlert(alert);//没有相同的订阅，直接添加
    }

    /**
     * Sends the new subscription to the server, using the session id as the key and the alert's
     * six fields as they are. On success the local list is updated.
     */
    public void AddNewsAlert(ImsNewsAlert alert) {
        String key = m_application.m_szSessionId;

        String type = alert.m_strType;
        String place = alert.m_strPlace;
        String department = alert.m_strDepartment;
        String province = alert.m_strProvince;
        String city = alert.m_strCity;
        String district = alert.m_strDistrict;

        // Each element of the success result is cast to ImsNewsAlert and wrapped in a new
        // ImsNewsAlertMark.
        PolicyViewModel.AddNewsAlertHome(this, UtilHttpRequest.getINewsResources().AddNewsAlert(key, type, place, department, province, city, district), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                //处理结果
                List<ImsNewsAlertMark> list = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); i++) {
                    ImsNewsAlertMark mark = new ImsNewsAlertMark();
                    mark.m_imsNewsAlert = (ImsNewsAlert) arrayList.get(i);
                    list.add(mark);
                }
                // The marks are appended to m_newsAlertList and the list is re-sorted with
                // ImsNewsSubscribeComparator, so the result keeps the comparator's order.
                m_newsAlertList.addAll(list);
                ImsNewsSubscribeComparator comparator = new ImsNewsSubscribeComparator();
                Collections.sort(m_newsAlertList, comparator);
            }

            // On failure the local list is left as it was and the user is told.
            @Override
            public void onFailure(String error) {
                // The button the user tapped was already set to subscribed before this request,
                // and this handler does not change it.
                toast("订阅失败");
            }
        });
    }

    /**
     * Shows a modal notice that the same subscription already exists. The confirm button only
     * closes it, and setCancelable(false) means back and outside taps leave it open.
     */
    public void UNSubScribeAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("已经添加了相同的订阅");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    //最开始订阅的判断
    private void ScribeAletDialog(String department, String place, String province, String city, String type) {
        // For each stored mark, null place, department and type are replaced with empty strings,
        // and these are written back into the mark's alert object. The mark is then compared with
        // the given criteria, and the matching dialog button is set to subscribed.
        List<ImsNewsAlertMark> newsAlertMarkList = m_application.m_IMCImpl.GetNewsAlertMark();
        for (ImsNewsAlertMark item : newsAlertMarkList) {
            //判断是相同的
            item.m_imsNewsAlert.m_strPlace = item.m_imsNewsAlert.m_strPlace == null ? "" : item.m_imsNewsAlert.m_strPlace;
            // The empty-string defaults let central subscriptions match, because those have no
            // type and are queried here with type "".
            item.m_imsNewsAlert.m_strDepartment = item.m_imsNewsAlert.m_strDepartment == null ? "" : item.m_imsNewsAlert.m_strDepartment;
            item.m_imsNewsAlert.m_strType = item.m_imsNewsAlert.m_strType == null ? "" : item.m_imsNewsAlert.m_strType;

            // Which button gets disabled depends on the criteria. An empty province marks the
            // first row, a province with an empty city marks the second, and a matching city marks
            // the third.
            if (item.m_imsNewsAlert.m_strPlace.equals(place) && item.m_imsNewsAlert.m_strDepartment.equals(department) && item.m_imsNewsAlert.m_strType.equals(type)) {
                //已订阅的条件置为已订阅状态
                if (province == null || province.equals("")) {
                    // The first and second row branches return after the first match, but a city
                    // match keeps scanning. Later marks do nothing else because of the fixed
                    // criteria.
                    m_imageFirst.setBackgroundResource(R.color.transparent);
                    m_imageFirst.setText("已订阅");
                    m_imageFirst.setEnabled(false);
                    return;
                } else {
                    // The stored province is compared without a null guard, unlike place,
                    // department and type.
                    if (item.m_imsNewsAlert.m_strProvince.equals(province)) {
                        if (city == null || "".equals(city)) {
                            m_imageSecond.setBackgroundResource(R.color.transparent);
                            m_imageSecond.setText("已订阅");
                            m_imageSecond.setEnabled(false);
                            return;
                        } else {
                            if (item.m_imsNewsAlert.m_strCity.equals(city)) {
                                // Three calls, one per row, are needed for each group, because
                                // every call can mark only the row its criteria select.
                                m_imageThird.setBackgroundResource(R.color.transparent);
                                m_imageThird.setText("已订阅");
                                m_imageThird.setEnabled(false);
                            }
                        }
                    }

                }
            }
        }
    }


    //获取用户的订阅信息
    public void GetMyNewsAlert() {
        // Fetches the user's subscriptions using the session id. Each returned element is wrapped
        // as an ImsNewsAlertMark and appended to m_newsAlertList, without sorting.
        String key = m_application.m_szSessionId;
        UtilModel.FetchList(this, UtilHttpRequest.getINewsResources().FetchNewsAlert(key), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                List<ImsNewsAlertMark> list = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); i++) {
                    ImsNewsAlertMark mark = new ImsNewsAlertMark();
                    mark.m_imsNewsAlert = (ImsNewsAlert) arrayList.get(i);
                    list.add(mark);
                }
                m_newsAlertList.addAll(list);
                // m_bShowDialog is true only after the dialog's views were assigned, so the rows
                // are refreshed only then. The refresh uses the default 科技 group's criteria.
                if (m_bShowDialog) {
                    ScribeAletDialog("科技部", "中央", "", "", "");
                    ScribeAletDialog("科技系统", "地方", "山东省", "", "订阅省级及中央资讯");
                    ScribeAletDialog("科技系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                }
            }

            // A failed fetch changes nothing and shows no message.
            @Override
            public void onFailure(String error) {

            }
        });
    }


    /**
     * Supplies pages straight from m_listFragment. The three fragments built in initViews are
     * returned by index, and the count follows the list size.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            // An index outside 0–2 would throw, but the pager only asks for indices below
            // getCount.
            return m_listFragment.get(index);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }

    /**
     * Only page selection is handled. The scroll callbacks are left empty.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Keeps the header highlight in step with the page after a swipe or a setCurrentItem call.
         */
        @Override
        public void onPageSelected(int i) {
            setPageSelected(i);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }


    private void setPageSelected(int position) {
        // Resets all three headers to the unselected colour with hidden underlines, then
        // highlights the header for the given position. Any position other than 0, 1 or 2 leaves
        // every header unselected.
        m_textDeclare.setSelected(false);
        m_textDeclare.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineDeclare.setVisibility(View.INVISIBLE);
        m_lineDeclare.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textPolicy.setSelected(false);
        m_textPolicy.setTextColor(getResources().getColor(R.color.tvc6));
        m_linePolicy.setVisibility(View.INVISIBLE);
        m_linePolicy.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textInterpretation.setSelected(false);
        m_textInterpretation.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineInterpretation.setVisibility(View.INVISIBLE);
        m_lineInterpretation.setBackgroundColor(getResources().getColor(R.color.base_blue));

        // Every underline gets the same blue background whether or not it is selected, so only
        // visibility shows which tab is active.
        if (position == 0) {
            m_textDeclare.setSelected(true);
            m_textDeclare.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineDeclare.setVisibility(View.VISIBLE);
            m_lineDeclare.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (position == 1) {
            m_textPolicy.setSelected(true);
            m_textPolicy.setTextColor(getResources().getColor(R.color.base_blue));
            m_linePolicy.setVisibility(View.VISIBLE);
            m_linePolicy.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (position == 2) {
            m_textInterpretation.setSelected(true);
            m_textInterpretation.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineInterpretation.setVisibility(View.VISIBLE);
            m_lineInterpretation.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }
    }

}
