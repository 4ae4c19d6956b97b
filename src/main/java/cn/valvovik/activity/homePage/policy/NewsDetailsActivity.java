/*
 * Shows the details of one policy news item. initVariables reads "newsid" and "title" from the
 * launching Intent, and loadData starts an HTTP fetch. On a usable reply, setUI fills the header
 * text views and initTabAndViewPager builds three tabbed NewsDetailsFragment pages from the same
 * NewsDetailsModel. The share and favorite icons are shown only from setUI, after the model is
 * set, because their handlers read it. The favorite state is held in m_bIsCollection and mirrored
 * into model.getNews() after each server success, and UpdateCollection redraws the icon from that
 * flag.
 */
package cn.valvovik.activity.homePage.policy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.fragment.NewsDetailsFragment;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;
import cn.valvovik.adapter.MyFragmentAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.NewsDetailsModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.PolicyViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯详情
 */
public class NewsDetailsActivity extends BaseActivity {
    /**
     * Pages for the three tabs, in the same index order as listTitles, because the adapter pairs
     * them by position.
     */
    private List<Fragment> listFragments;
    private List<String> listTitles;
    private TabLayout mTabLayout;
    private ViewPager mCustomViewPager;
    private TextView mNewsame, mNewsSource, mNewsTime, mNewsRegion, mNewsCount, mNewsSubscribe;
    /**
     * Null until the detail fetch succeeds; the share and favorite paths dereference it.
     */
    private NewsDetailsModel model;
    private String newsid;
    private String title;
    /**
     * Local copy of the server flag, where 1 means favorited; it decides the icon, whether a tap
     * adds or deletes, and the result sent back by onBtnCancel.
     */
    private boolean m_bIsCollection = false;// 是否收藏
    private MyApplication m_application;
    private MyFragmentAdapter fragmentPagerAdapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // Either extra may be absent; a missing newsid goes into the request as null, and a
        // missing title falls back to the plain "详情" heading.
        newsid = getIntent().getStringExtra("newsid");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Example: title "政策" gives the heading "政策详情", while null or "" gives "详情".
        if (title != null && title.length() > 0) {
            setTitle(title + "详情");

        } else {
            setTitle("详情");

        }
        //分享
        setShowRight1Image(false);
        setResourceRight1Image(R.mipmap.icon_share);
        //收藏
        setShowRight2Image(false);
        setResourceRight2Image(R.mipmap.icon_news_save);

        mTabLayout = getViewById(R.id.tab_layout);
        mCustomViewPager = getViewById(R.id.custom_viewpager);

        mNewsame = getViewById(R.id.news_name);
        mNewsSource = getViewById(R.id.news_source);
        mNewsTime = getViewById(R.id.news_time);
        mNewsRegion = getViewById(R.id.news_region);
        mNewsCount = getViewById(R.id.news_count);
        mNewsSubscribe = getViewById(R.id.news_subscribe);

