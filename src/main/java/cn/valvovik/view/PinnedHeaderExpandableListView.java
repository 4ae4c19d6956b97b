/*
 * The adapter decides the header's state when it implements HeaderAdapter: for the group and child
 * at the first visible row, it says whether the header is hidden, shown or being pushed up, and
 * fills the header view. The list measures and positions that view, and dispatchDraw draws it
 * after the rows. The list registers itself as its own scroll listener, so every scroll re-runs
 * configureHeaderView, and it forwards scroll events to the listener given to setOnScrollListener.
 * Touches that start on the visible header are taken over here instead of reaching the rows.
 */
package cn.valvovik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.valvovik.interfaces.ICustomListener;

/**
 * 分组标题可悬停的ExpandableListView
 * The header view set with setHeaderView is drawn at the top as the title of the group being read;
 * the next group's row pushes it up. A tap on it acts as a tap on that group's row. The
 * setSelectPosition listener hears the group at the top on every scroll (action = group).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * The list adapter must also implement this for the header to appear. A getHeaderState value
     * other than the three constants leaves the header's visibility as it was.
     */
    public interface HeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private static final int MAX_ALPHA = 255;

    private View m_viewHeader;
    private boolean m_bHeaderVisible;
    private int m_nHeaderWidth;
    private int m_nHeaderHeight;
    private HeaderAdapter m_adapter;
    private ICustomListener m_selectListener;
    private OnScrollListener m_scrollListener;
    private float m_fDownX;
    private float m_fDownY = -1;   // 按在悬停标题上时的位置，否则-1

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // The superclass setter installs this object directly, because the overridden
        // setOnScrollListener only stores a listener to forward to.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        m_viewHeader = view;
        if (m_viewHeader != null) {
            // The fading edge length is set to zero when a header is given, and it is not restored
            // when the header is cleared with null.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /**
     * 滚动时通知顶部的分组
     */
    public void setSelectPosition(ICustomListener listener) {
        m_selectListener = listener;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement HeaderAdapter leaves m_adapter null, which keeps the
        // header hidden.
        m_adapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        m_scrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (m_viewHeader != null) {
            // The header is not a child of the list, so it is measured here with the list's own
            // specs and placed at the top edge in onLayout.
            measureChild(m_viewHeader, widthMeasureSpec, heightMeasureSpec);
            m_nHeaderWidth = m_viewHeader.getMeasuredWidth();
            m_nHeaderHeight = m_viewHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (m_viewHeader != null) {
            m_viewHeader.layout(0, 0, m_nHeaderWidth, m_nHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int firstVisiblePosition) {
        if (m_viewHeader == null || m_adapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            m_bHeaderVisible = false;
            return;
        }
        // The flat position becomes a packed group/child pair, and child is -1 when the first
        // visible row is a group row itself.
        long packed = getExpandableListPosition(firstVisiblePosition);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        // A negative group means the first visible row belongs to no group.
        if (group < 0) {
            m_bHeaderVisible = false;
            return;
        }
        int state = m_adapter.getHeaderState(group, child);
        switch (state) {
            case HeaderAdapter.PINNED_HEADER_GONE:
                m_bHeaderVisible = false;
                break;
            case HeaderAdapter.PINNED_HEADER_VISIBLE:
                m_adapter.configureHeader(m_viewHeader, group, child, MAX_ALPHA);
                if (m_viewHeader.getTop() != 0) {
                    m_viewHeader.layout(0, 0, m_nHeaderWidth, m_nHeaderHeight);
                }
                m_bHeaderVisible = true;
                break;
            case HeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View first = getChildAt(0);
                if (first == null) {
                    break;
                }
                int bottom = first.getBottom();
                int y;
                int alpha;
                // When the first row's bottom is above the header's height, the header moves up by
                // the overlap and fades in proportion. A 100 px header with the row bottom at 40
                // gives y = -60 and alpha = 255 × 40 / 100 = 102.
                if (bottom < m_nHeaderHeight) {
                    y = bottom - m_nHeaderHeight;
                    alpha = MAX_ALPHA * (m_nHeaderHeight + y) / m_nHeaderHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                m_adapter.configureHeader(m_viewHeader, group, child, alpha);
                // Layout is redone only when the top actually changes, not on every scroll event.
                if (m_viewHeader.getTop() != y) {
                    m_viewHeader.layout(0, y, m_nHeaderWidth, m_nHeaderHeight + y);
                }
                m_bHeaderVisible = true;
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (m_bHeaderVisible) {
            // The header is drawn after the children so it covers the rows beneath it, at the
            // position from its last layout call.
            drawChild(canvas, m_viewHeader, getDrawingTime());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press inside the header's height is intercepted, so the rows under the header never
        // see it and the rest of the gesture goes to onTouchEvent.
        if (m_bHeaderVisible && ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getY() <= m_viewHeader.getBottom()) {
            m_fDownX = ev.getX();
            m_fDownY = ev.getY();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Any other press clears the stored point, so onTouchEvent falls back to normal list
            // handling.
            m_fDownY = -1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a header press is in progress every event is consumed, so the list does not scroll
        // during it.
        if (m_bHeaderVisible && m_fDownY >= 0 && m_fDownY <= m_viewHeader.getBottom()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    m_fDownY = -1;
                    // The x test only rejects a finger that moved farther than the whole header
                    // width, and the up point must still lie within the header's bottom.
                    if (Math.abs(ev.getX() - m_fDownX) < m_nHeaderWidth && ev.getY() <= m_viewHeader.getBottom()) {
                        // 点击悬停的标题等于点击这个分组
                        long packed = getExpandableListPosition(getFirstVisiblePosition());
                        int group = getPackedPositionGroup(packed);
                        if (group >= 0) {
                            // performItemClick needs the group row's flat index, and
                            // ExpandableListView treats the call as a tap on that group row.
                            // setSelectedGroup then selects the group.
                            int flatPosition = getFlatListPosition(getPackedPositionForGroup(group));
                            performItemClick(m_viewHeader, flatPosition, getExpandableListAdapter().getGroupId(group));
                            setSelectedGroup(group);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    m_fDownY = -1;
                    return true;
                default:
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (m_scrollListener != null) {
            m_scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is recomputed on each scroll before either listener hears about it.
        configureHeaderView(firstVisibleItem);
        if (m_selectListener != null && totalItemCount > 0) {
            int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
            if (group >= 0) {
                // The group at the first visible row is reported on every scroll event, even a
                // repeat of the same group, with null as the view and 0 as the third argument.
                m_selectListener.onCustomListener(group, null, 0);
            }
        }
        if (m_scrollListener != null) {
            m_scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
