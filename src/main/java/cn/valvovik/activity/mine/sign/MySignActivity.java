/*
 * Hosts a two-page ViewPager, a check-in page and a check-in log page, with two header tabs kept
 * in step through setPageSelected. Tab clicks move the pager, and the pager's onPageSelected
 * restyles the headers, so the header follows the visible page either way. fetchAuth asks the
 * server whether the session may see reports. Through the handler, the answer shows or hides the
 * title bar's right icon, whose popup opens the personal, department or count screens. An EventBus
 * event of type 1 with the message "success" switches to the log page.
 */
package cn.valvovik.activity.mine.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/** 我的签到 */
public class MySignActivity extends BaseActivity {

    private  LinearLayout       m_layoutSign;
    private  TextView           m_textSign;
    private  ImageView          m_lineSign;
    private  LinearLayout       m_layoutSignLog;
    private  TextView           m_textSignLog;
    private  ImageView          m_lineSignLog;
    private  ViewPager          m_viewpager;
    /**
     * Page order is fixed in initViews: index 0 is the check-in page and index 1 the log page. The
     * tab handlers and setPageSelected use the same indices.
     */
    private  List<Fragment>     m_listFragment = new ArrayList<>();
    private  int                m_nIndex = 0;     //标记当前选择的table符,0为签到,1为签到记录


   @Override
    public int getMainLayout() {

        return R.layout.activity_my_sign;

    }

    /**
     * 初始化基础变量
     */

    @Override
    protected void initVariables() {

        // Missing extras become empty strings, so later readers of m_szID and m_szName never see
        // null.
        m_szID = getIntent().getStringExtra("id");
        m_szName = getIntent().getStringExtra("name");
        if (m_szID == null) {
            m_szID = "";
        }
        if(m_szName == null)
        {
            m_szName = "";
        }
    }

