/*
 * Shows a three-tab screen of saved items: policies, interpretations and calendar entries, each a
 * fragment paged by a ViewPager under a row of clickable tab headers. A header click moves the
 * pager, and the pager's page-change listener calls setPageSelected, which restyles the headers
 * and records the current page in m_index. The title bar's right image then acts on whichever
 * fragment m_index points at by calling its setVisible. The fragment list is filled in a fixed
 * order that both the header clicks and the casts in action_Right1Image depend on.
 */
package cn.valvovik.activity.homePage.collect;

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
import cn.valvovik.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {
    // 政策收藏相关变量
    private LinearLayout m_layoutOrdering;
    protected TextView m_textOrdering;
    private ImageView m_lineOrdering;

    // 解读收藏相关变量
    private LinearLayout m_layoutNeed;
    protected TextView m_textNeed;
    private ImageView m_lineNeed;

    // 日历收藏相关变量
    private LinearLayout m_layoutCalendar;
    protected TextView m_textCalendar;
    private ImageView m_lineCalendar;

    // 列表相关变量
    private List<Fragment> listFragment = new ArrayList<Fragment>();

    private ViewPager m_viewpaper;

    /**
     * Index of the page last passed to setPageSelected; it starts at 0 and selects the fragment
     * that the right title image acts on.
     */
    private int m_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我收藏的政策");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.title_delete);
        updateSuccessView();

        // 政策收藏相关变量
        m_layoutOrdering = (LinearLayout) getViewById(R.id.layout_ordering);
        m_textOrdering = (TextView) getViewById(R.id.text_ordering);
        m_lineOrdering = (ImageView) getViewById(R.id.line_ordering);

        // 解读收藏相关变量
        m_layoutNeed = (LinearLayout) getViewById(R.id.layout_need);
        m_textNeed = (TextView) getViewById(R.id.text_need);
        m_lineNeed = (ImageView) getViewById(R.id.line_need);

        // 日历收藏相关变量
        m_layoutCalendar = (LinearLayout) getViewById(R.id.layout_calendar);
        m_textCalendar = (TextView) getViewById(R.id.text_calendar);
        m_lineCalendar = (ImageView) getViewById(R.id.line_calendar);

        m_viewpaper = (ViewPager) getViewById(R.id.m_viewpager);

        // Header indices 0, 1 and 2 match the order in which the fragments are added to
        // listFragment below.
        m_layoutOrdering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpaper.setCurrentItem(0);
            }
        });
        m_layoutNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpaper.setCurrentItem(1);
            }
        });
        m_layoutCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpaper.setCurrentItem(2);
            }
        });

        // 政策收藏fragment
        NewsFavoriteListFragment policyFragment = new NewsFavoriteListFragment();
        // The add order fixes page positions: policy at 0, interpretation at 1, calendar at 2;
        // action_Right1Image casts by these positions.
        listFragment.add(policyFragment);
        // 解读收藏fragment
        NewsFavoriteInterpretListFragment interpretFragment = new NewsFavoriteInterpretListFragment();
        listFragment.add(interpretFragment);
        // 日历收藏fragment
        MyFavoriteCalendarFragment calendarFragment = new MyFavoriteCalendarFragment();
        listFragment.add(calendarFragment);

        // ViewPager设置监听
        m_viewpaper.setOnPageChangeListener(new MyOnPageChangeListener());

        // ViewPager设置适配器
        MyFragmentPagerAdapter m_fragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        // The adapter is set only after all three fragments are in the list, so its getCount
        // reports 3 from the start.
        m_viewpaper.setAdapter(m_fragmentAdapter);

    }

    @Override
    protected void loadData() {
        // The pager usually already shows page 0, so the click may not change the page and the
        // listener may not fire; the explicit setPageSelected(0) styles the headers either way.
        m_layoutOrdering.performClick();
        setPageSelected(0);
    }

    @Override
    public void action_Right1Image(View v) {
        // Each branch casts to the class added at that position; any index other than 0 or 1 takes
        // the calendar cast.
        if(m_index == 0){

            ((NewsFavoriteListFragment)listFragment.get(m_index)).setVisible();

        }else if(m_index == 1){

            ((NewsFavoriteInterpretListFragment)listFragment.get(m_index)).setVisible();

        }else{

            ((MyFavoriteCalendarFragment)listFragment.get(m_index)).setVisible();

        }
    }

    /**
     * Title: setPageSelected</br>
     * Description:设置页面的切换页
     *
     * @param position
     */
    private void setPageSelected(int position) {

        m_index = position;
        // All three headers are first reset to grey text with a hidden underline, so exactly one
        // ends up highlighted for positions 0 to 2, and none for any other value.
        m_textOrdering.setSelected(false);
        m_textOrdering.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineOrdering.setVisibility(View.INVISIBLE);
        m_lineOrdering.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textNeed.setSelected(false);
        m_textNeed.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineNeed.setVisibility(View.INVISIBLE);
        m_lineNeed.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textCalendar.setSelected(false);
        m_textCalendar.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineCalendar.setVisibility(View.INVISIBLE);
        m_lineCalendar.setBackgroundColor(getResources().getColor(R.color.base_blue));

        // The underline colour is set to the same blue in both the reset and the highlight; only
        // its visibility actually changes.
        if (position == 0) {
            m_textOrdering.setSelected(true);
            m_textOrdering.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineOrdering.setVisibility(View.VISIBLE);
            m_lineOrdering.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (position == 1) {
            m_textNeed.setSelected(true);
            m_textNeed.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineNeed.setVisibility(View.VISIBLE);
            m_lineNeed.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (position == 2) {
            m_textCalendar.setSelected(true);
            m_textCalendar.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineCalendar.setVisibility(View.VISIBLE);
            m_lineCalendar.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }

    }

    /**
     * Serves pages straight from the activity's listFragment, which it shares with
     * action_Right1Image.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {


        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back an instance it already holds, for example one
            // restored after the activity was recreated, instead of the object from getItem.
            // Writing it back into the list keeps action_Right1Image working on the attached
            // fragment rather than a detached one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            listFragment.set(position, fragment);
            return fragment;
        }

    }

    /**
     * Only page selection matters here; scroll progress and scroll-state changes are ignored.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int index) {
            // Runs for swipes and for header clicks alike, so header styling and m_index follow
            // the pager however the page changes.
            setPageSelected(index);
        }
    }

    @Override
    public int getMainLayout() {
        // The layout that holds the header, underline and pager ids that initViews looks up.
        return R.layout.activity_my_collect;
    }
}
