/*
 * Draws a copy of the nearest section-title row over the top of a ListView. On each scroll,
 * updatePinned searches back from the first visible row for a position whose view type the adapter
 * marks as pinned. It builds a fresh view for that row from the adapter and measures it to the
 * list's inner width. It also works out how far the next visible title pushes it up, and
 * dispatchDraw draws it after the rows. A data-set observer drops the cached view when the
 * adapter's data change, so the next scroll rebuilds it. The list installs itself as its own
 * scroll listener and forwards events to the caller's.
 */
package cn.valvovik.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的ListView：当前分组的标题行停在列表顶端，下一个标题到达时把它推上去。
 * The adapter says which of its view types are section titles (isItemViewTypePinned).
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private OnScrollListener m_scrollListener;
    private View m_viewPinned;        // 悬停的标题
    /**
     * Adapter position of the row m_viewPinned was built from, or -1 when nothing is pinned; it
     * decides whether the cached view can be reused.
     */
    private int m_nPinnedPosition = -1;
    /**
     * Zero or negative: the number of pixels the pinned view is drawn above its resting place.
     */
    private int m_nTranslateY = 0;
    private final DataSetObserver m_observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            m_viewPinned = null;
            m_nPinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            m_viewPinned = null;
            m_nPinnedPosition = -1;
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        m_scrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        if (old != null) {
            // The observer moves from the old adapter to the new one, so changes in the old
            // adapter no longer clear the pinned view.
            old.unregisterDataSetObserver(m_observer);
        }
        m_viewPinned = null;
        m_nPinnedPosition = -1;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(m_observer);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (m_scrollListener != null) {
            m_scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (m_scrollListener != null) {
            m_scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updatePinned(firstVisibleItem, visibleItemCount);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        if (!(adapter instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0) {
            m_viewPinned = null;
            m_nPinnedPosition = -1;
            return;
        }
        // 第一行本身是标题且正好在顶端时不需要悬停
        View first = getChildAt(0);
        // When the first visible row is itself a title and its top has not scrolled under the
        // padding, the real row is already in place and nothing is drawn over it.
        if (isPinned(adapter, firstVisibleItem) && first != null && first.getTop() >= getPaddingTop()) {
            m_viewPinned = null;
            m_nPinnedPosition = -1;
            invalidate();
            return;
        }
        int section = -1;
        // Scans back from the first visible row. If no title comes before it, the scan walks every
        // position down to zero.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            m_viewPinned = null;
            m_nPinnedPosition = -1;
            invalidate();
            return;
        }
        if (section != m_nPinnedPosition || m_viewPinned == null) {
            // A null convert view asks the adapter for a new view rather than one of the list's
            // recycled rows.
            View pinned = adapter.getView(section, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = pinned.getLayoutParams();
            // A positive fixed height in the layout params is kept exactly; otherwise the view is
            // measured at its own natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinned.measure(widthSpec, heightSpec);
            pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());
            m_viewPinned = pinned;
            m_nPinnedPosition = section;
        }
        // 下一个标题把悬停的标题推上去
        m_nTranslateY = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (isPinned(adapter, firstVisibleItem + i)) {
                View next = getChildAt(i);
                // The pinned bottom is the header height below the padding, and a next title whose
                // top is above that line pushes the header up by the difference. A 48 px title,
                // zero padding and the next title at top 30 give 30 - 48 = -18.
                int bottom = m_viewPinned.getHeight() + getPaddingTop();
                if (next != null && next.getTop() < bottom) {
                    m_nTranslateY = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (m_viewPinned != null) {
            canvas.save();
            // Drawn inside the padding and shifted by the push-up offset, on top of the rows the
            // superclass drew.
            canvas.translate(getPaddingLeft(), getPaddingTop() + m_nTranslateY);
            m_viewPinned.draw(canvas);
            canvas.restore();
        }
    }
}
