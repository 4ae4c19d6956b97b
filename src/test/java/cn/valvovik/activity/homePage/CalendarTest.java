/*
 * Drives the project calendar, the calendar and project detail screens and the favourites screen
 * against StandInServer, resetting its store before each test so that deletions don't carry over.
 * Helpers log in through LoginActvity, read the shown rows by building each row's view, tap a day
 * cell by finding its week and column, and read a user's sysfavorites rows. Each asynchronous step
 * is waited on with await, which sleeps, idles the main looper and gives up after ten seconds,
 * leaving the next assertion to fail. Several expectations refer to today, yesterday and tomorrow,
 * so the day picks skip days outside the current month.
 */
package cn.valvovik.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.joda.time.LocalDate;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.MainTabActivity;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.contacts.RYChatActivity;
import cn.valvovik.activity.homePage.calendar.ProductCalendarDetailActivity;
import cn.valvovik.activity.homePage.collect.MyCollectActivity;
import cn.valvovik.activity.homePage.collect.MyFavoriteCalendarFragment;
import cn.valvovik.activity.homePage.collect.NewsFavoriteListFragment;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.view.calendar.CollapseCalendarView;
import standin.StandInServer;

/**
 * 项目日历 and policy favourites against the stand-in: the month's notices filtered by the picked
 * day, an item's detail and its consult chat, a project's detail with favourite and share, and
 * managing the favourites (delete one, delete all of the calendar tab only).
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Must run before the first application is created so that its setting points at the server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        // Clears the properties for later classes.
        StartTest.leaveTheSetting();
    }

    /** Every test starts from the seed data (favourites are deleted here). */
    @Before
    public void seed() throws Exception {
        // Reset restores the seed tables, so each test sees the same rows whatever the order in
        // which tests run.
        StandInServer.shared().Reset();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /**
     * Robolectric's current application, whose session the login helpers fill.
     */
    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    static void logIn(String szName, String szPassword) throws InterruptedException {
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_name)).setText(szName);
        ((EditText) login.findViewById(R.id.edit_password)).setText(szPassword);
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the login screen to finish; any intent the login queued is left for the caller
        // to drain.
        await(login::isFinishing);
        // Fails at once if the login didn't succeed, before a test relies on the session.
        assertTrue(app().IsLogin());
    }

    /** The rows a list shows: "name/status" for the calendar, the name for the favourites. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Skips header and footer views so that only data rows are read; for example, one header,
        // two items and one footer give a count of 4, and i runs from 1 to 2.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A new FrameLayout as the parent gives the row layout params without attaching it to
            // the list.
            View row = list.getAdapter().getView(i, null, new FrameLayout(list.getContext()));
            // Rows without a text_status view, such as the favourites, give only the name.
            TextView status = row.findViewById(R.id.text_status);
            rows.add(((TextView) row.findViewById(R.id.text_name)).getText() + (status == null ? "" : "/" + status.getText()));
        }
        return rows;
    }

    /** Taps the day's cell in the calendar (the view's third child holds one row per week). */
    static void pick(CollapseCalendarView calendar, LocalDate day) {
        // Each week is a list of dates in column order, so the week index picks the row and the
        // date's index picks the cell.
        List<List<LocalDate>> weeks = calendar.getManager().getWeeks();
        for (int w = 0; w < weeks.size(); w++) {
            int d = weeks.get(w).indexOf(day);
            if (d >= 0) {
                ((ViewGroup) ((ViewGroup) calendar.getChildAt(2)).getChildAt(w)).getChildAt(d).performClick();
                return;
            }
        }
        // A day that appears in no shown week fails the test.
        throw new AssertionError("day not shown: " + day);
    }

    /** The user's rows in the stand-in's favourites table. */
    static List<Map<String, String>> favorites(String szUserId) {
        List<Map<String, String>> list = new ArrayList<>();
        // The store read can throw IOException; wrapping it lets favorites be called inside
        // BooleanSupplier lambdas, which allow no checked exceptions.
        try {
            for (Map<String, String> row : StandInServer.shared().GetStore().Get("sysfavorites").Rows())
                if (szUserId.equals(row.get("userid")))
                    list.add(row);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    static long count(List<Map<String, String>> favorites, String szCategory) {
        // type holds the favourite's category: calendar, news or read in the tests below.
        return favorites.stream().filter(f -> szCategory.equals(f.get("type"))).count();
    }

    static void confirm() {
        // Presses the positive button of the latest AlertDialog, the delete prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The month calendar as a user opens it: the home tab's carousel, swiped to its ad and tapped. */
    static CalendarActivity fromTheHomeCarousel() throws Exception {
        // Builds the whole tab host so that the home tab runs as a real child activity with its
        // carousel.
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        HomePageActivity home = (HomePageActivity) host.getLocalActivityManager().getActivity(MainTabActivity.TAB_HOME);
        // Robolectric's getParent() answers its own field, not the host the ActivityGroup gave the tab
        shadowOf(home).setParent(host);
        ViewPager carousel = home.findViewById(R.id.view_pager);
        // The carousel's adapter is set once the home ads have arrived from the server.
        await(() -> carousel.getAdapter() != null);
        // One page per homeads row; each is made current and the looper idled, so that page's
        // fragment gets its view.
        for (int i = 0; i < StandInServer.shared().GetStore().Get("homeads").Rows().size(); i++) {
            carousel.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // Only fragments that already have a view can be clicked; the calendar ad is the
                // one whose strTarget argument is CalendarActivity.
                if (fragment.getView() != null && "CalendarActivity".equals(fragment.getArguments().getString("strTarget"))) {
                    fragment.getView().findViewById(R.id.iv_photo).performClick();
                    // Read from the application-wide queue, whichever activity actually made the
                    // start.
                    Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    assertEquals(CalendarActivity.class.getName(), open.getComponent().getClassName());
                    // Building from the ad's intent carries any extras the ad put on it.
                    return Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
                }
            }
        }
        // Reached only when no seeded ad targets the calendar.
        throw new AssertionError("no ad of the calendar");
    }

    @Test
    public void thePickedDayListsWhatRunsThenEndedFirstStartingTodayNextRunningLast() throws Exception {
        CalendarActivity activity = fromTheHomeCarousel();
        ListView list = activity.findViewById(R.id.list_calendar);
        CollapseCalendarView calendar = activity.findViewById(R.id.calendar);
        // The list fills once the month's notices are loaded.
        await(() -> list.getAdapter().getCount() > 0);
        // today: what starts today, then what runs; what ended yesterday or starts tomorrow is not listed
        assertEquals(Arrays.asList("郑州市科技创新券申领/开始", "2024年度省科技攻关项目申报/申报中"), rows(list));

        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        // Only picked within the current month; on the 1st, for example, this part is skipped.
        if (yesterday.getMonthOfYear() == today.getMonthOfYear()) {
            // a day past: what has ended by today comes first
            pick(calendar, yesterday);
            assertEquals(Arrays.asList("洛阳市科技型中小企业认定/截止", "2024年度省科技攻关项目申报/申报中"), rows(list));
        }
        LocalDate tomorrow = today.plusDays(1);
        // Likewise skipped on the last day of the month.
        if (tomorrow.getMonthOfYear() == today.getMonthOfYear()) {
            // a day to come: a notice that only starts then is left out (its status comes from today)
            pick(calendar, tomorrow);
            assertEquals(Arrays.asList("郑州市科技创新券申领/开始", "2024年度省科技攻关项目申报/申报中"), rows(list));
        }
    }

    @Test
    public void anItemOpensItsDetailWhoseConsultChatsWithTheOnlineService() throws Exception {
        // Built directly and without a login, which the consult step below depends on.
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_calendar);
        await(() -> list.getAdapter().getCount() > 0);
        // Position 1 is the second data row, the province project seen in today's listing, which
        // matches the title checked below.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarDetailActivity.class.getName(), open.getComponent().getClassName());

        CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class, open).setup().get();
        assertEquals("2024年度省科技攻关项目申报", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        assertEquals("地区：河南省", ((TextView) detail.findViewById(R.id.text_area)).getText().toString());
        assertEquals("申报中", ((TextView) detail.findViewById(R.id.text_status)).getText().toString());
        assertEquals("申报材料经市科技局汇总后报送。", ((TextView) detail.findViewById(R.id.text_remark)).getText().toString());

        // 详情: the notice's policy
        detail.findViewById(R.id.layout_detail).performClick();
        Intent news = shadowOf(detail).getNextStartedActivity();
        // The policy is passed as the newsid extra, 1 in the seed.
        assertEquals("1", news.getStringExtra("newsid"));

        // 咨询 asks to log in first, then opens the chat with the online service
        detail.findViewById(R.id.layout_consult).performClick();
        // Without a session, the consult tap starts only the login screen.
        assertEquals(LoginActvity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        logIn("zhengwu", "gov123");
        // Drains every queued start, so the poll below can only see the chat.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // what the login started
        }
        detail.findViewById(R.id.layout_consult).performClick();
        Intent[] chat = new Intent[1];
        // The one-element array carries the intent out of the lambda, and the poll allows the chat
        // start to wait on a server reply.
        await(() -> (chat[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertNotNull(chat[0]);
        assertEquals(RYChatActivity.class.getName(), chat[0].getComponent().getClassName());
        // The chat's target is user 102, passed as the targetId query parameter of the intent's
        // data URI.
        assertEquals("102", chat[0].getData().getQueryParameter("targetId"));
    }

    @Test
    public void aProjectsDetailIsFavouritedAndShared() throws Exception {
        logIn("qiye", "user123");
        Intent intent = new Intent(app(), ProductCalendarDetailActivity.class);
        // Project 3002 of the seed data, passed as an int extra.
        intent.putExtra("id", 3002);
        ProductCalendarDetailActivity detail = Robolectric.buildActivity(ProductCalendarDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.product_name);
        // The name fills once the detail reply is handled.
        await(() -> name.getText().length() > 0);
        assertEquals("洛阳市科技型中小企业认定", name.getText().toString());
        assertEquals("项目来源：洛阳市科学技术局", ((TextView) detail.findViewById(R.id.product_source)).getText().toString());
        assertEquals("地        域：河南省-洛阳市", ((TextView) detail.findViewById(R.id.product_region)).getText().toString());
        // The countdown depends on today's date, since the seed places this project's start two
        // days ahead.
        assertEquals("距开始时间：2天", ((TextView) detail.findViewById(R.id.product_end)).getText().toString());

        // its 政策解读 tab: the interpretation with its date
        ((android.support.design.widget.TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Idling lets the pager create the selected tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ListView reads = null;
        // Fragments are told apart by their title argument; reads stays null if none is titled
        // 政策解读, and the next line then fails.
        for (android.support.v4.app.Fragment fragment : detail.getSupportFragmentManager().getFragments())
            if ("政策解读".equals(fragment.getArguments().getString("title")))
                reads = fragment.getView().findViewById(R.id.list_view);
        View read = reads.getAdapter().getView(reads.getHeaderViewsCount(), null, reads);
        assertEquals("洛阳市高新技术企业奖补政策解读", ((TextView) read.findViewById(R.id.text_name)).getText().toString());
        // Formatted from the same epoch millis in the default time zone, so the expected text
        // follows the zone the test runs in.
        assertEquals(new java.text.SimpleDateFormat("yyyy-M-d").format(new java.util.Date(1704412800000L)),
                ((TextView) read.findViewById(R.id.text_release_time)).getText().toString());

        // favourite it, then take it back
        assertEquals(0, favoritesOf("102", "pc3002"));
        // title_right2_image toggles the favourite, and each toggle is awaited by its toast before
        // the table is read.
        detail.findViewById(R.id.title_right2_image).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favoritesOf("102", "pc3002"));
        detail.findViewById(R.id.title_right2_image).performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, favoritesOf("102", "pc3002"));

        // share: the project's link goes to the share chooser
        detail.findViewById(R.id.title_right1_image).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's text carries the
        // project's link with id 3002.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("ZCT/PolicyCalendarDetail/3002"));
    }

    @Test
    public void aProjectsDetailComesBackAfterTheSystemKeptItsState() throws Exception {
        logIn("qiye", "user123");
        Intent intent = new Intent(app(), ProductCalendarDetailActivity.class).putExtra("id", 3002);
        ActivityController<ProductCalendarDetailActivity> controller = Robolectric.buildActivity(ProductCalendarDetailActivity.class, intent).setup();
        TextView name = controller.get().findViewById(R.id.product_name);
        await(() -> name.getText().length() > 0);
        // the user leaves the screen, the system parcels its state and later builds it again from that
        Bundle state = new Bundle();
        // The state is saved between pause and stop, and then the activity is destroyed, as the
        // system does when a screen is left.
        controller.pause().saveInstanceState(state).stop().destroy();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a Parcel and reading it back forces every saved value through
        // parceling, so a value that can't be parceled fails here.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle kept = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The same intent plus the restored bundle, as the system uses when it builds the screen
        // again.
        ProductCalendarDetailActivity again = Robolectric.buildActivity(ProductCalendarDetailActivity.class, intent).setup(kept).get();
        TextView nameAgain = again.findViewById(R.id.product_name);
        // The name must load again after the restore, and not rely on anything held only by the
        // destroyed instance.
        await(() -> nameAgain.getText().length() > 0);
        assertEquals("洛阳市科技型中小企业认定", nameAgain.getText().toString());
    }

    static long favoritesOf(String szUserId, String szObjectId) {
        // Counts one user's favourites of one object, which is 0 or 1 in these tests.
        return favorites(szUserId).stream().filter(f -> szObjectId.equals(f.get("objectid"))).count();
    }

    @Test
    public void theFavouritesAreListedAndDeletedOneOrAllOfTheCalendarTab() throws Exception {
        logIn("qiye", "user123");
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // The first fragment is the news tab, the one shown when the screen opens.
        ListView news = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_news);
        // Counts data rows only, and waits for the seed's two news favourites of user 102.
        await(() -> news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount() == 2);
        assertEquals(Arrays.asList("财政部关于中小企业融资担保降费奖补的通知", "郑州市关于申报科技创新券的通知"), rows(news));

        // the calendar tab: newest first; select one and delete it
        activity.findViewById(R.id.layout_calendar).performClick();
        // Idling lets the calendar tab's fragment create its view.
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Picked by class, because getFragments holds every tab created so far.
            if (fragment instanceof MyFavoriteCalendarFragment)
                page = fragment.getView();
        }
        ListView calendar = page.findViewById(R.id.list_news);
        await(() -> calendar.getAdapter().getCount() - calendar.getHeaderViewsCount() - calendar.getFooterViewsCount() == 2);
        assertEquals(Arrays.asList("创新创业示范基地", "2024年度省科技攻关项目"), rows(calendar));
        // a tap opens the project
        calendar.performItemClick(null, calendar.getHeaderViewsCount() + 1, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCalendarDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3001, open.getIntExtra("id", 0));
        // Puts the shown tab into delete mode, which makes its check boxes and delete bar appear.
        activity.findViewById(R.id.title_right1_image).performClick();
        View row = calendar.getAdapter().getView(calendar.getHeaderViewsCount(), null, calendar);
        ((CheckBox) row.findViewById(R.id.cb_delete)).setChecked(true);
        page.findViewById(R.id.button_delete).performClick();
        confirm();
        // Waits until the server table holds one calendar favourite.
        await(() -> count(favorites("102"), "calendar") == 1);
        assertEquals(1, count(favorites("102"), "calendar"));
        assertEquals(0, favoritesOf("102", "pc3003"));

        // delete all: the calendar favourites go, the news and interpretation ones stay
        page.findViewById(R.id.button_all_delete).performClick();
        confirm();
        await(() -> count(favorites("102"), "calendar") == 0);
        assertEquals(0, count(favorites("102"), "calendar"));
        // The seed's news and read favourites of user 102 are untouched by the tab's delete all.
        assertEquals(2, count(favorites("102"), "news"));
        assertEquals(1, count(favorites("102"), "read"));
    }

    @Test
    public void afterTheScreenIsRecreatedTheTitlesDeleteServesTheShownTab() throws Exception {
        logIn("qiye", "user123");
        // as after a rotation: the pager's tabs come back from the saved state
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().recreate().get();
        View page = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // An exact class match, so a subclass of NewsFavoriteListFragment isn't taken.
            if (fragment.getClass() == NewsFavoriteListFragment.class)
                page = fragment.getView();
        }
        activity.findViewById(R.id.title_right1_image).performClick();
        // The title's delete must reach the restored news fragment, whose delete bar becomes
        // visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_del).getVisibility());
    }

    @Test
    public void aFavouriteDeletedBeforeTheNextPageLeavesNoOtherOut() throws Exception {
        logIn("qiye", "user123");
        // nine more news favourites: the first page (9 rows) lists them, the seed's two come next
        for (int i = 1; i <= 9; i++) {
            Map<String, String> news = StandInServer.shared().GetStore().Get("news").Find("1");
            news.remove("newsid");
            news.put("title", "科技项目通知" + i);
            Map<String, String> favorite = new java.util.HashMap<>();
            favorite.put("userid", "102");
            favorite.put("type", "news");
            // Insert returns the new news row's id, which becomes the favourite's objectid.
            favorite.put("objectid", StandInServer.shared().GetStore().Get("news").Insert(news));
            StandInServer.shared().GetStore().Get("sysfavorites").Insert(favorite);
        }
        try {
            MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
            View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
            ListView news = page.findViewById(R.id.list_news);
            // Waits for a full first page of nine rows.
            await(() -> rows(news).size() == 9);
            activity.findViewById(R.id.title_right1_image).performClick();
            ((CheckBox) news.getAdapter().getView(news.getHeaderViewsCount(), null, news).findViewById(R.id.cb_delete)).setChecked(true);
            page.findViewById(R.id.button_delete).performClick();
            confirm();
            // After the delete the page shows eight rows, one fewer than a full page.
            await(() -> rows(news).size() == 8);
            // the next page
            page.findViewById(R.id.views_layout_footer_content).performClick();
            // Ten favourites remain after the delete; a next page starting at offset 9 would bring
            // only one of the seed's two, so ten rows show that none was skipped.
            await(() -> rows(news).size() == 10);
            assertEquals(10, rows(news).size());
            assertTrue(rows(news).containsAll(Arrays.asList("财政部关于中小企业融资担保降费奖补的通知", "郑州市关于申报科技创新券的通知")));
        } finally {
            // Reset in finally, so the nine extra rows never reach other tests, even when this one
            // fails.
            StandInServer.shared().Reset();
        }
    }
}
