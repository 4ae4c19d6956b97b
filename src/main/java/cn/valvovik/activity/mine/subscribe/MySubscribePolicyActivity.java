/*
 * Shows the user's policy subscriptions and followed projects as two ViewPager pages, gated by
 * login state. initViews reads the tab names, then either builds the fragments and pager when
 * logged in or shows a login prompt. A successful login started with request code 1000 builds the
 * pager later, in onActivityResult. SelectTab is the one place that restyles the tabs, moves the
 * arrow and records the current tab in m_nPosition. The top-right add button reads m_nPosition to
 * pick its destination.
 */
package cn.valvovik.activity.mine.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.server.subscribe.AddSubscribeActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.impl.SetMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅政策
 */
public class MySubscribePolicyActivity extends BaseActivity {
    // 1.视图相关
    private LinearLayout m_layoutArrow, m_layoutUnlogin;
    private TextView m_textMenu1, m_textMenu2, m_textLogin;
    private ViewPager m_viewPager;
    // 2.变量
    private List<Fragment> m_fragmentsList;
    private MainFragmentPagerAdapter m_adapter;
    // 3.系统相关
    private int m_nLeftMargin, m_nTextWidth, m_nPosition;
    /**
     * These are static, so every instance shares them, and each MenusList call overwrites them.
     */
    static String m_szMenus;
    static String[] m_szMenusPolicyList;

