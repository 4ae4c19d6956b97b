package cn.valvovik.activity.homePage.daylisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.utils.CMTool;

/**
 * 每日一听 against the stand-in: search the audio items, play / pause / skip / follow the play
 * list through NatureService (the stand-in's tone files), share an item.
 */
@RunWith(RobolectricTestRunner.class)
public class DayListenTest {

    /**
     * The binder that bindTheService returns before each test; its play state, current item and
     * position are what the playback assertions check.
     */
    private NatureService.NatureBinder m_binder;

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    @Before
    public void theService() {
        m_binder = bindTheService();
    }

    /** Android binds the declared service; here the test hands its binder to every bindService. */
    public static NatureService.NatureBinder bindTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the service and calling onBind directly produces the same binder object the
        // activities will receive, so the state they change is visible here.
        NatureService service = Robolectric.buildService(NatureService.class).create().get();
        NatureService.NatureBinder binder = (NatureService.NatureBinder) service.onBind(new Intent(app, NatureService.class));
        // From here on, a bindService for this component connects to this binder;
        // theServiceNotYetConnected overrides this by declaring the component unbindable.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class), binder);
        return binder;
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs what falls due, so playback
        // positions, item ends and UI updates move by simulated time, not wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the list shows n rows (or 10 s pass). */
    static ListAdapter awaitRows(ListView list, int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < n
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout it still returns the adapter; the caller's own count assertion reports the
        // failure.
        return list.getAdapter();
    }

    static CharSequence rowTitle(ListView list, int nRow) {
        // The position is shifted past the header views; the FrameLayout parent only lets the row
        // inflate, and getText keeps any spans on the title.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount() + nRow, null, new FrameLayout(list.getContext()));
        return ((TextView) row.findViewById(R.id.text_title)).getText();
    }

    /** The player learns an item's length the way a device would: from its WAV file's header. */
    static void knowTheAudio(ImsEverydayListen item) throws Exception {
        try (InputStream in = new URL(item.filePath).openStream()) {
            byte[] header = new byte[44];
            new DataInputStream(in).readFully(header);
            // Little-endian reads from the canonical 44-byte WAV header: bytes 28–31 hold the byte
            // rate and bytes 40–43 the data size.
            int nByteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16 | (header[31] & 0xff) << 24;
            int nData = (header[40] & 0xff) | (header[41] & 0xff) << 8 | (header[42] & 0xff) << 16 | (header[43] & 0xff) << 24;
            // Length in ms is data bytes × 1000 / byte rate, for example 48000 bytes at 16000
            // bytes/s gives 3000 ms; the long multiply keeps nData × 1000 from overflowing int.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) (nData * 1000L / nByteRate), 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.filePath), info);
            // The same length is also registered under a path built from CMTool.EVERY_DAY_LISTEN
            // and the file's name, so the player gets it from either the URL or that path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CMTool.EVERY_DAY_LISTEN + new java.io.File(item.filePath).getName()), info);
        }
    }

