/*
 * Checks one course screen. After logging in, it builds MoocActivity for course 11 and waits for
 * the header text. It then checks that the view pager reaches down to the share bar and taps the
 * outline tab, the favourite button and the share button in turn. The favourite count is read
 * before the click, so the expected value afterwards is that number plus one. The share tap is
 * caught as a chooser intent whose wrapped intent must carry the course link.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.technology.TechentreTestSupport;

/**
 * Job: a course — its header, its outline page, favourite it (icon and count follow), share it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoocActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    @Test
    public void outlineFavouriteAndShareACourse() throws Exception {
        TechentreTestSupport.login("zhengwu", "gov123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoocActivity.class).putExtra("id", "11");
        MoocActivity activity = Robolectric.buildActivity(MoocActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.mooc_name);
        TechentreTestSupport.await(() -> name.getText().length() > 0);
        assertEquals("创业基础：从想法到公司", name.getText().toString());
        assertEquals("免费", ((TextView) activity.findViewById(R.id.mooc_money)).getText().toString());
        assertEquals("更新至第3章", ((TextView) activity.findViewById(R.id.mooc_type)).getText().toString());
        // the introduction page takes the room down to the bottom bar
        TextView brief = activity.findViewById(R.id.text_brief);
        // Heights stay zero until layout has run, so this wait makes the position checks below
        // read laid-out views.
        TechentreTestSupport.await(() -> brief.getHeight() > 0);
        assertTrue(brief.getText().toString().startsWith("讲解创业的基本流程"));
        int[] page = new int[2];
        int[] bar = new int[2];
        activity.findViewById(R.id.m_viewpager).getLocationInWindow(page);
        activity.findViewById(R.id.layout_msg).getLocationInWindow(bar);
        // Both values are top edges in window coordinates; the pager's bottom must reach the bar's
        // top, e.g. a pager at 200 with height 400 ends at 600 and passes for a bar whose top is
        // 600 or less.
        assertTrue(page[1] + activity.findViewById(R.id.m_viewpager).getHeight() >= bar[1]);
        TextView count = activity.findViewById(R.id.favorite_num);
        // The count must already be a plain integer here; an empty or non-numeric text throws
        // NumberFormatException and fails the test.
        int nCount = Integer.parseInt(count.getText().toString());

        activity.findViewById(R.id.layout_outline).performClick();
        TechentreTestSupport.await(() -> {
            // The outline list is looked up inside the wait because it may not exist until the
            // outline page is shown; its three rows match the header's 更新至第3章.
            ListView outline = activity.findViewById(R.id.listview);
            return outline != null && outline.getAdapter() != null && outline.getAdapter().getCount() == 3;
        });

        ImageView favourite = activity.findViewById(R.id.image_favorite);
        activity.findViewById(R.id.layout_favorite).performClick();
        TechentreTestSupport.await(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_true);
        // The count text must rise by exactly one after a single favourite click.
        assertEquals(String.valueOf(nCount + 1), count.getText().toString());

        activity.findViewById(R.id.layout_msg).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The link sits inside the chooser's EXTRA_INTENT, so it is unwrapped before reading
        // EXTRA_TEXT; contains allows other text around the link.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("http://mooc.example/course/1"));
    }
}
