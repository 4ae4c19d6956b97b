/*
 * Drives the entrepreneurship screens through Robolectric. The first test logs in and builds the
 * hub. For tabs 0, 2 and 3 it waits for the tab fragment's list, taps the first row and builds the
 * detail activity from the captured intent; it then runs two keyword searches. The second test
 * inserts a space row through PolicyTests and checks that each search result name carries one
 * colour span over the keyword. It deletes that row in a finally block. The class-level setup runs
 * once before both tests and the teardown once after them.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.technology.TechentreTestSupport;
import cn.valvovik.activity.subscribe.PolicyTests;

/**
 * Job: entrepreneurship services — browse the spaces, open one and keep it; the projects and the
 * investors tabs open their detail too; search a space and a course by keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class EntrepreneurshipTest {

    /**
     * JUnit runs this once before any test in the class, so every activity built below starts with
     * StartTest.pointAtStandIn already applied.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * Runs once after the last test of the class, pairing StartTest.leaveTheSetting with the setup
     * above.
     */
    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /**
     * Returns null while the fragment has no view yet, so the await predicate in openFirst can
     * poll before the fragment's view exists without throwing.
     */
    private static ListView listOf(Fragment fragment) {
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.listview);
    }

    /** Waits for the tab's list, taps its first row and returns the screen that opens. */
    private static Intent openFirst(EntrepreneurShipNewActivity hub, int nTab) throws Exception {
        // The index counts fragments in the order the manager holds them; the test passes 0 for
        // spaces, 2 for projects and 3 for investors.
        Fragment fragment = hub.getSupportFragmentManager().getFragments().get(nTab);
        // Both checks are needed: the view must exist before its adapter is read, and the adapter
        // must hold at least one row before row 0 can be clicked.
        TechentreTestSupport.await(() -> listOf(fragment) != null && listOf(fragment).getAdapter().getCount() > 0);
        shadowOf(listOf(fragment)).performItemClick(0);
        // getNextStartedActivity removes the intent it returns, so each openFirst call consumes
        // its own row's launch and the next call does not see it.
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void browseOpenAndKeepSpacesProjectsAndInvestors() throws Exception {
        TechentreTestSupport.login("qiye", "user123");
        EntrepreneurShipNewActivity hub = Robolectric.buildActivity(EntrepreneurShipNewActivity.class).setup().get();

        // Row 0 of the spaces tab must carry spaceid 41; the detail is then built from that same
        // intent, so it loads the space the row names.
        Intent space = openFirst(hub, 0);
        assertEquals("41", space.getStringExtra("spaceid"));
        SpaceActivity detail = Robolectric.buildActivity(SpaceActivity.class, space).setup().get();
        TextView name = detail.findViewById(R.id.text_name);
        TechentreTestSupport.await(() -> name.getText().length() > 0);
        assertEquals("洛阳国家大学科技园", name.getText().toString());
        ImageView star = detail.findViewById(R.id.title_right1_image);
        // The star starts as the not-kept icon; after the click the icon changes only once the
        // keep request is answered, which is why the next line polls instead of asserting at once.
        assertEquals(R.mipmap.icon_collect, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        TechentreTestSupport.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_true);

        // Tab 2 opens a FinancingActivity, and only a non-empty name is required, not a particular
        // text.
        Intent project = openFirst(hub, 2);
        FinancingActivity financing = Robolectric.buildActivity(FinancingActivity.class, project).setup().get();
        TextView title = financing.findViewById(R.id.text_name);
        TechentreTestSupport.await(() -> title.getText().length() > 0);

        Intent investor = openFirst(hub, 3);
        InvestOrgActivity org = Robolectric.buildActivity(InvestOrgActivity.class, investor).setup().get();
        TextView orgName = org.findViewById(R.id.text_name);
        TechentreTestSupport.await(() -> orgName.getText().length() > 0);
        assertEquals("洛阳科创投资基金", orgName.getText().toString());
    
        // search: a space and a course by keyword, each opens its detail
        Intent spaceSearch = new Intent(RuntimeEnvironment.getApplication(), SpaceSearchActivity.class).putExtra("key", "众创");
        SpaceSearchActivity spaces = Robolectric.buildActivity(SpaceSearchActivity.class, spaceSearch).setup().get();
        ListView spaceList = spaces.findViewById(R.id.expert_search);
        // Subtracting header and footer views leaves only data rows; for 众创 exactly one space must
        // match.
        TechentreTestSupport.await(() -> spaceList.getAdapter().getCount() - spaceList.getHeaderViewsCount() - spaceList.getFooterViewsCount() == 1);
        // Clicking at the header count lands on the first data row rather than on a header view.
        shadowOf(spaceList).performItemClick(spaceList.getHeaderViewsCount());
        assertEquals("42", shadowOf(spaces).getNextStartedActivity().getStringExtra("spaceid"));

        Intent moocSearch = new Intent(RuntimeEnvironment.getApplication(), MoocSearchActivity.class).putExtra("key", "转化");
        MoocSearchActivity courses = Robolectric.buildActivity(MoocSearchActivity.class, moocSearch).setup().get();
        ListView courseList = courses.findViewById(R.id.expert_search);
        TechentreTestSupport.await(() -> courseList.getAdapter().getCount() - courseList.getHeaderViewsCount() - courseList.getFooterViewsCount() == 1);
        shadowOf(courseList).performItemClick(courseList.getHeaderViewsCount());
        // Courses pass their id under the extra key id, while spaces use spaceid.
        assertEquals("12", shadowOf(courses).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aSearchMarksTheKeyInANameWithAHyphen() throws Exception {
        // The name puts a hyphen ahead of the keyword, and with the space found in the first test
        // the search for 众创 must now return two rows.
        Map<String, String> space = new HashMap<>();
        space.put("m_szSpaceId", "49");
        space.put("m_szSpaceName", "洛阳-众创孵化园");
        PolicyTests.table("spaces").Insert(space);
        try {
            Intent search = new Intent(RuntimeEnvironment.getApplication(), SpaceSearchActivity.class).putExtra("key", "众创");
            SpaceSearchActivity spaces = Robolectric.buildActivity(SpaceSearchActivity.class, search).setup().get();
            ListView list = spaces.findViewById(R.id.expert_search);
            TechentreTestSupport.await(() -> PolicyTests.count(list) == 2);
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                CharSequence name = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_name)).getText();
                // Each name must hold exactly one colour span, and its range must cover just the
                // keyword: in 洛阳-众创孵化园 the span runs from index 3 to 5.
                ForegroundColorSpan[] red = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
                assertEquals(1, red.length);
                assertEquals("众创", name.subSequence(((Spanned) name).getSpanStart(red[0]), ((Spanned) name).getSpanEnd(red[0])).toString());
            }
        } finally {
            // Removes row 49 even when an assertion fails, so a later search for 众创 again finds
            // the single space the first test expects.
            PolicyTests.table("spaces").DeleteWhere(row -> "49".equals(row.get("m_szSpaceId")));
        }
    }
}
