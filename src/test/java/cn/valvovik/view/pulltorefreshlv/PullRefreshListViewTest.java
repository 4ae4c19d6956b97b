/*
 * Lays out a PullRefreshListView of forty rows at a fixed 480 by 800 size and drives it with
 * synthetic touch drags, counting how often the pull listener asks for a refresh or a load. Each
 * check confirms that a request fires once and is not repeated until the matching complete call.
 * Loading also stops once no more data is announced. A click test checks that positions passed to
 * the item listener leave out the header row.
 */
package cn.valvovik.view.pulltorefreshlv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshListViewTest {
    private PullRefreshListView m_list;
    /**
     * These are counts of onRefresh and onLoad calls. JUnit builds a fresh instance for each test,
     * so they start at zero.
     */
    private int m_nRefresh;
    private int m_nLoad;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        m_list = new PullRefreshListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        m_list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        m_list.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                m_nRefresh++;
            }

            @Override
            public void onLoad() {
                m_nLoad++;
            }
        });
        activity.setContentView(m_list);
        // The list is measured, laid out and its posted work run explicitly, so it has child views
        // and a height before the first drag.
        layout();
    }

    private void layout() {
        m_list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        m_list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a down, twenty evenly spaced moves ten milliseconds apart, then an up. Laying out
     * after each move lets scroll and header changes apply before the next event. For 100 to 600,
     * each move covers 25 pixels.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        m_list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            float y = fromY + (toY - fromY) * i / steps;
            m_list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
            layout();
        }
        m_list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, toY, 0));
        layout();
    }

    @Test
    public void pullingDownAtTopRefreshesOnce() {
        drag(100, 200);   // too short: the header never reaches its height
        assertEquals(0, m_nRefresh);
        // A 500 pixel pull from the top passes the trigger height, so exactly one refresh is
        // requested.
        drag(100, 600);
        assertEquals(1, m_nRefresh);
        drag(100, 600);   // still refreshing: no second request
        assertEquals(1, m_nRefresh);
        m_list.onRefreshComplete();
        drag(100, 600);
        assertEquals(2, m_nRefresh);
        assertEquals(0, m_nLoad);
    }

    @Test
    public void reachingTheEndLoadsWhileMoreDataIsAnnounced() {
        // Both flags are set before scrolling. Later, turning hasMoreData off is enough to stop
        // further loads, even right after onLoadComplete.
        m_list.setHasMoreData(true);
        m_list.setPullLoadEnabled(true);
        scrollToEnd();
        assertEquals(1, m_nLoad);
        scrollToEnd();   // the load has not completed yet
        assertEquals(1, m_nLoad);
        m_list.onLoadComplete();
        scrollToEnd();
        assertEquals(2, m_nLoad);

        m_list.onLoadComplete();
        m_list.setHasMoreData(false);
        scrollToEnd();
        assertEquals(2, m_nLoad);
        assertEquals(0, m_nRefresh);
    }

    @Test
    public void itemPositionsLeaveOutTheRefreshHeader() {
        final int[] clicked = {-1};
        m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        });
        // The refresh header takes list position 0, so a click at position 3 reaches the listener
        // as data position 2.
        m_list.performItemClick(m_list.getChildAt(3), 3, 3);
        assertEquals(2, clicked[0]);
    }

    /**
     * Repeats six upward drags of 600 pixels each to bring the end of the list into view.
     */
    private void scrollToEnd() {
        for (int i = 0; i < 6; i++) {
            drag(700, 100);
        }
    }
}
