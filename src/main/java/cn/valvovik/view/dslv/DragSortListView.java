/*
 * A ListView that lets the user drag a row to a new place. The drag starts either on a long press,
 * reported by a GestureDetector, or at once when a touch lands on a visible drag_handle inside a
 * row. On start, the row is copied into a bitmap. That copy is drawn in dispatchDraw over the list
 * at the finger's height. From then on all touch events are taken by onTouchEvent. Lifting the
 * finger works out the target row and calls the DropListener with adapter positions; a cancel ends
 * the drag without calling it.
 */
package cn.valvovik.view.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.valvovik.R;

/**
 * 可拖动排序的ListView
 * A row is picked up by a long press (or at once by a touch on a child view with the id
 * drag_handle), follows the finger, and is dropped where the finger lifts; the DropListener then
 * moves the item in the adapter from its old position to the new one.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private static final int SCROLL_STEP_DP = 8;

    /**
     * Receives from and to as adapter positions, with header rows already subtracted.
     */
    private DropListener m_dropListener;
    private GestureDetector m_gestureDetector;
    /**
     * Non-null exactly while a drag is in progress; isDragging relies on this.
     */
    private Bitmap m_bmpFloat;          // 拖动中的行的图像
    private final Paint m_paintFloat = new Paint();
    /**
     * Position including header rows, as returned by pointToPosition.
     */
    private int m_nFromPosition = INVALID_POSITION;
    private int m_nFloatTop;            // 浮动行的顶边
    private int m_nTouchOffset;         // 手指到行顶边的距离
    private int m_nScrollStep;

    public DragSortListView(Context context) {
        super(context);
        init(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Alpha 200 out of 255 keeps the dragged copy slightly see-through, so the rows below show
        // through it.
        m_paintFloat.setAlpha(200);
        m_nScrollStep = (int) (SCROLL_STEP_DP * context.getResources().getDisplayMetrics().density);
        m_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    public void setDropListener(DropListener listener) {
        m_dropListener = listener;
    }

    public boolean isDragging() {
        return m_bmpFloat != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging, every event is taken from the children, so they never see the moves.
        if (isDragging()) {
            return true;
        }
        m_gestureDetector.onTouchEvent(ev);
        // A press on the handle starts the drag at once, without waiting for a long press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isOnHandle((int) ev.getX(), (int) ev.getY())) {
            startDrag((int) ev.getX(), (int) ev.getY());
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            m_gestureDetector.onTouchEvent(ev);
            // The long press began the drag during this event, and this touch began as an ordinary
            // press. A copy of the event marked as cancel stops the ListView's own press and
            // scroll handling. The copy is recycled because obtain made a new event.
            if (isDragging()) {
                // the long press started the drag: the list stops its own handling of this touch
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Keeps the finger at the same spot on the floating row as where the row was
                // grabbed.
                m_nFloatTop = y - m_nTouchOffset;
                // While the finger is in the top or bottom sixth of the list, each move scrolls
                // 8dp toward that edge.
                if (y < getHeight() / 6) {
                    smoothScrollBy(-m_nScrollStep, 0);
                } else if (y > getHeight() * 5 / 6) {
                    smoothScrollBy(m_nScrollStep, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                stopDrag(y, true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(y, false);
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isOnHandle(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return false;
        }
        // Converts the adapter position into an index among the visible children.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(R.id.drag_handle);
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        // The hit rect is in the handle's parent's coordinates. Adding each ancestor's offset up
        // to the row, then the row's own, moves it into the list's coordinates, the same space as
        // x and y.
        handle.getHitRect(rect);
        // the handle's rectangle in the list's coordinates
        View parent = (View) handle.getParent();
        while (parent != null && parent != row) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains(x, y);
    }

    private void startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        // Only data rows can be dragged; headers and footers are rejected.
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        // A row with no size cannot be copied into a bitmap.
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return;
        }
        m_bmpFloat = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(m_bmpFloat));
        m_nFromPosition = position;
        // Example: a touch at y = 130 on a row whose top is at 100 gives an offset of 30, so the
        // copy's top is later placed at finger y - 30.
        m_nTouchOffset = y - row.getTop();
        m_nFloatTop = row.getTop();
        invalidate();
    }

    private void stopDrag(int y, boolean drop) {
        // The horizontal centre is used so that only the vertical position decides the target row.
        int to = pointToPosition(getWidth() / 2, y);
        if (to == INVALID_POSITION) {
            // When y is between or beyond rows, the default is the first visible position above
            // the list or the last visible one otherwise. The first child whose top is below y
            // then wins, so a drop in the gap above a row lands on that row.
            to = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getTop() > y) {
                    to = getFirstVisiblePosition() + i;
                    break;
                }
            }
        }
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        // Clamped into the data rows. With 1 header and 10 items, first = 1 and last = 10, so a
        // drop on a footer becomes 10.
        to = Math.max(first, Math.min(last, to));
        int from = m_nFromPosition;
        // The state is cleared before the listener runs, so the list is no longer dragging if the
        // listener changes the adapter.
        m_bmpFloat = null;
        m_nFromPosition = INVALID_POSITION;
        invalidate();
        if (drop && from != INVALID_POSITION && m_dropListener != null) {
            // Example: with one header, dragging row 3 onto row 5 calls drop(2, 4).
            m_dropListener.drop(from - first, to - first);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (m_bmpFloat != null) {
            // Drawn after the children, so the copy floats on top of them at the list's left edge.
            canvas.drawBitmap(m_bmpFloat, 0, m_nFloatTop, m_paintFloat);
        }
    }
}
