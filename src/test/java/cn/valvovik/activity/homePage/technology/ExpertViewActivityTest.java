/*
 * Drives the expert screens on Robolectric against the StandInServer. It logs in as admin, opens
 * the 专家智库 hub through TechnologyTest.hub, narrows the list with the field popup and widens it
 * again, runs a name search, and opens the expert it finds. On that expert it works the favourite
 * star, the chat entry, the call entry and the title menu. Every server reply is waited for with
 * TechentreTestSupport.await before the next assertion. Favourites are checked by counting rows in
 * the store, relative to the count taken before the first click.
 */
package cn.valvovik.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import standin.StandInServer;

/**
 * Job: browse the experts (filtered by field), search one by name, open it, favourite it and take the favourite back (the star shows the state and the
 * stand-in keeps the row), and contact the expert (the chat opens). The admin account is no friend of the
 * expert, so the contacts show "仅好友可见".
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertViewActivityTest {

    /**
     * Runs once before any test, so every request in this class reaches the StandInServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /**
     * Counts rows in the server's store, so it shows the favourite reached the server and not only
     * that the star icon changed.
     */
    private static int favourites() throws Exception {
        return StandInServer.shared().GetStore().Get("expertfavorites").Rows().size();
    }

    @Test
    public void browseSearchOpenFavouriteAndContactAnExpert() throws Exception {
        // The hub and detail requests depend on this session, so the login comes first.
        TechentreTestSupport.login("admin", "admin123");

        // browse: both experts, then only the field picked in the 领域 filter
        TechnologyNewActivity hub = TechnologyTest.hub("专家智库");
        // The fragment's view can still be null just after setup, so listOf is null-checked before
        // its adapter is read. Two rows means both experts are listed unfiltered.
        TechentreTestSupport.await(() -> TechnologyTest.listOf(hub) != null && TechnologyTest.listOf(hub).getAdapter().getCount() == 2);
        hub.findViewById(R.id.text_field).performClick();
        // The application shadow returns the most recently shown popup, which is the field list
        // just opened.
        PopupWindow fields = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = fields.getContentView().findViewById(R.id.list_view);
        // Position 12 of the field list is the entry the next assertion expects the label to show,
        // 机械制造.
        shadowOf(choices).performItemClick(12);
        assertEquals("机械制造", ((TextView) hub.findViewById(R.id.text_field)).getText().toString());
        TechentreTestSupport.await(() -> TechnologyTest.listOf(hub).getAdapter().getCount() == 1);
        shadowOf(TechnologyTest.listOf(hub)).performItemClick(0);
        // The single filtered row opens expertid 2, and reading that intent also removes it from
        // the queue.
        assertEquals("2", shadowOf(hub).getNextStartedActivity().getStringExtra("expertid"));
        // 全部 lifts the field filter again
        hub.findViewById(R.id.text_field).performClick();
        // Position 0 of the same list resets the label to 领域 and brings both rows back.
        shadowOf((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view)).performItemClick(0);
        assertEquals("领域", ((TextView) hub.findViewById(R.id.text_field)).getText().toString());
        TechentreTestSupport.await(() -> TechnologyTest.listOf(hub).getAdapter().getCount() == 2);

        // search by name, open the one found
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ExpertSearchActivity.class).putExtra("key", "陈");
        ExpertSearchActivity results = Robolectric.buildActivity(ExpertSearchActivity.class, search).setup().get();
        ListView list = results.findViewById(R.id.expert_search);
        TechentreTestSupport.await(() -> TechnologyTest.rows(list) == 1);
        // The first data row comes after any header views, so its position is the header count,
        // not zero.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent intent = shadowOf(results).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("expertid"));
        ExpertViewActivity activity = Robolectric.buildActivity(ExpertViewActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.text_name);
        // The name is set only when the detail reply arrives, so the test waits for non-empty text
        // before comparing.
        TechentreTestSupport.await(() -> name.getText().length() > 0);
        assertEquals("陈教授", name.getText().toString());
        assertEquals("金属材料", ((TextView) activity.findViewById(R.id.text_field)).getText().toString());
        assertEquals("仅好友可见", ((TextView) activity.findViewById(R.id.text_mobile)).getText().toString());

        ImageView star = activity.findViewById(R.id.title_right1_image);
        // getCreatedFromResId shows which mipmap the drawable was built from. The plain icon means
        // the expert is not yet favourited.
        assertEquals(R.mipmap.icon_news_save, shadowOf(star.getDrawable()).getCreatedFromResId());
        int nBefore = favourites();
        star.performClick();
        // Waiting for the icon to change ensures the reply has been handled before the store is
        // counted.
        TechentreTestSupport.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_news_save_on);
        assertEquals(nBefore + 1, favourites());
        star.performClick();
        TechentreTestSupport.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_news_save);
        assertEquals(nBefore, favourites());

        activity.findViewById(R.id.layout_im).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        TechentreTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(activity).getNextStartedActivity().getComponent());
        // the numbers of an expert who is no friend are not given out
        assertTrue(activity.findViewById(R.id.layout_call).getHeight() > 0);
        activity.findViewById(R.id.layout_call).performClick();
        // The toast shows that calling a non-friend is refused.
        assertEquals("添加好友后才可以给对方打电话", ShadowToast.getTextOfLatestToast());

        // the title's menu: its chat entry opens the chat as well
        ImageView more = activity.findViewById(R.id.title_right2_image);
        assertEquals(R.mipmap.icon_more, shadowOf(more.getDrawable()).getCreatedFromResId());
        more.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.layout_chat).performClick();
        assertFalse(menu.isShowing());
        // The earlier chat intent was already taken, so a non-null peek here comes from the menu's
        // chat entry.
        TechentreTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