    public  String               m_szID = "";
    public  String               m_szName = "";
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the activity,
     * so fetchAuth's messages are applied there. what 1 shows the right icon with the more-info
     * image, and any other value hides it.
     */
    Handler  handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                //显示自定义菜单
                setShowRight1Image(true);
                setResourceRight1Image(R.mipmap.icon_more_info);
            }else{
                //隐藏自定义菜单
                setShowRight1Image(false);
            }
        }
    };
    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("签到");
        m_layoutSign = (LinearLayout) this.findViewById(R.id.layout_sign);
        m_textSign = (TextView) this.findViewById(R.id.text_sign);
        m_lineSign = (ImageView) this.findViewById(R.id.line_sign);

        m_layoutSignLog = (LinearLayout) this.findViewById(R.id.layout_sign_log);
        m_textSignLog = (TextView) this.findViewById(R.id.text_sign_log);
        m_lineSignLog = (ImageView) this.findViewById(R.id.line_sign_log);

        m_viewpager = (ViewPager) getViewById(R.id.m_viewpager);

        // Tab clicks only move the pager; header styling follows through MyOnPageChangeListener.
        m_layoutSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_viewpager.setCurrentItem(0);
            }
        });

        m_layoutSignLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_viewpager.setCurrentItem(1);
            }
        });

        MySignFragment mySignFragment = new MySignFragment();
        m_listFragment.add(mySignFragment);

        MySignLog2Fragment mySignLog2Fragment = new MySignLog2Fragment();
        m_listFragment.add(mySignLog2Fragment);

        // Both fragments are added before the adapter is set, since getCount reads the list size.
        m_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter madapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewpager.setAdapter(madapter);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // performClick moves the pager to page 0, and setPageSelected(0) is also called so the
        // headers are styled even if no page-change callback arrives.
        updateSuccessView();
        m_layoutSign.performClick();
        setPageSelected(0);

        // The right icon is set only once this request answers.
        fetchAuth();
    }
    private void fetchAuth() {
        MyApplication m_application = (MyApplication)getApplication();
        UtilModel.FetchMap(this, UtilHttpRequest.getISignResource().FetchAuth(m_application.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // Only the exact string "1" under key "ret" shows the menu; an empty or any other
                // value sends 0 and hides it.
                String auth = map.get("ret");
                if(!StringUtils.isEmpty(auth)){
                    if(auth.equals("1")){
                        handler.sendEmptyMessage(1);
                    }else{
                        handler.sendEmptyMessage(0);
                    }
                }else{
                    handler.sendEmptyMessage(0);
                }
            }
            @Override
            public void onFailure(String szMsg) {
                // On failure the icon is hidden directly rather than through the handler.
                setShowRight1Image(false);
            }
        });
    }
    @Override
    public void action_Right1Image(View view) {
        // Popup positions map to report scope: 0 is personal, 1 is department; both open
        // SignReportListActivity and differ only in the "type" extra. 2 opens the check-in counts.
        List<BasePopUpWindowModel> AList = new ArrayList<>();
        // Items are added in the order the switch below relies on, so inserting or reordering an
        // entry changes which screen each position opens.
        BasePopUpWindowModel pb = new BasePopUpWindowModel();
        pb.m_nId = R.mipmap.ic_user_report;
        pb.m_szName = "查看个人签到";
        AList.add(pb);
        BasePopUpWindowModel pb1 = new BasePopUpWindowModel();
        pb1.m_nId = R.mipmap.ic_department_report;
        pb1.m_szName = "查看部门签到";
        AList.add(pb1);
        BasePopUpWindowModel pb2 = new BasePopUpWindowModel();
        pb2.m_nId = R.mipmap.ic_sign_count;
        pb2.m_szName = "签到统计";
        AList.add(pb2);
        //弹出pop
        ShowPopupWindow(view, AList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                switch (position) {
                    case 0:
                        intent.setClass(MySignActivity.this,SignReportListActivity.class);
                        intent.putExtra("type","个人");
                        jumpActivity(intent);
                        break;
                    case 1:
                        intent.setClass(MySignActivity.this,SignReportListActivity.class);
                        intent.putExtra("type","部门");
                        jumpActivity(intent);
                        break;
                    case 2:
                        intent.setClass(MySignActivity.this,SignListCountActivity.class);
                        jumpActivity(intent);
                        break;
                    // Positions beyond the three items do nothing.
                    default:
                        break;
                }
            }
        });
    }

    /*设置点击切换*/
    private void setPageSelected(int nIndex) {
        // Resets both tabs to unselected grey text with a hidden underline, then highlights only
        // the requested one. An index other than 0 or 1 leaves both tabs unselected but is still
        // stored in m_nIndex.
        m_nIndex = nIndex;

        m_textSign.setSelected(false);
        m_textSign.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineSign.setVisibility(View.INVISIBLE);
        m_lineSign.setBackgroundColor(getResources().getColor(R.color.base_blue));

        m_textSignLog.setSelected(false);
        m_textSignLog.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineSignLog.setVisibility(View.INVISIBLE);
        m_lineSignLog.setBackgroundColor(getResources().getColor(R.color.base_blue));

        if(nIndex == 0)
        {
            m_textSign.setSelected(true);
            m_textSign.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineSign.setVisibility(View.VISIBLE);
            m_lineSign.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }
        else if(nIndex == 1)
        {
            m_textSignLog.setSelected(true);
            m_textSignLog.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineSignLog.setVisibility(View.VISIBLE);
            m_lineSignLog.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }
    }

    /**
     * Only onPageSelected does work, passing the new page index to setPageSelected so swipes
     * restyle the headers.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, final int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            setPageSelected(arg0);
        }
    }

    /**
     * Serves fragments straight from m_listFragment, so the list must be filled before setAdapter.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return m_listFragment.get(arg0);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }
    @Subscribe
    public void onEventMainThread(EventBaseModel event) {
        // Requires both type 1 and the message "success". The single & evaluates both sides, so
        // getMsg().equals runs even when the type differs. On a match it switches to the log page
        // and styles its header, the same pair of steps that loadData uses for page 0.
        boolean nMessageActivity = event.getType() == 1;
        if (event.getMsg().equals("success") & nMessageActivity){
            m_layoutSignLog.performClick();
            setPageSelected(1);
        }
    }
}
