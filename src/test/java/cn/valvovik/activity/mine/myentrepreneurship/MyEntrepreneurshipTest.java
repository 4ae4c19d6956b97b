/*
 * Walks one user through entrepreneurship screens: logs in as zhengwu, follows the technology
 * hub's publish menu to MyTechnologyActivity and then MyEntrepreneurshipActivity, posts a patent,
 * and checks both the row StandInServer stored and the new title's place in my publications. It
 * then opens the favourites screen, removes the one space favourite in delete mode, and switches
 * to the organization tab and presses delete there. Each screen is built from the Intent the
 * previous click recorded with shadowOf(...).getNextStartedActivity(), so the clicks must run in
 * this order. Server replies arrive asynchronously and are waited for with
 * TechentreTestSupport.await.
 */
package cn.valvovik.activity.mine.myentrepreneurship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.technology.TechentreTestSupport;
import cn.valvovik.activity.homePage.technology.TechnologyNewActivity;
import cn.valvovik.activity.mine.mytechnology.MyTechnologyActivity;
import cn.valvovik.activity.mine.mytechnology.PostPatentActivity;
import cn.valvovik.model.TechnologyModel;
import standin.StandInServer;

/**
 * Job: my entrepreneurship, reached from the technology hub's 发布 — publish a patent from the title
 * menu (it lands among the technology supply), and my favourites: the spaces tab lists mine, delete
 * mode takes one off, the fourth tab's delete does not crash.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEntrepreneurshipTest {

    /**
     * Runs once before the test, so the login and every later request go to StandInServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * Undoes the StartTest setting once the class is done, so later test classes start without it.
     */
    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /**
     * Returns null while the fragment has no view yet, so the wait conditions below can poll it
     * from the start without a NullPointerException.
     */
    private static ListView listOf(android.support.v4.app.Fragment fragment) {
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.listview);
    }

    @Test
    public void publishAPatentAndManageMyFavourites() throws Exception {
        // The session from this login is what makes 发布 available in the hub's menu.
        TechentreTestSupport.login("zhengwu", "gov123");
        // the technology hub's menu: 发布 (zhengwu may publish) opens my publications, whose 发布 opens this screen
        TechnologyNewActivity hub = Robolectric.buildActivity(TechnologyNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TechnologyNewActivity.class).putExtra("title", "技术供应")).setup().get();
        // The title image opens a popup; item 0 of its list_popup is the 发布 entry named above.
        hub.findViewById(R.id.title_right1_image).performClick();
        // getLatestPopupWindow returns the most recently shown popup, so it has to be read right
        // after the click that opened it.
        shadowOf((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_popup)).performItemClick(0);
        // The item click only records the Intent; building the activity from it with setup() runs
        // create, start and resume as a real launch would.
        MyTechnologyActivity publications = Robolectric.buildActivity(MyTechnologyActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        publications.findViewById(R.id.title_right1).performClick();
        Intent open = shadowOf(publications).getNextStartedActivity();
        // Checking the target class before building it makes a wrong route fail here, not later as
        // a missing view.
        assertEquals(MyEntrepreneurshipActivity.class.getName(), open.getComponent().getClassName());
        MyEntrepreneurshipActivity entry = Robolectric.buildActivity(MyEntrepreneurshipActivity.class, open).setup().get();

        // the title menu's first entry is 我有专利
        entry.findViewById(R.id.title_right1).performClick();
        // Read right after the click, so this is the title menu of this screen and not the hub's
        // earlier popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.list_popup);
        shadowOf(items).performItemClick(0);
        Intent post = shadowOf(entry).getNextStartedActivity();
        assertEquals(PostPatentActivity.class.getName(), post.getComponent().getClassName());
        PostPatentActivity patent = Robolectric.buildActivity(PostPatentActivity.class, post).setup().get();
        ((EditText) patent.findViewById(R.id.edit_title)).setText("一种轴承密封结构");
        ((EditText) patent.findViewById(R.id.edit_industry)).setText("机械制造");
        ((EditText) patent.findViewById(R.id.edit_extra)).setText("ZL202410000001.1");
        // Submitting sends a request; the screen finishes only after the reply is handled, which
        // is what the next line waits for.
        patent.findViewById(R.id.btn_submit).performClick();
        TechentreTestSupport.await(patent::isFinishing);
        // The stored table is read directly; findFirst().get() throws if no row has the typed
        // title, failing the test.
        Map<String, String> row = StandInServer.shared().GetStore().Get("technologies").Rows().stream()
                .filter(r -> "一种轴承密封结构".equals(r.get("title"))).findFirst().get();
        // A patent posted from 我有专利 is stored as a supply technology under the account's user id
        // 101, and the number typed into edit_extra is kept as patentnum.
        assertEquals("supply", row.get("kind"));
        assertEquals("101", row.get("userid"));
        assertEquals("ZL202410000001.1", row.get("patentnum"));
        // it is among my publications (the technology hub's 发布 entry)
        MyTechnologyActivity published = Robolectric.buildActivity(MyTechnologyActivity.class).setup().get();
        ListView mineList = published.findViewById(R.id.listview);
        // The adapter can still be null when polling starts, so the loop checks it on each pass;
        // the |= keeps scanning rows until any one carries the title.
        TechentreTestSupport.await(() -> {
            boolean bListed = false;
            for (int i = 0; mineList.getAdapter() != null && i < mineList.getAdapter().getCount(); i++)
                bListed |= "一种轴承密封结构".equals(((TechnologyModel) mineList.getAdapter().getItem(i)).m_szTitle);
            return bListed;
        });

        // my favourites
        assertTrue(entry.findViewById(R.id.layout_collect).getHeight() > 0);
        // The height check above makes sure the favourites entry is laid out and visible before it
        // is clicked.
        entry.findViewById(R.id.layout_collect).performClick();
        Intent collect = shadowOf(entry).getNextStartedActivity();
        MyEntrepreneurshipCollectActivity activity = Robolectric.buildActivity(MyEntrepreneurshipCollectActivity.class, collect).setup().get();
        // The first fragment in the manager is taken as the spaces tab, which is the one shown on
        // opening.
        MyEntreSpaceListFragment spaces = (MyEntreSpaceListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The seeded data holds exactly one space favourite for this user; listOf is null until
        // the fragment's view exists.
        TechentreTestSupport.await(() -> listOf(spaces) != null && listOf(spaces).getAdapter().getCount() == 1);
        // The title image switches the list to delete mode, where a row click removes the
        // favourite instead of opening it.
        activity.findViewById(R.id.title_right1_image).performClick();
        shadowOf(listOf(spaces)).performItemClick(0);
        // The row is gone only after the server's reply and the list reload, hence the wait for
        // zero.
        TechentreTestSupport.await(() -> listOf(spaces).getAdapter().getCount() == 0);

        // Switching tabs commits a fragment change; idling the main looper lets it finish before
        // the delete button is pressed.
        activity.findViewById(R.id.layout_organization).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing delete on the organization tab must not crash; its underline still shown
        // afterwards means the tab stayed selected.
        activity.findViewById(R.id.title_right1_image).performClick();
        assertTrue(activity.findViewById(R.id.line_organization).isShown());
    }
}
