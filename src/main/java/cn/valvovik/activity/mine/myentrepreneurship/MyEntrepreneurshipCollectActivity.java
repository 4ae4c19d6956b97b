/*
 * Hosts the user's collection lists as four swipeable pages under a tab header. Each tab click
 * moves the ViewPager to its page, and each page change comes back through MyOnPageChangeListener
 * to setPageSelected, which records the index in m_nIndex and repaints the headers. The title-bar
 * delete icon then calls setVisible on the fragment at m_nIndex, so that index, the list order and
 * the tab-to-page wiring must all agree. The pager adapter reads pages from m_listFragment and
 * writes back the instances the fragment manager actually attaches.
 */
package cn.valvovik.activity.mine.myentrepreneurship;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.entrepreneurship.FinancingFragment;
import cn.valvovik.activity.homePage.entrepreneurship.InvestOrgFragment;
import cn.valvovik.activity.homePage.entrepreneurship.MoocFragment;
import cn.valvovik.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyEntrepreneurshipCollectActivity extends BaseActivity {

    private LinearLayout m_layoutSpace;
    private TextView m_textSpace;
    private ImageView m_lineSpace;

    private LinearLayout m_layoutFinancing;
    private TextView m_textFinancing;
    private ImageView m_lineFinancing;

    private LinearLayout m_layoutInvestOrg;
    private TextView m_textInvestOrg;
    private ImageView m_lineInvestOrg;

    private LinearLayout m_layoutMooc;
    private TextView m_textMooc;
    private ImageView m_lineMooc;

    private ViewPager m_viewpager;
    /**
     * Shared by the adapter and action_Right1Image, and filled once in initViews with four pages,
     * so getCount returns 4.
     */
    private List<Fragment> m_listFragment = new ArrayList<>();
    /**
     * Mirrors the selected page and is written only by setPageSelected. It starts at 0, the
     * pager's initial page.
     */
    private int m_nIndex = 0;

    @Override
    public int getMainLayout() {

        return R.layout.activity_my_entrepreneurship_collect_list;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("我的收藏");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.title_delete);
        updateSuccessView();

        m_layoutSpace = (LinearLayout) findViewById(R.id.layout_space);
        m_textSpace = (TextView) findViewById(R.id.text_space);
        m_lineSpace = (ImageView) findViewById(R.id.line_space);

        // The financing fields bind to the project ids and the invest-org fields to the
        // organization ids, so the layout ids and these field names differ.
        m_layoutFinancing = (LinearLayout) findViewById(R.id.layout_project);
        m_textFinancing = (TextView) findViewById(R.id.text_project);
        m_lineFinancing = (ImageView) findViewById(R.id.line_project);

        m_layoutInvestOrg = (LinearLayout) findViewById(R.id.layout_organization);
        m_textInvestOrg = (TextView) findViewById(R.id.text_organization);
        m_lineInvestOrg = (ImageView) findViewById(R.id.line_organization);

        m_layoutMooc = (LinearLayout) findViewById(R.id.layout_mooc);
        m_textMooc = (TextView) findViewById(R.id.text_mooc);
        m_lineMooc = (ImageView) findViewById(R.id.line_mooc);

        m_viewpager = getViewById(R.id.m_viewpager);

        // Each tab only moves the pager, and highlighting happens later in onPageSelected. The
        // indexes used here must match the fragment list order built below.
        m_layoutSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(0);
            }
        });

        m_layoutMooc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(1);
            }
        });

        m_layoutFinancing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(2);
            }
        });

        m_layoutInvestOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(3);
            }
        });

        // Insertion order defines page indexes: 0 is the space list, 1 is mooc, 2 is financing and
        // 3 is the investor list. The adapter puts the attached instances back at these positions,
        // so the casts in action_Right1Image depend on this order.
        MyEntreSpaceListFragment spaceListFragment = new MyEntreSpaceListFragment();
        m_listFragment.add(spaceListFragment);

        MoocFragment moocFragment = new MoocFragment();
        m_listFragment.add(moocFragment);

        FinancingFragment financingFragment = new FinancingFragment();
        m_listFragment.add(financingFragment);

        InvestOrgFragment investOrgFragment = new InvestOrgFragment();
        m_listFragment.add(investOrgFragment);

        // 每次切换时调用
        m_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

        // The adapter is set last, so the pager's first layout pass sees all four fragments
        // through getCount.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewpager.setAdapter(adapter);
    }

    /**
     * Sends the delete action to the current page by casting it to its concrete type. Indexes 0 to
     * 2 are checked explicitly and anything else falls to the InvestOrgFragment cast, so m_nIndex
     * 3 reaches that fragment.
     */
    @Override
    public void action_Right1Image(View v) {

        if (m_nIndex == 0){
            ((MyEntreSpaceListFragment)m_listFragment.get(m_nIndex)).setVisible();
        }else if (m_nIndex == 1){
            ((MoocFragment)m_listFragment.get(m_nIndex)).setVisible();
        }else if (m_nIndex == 2){
            ((FinancingFragment)m_listFragment.get(m_nIndex)).setVisible();
        }else{
            ((InvestOrgFragment)m_listFragment.get(m_nIndex)).setVisible();
        }
    }

    @Override
    protected void loadData() {

        // The click moves the pager to page 0. ViewPager fires onPageSelected only when the item
        // changes, and the pager already starts at 0, so the explicit setPageSelected(0) that
        // follows is what paints the first tab as selected.
        m_layoutSpace.performClick();
        setPageSelected(0);
    }

    // 设置各选项的选中状态和颜色
    private void setPageSelected(int count) {

        // Clears all four headers (unselected state, tvc6 text, hidden underline) before
        // highlighting the one at count in base_blue. A count outside 0 to 3 leaves every header
        // cleared but is still stored in m_nIndex.
        m_nIndex = count;

        m_textSpace.setSelected(false);
        m_textSpace.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineSpace.setVisibility(View.INVISIBLE);
        m_lineSpace.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textMooc.setSelected(false);
        m_textMooc.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineMooc.setVisibility(View.INVISIBLE);
        m_lineMooc.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textFinancing.setSelected(false);
        m_textFinancing.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineFinancing.setVisibility(View.INVISIBLE);
        m_lineFinancing.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textInvestOrg.setSelected(false);
        m_textInvestOrg.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineInvestOrg.setVisibility(View.INVISIBLE);
        m_lineInvestOrg.setBackgroundColor(getResources().getColor(R.color.base_blue));

        if (count == 0) {
            m_textSpace.setSelected(true);
            m_textSpace.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineSpace.setVisibility(View.VISIBLE);
            m_lineSpace.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (count == 1) {
            m_textMooc.setSelected(true);
            m_textMooc.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineMooc.setVisibility(View.VISIBLE);
            m_lineMooc.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (count == 2) {
            m_textFinancing.setSelected(true);
            m_textFinancing.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineFinancing.setVisibility(View.VISIBLE);
            m_lineFinancing.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (count == 3) {
            m_textInvestOrg.setSelected(true);
            m_textInvestOrg.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineInvestOrg.setVisibility(View.VISIBLE);
            m_lineInvestOrg.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }
    }

    /**
     * Only onPageSelected does any work and the scroll callbacks are ignored, so headers update
     * only on selection, for swipes and tab clicks alike.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {

            setPageSelected(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * FragmentPagerAdapter keeps its fragments in the fragment manager and calls getItem only when
     * no fragment is already attached for a position.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return m_listFragment.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, the fragment manager can return a restored fragment instead of the
            // one from getItem. Storing it back at the same position keeps m_listFragment, and so
            // the setVisible casts, pointing at the instance on screen. The class at each index
            // stays the same, so those casts still hold.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            m_listFragment.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }
}
