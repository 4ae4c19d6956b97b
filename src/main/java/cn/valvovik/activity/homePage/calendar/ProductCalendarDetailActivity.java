/*
 * Shows the detail page of one declaration-calendar project and lets the user favourite or share
 * it. initVariables reads the project id from the launching intent. loadData then requests the
 * detail from the server, and a successful reply fills the header views and builds two tabbed
 * fragments, each receiving the same model. The favourite flag m_bIsCollection is seeded from the
 * reply and later flipped by the add and delete requests; UpdateCollection redraws the second
 * title-bar icon from it. Both title-bar icons stay hidden until setUI runs, so share and
 * favourite clicks only reach a loaded model.
 */
package cn.valvovik.activity.homePage.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.fragment.ProductCalendarDetailFragment;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.adapter.MyFragmentAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICalendar;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ProductCalendarDetailModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.PolicyViewModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 申报日历详情
 */

public class ProductCalendarDetailActivity extends BaseActivity {

    /**
     * Starts empty and is replaced by the server reply; favourite and share code read its
     * projectcalendar, which is only filled after a successful load.
     */
    private ProductCalendarDetailModel model;
    private TabLayout mTabLayout;
    private ViewPager mCustomViewPager;
    private List<Fragment> listFragments;
    private List<String> listTitles;
    private MyFragmentAdapter fragmentPagerAdapter;
    /**
     * Project id taken from the intent extra "id"; 0 when the extra is absent, and it is sent
     * unchanged in the detail request.
     */
    private int id;
    private TextView mProductName,mProductSource,mProductType,mProductSupport,mProductRegion,mProductCount,mProductTime,mProductEnd;
    private ImageView mProductState,mProductNameIc;
    /**
     * Local copy of the project's favourite state; drives the save icon and decides whether a
     * click adds or deletes.
     */
    private boolean m_bIsCollection = false;
    private MyApplication m_application;

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        id = getIntent().getIntExtra("id",0);
        model = new ProductCalendarDetailModel();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("项目详情");
        // Share and favourite icons start hidden and are shown in setUI once data has arrived.
        setShowRight1Image(false);
        setResourceRight1Image(R.mipmap.icon_share);
        setShowRight2Image(false);
        setResourceRight2Image(R.mipmap.icon_news_save);
        mTabLayout = (TabLayout)this.getViewById(R.id.tab_layout);
        mCustomViewPager=(ViewPager)this.getViewById(R.id.custom_viewpager);
        mProductName=(TextView)this.getViewById(R.id.product_name);
        mProductSource=(TextView)this.getViewById(R.id.product_source);
        mProductType=(TextView)this.getViewById(R.id.product_type);
        mProductSupport=(TextView)this.getViewById(R.id.product_support);
        mProductRegion=(TextView)this.getViewById(R.id.product_region);
        mProductCount=(TextView)this.getViewById(R.id.product_count);
        mProductState=(ImageView)this.getViewById(R.id.product_state);
        mProductEnd=(TextView)this.getViewById(R.id.product_end);
        mProductTime=(TextView)this.getViewById(R.id.product_time);
        mProductNameIc=(ImageView)this.getViewById(R.id.product_name_ic);
        // A limit of 4 is above the two pages built here, so the ViewPager keeps both fragments
        // alive instead of recreating them on swipe.
        mCustomViewPager.setOffscreenPageLimit(4);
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
    }

    @Override
    protected void loadData() {
        initData();
    }

    /**
     * Maps the title-bar icon index to its action: 1 opens the share panel, 2 toggles the
     * favourite; any other value does nothing.
     */
    private void rightImageClick(int position){
        switch (position){
            case 1:
                InitMenuPopWindow();
                break;
            case 2:
                AddFavorite();
                break;
        }
    }

    private void initData() {
        ICalendar iNews = UtilHttpRequest.getICalendar();
        PolicyViewModel.FetchNewsDateils(this, iNews.FetchPolicyDetail(id, MyApplication.m_szSessionId), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                model = (ProductCalendarDetailModel) object;
                // Only the literal "Error" counts as a failure; a null ret falls through to setUI.
                if(model.ret!=null&&model.ret.equals("Error")){
                    updateErrorView();
                }else{
                    setUI();
                    updateSuccessView();
                }
            }

            @Override
            public void onFailure(String message) {
                updateErrorView();
            }
        });
    }

    private void setUI(){
        initTabAndViewPager();
        ProductCalendarDetailModel.Projectcalendar projectcalendar = model.projectcalendar;
        // A server value of 1 means favourited; any other number means not.
        m_bIsCollection = projectcalendar.m_nIsCollection == 1;
        UpdateCollection();
        setShowRight1Image(true);
        setShowRight2Image(true);
        mProductName.setText(StringUtils.checkEmpty(projectcalendar.sName));
        mProductSource.setText("项目来源："+StringUtils.checkEmpty(projectcalendar.source));
        mProductType.setText("项目类型："+StringUtils.checkEmpty(projectcalendar.projectTypeName));
        mProductSupport.setText("支持方式："+StringUtils.checkEmpty(projectcalendar.zcpMethod));
        String productRegion = "";
        // Region text: empty province gives 全国; province "A" with city "B" gives "A-B"; province
        // without city gives just "A".
        if (TextUtils.isEmpty(projectcalendar.provinceName)) {
            productRegion="全国";
        } else if (!TextUtils.isEmpty(projectcalendar.cityName)) {
            productRegion=projectcalendar.provinceName + "-" + projectcalendar.cityName;
        }else{
            productRegion=projectcalendar.provinceName;
        }
        mProductRegion.setText("地        域："+productRegion);
        mProductCount.setText("浏  览  量："+ projectcalendar.pageViews);
        // Chooses the level badge from Place; a null or unmatched value leaves the badge image
        // unchanged.
        if (projectcalendar.Place != null && projectcalendar.Place.equals("国家级")) {
            mProductNameIc.setImageResource(R.mipmap.ic_country);
        } else if (projectcalendar.Place != null && projectcalendar.Place.equals("省级")) {
            mProductNameIc.setImageResource(R.mipmap.ic_province);
        } else if (projectcalendar.Place != null && projectcalendar.Place.equals("市级")) {
            mProductNameIc.setImageResource(R.mipmap.ic_city);
        }
        // statusText "1" means open: the remaining days are shown in a red HTML span, with the
        // absolute value taken so a leftDay of -5 shows as 5.
        if("1".equals(projectcalendar.statusText)){
            String date = "<font color=\"#e94643\" size=\"32\">"+ StringUtils.checkEmpty(String.valueOf(Math.abs(projectcalendar.leftDay))) + "</font>";
            mProductEnd.setText(Html.fromHtml("距申报截止：" + date + "天"));
            mProductState.setImageResource(R.mipmap.ic_declare_ing);
        }else if("2".equals(projectcalendar.statusText)){
            // Status "2" counts days until opening; status "3" shows only the label and the ended
            // icon; any other value leaves both views unchanged.
            mProductEnd.setText("距开始时间：" + Math.abs(projectcalendar.leftDay) + "天");
            mProductState.setImageResource(R.mipmap.ic_declare_no);
        }else if("3".equals(projectcalendar.statusText)){
            mProductEnd.setText("申报状态：");
            mProductState.setImageResource(R.mipmap.ic_declare_end);
        }
        // Each time string is converted by getFormatedTimes and divided by 1000 before
        // getAllTimesDates formats it, and the two results are joined with " - ".
        mProductTime.setText("申报时间："+StringUtils.checkEmpty(CMTool.getAllTimesDates(CMTool.getFormatedTimes(projectcalendar.startTime) / 1000)+" - "+CMTool.getAllTimesDates(CMTool.getFormatedTimes(projectcalendar.endTime) / 1000)));
        m_bIsCollection = projectcalendar.m_nIsCollection == 1;
        UpdateCollection();
    }

    /**
     * Builds two ProductCalendarDetailFragment pages that differ only in their title and the
     * first_page flag on the first one; both get the whole model as a Parcelable.
     */
    private void initTabAndViewPager() {
        listFragments = new ArrayList<>();
        Fragment activityNewsFragment = new ProductCalendarDetailFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("first_page", true);
        bundle1.putString("title", "相关动态");
        bundle1.putParcelable("model", model);
        activityNewsFragment.setArguments(bundle1);
        listFragments.add(activityNewsFragment);

        Fragment financialFragment = new ProductCalendarDetailFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("title", "政策解读");
        bundle2.putParcelable("model", model);
        financialFragment.setArguments(bundle2);
        listFragments.add(financialFragment);

        listTitles = new ArrayList<>();
        listTitles.add("相关动态");
        listTitles.add("政策解读");

        // Tabs are appended on every call, while the adapter below is only attached when the pager
        // has none yet.
        for(String s : listTitles){
            mTabLayout.addTab(mTabLayout.newTab().setText(s));
        }
        fragmentPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), listFragments, listTitles);
        if(mCustomViewPager.getAdapter() == null){
            mCustomViewPager.setAdapter(fragmentPagerAdapter);
            // Links the tab strip to the pager so that selecting a tab and swiping stay in step.
            mTabLayout.setupWithViewPager(mCustomViewPager);
            mTabLayout.setTabsFromPagerAdapter(fragmentPagerAdapter);
        }
        // The listener's callbacks are empty, so registering it has no effect on paging.
        mCustomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * 添加收藏
     */
    private void OnAddFavorite() {
        // Without a login the user is sent to the login screen and no request is made.
        if(!((MyApplication) getApplication()).IsLogin())
        {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        // Sends the project's base_Id with the type "calendar"; base_Id differs from the id used
        // in the share link.
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().AddFavorite(model.projectcalendar.base_Id,"calendar", MyApplication.m_szSessionId), new ResultStringCallBack() {


            @Override
            public void onSuccess(Map<String, String> object) {

                if (object != null) {
                    String ret = object.get("ret");
                    // Both "ok" and "exist" mean the server now holds the favourite, so both set
                    // the flag and redraw the icon; other replies and failures leave the state as
                    // it was.
                    if ("ok".equals(ret)) {
                        toast("收藏成功");
                        m_bIsCollection = true;
                        UpdateCollection();
                    } else if ("exist".equals(ret)) {
                        toast("已经收藏");
                        m_bIsCollection = true;
                        UpdateCollection();
                    }
                }

            }

            @Override
            public void onFailure(String message) {

            }


        });

    }

    /**
     * 取消收藏
     */
    private void DeleteFavourite() {
        if(!((MyApplication) getApplication()).IsLogin())
        {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().DeleteFavorite(model.projectcalendar.base_Id, MyApplication.m_szSessionId), new ResultStringCallBack() {

            @Override
            public void onSuccess(Map<String, String> object) {
                // A null reply is ignored; only "ok" clears the flag, so on any other reply the
                // icon stays filled.
                if (object == null)
                    return;
                String ret = object.get("ret");
                if ("ok".equals(ret)) {
                    m_bIsCollection = false;
                    UpdateCollection();
                    toast("取消收藏");
                }

            }

            @Override
            public void onFailure(String message) {

            }

        });
    }

    /**
     * Toggles the favourite: a collected project is deleted, otherwise added. The flag only
     * changes in the request callbacks, so the UpdateCollection call here still draws the state
     * from before the click.
     */
    private void AddFavorite() {
        if (m_application.IsLogin()) {

            if (m_bIsCollection) {
                DeleteFavourite();
            } else {
                OnAddFavorite();
            }
            UpdateCollection();
        } else {
            // Unlike the checks inside the request methods, this path passes mark "login" and
            // plays the slide-in animation.
            Intent intent = new Intent(ProductCalendarDetailActivity.this, LoginActvity.class);
            intent.putExtra("mark", "login");
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }

    }

    /**
     * The filled icon means favourited; this must run after every change to m_bIsCollection to
     * keep the icon in step.
     */
    private void UpdateCollection() {
        if (m_bIsCollection) {
            m_right2Image.setImageResource(R.mipmap.icon_news_save_on);

        } else {
            m_right2Image.setImageResource(R.mipmap.icon_news_save);
        }
    }

    /**
     * 初始化分享弹窗
     */
    private void InitMenuPopWindow() {
        // Passed to showShare as the literal text "null", not as a null reference.
        String share_content = "null";
        // The favourite option offered inside the share panel runs the same toggle as the
        // title-bar icon.
        View.OnClickListener itemsOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFavorite();
            }
        };
        String picUrl = "";
        // The share link is the web detail page for projectcalendar.id, appended to
        // Cmd.HttpWebUrl; the project name serves as both the title and the message.
        String path = Cmd.HttpWebUrl+"ZCT/PolicyCalendarDetail/"+model.projectcalendar.id;
        String shareMsg = model.projectcalendar.sName;
        CMTool.showShare(model.projectcalendar.sName,path,shareMsg,false,itemsOnClick,share_content,ProductCalendarDetailActivity.this,picUrl);
    }

    @Override
    public void onBtnCancel() {
        // The "refreshCollect" event is posted on the default EventBus only when the project is
        // not favourited at the moment the page closes; the page then finishes either way.
        if (!m_bIsCollection) {

            EventBus.getDefault().post("refreshCollect");
        }
        finish();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_product_calendar_detail;
    }
}
