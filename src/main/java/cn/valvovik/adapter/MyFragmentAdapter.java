/*
 * Backs a tabbed ViewPager with a fixed list of Fragments. Each page is titled with the string at
 * the same index in a parallel list of titles.
 */
package cn.valvovik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的 ViewPager 适配器：一页一个 Fragment，页标题取自标题列表
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> m_listFragments;
    private List<String> m_listTitles;

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> listFragments, List<String> listTitles) {
        super(fm);
        m_listFragments = listFragments;
        m_listTitles = listTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return m_listFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list only, so the titles list is never consulted for
        // size.
        return m_listFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must be at least as long as the fragment list. Otherwise a page past its
        // end throws IndexOutOfBoundsException here.
        return m_listTitles.get(position);
    }
}
