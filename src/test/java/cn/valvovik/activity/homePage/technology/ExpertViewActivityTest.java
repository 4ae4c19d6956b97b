package cn.valvovik.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import standin.StandInServer;

/**
 * Job: open an expert, favourite it and take the favourite back (the star shows the state and the
 * stand-in keeps the row), and contact the expert (the chat opens). The admin account is no friend of the
 * expert, so the contacts show "仅好友可见".
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertViewActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    private static int favourites() throws Exception {
        return StandInServer.shared().GetStore().Get("expertfavorites").Rows().size();
    }

    @Test
    public void openFavouriteAndContactAnExpert() throws Exception {
        TechentreTestSupport.login("admin", "admin123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertViewActivity.class).putExtra("expertid", "1");
        ExpertViewActivity activity = Robolectric.buildActivity(ExpertViewActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.text_name);
        TechentreTestSupport.await(() -> name.getText().length() > 0);
        assertEquals("陈教授", name.getText().toString());
        assertEquals("金属材料", ((TextView) activity.findViewById(R.id.text_field)).getText().toString());
        assertEquals("仅好友可见", ((TextView) activity.findViewById(R.id.text_mobile)).getText().toString());

        ImageView star = activity.findViewById(R.id.title_right1_image);
        assertEquals(R.mipmap.icon_news_save, shadowOf(star.getDrawable()).getCreatedFromResId());
        int nBefore = favourites();
        star.performClick();
        TechentreTestSupport.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_news_save_on);
        assertEquals(nBefore + 1, favourites());
        star.performClick();
        TechentreTestSupport.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_news_save);
        assertEquals(nBefore, favourites());

        activity.findViewById(R.id.layout_im).performClick();
        TechentreTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
