/*
 * Cycles through a NoticeAdapter's items with two reused child views. One shows the current item,
 * and the other waits invisible until it is filled with the next item. start schedules a
 * self-repeating runnable on the view's message queue; each run slides the new view up from below
 * while the old one leaves through the top, then swaps the two references. stop removes the
 * runnable and cancels running animations.
 */
package cn.valvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.valvovik.adapter.NoticeAdapter;

/**
 * 滚动公告：一次显示一条，每隔几秒向上滚出下一条，循环
 */
public class NoticeView extends FrameLayout {
    private static final long INTERVAL = 3000;   // 每条停留的毫秒数
    private static final long DURATION = 500;    // 滚动动画的毫秒数

    private NoticeAdapter m_adapter;
    private View m_viewCurrent;
    private View m_viewNext;
    private int m_nPosition = 0;
    private boolean m_bStarted = false;

    private final Runnable m_rollRunnable = new Runnable() {
        @Override
        public void run() {
            roll();
            // Rescheduling after each roll keeps the cycle going until stop removes the callback.
            // The 500 ms animation ends well inside the 3000 ms gap.
            postDelayed(this, INTERVAL);
        }
    };

    public NoticeView(Context context) {
        super(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(NoticeAdapter adapter) {
        m_adapter = adapter;
        m_nPosition = 0;
        removeAllViews();
        m_viewCurrent = null;
        m_viewNext = null;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        m_viewCurrent = adapter.getView(this);
        adapter.setItem(m_viewCurrent, adapter.getItem(0));
        addView(m_viewCurrent);
        // A second view exists only when there is something to roll to; roll returns early while
        // it is null.
        if (adapter.getCount() > 1) {
            m_viewNext = adapter.getView(this);
            m_viewNext.setVisibility(INVISIBLE);
            addView(m_viewNext);
        }
    }

    /**
     * 开始滚动（只有一条时不滚）
     */
    public void start() {
        if (m_bStarted || m_adapter == null || m_adapter.getCount() < 2) {
            return;
        }
        m_bStarted = true;
        postDelayed(m_rollRunnable, INTERVAL);
    }

    public void stop() {
        m_bStarted = false;
        removeCallbacks(m_rollRunnable);
        if (m_viewCurrent != null) {
            m_viewCurrent.animate().cancel();
        }
        if (m_viewNext != null) {
            m_viewNext.animate().cancel();
        }
    }

    private void roll() {
        if (m_adapter == null || m_viewNext == null) {
            return;
        }
        // Wraps to the first item after the last, so with 3 items the positions run 1, 2, 0, 1.
        m_nPosition = (m_nPosition + 1) % m_adapter.getCount();
        m_adapter.setItem(m_viewNext, m_adapter.getItem(m_nPosition));
        int height = getHeight();
        final View out = m_viewCurrent;
        View in = m_viewNext;
        in.setTranslationY(height);
        in.setVisibility(VISIBLE);
        in.animate().translationY(0).setDuration(DURATION).start();
        // The end action hides the outgoing view and resets its offset, so it can come back as the
        // next incoming view.
        out.animate().translationY(-height).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                out.setVisibility(INVISIBLE);
                out.setTranslationY(0);
            }
        }).start();
        m_viewCurrent = in;
        m_viewNext = out;
    }
}
