/*
 * Decides for each gesture whether the list may take it. On down it records the start point. Once
 * the finger has moved sideways beyond the system touch slop and farther than it moved vertically,
 * the gesture is marked horizontal and interception is refused until the next down, leaving the
 * drag to child views. Otherwise the parent list's interception, and its pull handling, run
 * unchanged.
 */
package cn.valvovik.view.pulltorefreshlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 头部带ViewPager的下拉刷新列表
 * The same pull-to-refresh / load-more list, except that a sideways drag is left to the ViewPager
 * in its header instead of being taken as a scroll or a pull of the list.
 */
public class PullRefreshListViewViewpaper extends PullRefreshListView {

    private float m_fDownX;
    private float m_fDownY;
    private boolean m_bHorizontal;
    /**
     * System touch slop in pixels, read after the super constructor runs.
     */
    private int m_nTouchSlop;

    public PullRefreshListViewViewpaper(Context context) {
        super(context);
        m_nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PullRefreshListViewViewpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PullRefreshListViewViewpaper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ListView getListView() {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_fDownX = ev.getX();
                m_fDownY = ev.getY();
                m_bHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both distances are measured from the down point. For example, a start at
                // (100,100) moved to (130,110) gives dx 30 and dy 10, so the gesture turns
                // horizontal when the slop is under 30.
                float dx = Math.abs(ev.getX() - m_fDownX);
                float dy = Math.abs(ev.getY() - m_fDownY);
                // Once set, the flag stays true until the next down, so a drag that later turns
                // vertical is still left to the child.
                if (!m_bHorizontal && dx > m_nTouchSlop && dx > dy) {
                    m_bHorizontal = true;
                }
                if (m_bHorizontal) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
