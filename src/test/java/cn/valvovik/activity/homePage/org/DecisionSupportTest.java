package cn.valvovik.activity.homePage.org;

import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.await;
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

import java.util.ArrayList;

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
import cn.valvovik.model.MyConcernModel;
import standin.StandInServer;

/**
 * The workbench's analysis: keywords of concern (pick from the groups, submit a new one for
 * review), decision support by my concern (by type; setting the concern anew) and benchmarking
 * by category and object; a user who is not a government user is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DecisionSupportTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    static void pick(int nPosition) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        list.performItemClick(null, nPosition, nPosition);
    }

    static MyConcernModel group(String szId, String szName) {
        MyConcernModel model = new MyConcernModel(new cn.valvovik.utils.cmdpacket.CmdPacket());
        model.setM_szID(szId);
        model.setM_szName(szName);
        return model;
    }

    @Test
    public void pickAndSubmitKeywords() throws Exception {
        MeetingTestSupport.login("zhengwu", "gov123");
        ArrayList<MyConcernModel> groups = new ArrayList<>();
        groups.add(group("100", "科技创新"));
        groups.add(group("101", "产业发展"));
        Intent intent = new Intent().putParcelableArrayListExtra("idlist", groups).putExtra("ids", "100,101");
        OrgKeywordListActivity keywords = Robolectric.buildActivity(OrgKeywordListActivity.class, intent).setup().get();
        ExpandableListView list = keywords.findViewById(R.id.expandablelistview);
        await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.layout_org).performClick();
        keywords.findViewById(R.id.title_right1).performClick();
        Intent result = shadowOf(keywords).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(keywords).getResultCode());
        ArrayList<MyConcernModel> chosen = result.getParcelableArrayListExtra("ids");
        assertEquals("智能制造", chosen.get(0).getM_szName());

        keywords = Robolectric.buildActivity(OrgKeywordListActivity.class, intent).setup().get();
        ((EditText) keywords.findViewById(R.id.edit_search)).setText("数字经济");
        keywords.findViewById(R.id.btn_search).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandInServer.shared().GetStore().Get("zwt_keywords").Rows().stream()
                .anyMatch(row -> "数字经济".equals(row.get("name")) && "101".equals(row.get("userid"))));
    }

    @Test
    public void decisionSupportByMyConcernAndSettingItAnew() throws Exception {
        MeetingTestSupport.login("zhengwu", "gov123");
        ((MyApplication) RuntimeEnvironment.getApplication()).m_myConcernKeysModel = null;
        DecisionSupportActivity decision = Robolectric.buildActivity(DecisionSupportActivity.class).setup().get();
        ListView list = decision.findViewById(R.id.list_decision);
        await(() -> list.getAdapter().getCount() == 2);
        decision.findViewById(R.id.text_type_policy).performClick();
        await(() -> list.getAdapter().getCount() == 1);

        decision.findViewById(R.id.title_right1).performClick();
        Intent intent = shadowOf(decision).getNextStartedActivity();
        assertEquals(OrgPolicySupport.class.getName(), intent.getComponent().getClassName());
        OrgPolicySupport support = Robolectric.buildActivity(OrgPolicySupport.class, intent).setup().get();
        ListView systems = support.findViewById(R.id.list_system);
        ListView ranks = support.findViewById(R.id.list_rank);
        await(() -> systems.getAdapter().getCount() == 2);
        systems.performItemClick(null, 1, 1); // 工信系统
        await(() -> ranks.getAdapter().getCount() == 1);
        ranks.performItemClick(null, 0, 0);
        support.findViewById(R.id.text_keyword).performClick();
        Intent pick = shadowOf(support).getNextStartedActivity();
        assertEquals(OrgKeywordListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("100,101", pick.getStringExtra("ids"));
        MyConcernModel key = group("4", "新材料");
        ArrayList<MyConcernModel> chosen = new ArrayList<>();
        chosen.add(key);
        shadowOf(support).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ids", chosen));
        assertEquals("新材料", ((TextView) support.findViewById(R.id.text_keyword)).getText().toString());
        support.findViewById(R.id.title_right1).performClick();
        await(support::isFinishing);

        Intent next = shadowOf(support).getNextStartedActivity();
        assertEquals(DecisionSupportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("工信系统", ((MyApplication) RuntimeEnvironment.getApplication()).m_myConcernKeysModel.m_szDepartment);
        DecisionSupportActivity again = Robolectric.buildActivity(DecisionSupportActivity.class, next).setup().get();
        ListView items = again.findViewById(R.id.list_decision);
        await(() -> items.getAdapter().getCount() == 1);
        assertTrue(((TextView) again.findViewById(R.id.text_concern)).getText().toString().contains("新材料"));
    }

    @Test
    public void benchmarkingByCategoryAndObject() {
        MeetingTestSupport.login("zhengwu", "gov123");
        OrgBenchmarkingAnalysisActivity analysis = Robolectric.buildActivity(OrgBenchmarkingAnalysisActivity.class).setup().get();
        ListView values = analysis.findViewById(R.id.list_value);
        await(() -> values.getAdapter().getCount() == 3);
        assertEquals("高新技术企业数", ((TextView) analysis.findViewById(R.id.text_category)).getText().toString());
        // the category's objects come with their own reply
        await(() -> {
            analysis.findViewById(R.id.text_area).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            boolean bLoaded = ((ListView) popup.getContentView().findViewById(R.id.list_view)).getAdapter().getCount() == 3;
            if (!bLoaded)
                popup.dismiss();
            return bLoaded;
        });
        pick(1); // 洛阳市
        await(() -> values.getAdapter().getCount() == 1);
        assertEquals("洛阳市  960（2025年）", values.getAdapter().getItem(0));
        analysis.findViewById(R.id.text_category).performClick();
        pick(1); // 研发投入
        await(() -> values.getAdapter().getCount() == 1 && "洛阳市  35.6（2025年）".equals(values.getAdapter().getItem(0)));
    }

    @Test
    public void aUserWhoIsNotGovernmentIsRefused() {
        MeetingTestSupport.login("qiye", "user123");
        ((MyApplication) RuntimeEnvironment.getApplication()).m_myConcernKeysModel = null;
        DecisionSupportActivity decision = Robolectric.buildActivity(DecisionSupportActivity.class).setup().get();
        await(() -> "用户登录信息异常，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) decision.findViewById(R.id.list_decision)).getAdapter().getCount());
    }
}
