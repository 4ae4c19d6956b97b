/*
 * Lays RecyclerView items out left to right and wraps to a new row when the next item would pass
 * the right padding. onLayoutChildren places every item at once and records the total content
 * height. canScrollVertically and scrollVerticallyBy use that height and m_nVerticalOffset to
 * scroll by shifting the placed children. No views are added or recycled during a scroll.
 */
package cn.valvovik.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局的LayoutManager：item 从左到右排，一行放不下就换到下一行（标签云）。
 * With isAutoMeasure the RecyclerView takes the height of all its rows (wrap_content inside a
 * scrolling parent); the list itself scrolls vertically when it is given less room.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private final boolean m_bAutoMeasure;
    private int m_nVerticalOffset = 0;   // 已滚动的距离
    private int m_nTotalHeight = 0;      // 所有行的总高度

    public FlowLayoutManager(Context context, boolean isAutoMeasure) {
        m_bAutoMeasure = isAutoMeasure;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return m_bAutoMeasure;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped and every item is laid out again on each pass. An empty adapter
        // or a pre-layout pass resets the scroll state and leaves nothing attached.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || state.isPreLayout()) {
            m_nVerticalOffset = 0;
            m_nTotalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 换行
            if (x + width > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            // Each child is placed at its content position minus the current offset, so a relayout
            // keeps the scroll position.
            layoutDecoratedWithMargins(child, x, y - m_nVerticalOffset, x + width, y + height - m_nVerticalOffset);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        m_nTotalHeight = y + rowHeight + getPaddingBottom();
        int oldOffset = m_nVerticalOffset;
        // Clamps the offset when the content shrinks. With offset 200, total 500 and height 400
        // the offset becomes 100, and children placed at y - 200 move down by 100.
        m_nVerticalOffset = Math.max(0, Math.min(m_nVerticalOffset, m_nTotalHeight - getHeight()));
        offsetChildrenVertical(oldOffset - m_nVerticalOffset);
    }

    @Override
    public boolean canScrollVertically() {
        // Uses the height from the last layout, so it is false before the first layout.
        return m_nTotalHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, m_nTotalHeight - getHeight());
        int travel = dy;
        // Limits dy so the offset stays between 0 and max. With offset 50, max 100 and dy 80,
        // travel is 50. Returning the clamped amount tells RecyclerView how much of the scroll was
        // consumed.
        if (m_nVerticalOffset + dy < 0) {
            travel = -m_nVerticalOffset;
        } else if (m_nVerticalOffset + dy > max) {
            travel = max - m_nVerticalOffset;
        }
        m_nVerticalOffset += travel;
        offsetChildrenVertical(-travel);
        return travel;
    }
}
