/*
 * Shows the details of one entrepreneurship training course, identified by the id in the intent.
 * loadData fetches the course, and updateUI fills the text fields and banner, builds a two-page
 * ViewPager with intro and outline fragments, and sets the favourite state. The favourite action
 * can be reached from the favourite button or from the share dialog; both require login and call
 * the add or delete endpoint. After a successful call the favourite count shown on screen is
 * adjusted locally. m_model is assigned only once the fetch succeeds, and the click handlers read
 * it. When the user leaves through onBtnCancel, the model is posted on EventBus if the favourite
 * state changed, and the final favourite flag is returned as the activity result.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.EntrepreneurMoocsListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MoocActivity extends BaseActivity {

    protected ImageView m_imageHead;
    private TextView m_textName, m_textMoney, m_textFavorite, m_textStudyNum, m_textType;
    private TextView m_textIntro, m_textOutline;
    private ImageView m_lineIntro, m_lineOutline;
    private LinearLayout m_layoutIntro,m_layoutOutline;
    private ImageView m_imageFavorite;
    private EntrepreneurMoocsListEntity m_model;
    private String m_szId;
    private MyApplication m_application;
    /**
     * Whether the current user has favourited the course; it is first taken from isCollection == 1
     * and then updated by successful add or delete calls.
     */
    private boolean m_bIsCollection;
    /**
     * Filled by setFragment; the add order defines the page indexes the tab clicks and the pager
     * adapter use.
     */
    private List<Fragment> m_listFragment = new ArrayList<>();
    private ViewPager m_viewPager;
    /**
     * Becomes true only after an add or delete request answered with "ok", and decides whether
     * onBtnCancel posts the model.
     */
    private boolean m_bIsChanged = false;

    @Override
    protected void initVariables() {
        m_szId = getIntent().getStringExtra("id");
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("创业培训详情");
        m_imageHead = (ImageView) findViewById(R.id.image_bander);
        m_textName = (TextView) findViewById(R.id.mooc_name);
        m_textMoney = (TextView) findViewById(R.id.mooc_money);
        m_textFavorite = (TextView) findViewById(R.id.favorite_num);
        m_textStudyNum = (TextView) findViewById(R.id.study_num);
        m_textType = (TextView) findViewById(R.id.mooc_type);
        m_layoutIntro = (LinearLayout) findViewById(R.id.layout_intro);
        m_textIntro = (TextView) findViewById(R.id.text_intro);
        m_lineIntro = (ImageView) findViewById(R.id.line_intro);
        m_layoutOutline = (LinearLayout) findViewById(R.id.layout_outline);
        m_textOutline = (TextView) findViewById(R.id.text_outline);
        m_lineOutline = (ImageView) findViewById(R.id.line_outline);
        m_viewPager = (ViewPager) getViewById(R.id.m_viewpager);
        m_imageFavorite = (ImageView) findViewById(R.id.image_favorite);
        findViewById(R.id.layout_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is moocUrl followed by base_Id, and the extra callback toggles
                // the favourite with the same login check as the favourite button.
                CMTool.showShare(m_model.title, m_model.moocUrl + m_model.base_Id, m_model.brief, false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!m_application.IsLogin()) {
                                    jumpActivity(new Intent(MoocActivity.this, LoginActvity.class));
                                    return;
                                }
                                if (m_bIsCollection) {
                                    //取消
                                    DeleteFavorite();
                                } else {
                                    //收藏
                                    AddFavorite();
                                }
                            }
                        }, null, null, m_model.pics);
            }
        });
        findViewById(R.id.layout_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the course link with ACTION_VIEW, handing it to whatever app handles that
                // URI.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(m_model.moocUrl + m_model.base_Id);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_application.IsLogin()) {
                    jumpActivity(new Intent(MoocActivity.this, LoginActvity.class));
                    return;
                }
                if (m_bIsCollection) {
                    //取消
                    DeleteFavorite();
                } else {
                    //收藏
                    AddFavorite();
                }
            }
        });
        CMTool.setHeightLinearLayout(this, m_imageHead, CMTool.dip2px(330), CMTool.dip2px(220), 1, 0);
    }

    private void DeleteFavorite() {
        UtilModel.FetchMap(this,
                UtilHttpRequest.getIEntrepreneurResource().DelFavorite(m_szId, MyApplication.m_szSessionId),
                new ResultStringCallBack() {

                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // Only an "ok" answer changes anything; any other reply leaves the flag
                        // and the count untouched without a message.
                        if (map != null && "ok".equals(map.get("ret"))) {
                            m_bIsCollection = false;
                            // The count is stored as a string, so it is parsed, decremented and
                            // stored back, for example "5" becomes "4"; a non-integer string makes
                            // parseInt throw NumberFormatException.
                            m_model.favorited_Count = (Integer.parseInt(m_model.favorited_Count) - 1) + "";
                            updateFavorite();
                            m_bIsChanged = true;
                            m_textFavorite.setText(m_model.favorited_Count);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        toast(msg);
                    }
                });
    }

    private void AddFavorite() {
        UtilModel.FetchMap(this,
                UtilHttpRequest.getIEntrepreneurResource().AddFavorite(m_szId, "mooc", MyApplication.m_szSessionId),
                new ResultStringCallBack() {

                    @Override
                    public void onSuccess(Map<String, String> map) {
                        if (map != null) {
                            String str = map.get("ret");
                            if ("ok".equals(str)) {
                                m_bIsCollection = true;
                                updateFavorite();
                                m_bIsChanged = true;
                                m_model.favorited_Count = (Integer.parseInt(m_model.favorited_Count) + 1) + "";
                                m_textFavorite.setText(m_model.favorited_Count);
                            } else if ("exist".equals(str)) { //已经存在
                                m_bIsCollection = true;
                                updateFavorite();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        toast(msg);
                    }
                });
    }

    /**
     * Keeps the icon in line with m_bIsCollection and redisplays the count, so m_model must
     * already be set.
     */
    public void updateFavorite() {
        if (m_bIsCollection) {
            m_imageFavorite.setImageResource(R.mipmap.icon_collect_true);
        } else {
            m_imageFavorite.setImageResource(R.mipmap.icon_collect);
        }
        m_textFavorite.setText(m_model.favorited_Count);
    }

    @Override
    protected void loadData() {
        FetchMooc();
    }

    private void FetchMooc() {
        UtilModel.FetchObject(this,
                UtilHttpRequest.getIEntrepreneurResource().FetchMoc(m_szId, MyApplication.m_szSessionId),
                new ResultObjectCallBack() {
                    @Override
                    public void onSuccess(Object model) {
                        updateUI((EntrepreneurMoocsListEntity) model);
                        updateSuccessView();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed fetch shows the error view; nothing here retries it.
                        updateErrorView();
                    }
                });
    }

    private void updateUI(EntrepreneurMoocsListEntity model) {
        m_textName.setText(model.title);
        // typeCost "1" shows free and "2" shows paid; any other value leaves the text as it is in
        // the layout.
        if (model.typeCost.equals("1")) {
            m_textMoney.setText("免费");
        } else if (model.typeCost.equals("2")) {
            m_textMoney.setText("付费");
        }
        m_textFavorite.setText(model.favorited_Count);
        // Concatenating with an empty string makes the call use the CharSequence overload of
        // setText rather than the int resource-id one.
        m_textStudyNum.setText(model.user_Count + "");
        m_textType.setText("更新至第" + model.chapterCount + "章");
        // Must be assigned before setFragment and updateFavorite, because both read m_model.
        m_model = model;
        ImageLoaderUtil.defaultImage(m_imageHead, model.pics);
        //设置Fragment
        setFragment();

        m_bIsCollection = m_model.isCollection == 1;
        updateFavorite();
    }

    private void setFragment() {
        // Tab clicks map intro to page 0 and outline to page 1, matching the order in which the
        // fragments are added below.
        m_layoutIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(0);
            }
        });
        m_layoutOutline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(1);
            }
        });
        // The intro page receives the course brief, and the outline page receives the course id so
        // it can load the chapters itself.
        Fragment intro = new SpaceFragment();
        Bundle b1 = new Bundle();
        b1.putString("brief",m_model.brief);
        intro.setArguments(b1);
        m_listFragment.add(intro);
        Fragment outline = new MoocOutlineFragment();
        Bundle b2 = new Bundle();
        b2.putString("id", m_szId);
        outline.setArguments(b2);
        m_listFragment.add(outline);

        m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewPager.setAdapter(myFragmentPagerAdapter);
    }

    /**
     * Both tabs are first reset to the unselected style and then the one matching position is
     * highlighted; any position other than 0 or 1 leaves both unselected.
     */
    private void setPageSelected(int position) {
        m_textIntro.setSelected(false);
        m_textIntro.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineIntro.setVisibility(View.INVISIBLE);
        m_lineIntro.setBackgroundColor(getResources().getColor(R.color.base_blue));
        m_textOutline.setSelected(false);
        m_textOutline.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineOutline.setVisibility(View.INVISIBLE);
        m_lineOutline.setBackgroundColor(getResources().getColor(R.color.base_blue));
        if (position == 0) {
            m_textIntro.setSelected(true);
            m_textIntro.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineIntro.setVisibility(View.VISIBLE);
            m_lineIntro.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (position == 1) {
            m_textOutline.setSelected(true);
            m_textOutline.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineOutline.setVisibility(View.VISIBLE);
            m_lineOutline.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_mooc;
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come straight from m_listFragment by index, so the pager shows exactly what
            // setFragment added.
            return m_listFragment.get(position);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Besides updating the tab style, switching pages scrolls the outer ScrollView back to
            // the top.
            setPageSelected(index);
            ((ScrollView) findViewById(R.id.scrollview)).fullScroll(ScrollView.FOCUS_UP);
        }
    }

    @Override
    public void onBtnCancel() {
        // The updated model is posted only when a favourite request actually succeeded during this
        // visit.
        if (m_bIsChanged)
            EventBus.getDefault().post(m_model);
        Intent intent = new Intent();
        // The final favourite flag is returned under the key "m_bIsCollection" with RESULT_OK,
        // whether or not it changed.
        intent.putExtra("m_bIsCollection",  m_bIsCollection);
        setResult(RESULT_OK, intent);
        super.onBtnCancel();
    }
}
