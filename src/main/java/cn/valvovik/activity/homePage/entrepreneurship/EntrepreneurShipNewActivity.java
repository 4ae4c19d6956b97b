/*
 * Hosts four full-category lists in a ViewPager, with a row of four tab labels above it. Each
 * fragment gets "all" set to true, so it lists everything rather than only saved items. The tab
 * and the fragment at the same index are paired because both arrays are built in the same order.
 * The pager and the tabs stay in step both ways: a tab click moves the pager, and a page change
 * recolours the tabs.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.mine.myentrepreneurship.MyEntreSpaceListFragment;
import cn.valvovik.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 创业服务：双创载体、创业培训、创业项目、投资机构四个列表（全部），点开进入各自的详情
 */
public class EntrepreneurShipNewActivity extends BaseActivity {

    private ViewPager m_viewpager;
    private List<Fragment> m_listFragment = new ArrayList<>();
    private TextView[] m_tabs;

    @Override
    public int getMainLayout() {
        return R.layout.activity_entrepreneurship_new;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("创业服务");
        m_viewpager = getViewById(R.id.m_viewpager);
        m_tabs = new TextView[]{(TextView) findViewById(R.id.text_space), (TextView) findViewById(R.id.text_mooc),
                (TextView) findViewById(R.id.text_project), (TextView) findViewById(R.id.text_organization)};
        Fragment[] fragments = {new MyEntreSpaceListFragment(), new MoocFragment(), new FinancingFragment(), new InvestOrgFragment()};
        // fragments and m_tabs both hold four entries, so the index is valid for both.
        for (int i = 0; i < fragments.length; i++) {
            Bundle args = new Bundle();
            args.putBoolean("all", true);
            fragments[i].setArguments(args);
            m_listFragment.add(fragments[i]);
            // Copied into a final local so each click listener keeps its own index.
            final int index = i;
            m_tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_viewpager.setCurrentItem(index);
                }
            });
        }
        // Keeping all pages alive means switching tabs does not destroy and reload a list.
        m_viewpager.setOffscreenPageLimit(m_listFragment.size());
        m_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPageSelected(position);
            }
        });
        m_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return m_listFragment.get(position);
            }

            @Override
            public int getCount() {
                return m_listFragment.size();
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
        // The pager starts on page 0, so the first tab is highlighted here to match.
        setPageSelected(0);
    }

    private void setPageSelected(int index) {
        for (int i = 0; i < m_tabs.length; i++) {
            m_tabs[i].setSelected(i == index);
            m_tabs[i].setTextColor(getResources().getColor(i == index ? R.color.base_blue : R.color.tvc6));
        }
    }
}
