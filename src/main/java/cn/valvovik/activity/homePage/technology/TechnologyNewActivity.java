/*
 * Hosts the technology-transfer screen: the intent's title picks one list fragment (expert think
 * tank, technology supply or technology demand), hands it the intent's type and shows it in a
 * ViewPager with the tab header and divider hidden. The pager adapter reads listFragment, which
 * initViews fills before setting the adapter. setPageSelected keeps the three tab labels and
 * underlines in step with the current page, called by loadData for the first page and by the page
 * listener on each change. The toolbar offers a popup menu whose entries depend on login and the
 * user's auth level, and a search button that forwards the title.
 */
package cn.valvovik.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.SearchNewActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.mytechnology.MyTechnologyActivity;
import cn.valvovik.activity.mine.mytechnology.MyTechnologyCollectActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.BasePopUpWindowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 科技转移
 */
public class TechnologyNewActivity extends BaseActivity {
    private LinearLayout m_lLHead;//头部布局
    private ImageView m_ivLine;//分隔线

    private LinearLayout m_layoutServer;//技术供应布局
    private TextView m_textServer;//技术供应  ，用于改变文字颜色和进度条
    private ImageView m_lineServer;//技术供应  提示进度条

    private LinearLayout m_layoutNeed;
    private TextView m_textNeed;//技术需求
    private ImageView m_lineNeed;//技术需求  提示进度条

    private LinearLayout m_layoutNeed1;
    private TextView m_textNeed1;//技术需求2
    private ImageView m_lineNeed1;//技术需求  提示进度条

