/*
 * Shows the buyer's service orders as five swipeable pages, each a MyServerOrderServerListFragment
 * with type "1" and a level from "1" to "5". A row of five tab layouts sits above the ViewPager.
 * Tapping a tab moves the pager, and the page-change listener then redraws the tab highlight
 * through setPageSelected, so tabs and pages share the pager's current position as their only
 * state. The "index" intent extra picks the starting tab in loadData. The right title button opens
 * a popup that starts the need-publishing screen, and also the service-publishing screen when the
 * application flags the user as a service provider.
 */
package cn.valvovik.activity.homePage.server;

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
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyServerOrderBuyActivity extends BaseActivity {

    /**
     * Holds the latest instance of this activity, assigned in initVariables; nothing in this class
     * clears it.
     */
    public static MyServerOrderBuyActivity m_myServerOrderActivity;

    private ViewPager m_viewPager;
    // 填充Fragment的列表
    public List<Fragment> m_listFragment = new ArrayList<Fragment>();

    private LinearLayout m_layoutAll;
    private TextView m_textAll;
    private ImageView m_lineAll;

    private LinearLayout m_layoutWaitPay;
    private TextView m_textWaitPay;
    private ImageView m_lineWaitPay;

    private LinearLayout m_layoutWaitConfirm;
    private TextView m_textWaitConfirm;
    private ImageView m_lineWaitConfirm;

    private LinearLayout m_layoutWaitcomment;
    private TextView m_textWaitcomment;
    private ImageView m_lineWaitcomment;

    private LinearLayout m_layoutRefund;
    private TextView m_textRefund;
    private ImageView m_lineRefund;

    /**
     * Raw "index" extra from the launching intent. Null or empty, or "1", opens the first tab, and
     * "2" and "3" open the second and third. Any other value selects no tab in loadData and leaves
     * every tab unhighlighted.
     */
    private String m_index = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_index = getIntent().getStringExtra("index");

        setTitle("我订购的服务订单");
        setShowRight1(true);
        setTvRight1("发布");
        updateSuccessView();

        m_layoutAll = (LinearLayout) findViewById(R.id.layout_notconfirm);
        m_textAll = (TextView) findViewById(R.id.text_notconfirm);
        m_lineAll = (ImageView) findViewById(R.id.line_notconfirm);
        m_layoutWaitPay = (LinearLayout) findViewById(R.id.layout_ing);
        m_textWaitPay = (TextView) findViewById(R.id.text_ing);
        m_lineWaitPay = (ImageView) findViewById(R.id.line_ing);
        m_layoutWaitConfirm = (LinearLayout) findViewById(R.id.layout_finish);
        m_textWaitConfirm = (TextView) findViewById(R.id.text_finish);
        m_lineWaitConfirm = (ImageView) findViewById(R.id.line_finish);
        m_layoutWaitcomment = (LinearLayout) findViewById(R.id.layout_evaluate);
        m_textWaitcomment = (TextView) findViewById(R.id.text_evaluate);
        m_lineWaitcomment = (ImageView) findViewById(R.id.line_evaluate);
        m_layoutRefund = (LinearLayout) findViewById(R.id.layout_refund);
        m_textRefund = (TextView) findViewById(R.id.text_refund);
        m_lineRefund = (ImageView) findViewById(R.id.line_refund);
        m_viewPager = getViewById(R.id.m_viewpager);

        // Each tab layout only moves the pager to a fixed position (0 to 4). The highlight follows
        // from onPageSelected, not from these click handlers.
        m_layoutAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(0);
            }
        });

        m_layoutWaitPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(1);
            }
        });

        m_layoutWaitConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(2);
            }
        });

        m_layoutWaitcomment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(3);
            }
        });

        m_layoutRefund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(4);
            }
        });

        // Page position p gets level p + 1. For example, tapping the fifth tab goes to position 4,
        // whose fragment has level "5". Each fragment gets a new Bundle, so no two share an
        // arguments object.
        Fragment fragment1 = new MyServerOrderServerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("level", "1");
        fragment1.setArguments(bundle);
        m_listFragment.add(fragment1);

        Fragment fragment2 = new MyServerOrderServerListFragment();
        bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("level", "2");
        fragment2.setArguments(bundle);
        m_listFragment.add(fragment2);

        Fragment fragment3 = new MyServerOrderServerListFragment();
        bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("level", "3");
        fragment3.setArguments(bundle);
        m_listFragment.add(fragment3);

        Fragment fragment4 = new MyServerOrderServerListFragment();
        bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("level", "4");
        fragment4.setArguments(bundle);
        m_listFragment.add(fragment4);

        Fragment fragment5 = new MyServerOrderServerListFragment();
        bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("level", "5");
        fragment5.setArguments(bundle);
        m_listFragment.add(fragment5);

        // Keeps the tab strip in step with swipes and with setCurrentItem calls. The listener is
        // not called for the page shown when the adapter is first set, which is why loadData sets
        // the highlight itself.
        m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The adapter reads m_listFragment, so the five fragments must be added before the adapter
        // is set.
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void action_Right1(View v) {
        ShowPopupWindow(v);
    }

    /**
     * Builds the popup entries in display order, and the item-click position indexes this same
     * list.
     */
    private void ShowPopupWindow(View v) {
        List<BasePopUpWindowModel> list = new ArrayList<>();
        BasePopUpWindowModel model = new BasePopUpWindowModel();
        model.m_nId = R.mipmap.icon__have_service;
        model.m_szName = "发布需求";
        list.add(model);

        // The second entry exists only for users the application marks as service providers.
        if (((MyApplication) (getApplication())).m_bIsService) {
            model = new BasePopUpWindowModel();
            model.m_nId = R.mipmap.icon__find_service;
            model.m_szName = "发布服务";
            list.add(model);
        }

        ShowPopupWindow(v, list, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 1 can only be chosen when the service entry was added. A user who is
                // not a service provider sees a one-item list, so only case 0 can run.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(MyServerOrderBuyActivity.this, MyServerIssueNeedActivity.class);
                        jumpActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(MyServerOrderBuyActivity.this, MyServerIssueServerActivity.class);
                        jumpActivity(intent);
                        break;

                    default:
                        break;
                }
            }

        });
    }

    @Override
    protected void initVariables() {
        m_myServerOrderActivity = this;
    }

    @Override
    protected void loadData() {
        // Needs the views that initViews assigns. performClick moves the pager, but setCurrentItem
        // on the page already shown (position 0 right after setup) fires no onPageSelected. So
        // setPageSelected is called directly to draw the highlight.
        if (StringUtils.isEmpty(m_index)) {
            m_layoutAll.performClick();
            setPageSelected(0);
        } else {
            if ("1".equals(m_index)) {
                m_layoutAll.performClick();
                setPageSelected(0);
            } else if ("2".equals(m_index)) {
                m_layoutWaitPay.performClick();
                setPageSelected(1);
            } else if ("3".equals(m_index)) {
                m_layoutWaitConfirm.performClick();
                setPageSelected(2);
            }
        }
    }

    /**
     * First resets all five tabs to unselected grey text with a hidden underline, then highlights
     * only the tab at index. An index outside 0 to 4 leaves every tab plain. The underline colour
     * is blue in both branches, so visibility alone marks the chosen tab.
     */
    private void setPageSelected(int index) {
        m_textAll.setSelected(false);
        m_textAll.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineAll.setVisibility(View.INVISIBLE);
        m_lineAll.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textWaitPay.setSelected(false);
        m_textWaitPay.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineWaitPay.setVisibility(View.INVISIBLE);
        m_lineWaitPay.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textWaitConfirm.setSelected(false);
        m_textWaitConfirm.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineWaitConfirm.setVisibility(View.INVISIBLE);
        m_lineWaitConfirm.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textWaitcomment.setSelected(false);
        m_textWaitcomment.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineWaitcomment.setVisibility(View.INVISIBLE);
        m_lineWaitcomment.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textRefund.setSelected(false);
        m_textRefund.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineRefund.setVisibility(View.INVISIBLE);
        m_lineRefund.setBackgroundColor(getResources().getColor(R.color.base_blue));

        // For example, index 2 selects the third tab's text, colours it blue and shows its
        // underline.
        if (index == 0) {
            m_textAll.setSelected(true);
            m_textAll.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineAll.setVisibility(View.VISIBLE);
            m_lineAll.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (index == 1) {
            m_textWaitPay.setSelected(true);
            m_textWaitPay.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineWaitPay.setVisibility(View.VISIBLE);
            m_lineWaitPay.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (index == 2) {
            m_textWaitConfirm.setSelected(true);
            m_textWaitConfirm.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineWaitConfirm.setVisibility(View.VISIBLE);
            m_lineWaitConfirm.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (index == 3) {
            m_textWaitcomment.setSelected(true);
            m_textWaitcomment.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineWaitcomment.setVisibility(View.VISIBLE);
            m_lineWaitcomment.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (index == 4) {
            m_textRefund.setSelected(true);
            m_textRefund.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineRefund.setVisibility(View.VISIBLE);
            m_lineRefund.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_server_buy_list;
    }

    /**
     * Serves the fragments that were built in advance, by position. FragmentPagerAdapter calls
     * getItem only when the FragmentManager holds no fragment for that position yet, so the list
     * order must not change after the adapter is set.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {

            return m_listFragment.get(index);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }

    }

    /**
     * Only onPageSelected does any work. Scroll progress and scroll state changes are ignored.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            setPageSelected(index);
        }

    }
}
