/*
 * Shows two subscription pages, recommended and custom, in a pager the user cannot swipe, with a
 * TabLayout above it for switching. The intent's int extra "which" picks the page shown first, and
 * the default of 0 opens the recommended page. initData builds the fragment list and the title
 * list in matching order, and initTabAndViewPager uses both, so initData must run first. The pages
 * need no data from this screen, so loadData only marks the screen as loaded.
 */
package cn.valvovik.activity.server.subscribe;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.valvovik.R;
import cn.valvovik.adapter.MyFragmentAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class AddSubscribeActivity extends BaseActivity {
    private NoScrollViewPager m_viewPager;
    private View m_viewLine;
    private TabLayout m_tabLayout;
    private String m_title;
    /**
     * Index of the page to open; ViewPager limits an out-of-range value to the nearest valid page.
     */
    private int m_which;
    private Context m_context;

    private MyFragmentAdapter fragmentPagerAdapter;
    /**
     * Index i here matches title i in listTitles; the adapter pairs each fragment with its tab
     * label by position.
     */
    private List<Fragment> listFragments;
    private List<String> listTitles;

    @Override
    protected void initVariables() {
        m_context = this;
        m_title = getIntent().getStringExtra("title");
        m_which = getIntent().getIntExtra("which", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("订阅政策");

        m_viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        m_tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        m_viewLine = findViewById(R.id.view_line);

        initData();
        initTabAndViewPager();

        m_viewPager.setCurrentItem(m_which);
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private void initData() {
        listFragments = new ArrayList<>();
        listTitles = new ArrayList<>();

        // 1 is TabLayout.MODE_FIXED: the tabs share the bar's width and do not scroll.
        m_tabLayout.setTabMode(1);
        Fragment fragmentRecommend = new RecommendFragment();
        Bundle bundleRecommend = new Bundle();
        // Each fragment receives its page title as a "title" argument in its Bundle.
        bundleRecommend.putString("title", "推荐订阅");
        fragmentRecommend.setArguments(bundleRecommend);
        listFragments.add(fragmentRecommend);
        Fragment fragmentCustom = new CustomFragment();
        Bundle bundleCustom = new Bundle();
        bundleCustom.putString("title", "自定义订阅");
        fragmentCustom.setArguments(bundleCustom);
        listFragments.add(fragmentCustom);

        listTitles.add("推荐订阅");
        listTitles.add("自定义订阅");
    }

    /**
     * 初始化FragmentAdapter和ViewPager
     */
    private void initTabAndViewPager() {

        // Both lists must already be filled by initData, or the tabs and pages would be empty.
        for (String title : listTitles) {
            m_tabLayout.addTab(m_tabLayout.newTab().setText(title));
        }

        // The adapter gets both lists, so the pager's page titles come from listTitles.
        fragmentPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), listFragments, listTitles);
        m_viewPager.setAdapter(fragmentPagerAdapter);
        //tab和viewpager建立绑定,需要在设置完mAdapter存放fragment的List 和 tab的List
        m_tabLayout.setupWithViewPager(m_viewPager);
        // 设置tablayout，显示列表tab
        m_tabLayout.setTabsFromPagerAdapter(fragmentPagerAdapter);
        // Every callback here is empty, so page changes cause no extra work on this screen.
        m_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_add_subscribe;
    }

}