    private ViewPager m_viewpager;
    private MyApplication m_application;//全局属性
    private String m_title;
    /**
     * Page index to select first, from the "which" extra (default 0); applied in loadData.
     */
    private int m_which;//初始选中的页面
    /**
     * Pages behind MyFragmentPagerAdapter; initViews adds one fragment chosen by the title, or
     * none if the title matches no case.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    /**
     * Passed unchanged to the chosen fragment under the "type" argument key.
     */
    private String m_szType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_title = getIntent().getStringExtra("title");
        m_szType = getIntent().getStringExtra("type");
        m_which = getIntent().getIntExtra("which",0);
        setTitle("技术转移");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_more);
        setShowRight2Image(true);
        setResourceRight2Image(R.mipmap.icon_search);
        updateSuccessView();

        //获取控件
        m_lLHead = (LinearLayout) findViewById(R.id.ll_head);
        m_ivLine = (ImageView) findViewById(R.id.m_line);

        m_layoutServer = (LinearLayout) findViewById(R.id.layout_server);
        m_textServer = (TextView) findViewById(R.id.text_server);
        m_lineServer = (ImageView) findViewById(R.id.line_server);

        m_layoutNeed = (LinearLayout) findViewById(R.id.layout_need);
        m_textNeed = (TextView) findViewById(R.id.text_need);
        m_lineNeed = (ImageView) findViewById(R.id.line_need);

        m_layoutNeed1 = (LinearLayout) findViewById(R.id.layout_need1);
        m_textNeed1 = (TextView) findViewById(R.id.text_need1);
        m_lineNeed1 = (ImageView) findViewById(R.id.line_need1);

        m_viewpager = (ViewPager) getViewById(R.id.m_viewpager);

        // Each header tab moves the pager to a fixed index 0, 1 or 2; the page listener then
        // updates the highlighting.
        m_layoutServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(0);
            }
        });
        m_layoutNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(1);
            }
        });
        m_layoutNeed1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(2);
            }
        });
        // Used only by the expert case; the other cases build their own Bundle.
        Bundle args = new Bundle();
        // Replaces the fixed title set earlier with the one from the intent.
        setTitle(m_title);
        // Header and divider stay hidden; each branch below adds just one fragment.
        m_lLHead.setVisibility(View.GONE);
        m_ivLine.setVisibility(View.GONE);
        //根据不同的标题显示不同的页面
        switch (m_title) {
            case "专家智库":
                Fragment expertFragment = new ExpertFragment();
                args.putString("type", m_szType);
                expertFragment.setArguments(args);
                listFragment.add(expertFragment);
                break;
            case "技术供应":
                Fragment fragmentNews = new TechnologySupplyFragment();
                Bundle argsNews = new Bundle();
                argsNews.putString("type", m_szType);
                fragmentNews.setArguments(argsNews);
                listFragment.add(fragmentNews);
                break;
            case "技术需求":
                Fragment fragmentRequrie = new TechnologyRequrieFragment();
                Bundle requrieArgs = new Bundle();
                requrieArgs.putString("type", m_szType);
                fragmentRequrie.setArguments(requrieArgs);
                listFragment.add(fragmentRequrie);
                break;
        }
        // Keeps tab highlighting in step with swipes and with setCurrentItem calls.
        m_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewpager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void action_Right1Image(View view) {
        List<BasePopUpWindowModel> listData = new ArrayList<BasePopUpWindowModel>();
        // The release entry is added only when m_usAuth is 1, which shifts positions: with it, 0
        // is release and 1 is collection; without it, 0 is collection.
        if (m_application.GetLocalUserInfo().m_usAuth == 1) {
            BasePopUpWindowModel basePopUpWindowModel = new BasePopUpWindowModel();
            basePopUpWindowModel.m_nId = R.mipmap.icon_pop_release;
            basePopUpWindowModel.m_szName = "发布";
            listData.add(basePopUpWindowModel);
        }
        BasePopUpWindowModel basePopUpWindowModel = new BasePopUpWindowModel();
        basePopUpWindowModel.m_nId = R.mipmap.icon_pop_save;
        basePopUpWindowModel.m_szName = "我的收藏";
        listData.add(basePopUpWindowModel);
        //显示pop
        ShowPopupWindow(view, listData, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logged-out users are sent to login whichever entry they tap.
                if (m_application.IsLogin()) {
                    switch (position) {
                        case 0:
                            // Position 0 is mapped by the same auth check that built the list,
                            // e.g. auth 1 opens MyTechnologyActivity and any other value opens the
                            // collection screen.
                            if (m_application.GetLocalUserInfo().m_usAuth == 1) {
                                jumpActivity(new Intent(TechnologyNewActivity.this, MyTechnologyActivity.class));
                            } else {
                                jumpActivity(new Intent(TechnologyNewActivity.this, MyTechnologyCollectActivity.class));
                            }
                            break;
                        // Reachable only when two entries were built, so this is the collection
                        // entry.
                        case 1:
                            jumpActivity(new Intent(TechnologyNewActivity.this, MyTechnologyCollectActivity.class));
                            break;
                    }
                } else {
                    jumpActivity(new Intent(TechnologyNewActivity.this, LoginActvity.class));
                }
            }
        });
    }

    @Override
    public void action_Right2Image(View view) {
        //搜索界面
        Intent pIntent = new Intent(TechnologyNewActivity.this, SearchNewActivity.class);
        // Forwards the same title that chose this screen's fragment.
        pIntent.putExtra("title", m_title);
        jumpActivity(pIntent);
    }

    @Override
    protected void initVariables() {
        // Used by action_Right1Image for the login and auth checks.
        m_application = (MyApplication) getApplication();

    }

    @Override
    protected void loadData() {
        // Highlights the starting tab directly as well, because setCurrentItem to the page already
        // shown (e.g. which = 0) does not fire onPageSelected.
        setPageSelected(m_which);
        m_viewpager.setCurrentItem(m_which);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_technology;
    }

    /**
     * Overrides without calling super, so nothing is written to outState, not even what the base
     * class would save.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            setPageSelected(arg0);

        }
    }

    /**
     * 根据index设置进度条
     */
    private void setPageSelected(int index) {
        //所有变颜色的控件状态全部变暗色
        m_textServer.setSelected(false);
        m_textServer.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineServer.setVisibility(View.INVISIBLE);
        m_lineServer.setBackgroundColor(getResources().getColor(R.color.base_blue));
        m_textNeed.setSelected(false);
        m_textNeed.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineNeed.setVisibility(View.INVISIBLE);
        m_lineNeed.setBackgroundColor(getResources().getColor(R.color.base_blue));
        m_textNeed1.setSelected(false);
        m_textNeed1.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineNeed1.setVisibility(View.INVISIBLE);
        m_lineNeed1.setBackgroundColor(getResources().getColor(R.color.base_blue));

        if (index == 0) {
            m_textServer.setSelected(true);
            m_textServer.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineServer.setVisibility(View.VISIBLE);
            m_lineServer.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (index == 1) {
            m_textNeed.setSelected(true);
            m_textNeed.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineNeed.setVisibility(View.VISIBLE);
            m_lineNeed.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (index == 2) {
            m_textNeed1.setSelected(true);
            m_textNeed1.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineNeed1.setVisibility(View.VISIBLE);
            m_lineNeed1.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }
    }

    /**
     * Serves pages straight from listFragment; getItem indexes the list directly, so positions run
     * from 0 to its size minus one.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero when the title matched no case, giving an empty pager.
            return listFragment.size();
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

    }


}
