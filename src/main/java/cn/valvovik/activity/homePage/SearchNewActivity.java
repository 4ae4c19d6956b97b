/*
 * Shows a search box whose hint text and result screen both depend on the "title" extra of the
 * launching intent. initVariables reads that title, and initViews then builds the hint from it,
 * makes the cancel text close the screen, opens the soft keyboard after a 500 ms delay and listens
 * for the keyboard's search action. That action hides the keyboard and calls search, which sends
 * the typed keyword as the "key" extra to the result activity matching the title. loadData only
 * switches to the success view, because this screen fetches nothing.
 */
package cn.valvovik.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.entrepreneurship.FinacingSearchActivity;
import cn.valvovik.activity.homePage.entrepreneurship.InvestOrgSearchActivity;
import cn.valvovik.activity.homePage.entrepreneurship.MoocSearchActivity;
import cn.valvovik.activity.homePage.entrepreneurship.SpaceSearchActivity;
import cn.valvovik.activity.homePage.meeting.MeetingSearchActivity;
import cn.valvovik.activity.homePage.policy.PolicySearchActivity;
import cn.valvovik.activity.homePage.policy.SearchInterpretationActivity;
import cn.valvovik.activity.homePage.server.ServerSearchActivity;
import cn.valvovik.activity.homePage.server.ServerSearchListActivity;
import cn.valvovik.activity.homePage.technology.ExpertSearchActivity;
import cn.valvovik.activity.homePage.technology.SearchRequrieActivity;
import cn.valvovik.activity.homePage.technology.SearchSupplyActivity;
import cn.valvovik.activity.server.SearchAllResultActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.EditTextWithDel;

import java.util.Timer;
import java.util.TimerTask;

public class SearchNewActivity extends BaseActivity {

    /**
     * Alias of this, used as the intent context and window source inside the anonymous listeners,
     * where this would mean the listener.
     */
    private BaseActivity m_context;
    private EditTextWithDel m_editSearch;
    private TextView m_textCancel;
    /**
     * Drives both the hint and the switch in search; a title not listed in that switch leaves
     * search doing nothing once the keyword is non-empty.
     */
    private String m_title;
    private InputMethodManager m_inputMethodManager;

    @Override
    protected void initVariables() {
        m_context = this;
        // The hint built in initViews reads m_title, so this assignment has to run before it.
        m_title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setHiddenTitleView();
        m_editSearch = (EditTextWithDel) findViewById(R.id.edit_search);
        m_textCancel = (TextView) findViewById(R.id.text_search_cancel);
        m_editSearch.setHint("搜索"+m_title);
        m_textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The keyboard is toggled once, 500 ms after setup, on the timer's thread; the task
        // cancels its own timer so the timer does not stay alive after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                m_inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                m_inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 500);
        m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key triggers a search; other editor actions fall through, and
                // returning false leaves the event unconsumed for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the focused view's window token before search
                    // may start another activity.
                    imm.hideSoftInputFromWindow(m_context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });

    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private void search(){
        String keyword = m_editSearch.getText().toString();
        // When StringUtils.isEmpty reports the keyword empty, a toast naming the current title is
        // shown and nothing is launched.
        if (StringUtils.isEmpty(keyword)){
            toast("请输入搜索"+m_title+"关键字");
        }else {
            Intent intent = new Intent();
            // Maps each title to its result activity. Every branch passes the keyword as "key";
            // three branches also pass the title as "type". For example, both "申报快讯" and "政策资讯"
            // open PolicySearchActivity, so the "type" extra is the only thing telling them apart.
            switch (m_title){
                case "技术供应":
                    intent.setClass(m_context,SearchSupplyActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                case "技术需求":
                    intent.setClass(m_context, SearchRequrieActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                case "专家智库":
                    intent.setClass(m_context, ExpertSearchActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                case "服务机构":
                    intent.setClass(m_context,ServerSearchListActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                case "服务产品":
                    intent.setClass(m_context,ServerSearchActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                case "申报快讯":
                    intent.setClass(m_context, PolicySearchActivity.class);
                    intent.putExtra("key",keyword);
                    intent.putExtra("type",m_title);
                    jumpActivity(intent);
                    break;
                case "政策资讯":
                    intent.setClass(m_context, PolicySearchActivity.class);
                    intent.putExtra("key",keyword);
                    intent.putExtra("type",m_title);
                    jumpActivity(intent);
                    break;
                case "政策解读":
                    intent.setClass(m_context,SearchInterpretationActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                // This title goes to SearchAllResultActivity, which also receives the title as
                // "type".
                case "项目日历":
                    intent.setClass(m_context,SearchAllResultActivity.class);
                    intent.putExtra("key",keyword);
                    intent.putExtra("type",m_title);
                    jumpActivity(intent);
                    break;
                case "会议活动":
                    intent.setClass(m_context,MeetingSearchActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                case "双创载体":
                    intent.setClass(m_context,SpaceSearchActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                case "创业项目":
                    intent.setClass(m_context,FinacingSearchActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                case "投资机构":
                    intent.setClass(m_context,InvestOrgSearchActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                case "创业培训":
                    intent.setClass(m_context,MoocSearchActivity.class);
                    intent.putExtra("key",keyword);
                    jumpActivity(intent);
                    break;
                // Unknown titles fall here, so pressing search neither navigates nor warns.
                default:
                    break;
            }
        }

    }

    /**
     * Layout that must contain edit_search and text_search_cancel, which initViews looks up.
     */
    @Override
    public int getMainLayout() {
        return R.layout.activity_search_new;
    }
}
