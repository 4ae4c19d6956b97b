/*
 * Takes a keyword for one section and hands it to that section's result screen. The section is
 * chosen by the integer "type" extra, which is read once in initVariables. The same type drives
 * the hint, the empty-key prompt and the target screen, all through getTypeName, so a type other
 * than 6 or 7 behaves as policy news throughout. Nothing is fetched here; the keyword leaves only
 * when the keyboard's search action fires.
 */
package cn.valvovik.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.daylisten.SeachDayListenActivity;
import cn.valvovik.activity.homePage.policy.PolicySearchActivity;
import cn.valvovik.activity.homePage.server.ServerSearchActivity;
import cn.valvovik.common.base.BaseSearchActivity;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.EditTextWithDel;

/**
 * 栏目内搜索：按 "type" 把关键字交给该栏目的搜索结果页。
 * 1 政策资讯（PolicyActivity）、6 服务产品（ServerActivity）、7 每日一听（DayListenNewActivity）。
 */
public class SearchActivity extends BaseSearchActivity {
    public static final int TYPE_POLICY = 1;
    public static final int TYPE_SERVER = 6;
    public static final int TYPE_DAY_LISTEN = 7;

    private EditTextWithDel m_editSearch;
    private int m_nType;

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_new;
    }

    @Override
    protected void initVariables() {
        // A missing extra gives TYPE_POLICY, so the screen always has a section.
        m_nType = getIntent().getIntExtra("type", TYPE_POLICY);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setHiddenTitleView();
        m_editSearch = (EditTextWithDel) findViewById(R.id.edit_search);
        m_editSearch.setHint("搜索" + getTypeName(m_nType));
        findViewById(R.id.text_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search; other editor actions fall through
                // untouched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // still runs after search().
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        // No request is made, so the success view is shown at once instead of a loading state.
        updateSuccessView();
    }

    public static String getTypeName(int nType) {
        switch (nType) {
            case TYPE_SERVER:
                return "服务产品";
            case TYPE_DAY_LISTEN:
                return "每日一听";
            // Unknown types land here too, e.g. type 3 gives 政策资讯, which matches the default
            // target in search().
            default:
                return "政策资讯";
        }
    }

    private void search() {
        // Trimming first means a key of only spaces counts as empty and is refused with a toast.
        String szKey = m_editSearch.getText().toString().trim();
        if (StringUtils.isEmpty(szKey)) {
            toast("请输入搜索" + getTypeName(m_nType) + "关键字");
            return;
        }
        Intent intent = new Intent();
        switch (m_nType) {
            case TYPE_SERVER:
                intent.setClass(this, ServerSearchActivity.class);
                break;
            case TYPE_DAY_LISTEN:
                intent.setClass(this, SeachDayListenActivity.class);
                break;
            default:
                intent.setClass(this, PolicySearchActivity.class);
                // Only the policy search screen receives the section name as its own "type" extra;
                // the other two get just the key.
                intent.putExtra("type", getTypeName(m_nType));
                break;
        }
        intent.putExtra("key", szKey);
        jumpActivity(intent);
    }
}