    @Override
    public int getMainLayout() {
        return R.layout.activity_subcribe_policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我订阅的政策");
        setShowRight1Image(true);

        m_textMenu1 = (TextView) getViewById(R.id.text_menu_declare);
        m_textMenu2 = (TextView) getViewById(R.id.text_menu_policy);
        m_layoutUnlogin = (LinearLayout) getViewById(R.id.layout_unlogin);
        m_textLogin = (TextView) getViewById(R.id.button_login);
        m_viewPager = (ViewPager) getViewById(R.id.vPager);
        m_layoutArrow = (LinearLayout) getViewById(R.id.layout_arrow);

        // Must run before the labels are set, because the labels and FragmentList both read
        // m_szMenusPolicyList.
        MenusList();

        m_textMenu1.setText(m_szMenusPolicyList[0].toString().trim());
        m_textMenu2.setText(m_szMenusPolicyList[1].toString().trim());

        // When logged in, the prompt is hidden and the pages are built; when logged out, only the
        // prompt shows and no adapter is set until a login succeeds.
        boolean m_isLogin = ((MyApplication) getApplication()).IsLogin();
        if (m_isLogin) {
            m_layoutUnlogin.setVisibility(View.GONE);
            m_viewPager.setVisibility(View.VISIBLE);
            FragmentList();
            InitViewPager();
        } else {
            m_layoutUnlogin.setVisibility(View.VISIBLE);
            m_viewPager.setVisibility(View.GONE);
        }


        // Posted even when logged out, when the pager has no adapter; SelectTab still highlights
        // the first tab and places the arrow.
        m_textMenu2.post(new Runnable() {
            @Override
            public void run() {
                m_viewPager.setCurrentItem(0);
                m_nTextWidth = CMTool.getWindowWidth() / 2;
                SelectTab(0);
            }
        });

        m_textMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(0);
                SelectTab(0);
            }
        });

        m_textMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(1);
                SelectTab(1);
            }
        });

        m_textLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySubscribePolicyActivity.this, LoginActvity.class);
                intent.putExtra("mark", "login");
                // Login is started for a result with request code 1000, so that onActivityResult
                // can build the pages once the user has signed in.
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed logins return here and leave the logged-out prompt showing.
        if (resultCode != RESULT_OK) { //此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        switch (requestCode) {
            case 1000:
                m_layoutUnlogin.setVisibility(View.GONE);
                m_viewPager.setVisibility(View.VISIBLE);
                // Repeats the logged-in branch of initViews with a fresh fragment list and
                // adapter, then re-syncs the highlight and arrow with the pager's current item.
                FragmentList();
                InitViewPager();
                SelectTab(m_viewPager.getCurrentItem());
                break;
        }
    }


    @Override
    public void action_Right1Image(View view) {
        boolean m_isLogin = ((MyApplication) getApplication()).IsLogin();
        if (m_isLogin) {
            if (m_nPosition == 0) {
                jumpActivity(new Intent(this, AddSubscribeActivity.class));
            } else {
                jumpActivity(new Intent(this, SubscribeProjectActivity.class));
            }
        } else {
            Intent intent = new Intent(MySubscribePolicyActivity.this, LoginActvity.class);
            intent.putExtra("mark", "login");
            startActivityForResult(intent, 1000);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    protected void initVariables() {
        m_nLeftMargin = CMTool.dip2px(this, 15);
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private void MenusList() {
        // Strips brackets and spaces from the stored list, for example "[政策订阅, 项目关注]" becomes
        // "政策订阅,项目关注", which is nine characters.
        m_szMenus = SetMgr.GetString("subscribePolicy", "").replace("[", "").replace("]", "").replace(" ", "");
        // 设置默认值
        if (m_szMenus.equals("") || m_szMenus.length() != "政策订阅,项目关注".length()) {
            m_szMenus = "政策订阅,项目关注";
            SetMgr.PutString("menus", m_szMenus);
        }
        m_szMenusPolicyList = m_szMenus.split(",");
    }

    private void FragmentList() {
        m_fragmentsList = new ArrayList<>();
        SubscribePolicyFragment m_policyFragment = new SubscribePolicyFragment();
        SubscribeProjectFragment m_projectFragment = new SubscribeProjectFragment();

        // Page order follows the menu names, and unrecognised names are skipped.
        for (String szStr : m_szMenusPolicyList) {
            String szMenuName = szStr.trim();
            if (szMenuName.equals("政策订阅")) {
                m_fragmentsList.add(m_policyFragment);
            } else if (szMenuName.equals("项目关注")) {
                m_fragmentsList.add(m_projectFragment);
            }
        }
    }

    /**
     * 初始化viewpager
     */
    private void InitViewPager() {

        m_adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), m_fragmentsList);
        m_viewPager.setAdapter(m_adapter);
        m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 根据选中状态改变控件的状态
     */
    private void SelectTab(int nPosition) {
        // Resets the right icon to the add icon and both tabs to unselected tvc3 before the chosen
        // tab turns base_blue. Only positions 0 and 1 get a highlight, though m_nPosition records
        // any value.
        setResourceRight1Image(R.mipmap.icon_add);
        m_textMenu1.setSelected(false);
        m_textMenu2.setSelected(false);
        m_textMenu1.setTextColor(getResources().getColor(R.color.tvc3));
        m_textMenu2.setTextColor(getResources().getColor(R.color.tvc3));

        m_nPosition = nPosition;
        MoveArrow(m_nPosition);
        if (m_nPosition == 0) {
            m_textMenu1.setSelected(true);
            m_textMenu1.setTextColor(getResources().getColor(R.color.base_blue));
        } else if (m_nPosition == 1) {
            m_textMenu2.setSelected(true);
            m_textMenu2.setTextColor(getResources().getColor(R.color.base_blue));
        }
    }

    /**
     * 移动底部指示箭头
     *
     * @param position
     */
    private void MoveArrow(int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_layoutArrow.getLayoutParams();
        // Example with a 720px window at density 2: m_nTextWidth is 360, the arrow width is
        // 360-60=300, and leftMargin is 30 for tab 0 and 390 for tab 1.
        params.width = m_nTextWidth - CMTool.dip2px(this, 30);
        if (position == 0) {
            params.leftMargin = m_nLeftMargin;
            m_layoutArrow.setLayoutParams(params);
        } else if (position == 1) {
            params.leftMargin = m_nLeftMargin + m_nTextWidth;
            m_layoutArrow.setLayoutParams(params);
        }
    }

    /**
     * ViewPager Adapter 适配器
     */
    private class MainFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the same list object the activity built; each login rebuild passes a fresh list to
         * a new adapter.
         */
        private List<Fragment> fragmentsList;

        public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentsList = fragments;
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as stale on change notifications, so
            // pages are rebuilt rather than reused.
            return POSITION_NONE;
        }
    }

    /**
     * ViewPager 滑动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Swipes go through SelectTab too, so m_nPosition, and with it the add button's
            // target, tracks the visible page.
            SelectTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
