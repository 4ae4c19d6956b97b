/*
 * Tests work plans and daily logs end to end: screens are opened from the PlanActivity menu,
 * driven by clicks and typed text, and their saves are checked against the plans and logs tables
 * read straight from StandInServer's store. Helpers share one pattern: a click records an Intent,
 * next builds that screen, await idles the main looper until a server reply has been handled, and
 * confirm answers the dialog that reports the result. pickProject completes the project chooser
 * round trip by handing the chosen result back to the calling screen. Several tests insert extra
 * rows into the store and remove them in a finally block so the other tests see the seeded data
 * unchanged.
 */
package cn.valvovik.activity.mine.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.sign.OAProjectActivity;
import cn.valvovik.model.ImsSimpleLog;
import cn.valvovik.model.ImsSimplePlan;
import cn.valvovik.utils.impl.PlanMgr;
import standin.StandInServer;

/**
 * Work plans and logs against the stand-in's SOAP LogService (and its REST OA project list), each
 * job from the log-system menu: next week's plans, my plans, writing a log, reviewing my logs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /**
     * Runs once before the tests so every SOAP and REST request goes to StandInServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * Clears the two valvovik.* system properties after the class so later test classes in the
     * same JVM do not inherit them.
     */
    @AfterClass
    public static void leaveTheSetting() {
        System.clearProperty("valvovik.server");
        System.clearProperty("valvovik.c2nPort");
    }

    /** Logs in through the launcher screen, as a user does. */
    public static void logIn(String szName, String szPassword) {
        // Each test logs in again; an earlier test's session may still be kept, and the wait below
        // succeeds either way.
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_name)).setText(szName);
        ((EditText) login.findViewById(R.id.edit_password)).setText(szPassword);
        login.findViewById(R.id.btn_login).performClick();
        // a successful login closes the launcher (a session of an earlier test may still be kept)
        await(login::isFinishing);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        // A 10-second deadline shared by all checks of one wait.
        long end = System.currentTimeMillis() + 10000;
        // The looper is idled before each check, so a condition that already holds returns without
        // any sleep.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // Fails the test once the deadline has passed while the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of ending the wait silently.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for an alert dialog with the message and answers it with the positive button. */
    public static void confirm(String szMessage) {
        // Matching the message, not just any showing dialog, makes sequences such as delete
        // confirmation then result answer each dialog in order; a missing message becomes "null"
        // and never matches.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && szMessage.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The positive button runs the dialog's handler; idling afterwards lets any request or
        // screen change it triggers begin.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a list, without a pull-to-refresh list's header and footer. */
    public static Adapter rows(ListView listView) {
        // A pull-to-refresh list wraps its rows in a HeaderViewListAdapter, so its count includes
        // the header and footer; for example 3 rows count as 5 until unwrapped.
        Adapter adapter = listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Fails if no screen was started or the wrong one was, then builds the started screen fully
     * with setup().
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the first OA project in OAProjectActivity, started for a result by the screen. */
    static String pickProject(Activity from) {
        // The screen starts OAProjectActivity for a result, so the request holds the Intent that
        // receiveResult needs below.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(OAProjectActivity.class.getName(), request.intent.getComponent().getClassName());
        OAProjectActivity projects = Robolectric.buildActivity(OAProjectActivity.class, request.intent).setup().get();
        ListView list = projects.findViewById(R.id.list_project_list);
        await(() -> rows(list).getCount() > 0);
        // The click uses the list's raw positions, where the header row comes first, so position 1
        // is the first project.
        list.performItemClick(null, 1, 0);
        assertTrue(projects.isFinishing());
        // The chooser finishes with result code 100 and the chosen project; receiveResult feeds
        // them to the caller's onActivityResult, which sets the project on that form.
        assertEquals(100, shadowOf(projects).getResultCode());
        Intent result = shadowOf(projects).getResultIntent();
        shadowOf(from).receiveResult(request.intent, 100, result);
        // Returning the id lets each test compare it with the ProjectId stored on save.
        return result.getStringExtra("id");
    }

    /**
     * Reads the table's rows straight from StandInServer's store, independent of what any screen
     * shows.
     */
    static List<Map<String, String>> table(String szName) throws Exception {
        return StandInServer.shared().GetStore().Get(szName).Rows();
    }

    /**
     * The first row whose column equals the value, or null when none does, which is how deletions
     * are asserted.
     */
    static Map<String, String> row(String szTable, String szColumn, String szValue) throws Exception {
        for (Map<String, String> row : table(szTable))
            if (szValue.equals(row.get(szColumn)))
                return row;
        return null;
    }

    /**
     * The position of the first plan with the title, or -1 when the list does not hold it; every
     * item is cast to ImsSimplePlan.
     */
    static int indexOf(Adapter adapter, String szTitle) {
        for (int i = 0; i < adapter.getCount(); i++)
            if (szTitle.equals(((ImsSimplePlan) adapter.getItem(i)).m_szTitle))
                return i;
        return -1;
    }

    @Test
    public void nextWeeksPlanIsAddedAgainstAProjectEditedSubmittedAndDeleted() throws Exception {
        logIn("zhengwu", "gov123");
        PlanActivity menu = Robolectric.buildActivity(PlanActivity.class).setup().get();
        menu.findViewById(R.id.layout_nextplanlist).performClick();
        Intent toList = shadowOf(menu).getNextStartedActivity();
        // The controller is kept so that pause and resume can later make the list reload.
        ActivityController<NextPlanListActivity> controller = Robolectric.buildActivity(NextPlanListActivity.class, toList).setup();
        NextPlanListActivity list = controller.get();
        ListView listView = list.findViewById(R.id.list_plan);
        // The seeded unsubmitted plan 平台数据整理 must be listed before anything is added; it is
        // deleted at the end.
        await(() -> indexOf(listView.getAdapter(), "平台数据整理") >= 0);

        // add: next week's period from CheckPlan, a project from OAProjectActivity
        list.findViewById(R.id.title_right1).performClick();
        PlanAddActivity add = next(list, PlanAddActivity.class);
        TextView start = add.findViewById(R.id.text_planstart);
        await(() -> start.getText().length() > 0);
        // The expected start is computed with the form's own next-week helper and compared in the
        // yyyy-MM-dd form the field shows.
        String szMonday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(PlanAddActivity.getFirstDayOfNextWeek());
        assertEquals(szMonday, start.getText().toString());
        add.findViewById(R.id.rl_project).performClick();
        String szProjectId = pickProject(add);
        ((EditText) add.findViewById(R.id.text_plantitle)).setText("走访孵化器");
        ((EditText) add.findViewById(R.id.edit_todayload)).setText("3");
        ((EditText) add.findViewById(R.id.edit_content)).setText("走访两家孵化器");
        add.findViewById(R.id.btn_save).performClick();
        confirm("计划已保存");
        // PWID 2 marks a next-week plan; the my-plans test counts PWID 1 rows as this week's.
        Map<String, String> plan = row("plans", "Plan_Title", "走访孵化器");
        assertNotNull(plan);
        assertEquals(szProjectId, plan.get("ProjectId"));
        assertEquals("2", plan.get("PWID"));
        // sent as yyyyMMdd, kept in the form the app reads back
        assertEquals(szMonday, plan.get("Plan_StartDate"));
        assertEquals("未提交", plan.get("Plan_Status"));

        // edit: an unsubmitted row opens the form in update mode
        controller.pause().resume();
        // The pause and resume above trigger a reload; the new title shows up only after that
        // reply.
        await(() -> indexOf(listView.getAdapter(), "走访孵化器") >= 0);
        int nRow = indexOf(listView.getAdapter(), "走访孵化器");
        // getView builds a fresh row view for the position, so its buttons can be clicked without
        // the list being laid out.
        View rowView = listView.getAdapter().getView(nRow, null, listView);
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.button_plan).getVisibility());
        rowView.findViewById(R.id.layout_item).performClick();
        PlanAddActivity edit = next(list, PlanAddActivity.class);
        ((EditText) edit.findViewById(R.id.text_plantitle)).setText("走访孵化器和园区");
        // the date wheels open at the plan's start
        edit.findViewById(R.id.text_planstart).performClick();
        // Accepting the date wheels without turning them keeps their starting date, so the
        // unchanged field shows they opened at the plan's start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(szMonday, ((TextView) edit.findViewById(R.id.text_planstart)).getText().toString());
        edit.findViewById(R.id.btn_save).performClick();
        confirm("计划已保存");
        // Looked up by the same PWDID: the edit updated the existing row rather than inserting a
        // new one.
        assertEquals("走访孵化器和园区", row("plans", "PWDID", plan.get("PWDID")).get("Plan_Title"));
        assertEquals(szMonday, row("plans", "PWDID", plan.get("PWDID")).get("Plan_StartDate"));

        // submit
        controller.pause().resume();
        await(() -> indexOf(listView.getAdapter(), "走访孵化器和园区") >= 0);
        listView.getAdapter().getView(indexOf(listView.getAdapter(), "走访孵化器和园区"), null, listView)
                .findViewById(R.id.button_submit).performClick();
        confirm("计划已提交");
        // The store changes as soon as the result dialog appears; the list's status follows only
        // after its reload, awaited next.
        assertEquals("已提交", row("plans", "PWDID", plan.get("PWDID")).get("Plan_Status"));
        await(() -> {
            int n = indexOf(listView.getAdapter(), "走访孵化器和园区");
            return n >= 0 && "已提交".equals(((ImsSimplePlan) listView.getAdapter().getItem(n)).m_szStatus);
        });

        // delete (after the confirmation) the seed row still unsubmitted
        listView.getAdapter().getView(indexOf(listView.getAdapter(), "平台数据整理"), null, listView)
                .findViewById(R.id.button_delete).performClick();
        // Deletion asks first, then reports; confirm matches each message, so both dialogs must
        // appear in this order.
        confirm("确认要删除吗？");
        confirm("计划已删除");
        assertNull(row("plans", "Plan_Title", "平台数据整理"));
        await(() -> indexOf(listView.getAdapter(), "平台数据整理") < 0);
    }

    @Test
    public void aSubmittedPlanWhoseStatusIsPaddedOpensReadOnly() throws Exception {
        // A submitted plan whose status carries a trailing space, inserted directly so the list
        // receives that padded value.
        Map<String, String> plan = new java.util.LinkedHashMap<>();
        plan.put("Plan_Code", "90");
        plan.put("PWID", "2");
        plan.put("Userid", "101");
        plan.put("Plan_Title", "周报汇总");
        plan.put("Plan_Status", "已提交 ");
        // Insert returns the new row's id, used in the finally block to remove the row even when
        // an assertion fails.
        String szId = StandInServer.shared().GetStore().Get("plans").Insert(plan);
        try {
            logIn("zhengwu", "gov123");
            NextPlanListActivity list = Robolectric.buildActivity(NextPlanListActivity.class).setup().get();
            ListView listView = list.findViewById(R.id.list_plan);
            await(() -> indexOf(listView.getAdapter(), "周报汇总") >= 0);
            View rowView = listView.getAdapter().getView(indexOf(listView.getAdapter(), "周报汇总"), null, listView);
            // The padded status must still count as submitted: no plan button, and the row opens
            // the read-only view.
            assertEquals(View.GONE, rowView.findViewById(R.id.button_plan).getVisibility());
            rowView.findViewById(R.id.layout_item).performClick();
            next(list, MyPlanViewActivity.class);
        } finally {
            StandInServer.shared().GetStore().Get("plans").Delete(szId);
        }
    }

    @Test
    public void myPlansAreThisWeeksAndAllShowsEveryonesOfEveryWeek() throws Exception {
        logIn("zhengwu", "gov123");
        PlanActivity menu = Robolectric.buildActivity(PlanActivity.class).setup().get();
        menu.findViewById(R.id.layout_plan).performClick();
        MyPlanActivity plans = next(menu, MyPlanActivity.class);
        ListView listView = plans.findViewById(R.id.list_plan);
        await(() -> listView.getAdapter().getCount() > 0);
        // The expected count is every stored row of user 101 with PWID 1, so it follows whatever
        // earlier tests left in the table.
        int nThisWeek = 0;
        for (Map<String, String> plan : table("plans"))
            if ("101".equals(plan.get("Userid")) && "1".equals(plan.get("PWID")))
                nThisWeek++;
        assertEquals(nThisWeek, listView.getAdapter().getCount());

        // 全部: every user's plans, qiye's among them
        plans.findViewById(R.id.title_right1).performClick();
        // Waiting for the success toast ensures the list already holds the full result, not the
        // earlier this-week rows.
        await(() -> "获取全部计划成功".equals(ShadowToast.getTextOfLatestToast()));
        // 全部 lists every row in the table, across users and weeks.
        assertEquals(table("plans").size(), listView.getAdapter().getCount());
        assertTrue(indexOf(listView.getAdapter(), "研发费用归集") >= 0);

        int nRow = indexOf(listView.getAdapter(), "走访企业");
        listView.performItemClick(null, nRow, 0);
        MyPlanViewActivity view = next(plans, MyPlanViewActivity.class);
        assertEquals("走访企业", ((TextView) view.findViewById(R.id.text_title)).getText().toString());
        // The view shows the project's name, resolved from the plan's ProjectId.
        assertEquals("高新企业培育", ((TextView) view.findViewById(R.id.text_project)).getText().toString());
    }

    @Test
    public void aDailyLogIsWrittenAgainstAPlanOrOutOfPlanWithinTheTextLimit() throws Exception {
        logIn("zhengwu", "gov123");
        PlanActivity menu = Robolectric.buildActivity(PlanActivity.class).setup().get();
        menu.findViewById(R.id.layout_addlog).performClick();
        AddLogActivity add = next(menu, AddLogActivity.class);
        Spinner spinner = add.findViewById(R.id.spinner_plan);
        // Item 0 is the 请选择计划 prompt, so real plans are present only once the count exceeds 1.
        await(() -> spinner.getAdapter().getCount() > 1);
        assertEquals("请选择计划", spinner.getAdapter().getItem(0));
        int nPlan = -1;
        // Starts at 1 to skip the prompt; the last matching entry wins.
        for (int i = 1; i < spinner.getAdapter().getCount(); i++)
            if ("政策宣讲".equals(spinner.getAdapter().getItem(i)))
                nPlan = i;
        spinner.setSelection(nPlan);
        ((RadioGroup) add.findViewById(R.id.radio_status)).check(R.id.radio_button2);
        ((EditText) add.findViewById(R.id.edit_todayload)).setText("1");
        EditText summary = add.findViewById(R.id.edit_summary);
        // A char array of 201 zero chars with each replaced gives 201 copies of 字.
        summary.setText(new String(new char[201]).replace('\0', '字'));
        assertEquals("599个字", ((TextView) add.findViewById(R.id.text_word)).getText().toString());
        add.findViewById(R.id.btn_save).performClick();
        // The toast is read right after the click with no wait, so the length check runs on the
        // click itself and nothing is saved.
        assertEquals("工作描述限制200字以内", ShadowToast.getTextOfLatestToast());

        summary.setText("筹备高企政策宣讲会场地");
        add.findViewById(R.id.btn_save).performClick();
        confirm("日志已保存");
        Map<String, String> log = row("logs", "LogSummary", "筹备高企政策宣讲会场地");
        // The log points at plan 2, the 政策宣讲 plan chosen in the spinner, and starts unsubmitted.
        assertEquals("2", log.get("PWDID"));
        assertEquals("未提交", log.get("SubType"));
        // The status chosen with radio_button2 is copied onto the plan as 挂起.
        assertEquals("挂起", row("plans", "PWDID", "2").get("Plan_Status"));

        // out of plan, against a project
        menu.findViewById(R.id.layout_addoutlog).performClick();
        AddOutPlanLogActivity out = next(menu, AddOutPlanLogActivity.class);
        ((EditText) out.findViewById(R.id.edit_todayload)).setText("0.5");
        ((EditText) out.findViewById(R.id.edit_summary)).setText("接待企业来访咨询");
        out.findViewById(R.id.btn_save).performClick();
        // Without a project the out-of-plan form refuses to save, again checked right after the
        // click.
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
        out.findViewById(R.id.rl_project).performClick();
        String szProjectId = pickProject(out);
        out.findViewById(R.id.btn_save).performClick();
        confirm("日志已保存");
        log = row("logs", "LogSummary", "接待企业来访咨询");
        // An out-of-plan log is stored with an empty PWDID and only the chosen project.
        assertEquals("", log.get("PWDID"));
        assertEquals(szProjectId, log.get("ProjectId"));
    }

    @Test
    public void myLogsAreOpenedEditedSubmittedAndDeleted() throws Exception {
        logIn("zhengwu", "gov123");
        PlanActivity menu = Robolectric.buildActivity(PlanActivity.class).setup().get();
        menu.findViewById(R.id.layout_log).performClick();
        Intent toLogs = shadowOf(menu).getNextStartedActivity();
        ActivityController<MyLogActivity> controller = Robolectric.buildActivity(MyLogActivity.class, toLogs).setup();
        MyLogActivity logs = controller.get();
        ListView listView = logs.findViewById(R.id.list_plan);
        await(() -> listView.getAdapter().getCount() >= 2);

        // a submitted log opens read-only; an unsubmitted planned one opens for editing
        List<String> summaries = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            summaries.add(((ImsSimpleLog) listView.getAdapter().getItem(i)).m_szLogSummary);
        // summaries mirrors the adapter's order, so indexOf gives the row position for a summary.
        View submitted = listView.getAdapter().getView(summaries.indexOf("走访洛阳新材料有限公司"), null, listView);
        // A submitted log has no submit button and opens the view layout instead of the edit
        // layout.
        assertEquals(View.GONE, submitted.findViewById(R.id.button_submit).getVisibility());
        submitted.findViewById(R.id.layout_item).performClick();
        MyLogViewActivity view = next(logs, MyLogViewActivity.class);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_edit).getVisibility());

        View outOfPlan = listView.getAdapter().getView(summaries.indexOf("参加市局例会"), null, listView);
        // A log with no plan shows 计划外任务 in place of a plan name and opens the out-of-plan view.
        assertEquals("计划外任务", ((TextView) outOfPlan.findViewById(R.id.text_name)).getText().toString());
        outOfPlan.findViewById(R.id.layout_item).performClick();
        next(logs, MyOutPlanLogViewActivity.class);

        // edit an unsubmitted planned log, submit it, then delete the out-of-plan one
        int nNew = -1;
        // The last matching row wins; nNew stays -1 if the seeded log is missing.
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            if ("整理走访记录".equals(((ImsSimpleLog) listView.getAdapter().getItem(i)).m_szLogSummary))
                nNew = i;
        listView.getAdapter().getView(nNew, null, listView).findViewById(R.id.layout_item).performClick();
        MyLogViewActivity edit = next(logs, MyLogViewActivity.class);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_edit).getVisibility());
        // The form opens with the log's stored status selected, which here is radio_button1.
        assertEquals(R.id.radio_button1, ((RadioGroup) edit.findViewById(R.id.radio_status)).getCheckedRadioButtonId());
        ((EditText) edit.findViewById(R.id.edit_summary)).setText("整理走访记录并归档");
        ((EditText) edit.findViewById(R.id.edit_todayload)).setText("2");
        ((RadioGroup) edit.findViewById(R.id.radio_status)).check(R.id.radio_button3);
        edit.findViewById(R.id.btn_save).performClick();
        confirm("日志已保存");
        Map<String, String> log = row("logs", "LogSummary", "整理走访记录并归档");
        assertEquals("2", log.get("Real_Load"));
        // Saving the log with radio_button3 marks plan 1 as 已完成, and the plan's Real_Load reads 3.
        assertEquals("已完成", row("plans", "PWDID", "1").get("Plan_Status"));
        assertEquals("3", row("plans", "PWDID", "1").get("Real_Load"));

        // Pause and resume reload the list so it shows the edited summary before submitting it.
        controller.pause().resume();
        await(() -> {
            for (int i = 0; i < listView.getAdapter().getCount(); i++)
                if ("整理走访记录并归档".equals(((ImsSimpleLog) listView.getAdapter().getItem(i)).m_szLogSummary))
                    return true;
            return false;
        });
        // The position is found again because the reload can reorder the rows.
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            if ("整理走访记录并归档".equals(((ImsSimpleLog) listView.getAdapter().getItem(i)).m_szLogSummary))
                nNew = i;
        listView.getAdapter().getView(nNew, null, listView).findViewById(R.id.button_submit).performClick();
        confirm("日志已提交");
        // The row is looked up by its LogID, since the summary alone could match several rows.
        assertEquals("已提交", row("logs", "LogID", log.get("LogID")).get("SubType"));

        await(() -> listView.getAdapter().getCount() > 0);
        int nOut = -1;
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            if ("参加市局例会".equals(((ImsSimpleLog) listView.getAdapter().getItem(i)).m_szLogSummary))
                nOut = i;
        listView.getAdapter().getView(nOut, null, listView).findViewById(R.id.button_delete).performClick();
        confirm("确认要删除吗？");
        confirm("日志已删除");
        // After both dialogs the out-of-plan log is gone from the store.
        assertNull(row("logs", "LogSummary", "参加市局例会"));
    }

    @Test
    public void aReusedLogRowShowsNoOtherProjectAndASubmitEndingAfterLeavingOpensNoDialog() throws Exception {
        logIn("zhengwu", "gov123");
        // an out-of-plan log written with no project
        Map<String, String> noProject = new java.util.HashMap<>(row("logs", "LogID", "1"));
        // A copy of log 1 under id 9 with no plan, no project and unsubmitted, so it shows a
        // submit button.
        noProject.put("LogID", "9");
        noProject.put("PWDID", "");
        noProject.put("ProjectId", "");
        noProject.put("LogSummary", "无项目的日志");
        noProject.put("SubType", "未提交");
        noProject.put("IsSub", "0");
        standin.Store.Table logTable = StandInServer.shared().GetStore().Get("logs");
        logTable.Insert(noProject);
        try {
            // Built with no Intent, directly onto my logs.
            MyLogActivity logs = Robolectric.buildActivity(MyLogActivity.class).setup().get();
            ListView listView = logs.findViewById(R.id.list_plan);
            List<String> summaries = new ArrayList<>();
            await(() -> listView.getAdapter().getCount() >= 2);
            for (int i = 0; i < listView.getAdapter().getCount(); i++)
                summaries.add(((ImsSimpleLog) listView.getAdapter().getItem(i)).m_szLogSummary);
            // This row shows a project name, so reusing its view for the no-project log tests that
            // the old name is cleared.
            View row = listView.getAdapter().getView(summaries.indexOf("走访洛阳新材料有限公司"), null, listView);
            assertEquals("项目名称:高新企业培育", ((TextView) row.findViewById(R.id.text_project)).getText().toString());
            // Passing row as convertView makes the adapter refill that view; text_project must
            // become empty, not keep 高新企业培育.
            listView.getAdapter().getView(summaries.indexOf("无项目的日志"), row, listView);
            assertEquals("", ((TextView) row.findViewById(R.id.text_project)).getText().toString());

            // submitted, and the screen left before the answer comes
            row.findViewById(R.id.button_submit).performClick();
            // Finishing right after the click leaves the screen before the reply comes.
            logs.finish();
            // The store shows the submit went through even though the screen is gone.
            await(() -> "已提交".equals(logTable.Find("9").get("SubType")));
            // Gives a late result dialog about one second (50 passes of 20 ms) to appear; none
            // may, since its screen has finished.
            for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Removes the inserted log whatever the outcome, so other tests see only the seeded
            // rows.
            logTable.DeleteWhere(log -> "9".equals(log.get("LogID")));
        }
    }

    @Test
    public void theWeekRunsMondayToSundayAndAsciiCountsHalf() {
        Calendar monday = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        try {
            // PlanMgr returns dates as yyyyMMdd strings, parsed here with the same pattern.
            monday.setTime(format.parse(PlanMgr.getMondayOfThisWeek()));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        // Whole days since Monday by integer division of the millisecond difference; on a
        // Wednesday afternoon this is 2.
        long nDays = (today.getTimeInMillis() - monday.getTimeInMillis()) / (24L * 3600 * 1000);
        assertTrue(nDays >= 0 && nDays <= 6);
        // Sunday is Monday plus 6 days, formatted the same way for comparison.
        monday.add(Calendar.DATE, 6);
        assertEquals(format.format(monday.getTime()), PlanMgr.getSundayOfThisWeek());

        // Each Chinese character counts 1 and each ASCII character half, rounded up: "abc" is 1.5,
        // so 2, and "日志ab" is 2 + 1 = 3.
        assertEquals(2, PlanMgr.calculateLength("日志"));
        assertEquals(2, PlanMgr.calculateLength("abc"));
        assertEquals(3, PlanMgr.calculateLength("日志ab"));
    }
}
