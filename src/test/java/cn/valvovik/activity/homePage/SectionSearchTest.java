package cn.valvovik.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.daylisten.NatureService;
import cn.valvovik.activity.homePage.daylisten.DayListenNewActivity;
import cn.valvovik.activity.homePage.daylisten.SeachDayListenActivity;
import cn.valvovik.activity.homePage.policy.PolicySearchActivity;

/**
 * Search one section: a section's search icon opens SearchActivity with the section's type, and the
 * key typed there goes to that section's result screen (7 the daily audio, 1 the policy news).
 */
@RunWith(RobolectricTestRunner.class)
public class SectionSearchTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /** Android binds the declared audio service; here its binder is handed to every bindService. */
    @Before
    public void theService() {
        Application app = RuntimeEnvironment.getApplication();
        NatureService service = Robolectric.buildService(NatureService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class),
                service.onBind(new Intent(app, NatureService.class)));
    }

    private static Intent searchFrom(Intent open, String szKey) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.edit_search);
        edit.setText(szKey);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void theDailyAudiosSearchIconSearchesTheAudio() {
        DayListenNewActivity dayListen = Robolectric.buildActivity(DayListenNewActivity.class).setup().get();
        dayListen.action_Right1Image(null);
        Intent open = shadowOf(dayListen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("type", 0));

        Intent result = searchFrom(open, "创新");
        assertEquals(SeachDayListenActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("创新", result.getStringExtra("key"));
    }

    @Test
    public void thePolicyTypeSearchesThePolicyNews() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", SearchActivity.TYPE_POLICY);
        Intent result = searchFrom(open, "科技");
        assertEquals(PolicySearchActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("科技", result.getStringExtra("key"));
        assertEquals("政策资讯", result.getStringExtra("type"));
    }
}
