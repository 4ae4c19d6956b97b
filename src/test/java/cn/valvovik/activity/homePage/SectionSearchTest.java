package cn.valvovik.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import cn.valvovik.activity.homePage.daylisten.DayListenTest;
import cn.valvovik.activity.homePage.daylisten.DayListenNewActivity;
import cn.valvovik.activity.homePage.daylisten.SeachDayListenActivity;
import cn.valvovik.activity.homePage.policy.PolicySearchActivity;
import cn.valvovik.activity.homePage.server.ServerSearchListActivity;
import cn.valvovik.activity.homePage.server.ServerSearchOrgListActivity;

/**
 * Search one section: a section's search icon (shown with a picture) opens SearchActivity with the
 * section's type, or SearchNewActivity with its title, and the key typed there goes, on the
 * keyboard's search key, to that section's result screen (7 the daily audio, 1 the policy news,
 * 服务机构 the agencies).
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
        DayListenTest.bindTheService();
    }

    /**
     * What a soft keyboard does on its action key: the editor's action, or a new line where the
     * field asks for no action (a multi-line field).
     */
    static void pressTheKeyboardsAction(EditText edit) {
        // the keyboard types into the box the user has tapped
        edit.requestFocus();
        // (Robolectric's activity answers getCurrentFocus from a field of its own)
        shadowOf((Activity) edit.getContext()).setCurrentFocus(edit);
        EditorInfo info = new EditorInfo();
        InputConnection connection = edit.onCreateInputConnection(info);
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            connection.commitText("\n", 1);
        } else {
            connection.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
    }

    /** Types the key into the search screen's box and presses the keyboard's action. */
    private static Intent searchFrom(Class<? extends Activity> screen, Intent open, String szKey) {
        Activity search = Robolectric.buildActivity(screen, open).setup().get();
        assertEquals("取消", ((TextView) search.findViewById(R.id.text_search_cancel)).getText().toString());
        EditText edit = (EditText) search.findViewById(R.id.edit_search);
        edit.setText(szKey);
        pressTheKeyboardsAction(edit);
        return shadowOf(search).getNextStartedActivity();
    }

    /** Taps the title icon, which shows a picture. */
    private static Intent tapTitleIcon(Activity activity, int nId) {
        ImageView icon = (ImageView) activity.findViewById(nId);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
        icon.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDailyAudiosSearchIconSearchesTheAudio() {
        DayListenNewActivity dayListen = Robolectric.buildActivity(DayListenNewActivity.class).setup().get();
        Intent open = tapTitleIcon(dayListen, R.id.title_right1_image);
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("type", 0));

        Intent result = searchFrom(SearchActivity.class, open, "创新");
        assertEquals(SeachDayListenActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("创新", result.getStringExtra("key"));
    }

    @Test
    public void theAgenciesSearchIconSearchesTheAgencies() {
        ServerSearchOrgListActivity agencies = Robolectric.buildActivity(ServerSearchOrgListActivity.class).setup().get();
        Intent open = tapTitleIcon(agencies, R.id.title_right2_image);
        assertEquals(SearchNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("服务机构", open.getStringExtra("title"));

        Intent result = searchFrom(SearchNewActivity.class, open, "咨询");
        assertEquals(ServerSearchListActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("咨询", result.getStringExtra("key"));
    }

    @Test
    public void thePolicyTypeSearchesThePolicyNews() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", SearchActivity.TYPE_POLICY);
        Intent result = searchFrom(SearchActivity.class, open, "科技");
        assertEquals(PolicySearchActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("科技", result.getStringExtra("key"));
        assertEquals("政策资讯", result.getStringExtra("type"));
    }
}
