/*
 * Drives the government user's analysis screens under Robolectric against the server that
 * StartTest.pointAtStandIn sets up. Each test logs in through MeetingTestSupport, builds an
 * activity, waits with await until its list adapters reach the expected counts, then taps views
 * and follows the intents the shadows record into the next activity. The concern test chains
 * DecisionSupportActivity, OrgPolicySupport and OrgKeywordListActivity by hand, hands the keyword
 * screen's result back with receiveResult, and then checks the concern kept on MyApplication. The
 * other tests read the server's zwt_keywords table, or the latest popup, dialog and toast that
 * Robolectric tracks.
 */
package cn.valvovik.activity.homePage.org;

import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.await;
import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.rowView;
import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.mine.mymeeting.MeetingTestSupport;
import standin.StandInServer;

/**
 * The workbench's analysis: decision support (from the services tab) by my concern, by type;
 * setting the concern anew with keywords picked from the groups; submitting a new keyword for
 * review; benchmarking by category and object; a user who is not a government user is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DecisionSupportTest {

    /**
     * Runs once before the tests, so each screen built below reaches the server that
     * StartTest.pointAtStandIn sets up.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * Runs once after all tests of the class, pairing with the setup above.
     */
    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /**
     * Clicks row nPosition of the list in the most recently shown popup window, passing the
     * position as the row id too. It must follow the click that opened the popup, or it picks from
     * an older one.
     */
    static void pick(int nPosition) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        list.performItemClick(null, nPosition, nPosition);
    }

    /** The keyword screen as OrgPolicySupport opens it, once it lists the groups. */
    static OrgKeywordListActivity openKeywords(Intent pick) {
        // Fails here if the intent names another screen, rather than later as a missing view.
        assertEquals(OrgKeywordListActivity.class.getName(), pick.getComponent().getClassName());
        // The screen is built from the caller's intent, so it gets the extras the caller put in,
        // such as ids.
        OrgKeywordListActivity keywords = Robolectric.buildActivity(OrgKeywordListActivity.class, pick).setup().get();
        ExpandableListView list = keywords.findViewById(R.id.expandablelistview);
        // Rows can be tapped only once both groups are in the adapter.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        return keywords;
    }

    @Test
    public void submitAKeywordForReview() throws Exception {
        // Submitting a keyword through the search box passes once a dialog shows and zwt_keywords
        // holds a row with that name for user id 101.
        MeetingTestSupport.login("zhengwu", "gov123");
        OrgPolicySupport support = Robolectric.buildActivity(OrgPolicySupport.class).setup().get();
        ListView systems = support.findViewById(R.id.list_system);
        // The two systems are awaited so the page's first load is done before the keyword screen
        // is opened.
        await(() -> systems.getAdapter().getCount() == 2);
        tap(support.findViewById(R.id.text_keyword));
        OrgKeywordListActivity keywords = openKeywords(shadowOf(support).getNextStartedActivity());
        ((EditText) keywords.findViewById(R.id.edit_search)).setText("数字经济");
        tap(keywords.findViewById(R.id.btn_search));
        // The store is read only after the dialog shows, that is, after the submit has been
        // answered.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandInServer.shared().GetStore().Get("zwt_keywords").Rows().stream()
                .anyMatch(row -> "数字经济".equals(row.get("name")) && "101".equals(row.get("userid"))));
    }

    @Test
    public void decisionSupportByMyConcernAndSettingItAnew() throws Exception {
        MeetingTestSupport.login("zhengwu", "gov123");
        // The returned intent is what tapping position 2 of gridview7 in the services tab started.
        Intent open = MeetingTestSupport.tapServicesEntry(R.id.gridview7, 2); // 决策支持
        DecisionSupportActivity decision = Robolectric.buildActivity(DecisionSupportActivity.class, open).setup().get();
        ListView list = decision.findViewById(R.id.list_decision);
        // Under the concern the list holds two items; tapping the policy type filters it down to
        // one.
        await(() -> list.getAdapter().getCount() == 2);
        tap(decision.findViewById(R.id.text_type_policy));
        await(() -> list.getAdapter().getCount() == 1);

        // On the decision screen, title_right1 opens OrgPolicySupport to set the concern anew.
        tap(decision.findViewById(R.id.title_right1));
        Intent intent = shadowOf(decision).getNextStartedActivity();
        assertEquals(OrgPolicySupport.class.getName(), intent.getComponent().getClassName());
        OrgPolicySupport support = Robolectric.buildActivity(OrgPolicySupport.class, intent).setup().get();
        ListView systems = support.findViewById(R.id.list_system);
        ListView ranks = support.findViewById(R.id.list_rank);
        await(() -> systems.getAdapter().getCount() == 2);
        // The ranks load only after a system is picked, so the rank list is awaited before row 0
        // is clicked.
        systems.performItemClick(null, 1, 1); // 工信系统
        await(() -> ranks.getAdapter().getCount() == 1);
        ranks.performItemClick(null, 0, 0);
        // the keyword groups come in beside the systems: the page names both once they are there
        Intent[] picked = new Intent[1];
        // The tap sits inside the condition, so each evaluation opens the keyword screen again and
        // keeps its latest intent. The wait ends once the ids extra names both groups, 100,101.
        await(() -> {
            tap(support.findViewById(R.id.text_keyword));
            picked[0] = shadowOf(support).getNextStartedActivity();
            return "100,101".equals(picked[0].getStringExtra("ids"));
        });
        Intent pick = picked[0];
        // the keywords of the two groups; one is picked (its row), then confirmed
        OrgKeywordListActivity keywords = openKeywords(pick);
        // rowView finds the row whose layout_org shows 新材料, and tapping it selects that keyword.
        tap(rowView(keywords.findViewById(R.id.expandablelistview), R.id.layout_org, "新材料"));
        tap(keywords.findViewById(R.id.title_right1));
        // The two activities were built separately, so confirming must set RESULT_OK, and that
        // result is handed to OrgPolicySupport with the same request intent.
        assertEquals(Activity.RESULT_OK, shadowOf(keywords).getResultCode());
        shadowOf(support).receiveResult(pick, Activity.RESULT_OK, shadowOf(keywords).getResultIntent());
        assertEquals("新材料", ((TextView) support.findViewById(R.id.text_keyword)).getText().toString());
        // Saving finishes OrgPolicySupport and starts DecisionSupportActivity again.
        tap(support.findViewById(R.id.title_right1));
        await(support::isFinishing);

        Intent next = shadowOf(support).getNextStartedActivity();
        assertEquals(DecisionSupportActivity.class.getName(), next.getComponent().getClassName());
        // The chosen system is stored on the application in m_myConcernKeysModel.m_szDepartment.
        assertEquals("工信系统", ((MyApplication) RuntimeEnvironment.getApplication()).m_myConcernKeysModel.m_szDepartment);
        DecisionSupportActivity again = Robolectric.buildActivity(DecisionSupportActivity.class, next).setup().get();
        ListView items = again.findViewById(R.id.list_decision);
        // Under the new concern the list holds one item, and the concern label includes the picked
        // keyword.
        await(() -> items.getAdapter().getCount() == 1);
        assertTrue(((TextView) again.findViewById(R.id.text_concern)).getText().toString().contains("新材料"));
    }

    @Test
    public void benchmarkingByCategoryAndObject() {
        MeetingTestSupport.login("zhengwu", "gov123");
        // Built without an intent, the screen opens on its first category with three values
        // listed.
        OrgBenchmarkingAnalysisActivity analysis = Robolectric.buildActivity(OrgBenchmarkingAnalysisActivity.class).setup().get();
        ListView values = analysis.findViewById(R.id.list_value);
        await(() -> values.getAdapter().getCount() == 3);
        assertEquals("高新技术企业数", ((TextView) analysis.findViewById(R.id.text_category)).getText().toString());
        // the category's objects come with their own reply
        await(() -> {
            // If the area popup does not yet list its three objects, it is dismissed, so the next
            // evaluation opens a fresh one. The wait ends with a loaded popup left showing for
            // pick.
            analysis.findViewById(R.id.text_area).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            boolean bLoaded = ((ListView) popup.getContentView().findViewById(R.id.list_view)).getAdapter().getCount() == 3;
            if (!bLoaded)
                popup.dismiss();
            return bLoaded;
        });
        // Picking object 1 narrows the values to that object's single row.
        pick(1); // 洛阳市
        await(() -> values.getAdapter().getCount() == 1);
        // The item is the object name, two spaces, then the value with its year in parentheses.
        assertEquals("洛阳市  960（2025年）", values.getAdapter().getItem(0));
        // Switching the category keeps the chosen object, and only its value changes.
        analysis.findViewById(R.id.text_category).performClick();
        pick(1); // 研发投入
        await(() -> values.getAdapter().getCount() == 1 && "洛阳市  35.6（2025年）".equals(values.getAdapter().getItem(0)));
    }

    @Test
    public void aUserWhoIsNotGovernmentIsRefused() {
        // The login is qiye rather than the government login used above.
        MeetingTestSupport.login("qiye", "user123");
        ((MyApplication) RuntimeEnvironment.getApplication()).m_myConcernKeysModel = null;
        DecisionSupportActivity decision = Robolectric.buildActivity(DecisionSupportActivity.class).setup().get();
        await(() -> "用户登录信息异常，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast no rows are loaded.
        assertEquals(0, ((ListView) decision.findViewById(R.id.list_decision)).getAdapter().getCount());
    }
}
