/*
 * Hosts two meeting grid fragments in a ViewPager, with two dot indicators below it. initVariables
 * creates m_dots, and initViews then fills it, builds the fragment list and attaches the adapter
 * and the page listener. initVariables must therefore run first, or the add calls find no list.
 * Swiping fires onPageSelected, which lights the dot at the new index and dims the other one.
 * loadData fetches nothing and only switches to the success view.
 */
package cn.valvovik.activity.homePage.meeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议活动  展示页面
 *
 *
 */
public class MeetingViewPagerActivity extends BaseActivity {
    private MyApplication m_application;
    /**
     * Entry i of this list is paired with entry i of m_dots, so both lists must hold the same
     * number of entries in the same order.
     */
    private List<Fragment> m_listFragment = new ArrayList<>();//实例化
    private ViewPager m_mViewpager;//ViewPager
    private TextView m_dotOne,m_dotTwo;//指示元素
    private List<TextView> m_dots;//TextView集合
    @Override
    protected void initViews(Bundle savedInstanceState) {

        m_textTitle.setText("会议");
        m_textBack.setVisibility(View.VISIBLE);
        m_mViewpager = (ViewPager)findViewById(R.id.viewpager_meeting);//水平滚动条初始化
        m_dotOne = (TextView)getViewById(R.id.view_one);//第一个原点
        m_dots.add(m_dotOne);
        m_dotTwo = (TextView)getViewById(R.id.view_two);//第二个原点
        m_dots.add(m_dotTwo);
        //添加FragMent
        MeetingGridViewFragment  meetingGridViewFragment = new MeetingGridViewFragment();
        m_listFragment.add(meetingGridViewFragment);
        MeetingGridViewsFragment  meetingGridViewsFragment = new MeetingGridViewsFragment();
        m_listFragment.add(meetingGridViewsFragment);

        m_mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        m_mViewpager.setAdapter(adapter);

    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication)getApplication();
        m_dots = new ArrayList<>();
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    /**
     * 点击页面时设置按钮状态
     * @param position
     */
    private void setPageSelected(int position){
        // For position 1, the second dot gets dot_focused and the first gets dot_normal; a
        // position past the end of the list leaves every dot normal.
        for(int i=0; i<m_dots.size(); i++){
            if(i==position){
                m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
            }else{
                m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_meeting_viewpager;
    }

    //FragMent集合适配器
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * The activity's support fragment manager keeps the pages, and getItem hands back the
         * prebuilt instances instead of creating new ones.
         */
        public MyFragmentPagerAdapter(FragmentManager birdenestFragmnetManager) {
            super(birdenestFragmnetManager);
        }
        @Override
        public Fragment getItem(int arg0) {
            // arg0 runs from 0 to getCount()-1, so it always falls inside m_listFragment.
            return m_listFragment.get(arg0);
        }
        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }

    //页面切换监听
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPageSelected(position);
        }
    }
}