        // m_right1Image and m_right2Image come from BaseActivity; index 1 opens sharing and index
        // 2 toggles the favorite through rightImageClick.
        m_right1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightImageClick(1);
            }
        });
        m_right2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightImageClick(2);

            }
        });
        // The subscribe link needs no model, so it works before data arrives; it opens
        // subscriptions when logged in and the login screen otherwise.
        mNewsSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    Intent intent = new Intent(NewsDetailsActivity.this, MySubscribeNewActivity.class);
                    jumpActivity(intent);
                } else {
                    Intent intent = new Intent(NewsDetailsActivity.this, LoginActvity.class);
                    jumpActivity(intent);
                }

            }
        });
        // A limit of 4 covers all three tabs, so every fragment stays created and switching tabs
        // does not rebuild pages.
        mCustomViewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void loadData() {
        // All screen content depends on the asynchronous reply that initData requests.
        initData();
    }

    private void rightImageClick(int index) {
        // Any index other than 1 or 2 does nothing.
        switch (index) {
            case 1:
                InitMenuPopWindow();
                break;
            case 2:
                AddFavorite();
                break;
        }
    }

    /* 初始化ViewPager和Tab */
    private void initTabAndViewPager() {
        // All three pages use the same fragment class, which is told what to show by its argument
        // keys: "first_page", "content" and "related" for the first page, "prodict" for the
        // second, and "read" and "hotRead" for the third.
        listFragments = new ArrayList<>();

        /// 快讯内容
        Fragment fragment = new NewsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("first_page", true);
        bundle.putString("title", "快讯内容");
        bundle.putString("content", model.getNews().getM_szContent());
        bundle.putSerializable("related", (Serializable) model.getRelated());
        fragment.setArguments(bundle);
        listFragments.add(fragment);

        /// 涉及项目
        Fragment fragment1 = new NewsDetailsFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("title", "涉及项目");
        // A null list is replaced by an empty ArrayList, so the fragment always finds a list under
        // this key.
        if (model.getItemInvolved() == null) {
            bundle1.putSerializable("prodict", (Serializable) new ArrayList<>());
        } else {
            bundle1.putSerializable("prodict", (Serializable) model.getItemInvolved());
        }
        fragment1.setArguments(bundle1);
        listFragments.add(fragment1);

        /// 政策解读
        Fragment fragment2 = new NewsDetailsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("title", "政策解读");
        // Same null-to-empty substitution for both lists of the policy-reading page.
        if (model.getZcRead() == null) {
            bundle2.putSerializable("read", (Serializable) new ArrayList<>());
        } else {
            bundle2.putSerializable("read", (Serializable) model.getZcRead());
        }
        if (model.getHotRead() == null) {
            bundle2.putSerializable("hotRead", (Serializable) new ArrayList<>());
        } else {
            bundle2.putSerializable("hotRead", (Serializable) model.getHotRead());
        }
        fragment2.setArguments(bundle2);
        listFragments.add(fragment2);

        // Titles must keep the order of listFragments, because the adapter and the tabs match them
        // by index.
        listTitles = new ArrayList<>();
        listTitles.add("快讯内容");
        listTitles.add("涉及项目");
        listTitles.add("政策解读");

        for (String item : listTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(item));
        }

        fragmentPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), listFragments, listTitles);
        // The adapter and tab binding are applied only when the pager has no adapter, so an
        // existing one is not replaced.
        if (mCustomViewPager.getAdapter() == null) {
            mCustomViewPager.setAdapter(fragmentPagerAdapter);
            mTabLayout.setupWithViewPager(mCustomViewPager);
            mTabLayout.setTabsFromPagerAdapter(fragmentPagerAdapter);
        }

        mCustomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData() {
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        // The request is built from newsid and the static session id; PolicyViewModel runs it and
        // delivers the parsed object to this callback.
        PolicyViewModel.FetchNewsDateils(NewsDetailsActivity.this, iNewsResources.FetchPolicyAllDetails(newsid, MyApplication.m_szSessionId), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                model = (NewsDetailsModel) object;
                // A reply can carry ret "Error" even though it arrived successfully; that case and
                // a transport failure both end in the error view. Otherwise the header is filled
                // before the tabs, then the success view is shown.
                if (model.ret != null && model.ret.equals("Error")) {
                    updateErrorView();
                } else {
                    setUI();
                    initTabAndViewPager();
                    updateSuccessView();
                }
            }

            @Override
            public void onFailure(String info) {
                updateErrorView();
            }
        });
    }

    private void setUI() {
        NewsDetailsModel.News newsInfo = model.getNews();
        // Only the value 1 counts as favorited; any other value clears the flag.
        m_bIsCollection = newsInfo.getM_ulIsCollection() == 1;
        UpdateCollection();
        setShowRight1Image(true);
        setShowRight2Image(true);
        mNewsame.setText(StringUtils.checkEmpty(newsInfo.getM_szTitle()));
        mNewsSource.setText("政策来源：" + StringUtils.checkEmpty(newsInfo.getM_strSource()));
        // The raw date is formatted by CMTool before the "发布时间：" prefix is added.
        mNewsTime.setText(StringUtils.checkEmpty(String.format("发布时间：%s", CMTool.getNewsFormatedTime(newsInfo.getM_ulDate()))));
        // For "地方" items the region joins province, city and district with null parts dropped,
        // e.g. "A", "B", null gives "AB"; otherwise the place value is shown as is.
        if (newsInfo.getM_szPlace().equals("地方")) {
            mNewsRegion.setText("地        域：" + StringUtils.checkEmpty(
                    (newsInfo.getM_strProvince() == null ? "" : newsInfo.getM_strProvince())
                    + (newsInfo.getM_strCity() == null ? "" : newsInfo.getM_strCity())
                    + (newsInfo.getM_szDistrict() == null ? "" : newsInfo.getM_szDistrict())));
        } else {
            mNewsRegion.setText("地        域：" + newsInfo.getM_szPlace());
        }
        // The numeric view count is converted to text before the empty check.
        mNewsCount.setText("浏览次数：" + StringUtils.checkEmpty(String.valueOf(newsInfo.getM_ulViewCount())));
    }

    /**
     * 收藏功能
     * string strSessionId, string strNewsId
     */
    private void OnAddFavorite() {
        // The flag, the model and the icon change only in onSuccess; a failure leaves them
        // unchanged and shows nothing.
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        PolicyViewModel.AddFavorite(NewsDetailsActivity.this,
                iNewsResources.AddFavorites(MyApplication.m_szSessionId, model.getNews().getM_szNewsID()),
                new ResultStringCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // 服务器操作并成功返回
                        m_bIsCollection = true;
                        model.getNews().setM_ulIsCollection(1);
                        UpdateCollection();
                        toast("收藏成功");
                    }

                    @Override
                    public void onFailure(String info) {

                    }
                });

    }

    /**
     * 取消收藏
     * string strSessionId, string strNewsId
     */
    private void DeleteFavourite() {
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        // This call takes the news id first and the session id second, the reverse of the
        // AddFavorites argument order.
        PolicyViewModel.DeleteMyFavourite(NewsDetailsActivity.this,
                iNewsResources.DeleteMyFavouriteInterpretation("" + model.getNews().getM_szNewsID(), MyApplication.m_szSessionId),
                new ResultMapCallBack() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        // 服务器操作并成功返回
                        m_bIsCollection = false;
                        model.getNews().setM_ulIsCollection(0);
                        UpdateCollection();
                        toast("取消收藏");
                    }

                    @Override
                    public void onFailure(String info) {
                    }
                });
    }

    /**
     * 收藏信息
     */
    private void AddFavorite() {

        // Delete or add is chosen from the current flag. The UpdateCollection below redraws from
        // the flag as it stands, and each success callback flips it and redraws again.
        if (m_application.IsLogin()) {
            if (m_bIsCollection) {
                DeleteFavourite();

            } else {
                OnAddFavorite();
            }
            UpdateCollection();
        } else {
            Intent intent = new Intent(NewsDetailsActivity.this, LoginActvity.class);
            // Logged-out users are sent to login with "mark" set to "login" and a right-to-left
            // slide animation.
            intent.putExtra("mark", "login");
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void UpdateCollection() {
        // The filled icon means favorited, the outline icon means not.
        if (m_bIsCollection) {
            m_right2Image.setImageResource(R.mipmap.icon_news_save_on);
        } else {
            m_right2Image.setImageResource(R.mipmap.icon_news_save);
        }
    }

    /**
     * 初始化分享界面
     */
    private void InitMenuPopWindow() {
        // Example: an id of 42 gives the link Cmd.HttpWebUrl + "ZCT/PolicyDetail/42"; the listener
        // passed to the share view toggles the favorite through the same AddFavorite path.
        String webLink = Cmd.HttpWebUrl + "ZCT/PolicyDetail/" + model.getNews().getM_szNewsID();
        CMTool.showShare(model.getNews().getM_szTitle(),
                webLink,
                model.getNews().getM_szContent(), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddFavorite();
                    }
                }, "" + model.getNews().getM_szNewsID(), this, "");
    }

    @Override
    public void onBtnCancel() {
        // RESULT_OK with an empty Intent is set only when the item is not favorited at exit;
        // otherwise the activity finishes without setting a result.
        if (!m_bIsCollection) {
            setResult(Activity.RESULT_OK, new Intent());
        }

        finish();
    }

}
