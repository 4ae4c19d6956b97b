/*
 * Hosts the tab screens inside one window. initTabs calls addTab once per tab, and each call
 * appends a label to the bottom bar, a tag and an Intent, so position i in the bar, in m_listTag
 * and in m_listIntent always describes the same tab. setCurrentTab looks the tag up, has the
 * LocalActivityManager start or resume the screen under that tag, puts its decor view into the
 * content frame and recolours the labels. The first tab added is shown when the screen is created.
 */
package cn.valvovik.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.valvovik.R;
import cn.valvovik.activity.server.ServerNewActivity;

/**
 * The main screen: an ActivityGroup holding the tab screens (home, services, mine), which reach it
 * through getParent(); a bar of tabs at the bottom switches between them, one line in initTabs each.
 */
public class MainTabActivity extends ActivityGroup {

    public static final String TAB_HOME = "home";
    public static final String TAB_SERVER = "server";
    public static final String TAB_MINE = "mine";

    private FrameLayout m_layoutContent;
    private LinearLayout m_layoutTabs;
    /**
     * Kept parallel to m_listIntent and to the label views in m_layoutTabs; addTab is the only
     * writer and appends to all three together.
     */
    private List<String> m_listTag = new ArrayList<String>();
    private List<Intent> m_listIntent = new ArrayList<Intent>();
    /**
     * Null until the first setCurrentTab, so that first call is never skipped as a repeat of the
     * current tab.
     */
    private String m_szCurrentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        m_layoutContent = (FrameLayout) findViewById(R.id.layout_tab_content);
        m_layoutTabs = (LinearLayout) findViewById(R.id.layout_tabs);
        initTabs();
        // Must come after initTabs, since get(0) on an empty list throws.
        setCurrentTab(m_listTag.get(0));
    }

    private void initTabs() {
        addTab(TAB_HOME, "首页", cn.valvovik.activity.homePage.HomePageActivity.class);
        addTab(TAB_SERVER, "服务", ServerNewActivity.class);
        addTab(TAB_MINE, "我的", cn.valvovik.activity.mine.PersonalCenterActivity.class);
    }

    private void addTab(final String szTag, String szName, Class<?> screen) {
        // Inflated without attaching, so the addView below adds it exactly once; setCurrentTab
        // later casts every child of the bar to TextView, so this layout must be a TextView.
        TextView indicator = (TextView) LayoutInflater.from(this).inflate(R.layout.item_main_tab, m_layoutTabs, false);
        indicator.setText(szName);
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(szTag);
            }
        });
        m_layoutTabs.addView(indicator);
        Intent intent = new Intent(this, screen);
        m_listTag.add(szTag);
        m_listIntent.add(intent);
    }

    /**
     * Shows a tab: its screen is started the first time and resumed afterwards.
     */
    public void setCurrentTab(String szTag) {
        int nIndex = m_listTag.indexOf(szTag);
        // Unknown tags and a tap on the tab already shown return early, so repeated taps do not
        // rebuild the content.
        if (nIndex < 0 || szTag.equals(m_szCurrentTag)) {
            return;
        }
        m_szCurrentTag = szTag;
        // The tag doubles as the activity id inside the group, so each tab keeps a single screen
        // instance.
        Window window = getLocalActivityManager().startActivity(szTag, m_listIntent.get(nIndex));
        // The frame holds one screen at a time, so the previous tab's view is removed before the
        // new one is added.
        m_layoutContent.removeAllViews();
        m_layoutContent.addView(window.getDecorView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < m_layoutTabs.getChildCount(); i++) {
            TextView indicator = (TextView) m_layoutTabs.getChildAt(i);
            // Example: with three tabs and nIndex 1, label 1 turns base_blue and labels 0 and 2
            // turn tvc6.
            indicator.setTextColor(getResources().getColor(i == nIndex ? R.color.base_blue : R.color.tvc6));
        }
    }

    public String getCurrentTabTag() {
        return m_szCurrentTag;
    }

    public int getTabCount() {
        return m_listTag.size();
    }
}