    static SeachDayListenActivity search(String szKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeachDayListenActivity.class);
        intent.putExtra("key", szKey);
        return Robolectric.buildActivity(SeachDayListenActivity.class, intent).setup().get();
    }

    @Test
    public void searchListsTheItemsWithTheKeyNewestFirstAndMarksIt() throws Exception {
        SeachDayListenActivity activity = search("洛阳");
        ListView list = activity.findViewById(R.id.list_view);
        // Waits for two rows; the extra idle lets any work posted after the list fills finish
        // before the rows are read.
        awaitRows(list, 2);
        idle(100);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        CharSequence title = rowTitle(list, 0);
        assertEquals("洛阳市科技型中小企业研发费用补助政策解读", title.toString());
        assertEquals("洛阳市人才引进住房补贴办法", rowTitle(list, 1).toString());
        // the key is shown in red
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The red span covers characters 0 to 2, exactly the two-character key at the start of the
        // first title.
        assertEquals(0, ((Spanned) title).getSpanStart(spans[0]));
        assertEquals(2, ((Spanned) title).getSpanEnd(spans[0]));
    }

    @Test
    public void playPauseSkipAndThePlayListFollowTheService() throws Exception {
        // Here an empty key lists all five items, which become the queue the later steps walk
        // through.
        SeachDayListenActivity activity = search("");
        ListView list = activity.findViewById(R.id.list_view);
        awaitRows(list, 5);
        java.util.List<ImsEverydayListen> shown = new java.util.ArrayList<>();
        // The items are read from the activity's private m_lists field so each one's audio can be
        // registered before any row is tapped.
        java.lang.reflect.Field field = SeachDayListenActivity.class.getDeclaredField("m_lists");
        field.setAccessible(true);
        for (Object item : (java.util.List) field.get(activity)) {
            knowTheAudio((ImsEverydayListen) item);
            shown.add((ImsEverydayListen) item);
        }

        // a tap on the first row plays it from the start
        int nHeader = list.getHeaderViewsCount();
        // Item clicks use adapter positions, so the header count is added to reach the first data
        // row.
        list.performItemClick(null, nHeader, 0);
        idle(1000);
        assertTrue(m_binder.isPlaying());
        assertEquals("5001", m_binder.getCurrentPlayItem().base_Id);
        // 3000 ms is the length knowTheAudio derived from this item's WAV header, so this checks
        // that the service picked it up.
        assertEquals(3000, m_binder.getCurrentDuration());
        // After 1000 ms of looper time the position must be at least 900; the margin allows for
        // time spent before playback began.
        assertTrue(m_binder.getCurrentPosition() >= 900);
        // it is kept for later plays in the app's cache folder on the storage
        java.io.File kept = new java.io.File(CMTool.SYSTEM_MEDIA_ROOT, "Android/data/cn.valvovik/cache/everydaylisten/" + new java.io.File(shown.get(0).filePath).getName());
        // The copy is written off the main looper, so this polls the real file system for up to
        // 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && !kept.exists(); i++)
            Thread.sleep(50);
        assertTrue(kept.exists());

        // a second tap pauses it, a third resumes where it stood
        list.performItemClick(null, nHeader, 0);
        idle(100);
        assertFalse(m_binder.isPlaying());
        list.performItemClick(null, nHeader, 0);
        idle(500);
        assertTrue(m_binder.isPlaying());
        assertEquals("5001", m_binder.getCurrentPlayItem().base_Id);
        // About 1000 ms played before the pause and 500 ms after the resume, so at least 1400
        // shows it resumed rather than restarted from 0.
        assertTrue(m_binder.getCurrentPosition() >= 1400);

        // the playing item's title opens the player, which shows it and skips to the next one
        activity.findViewById(R.id.text_title).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayListenDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(3000, player.getIntExtra("duration", 0));
        DayListenDetailActivity detail = Robolectric.buildActivity(DayListenDetailActivity.class, player).setup().get();
        idle(100);
        assertEquals("洛阳市科技型中小企业研发费用补助政策解读", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        detail.findViewById(R.id.iv_next).performClick();
        idle(1000);
        assertEquals("5002", m_binder.getCurrentPlayItem().base_Id);
        assertEquals(Html.fromHtml(shown.get(1).title).toString(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // its time and bar follow the player: 1 s of 2 s
        assertEquals("00:02", ((TextView) detail.findViewById(R.id.tv_end_time)).getText().toString());
        assertEquals("00:01", ((TextView) detail.findViewById(R.id.tv_start_time)).getText().toString());
        // 1 s of a 2 s item is half way; the 45–55 window allows for the looper time not landing
        // exactly on one second.
        int nProgress = ((android.widget.SeekBar) detail.findViewById(R.id.seekBar)).getProgress();
        assertTrue(nProgress >= 45 && nProgress <= 55);

        // the play list shows the service's queue; a tap on another entry plays that one
        PlayListActivity playList = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        idle(100);
        ListView queue = playList.findViewById(R.id.list_view);
        assertEquals(5, queue.getAdapter().getCount() - queue.getHeaderViewsCount() - queue.getFooterViewsCount());
        // Header count + 3 is the fourth queue entry, which is item 5004.
        queue.performItemClick(null, queue.getHeaderViewsCount() + 3, 0);
        idle(1000);
        assertEquals("5004", m_binder.getCurrentPlayItem().base_Id);
        assertTrue(m_binder.isPlaying());
    }

    @Test
    public void theQueueRunsInOrderAndStopsAfterTheLastItem() throws Exception {
        SeachDayListenActivity activity = search("");
        ListView list = activity.findViewById(R.id.list_view);
        awaitRows(list, 5);
        java.lang.reflect.Field field = SeachDayListenActivity.class.getDeclaredField("m_lists");
        field.setAccessible(true);
        for (Object item : (java.util.List) field.get(activity)) {
            knowTheAudio((ImsEverydayListen) item);
        }
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        idle(500);
        assertEquals("5004", m_binder.getCurrentPlayItem().base_Id);
        // when an item ends the next one starts
        idle(2000);
        assertEquals("5005", m_binder.getCurrentPlayItem().base_Id);
        assertTrue(m_binder.isPlaying());
        // after the last one nothing follows
        idle(2500);
        assertEquals("5005", m_binder.getCurrentPlayItem().base_Id);
        assertFalse(m_binder.isPlaying());
        assertEquals("向下已无音频", ShadowToast.getTextOfLatestToast());

        // and before the first one nothing comes either
        m_binder.startPlay(0, 0, null);
        idle(500);
        DayListenDetailActivity detail = Robolectric.buildActivity(DayListenDetailActivity.class).setup().get();
        idle(100);
        detail.findViewById(R.id.iv_previous).performClick();
        assertEquals("向上已无音频", ShadowToast.getTextOfLatestToast());
        assertEquals("5001", m_binder.getCurrentPlayItem().base_Id);
    }

    /** The binding is asked for but the service has not answered yet. */
    static void theServiceNotYetConnected() {
        Application app = RuntimeEnvironment.getApplication();
        // With the component unbindable, bindService fails and no connection callback ever
        // arrives, so the screens never get a binder.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, NatureService.class));
    }

    @Test
    public void thePlayerIgnoresPlayPauseUntilTheServiceConnects() {
        theServiceNotYetConnected();
        DayListenDetailActivity detail = Robolectric.buildActivity(DayListenDetailActivity.class).setup().get();
        detail.findViewById(R.id.iv_now).performClick();
        // The click must be a no-op without a binder; m_binder, still the service from the @Before
        // setup, stays stopped.
        assertFalse(m_binder.isPlaying());
    }

    @Test
    public void thePlayListClosesBeforeTheServiceConnects() {
        theServiceNotYetConnected();
        // Pausing and stopping while still unconnected must leave the list empty and must not
        // throw.
        PlayListActivity playList = Robolectric.buildActivity(PlayListActivity.class).setup().pause().stop().get();
        assertEquals(0, shownRows(playList.findViewById(R.id.list_view)));
    }

    @Test
    public void anItemIsSharedWithItsLink() throws Exception {
        SeachDayListenActivity activity = search("营商");
        ListView list = activity.findViewById(R.id.list_view);
        awaitRows(list, 1);
        FrameLayout parent = new FrameLayout(activity);
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, parent);
        row.findViewById(R.id.image_more).performClick();
        idle(500);
        row.findViewById(R.id.text_collect).performClick();
        idle(100);
        // The share chooser is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text to send must hold the link with the id of the item the key 营商 found.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("VoiceView.aspx?id=5002"));
    }

    static int shownRows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String rowText(ListView list, int nRow) {
        // These rows show their title in tv_title, unlike the search rows, whose title is
        // text_title.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount() + nRow, null, new FrameLayout(list.getContext()));
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Picks the row with this label in the popup window showing last, once it lists it. */
    static void pickInPopup(String szLabel) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup may not exist yet or may still be empty while the server's kinds load, so
            // each pass rechecks the latest one.
            if (popup != null) {
                ListView list = popup.getContentView().findViewById(R.id.list_view);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    android.view.View row = list.getAdapter().getView(i, null, list);
                    // A row is either a bare TextView or a layout whose label sits in m_name; rows
                    // with neither are skipped.
                    TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.m_name);
                    if (text != null && szLabel.contentEquals(text.getText())) {
                        list.performItemClick(row, i, i);
                        return;
                    }
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After 10 s without a match the test fails, naming the missing label.
        throw new AssertionError("no " + szLabel + " in the popup");
    }

    @Test
    public void theDaysItemsAreBrowsedNewestFirstByKindAndSystem() throws Exception {
        DayListenNewActivity activity = Robolectric.buildActivity(DayListenNewActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        awaitRows(list, 5);
        assertEquals(5, shownRows(list));
        assertEquals("洛阳市科技型中小企业研发费用补助政策解读", rowText(list, 0));
        assertEquals("洛阳市人才引进住房补贴办法", rowText(list, 4));

        // 类型: the policy kinds come from the server; 科技创新 keeps its two items
        activity.findViewById(R.id.ll_1).performClick();
        pickInPopup("科技创新");
        // The filtered list reloads from the server, so this waits, with a 10 s real-time limit,
        // for the expected row count.
        long end = System.currentTimeMillis() + 10000;
        while (shownRows(list) != 2 && System.currentTimeMillis() < end)
            idle(20);
        assertEquals(2, shownRows(list));
        assertEquals("科技创新", ((TextView) activity.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("河南省高新技术企业认定申报指南", rowText(list, 1));

        // 体系: no 人社系统 item is of that kind, so the empty view shows
        activity.findViewById(R.id.ll_2).performClick();
        pickInPopup("人社系统");
        end = System.currentTimeMillis() + 10000;
        // Zero rows is the target here, and the visible empty view confirms the screen treats it
        // as empty rather than still loading.
        while (shownRows(list) != 0 && System.currentTimeMillis() < end)
            idle(20);
        assertEquals(0, shownRows(list));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
    }
}
