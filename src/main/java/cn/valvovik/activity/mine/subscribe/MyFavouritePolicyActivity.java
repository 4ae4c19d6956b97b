/*
 * Shows favourited policy items as two ViewPager pages, with two text tabs above the pager and an
 * arrow bar under the selected tab. initVariables reads the tab names from settings and builds one
 * fragment per recognised name. initViews then hands that list to the pager adapter, so
 * initVariables must have run before initViews. Tab clicks and page swipes both go through
 * SelectTab, which restyles the tabs and moves the arrow.
 */
package cn.valvovik.activity.mine.subscribe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.impl.SetMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策收藏
 */
public class MyFavouritePolicyActivity extends BaseActivity {
    // 1.视图相关
    private LinearLayout m_layoutArrow;
    private TextView m_textMenu1, m_textMenu2;
    private ViewPager m_viewPager;
    // 2.变量
    private List<Fragment> m_fragmentsList;
    private MainFragmentPagerAdapter m_adapter;
    // 3.系统相关
    private int m_nLeftMargin, m_nTextWidth;
    /**
     * These are static, so every instance shares them, and each MenusList call overwrites them
     * with the normalised menu string and its comma-split parts.
     */
    static String m_menus;
    static String[] m_menusPolicyList;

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
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);

        m_textTitle.setText("我的收藏");
        m_textBack.setVisibility(View.VISIBLE);

        m_textMenu1 = (TextView) getViewById(R.id.text_menu_declare);
        m_textMenu1.setText("资讯");
        m_textMenu2 = (TextView) getViewById(R.id.text_menu_policy);
        m_textMenu2.setText("解读");
        m_viewPager = (ViewPager) getViewById(R.id.vPager);
        m_layoutArrow = (LinearLayout) getViewById(R.id.layout_arrow);

        InitViewPager();

        // Replaces the placeholder labels set above with the names from MenusList, so the labels
        // follow the stored order.
        m_textMenu1.setText(m_menusPolicyList[0].toString().trim());
        m_textMenu2.setText(m_menusPolicyList[1].toString().trim());

        // Runs later on the UI thread, after initViews returns; it sets the tab width before the
        // first SelectTab so the arrow starts sized and placed under the first tab.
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
    }


    @Override
    protected void initVariables() {
        m_nLeftMargin = CMTool.dip2px(this, 15);
        MenusList();
        FragmentList();
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private void MenusList() {
        // Strips brackets and spaces from the stored list, for example "[资讯, 解读]" becomes "资讯,解读".
        m_menus = SetMgr.GetString("favouritePolicy", "").replace("[", "").replace("]", "").replace(" ", "");
        // 设置默认值
        if (m_menus.equals("") || m_menus.length() != "资讯,解读".length()) {
            m_menus = "资讯,解读";
            SetMgr.PutString("menus", m_menus);
        }
        m_menusPolicyList = m_menus.split(",");
    }

    private void FragmentList() {
        m_fragmentsList = new ArrayList<>();
        SubscribePolicyFragment m_declareFragment = new SubscribePolicyFragment();
        SubscribePolicyFragment m_policyFragment = new SubscribePolicyFragment();

        // Fragments follow the order of the menu names, and names that match neither label add
        // nothing.
        for (String szStr : m_menusPolicyList) {
            String szMenuName = szStr.trim();
            if (szMenuName.equals("资讯")) {
                m_fragmentsList.add(m_declareFragment);
            } else if (szMenuName.equals("解读")) {
                m_fragmentsList.add(m_policyFragment);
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
        // Both tabs are reset to deselected and 16sp first, so only the tab for nPosition ends up
        // highlighted at 20sp; positions other than 0 and 1 leave both plain.
        m_textMenu1.setSelected(false);
        m_textMenu2.setSelected(false);
        m_textMenu1.setTextSize(16);
        m_textMenu2.setTextSize(16);
        MoveArrow(nPosition);
        if (nPosition == 0) {
            m_textMenu1.setSelected(true);
            m_textMenu1.setTextSize(20);
        } else if (nPosition == 1) {
            m_textMenu2.setSelected(true);
            m_textMenu2.setTextSize(20);
        }
    }

    /**
     * 移动底部指示箭头
     *
     * @param position
     */
    private void MoveArrow(int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_layoutArrow.getLayoutParams();
        // Example at 1080px width and density 3: m_nTextWidth is 540, the width is 540-90=450, and
        // leftMargin is 45 for tab 0 and 45+540=585 for tab 1, leaving 15dp clear on each side
        // within the tab.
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
            // POSITION_NONE makes the pager treat every page as stale whenever the adapter is
            // notified of a change, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }
    }

    /**
     * ViewPager 滑动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight and arrow in step when the user swipes instead of tapping a
            // tab.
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
