/*
 * Adds a pull-down header and a load-more footer to ListView, driven by a three-value state and a
 * loading flag. Touch moves at the top of the list resize the header content's layout height by
 * half the finger distance, switching between normal and release at m_nHeaderHeight. Lifting the
 * finger in the release state switches to refreshing and calls the listener. Load-more starts from
 * the scroll callbacks or a footer tap through one guarded method that sets the loading flag,
 * which onLoadComplete clears. The view is its own scroll listener and forwards each scroll event
 * to the one the screen sets.
 */
package cn.valvovik.view.pulltorefreshlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valvovik.R;

/**
 * 下拉刷新、上拉加载更多的ListView
 * Pulling the list down at its top past the header height and letting go calls onRefresh; reaching
 * the last row while more data is announced (setHasMoreData) calls onLoad. The screen ends each
 * with onRefreshComplete / onLoadComplete (or onComplete for both).
 * The refresh header is not counted in the positions handed to the item listeners, so row 0 is the
 * first header the screen adds itself, or else the adapter's first item.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnPullListener {
        void onRefresh();

        void onLoad();
    }

    private static final int STATE_NORMAL = 0;    // 下拉刷新
    private static final int STATE_RELEASE = 1;   // 松开刷新
    private static final int STATE_REFRESHING = 2;// 正在刷新
    private static final float OFFSET_RATIO = 2.0f; // 手指移动2个像素，头部移动1个像素

    private OnPullListener m_listener;
    private OnScrollListener m_scrollListener;
    private View m_viewHeader;
    private View m_layoutHeaderContent;
    private TextView m_textHeader;
    private ProgressBar m_progressHeader;
    private View m_viewFooter;
    private View m_layoutFooterContent;
    private TextView m_textFooter;
    private ProgressBar m_progressFooter;

    /**
     * Height in pixels that the header content must reach to arm a refresh, and the height it is
     * held at while refreshing.
     */
    private int m_nHeaderHeight;
    private int m_nState = STATE_NORMAL;
    /**
     * Last state from onScrollStateChanged; onScroll starts a load only while this is not idle,
     * which means the user or a fling is moving the list.
     */
    private int m_nScrollState = SCROLL_STATE_IDLE;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked and is reset on up
     * or cancel.
     */
    private float m_fLastY = -1;
    /**
     * True once a move in the current gesture has resized the header; it decides whether the lift
     * ends a pull.
     */
    private boolean m_bPulling = false;
    private boolean m_bPullRefreshEnable = true;
    private boolean m_bPullLoadEnable = true;
    private boolean m_bHasMoreData = true;
    /**
     * Set by startLoad and cleared by onLoadComplete or startFirst, so only one load runs at a
     * time.
     */
    private boolean m_bLoading = false;

    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        m_viewHeader = inflater.inflate(R.layout.views_pull_refresh_header, this, false);
        m_layoutHeaderContent = m_viewHeader.findViewById(R.id.views_layout_header_content);
        m_textHeader = (TextView) m_viewHeader.findViewById(R.id.views_text_header);
        m_progressHeader = (ProgressBar) m_viewHeader.findViewById(R.id.views_progress_header);
        m_nHeaderHeight = getResources().getDimensionPixelSize(R.dimen.views_pull_header_height);
        // Added through super as a non-selectable header, so it is never a clickable row. It stays
        // in the list at all times, and only its inner content layout changes height.
        super.addHeaderView(m_viewHeader, null, false);

        m_viewFooter = inflater.inflate(R.layout.views_pull_refresh_footer, this, false);
        m_layoutFooterContent = m_viewFooter.findViewById(R.id.views_layout_footer_content);
        m_textFooter = (TextView) m_viewFooter.findViewById(R.id.views_text_footer);
        m_progressFooter = (ProgressBar) m_viewFooter.findViewById(R.id.views_progress_footer);
        // A footer tap goes through the same guarded startLoad, so it does nothing while a load
        // runs or when there is no more data.
        m_layoutFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });
        super.addFooterView(m_viewFooter, null, false);
        // super is needed here because this class overrides setOnScrollListener to store the
        // screen's listener instead of installing it.
        super.setOnScrollListener(this);
        // The flags start enabled with more data, so the footer first shows the load-more text.
        updateFooter();
    }

    public void setOnPullListener(OnPullListener listener) {
        m_listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        m_bPullRefreshEnable = enable;
        // Disabling collapses the header at once and drops any refreshing state, so isRefreshing
        // turns false. onTouchEvent then ignores pulls.
        if (!enable) {
            m_nState = STATE_NORMAL;
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnabled(boolean enable) {
        m_bPullLoadEnable = enable;
        updateFooter();
    }

    public boolean getPullLoadEnabled() {
        return m_bPullLoadEnable;
    }

    public void setHasMoreData(boolean hasMoreData) {
        m_bHasMoreData = hasMoreData;
        updateFooter();
    }

    /**
     * Shows (or takes away) the refreshing header. It does not call onRefresh: the screen that
     * calls it starts the request itself.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!m_bPullRefreshEnable) {
                return;
            }
            setState(STATE_REFRESHING);
            setHeaderHeight(m_nHeaderHeight);
            // Scrolls to position 0, which is the refresh header, so the expanded header is
            // visible.
            setSelection(0);
        } else {
            setState(STATE_NORMAL);
            setHeaderHeight(0);
        }
    }

    /**
     * 第一次加载：列表回到顶部，显示正在刷新，由调用者自己请求第一页
     */
    public void startFirst() {
        // Clears a load still marked as running so startLoad can work again for the new first
        // page; the footer text is not redrawn here.
        m_bLoading = false;
        setRefreshing(true);
    }

    public void onRefreshComplete() {
        // The height test also collapses a header that is open while the state is not refreshing.
        if (m_nState == STATE_REFRESHING || getHeaderHeight() > 0) {
            setState(STATE_NORMAL);
            setHeaderHeight(0);
        }
    }

    public void onLoadComplete() {
        m_bLoading = false;
        updateFooter();
    }

    public void onComplete() {
        onRefreshComplete();
        onLoadComplete();
    }

    public boolean isRefreshing() {
        return m_nState == STATE_REFRESHING;
    }

    public boolean isLoading() {
        return m_bLoading;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        m_scrollListener = l;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the refresh header, so taps on it are dropped and every other
                // position is shifted down by one. For example, the adapter's first item arrives
                // as 1 and is passed on as 0.
                if (position < 1) {
                    return;
                }
                listener.onItemClick(parent, view, position - 1, id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        if (listener == null) {
            super.setOnItemLongClickListener(null);
            return;
        }
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns false on the header so the long press is not consumed.
                if (position < 1) {
                    return false;
                }
                return listener.onItemLongClick(parent, view, position - 1, id);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        updateFooter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last Y when the down event was not seen, so the first move gives a delta of
        // zero instead of a jump.
        if (m_fLastY == -1) {
            m_fLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_fLastY = ev.getRawY();
                m_bPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event, not from the down point, so each move adds
                // only its own step.
                final float deltaY = ev.getRawY() - m_fLastY;
                m_fLastY = ev.getRawY();
                // A pull starts only on a downward move at the top. Once the header is open,
                // upward moves also land here and shrink it, and the list does not scroll because
                // the event is consumed.
                if (m_bPullRefreshEnable && m_nState != STATE_REFRESHING && isAtTop()
                        && (deltaY > 0 || getHeaderHeight() > 0)) {
                    m_bPulling = true;
                    // The result is truncated to int. A 1 px move adds 0.5, so it changes nothing.
                    // A 30 px move adds 15, so a header at 40 grows to 55, and with
                    // m_nHeaderHeight at 50 the state turns to release.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RATIO));
                    setState(getHeaderHeight() >= m_nHeaderHeight ? STATE_RELEASE : STATE_NORMAL);
                    // Keeps the growing header pinned at the top of the list.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                m_fLastY = -1;
                // Only gestures that resized the header end here; plain taps and scrolls fall
                // through to ListView.
                if (m_bPulling) {
                    m_bPulling = false;
                    if (m_nState == STATE_RELEASE) {
                        setState(STATE_REFRESHING);
                        setHeaderHeight(m_nHeaderHeight);
                        if (m_listener != null) {
                            m_listener.onRefresh();
                        }
                    } else if (m_nState != STATE_REFRESHING) {
                        // A pull released below the threshold simply collapses the header and
                        // calls nothing.
                        setHeaderHeight(0);
                    }
                    // The pull is finished here; the list must not take the lift as a tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    // A copy of the lifted event with its action changed, so the coordinates
                    // match; it is recycled after use.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        m_nScrollState = scrollState;
        // getCount includes the header and footer rows. With 10 adapter rows, one header and one
        // footer the count is 12, so loading starts when the list stops with position 11 visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoad();
        }
        if (m_scrollListener != null) {
            m_scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer came into sight while the user was moving the list.
        if (m_nScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoad();
        }
        if (m_scrollListener != null) {
            m_scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoad() {
        // Load only when it is enabled, more data was announced, no load is running and no refresh
        // is running.
        if (!m_bPullLoadEnable || !m_bHasMoreData || m_bLoading || m_nState == STATE_REFRESHING) {
            return;
        }
        ListAdapter adapter = getAdapter();
        // Only the header and the footer: nothing to page after.
        if (adapter == null || adapter.getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
            return;
        }
        // The flag is set before the listener runs, so scroll callbacks fired during onLoad find
        // it set and return.
        m_bLoading = true;
        updateFooter();
        if (m_listener != null) {
            m_listener.onLoad();
        }
    }

    /**
     * True when position 0 is first and its top sits at the list's top padding, within 1 px. An
     * empty list with no child counts as the top.
     */
    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getListPaddingTop() - 1;
    }

    private int getHeaderHeight() {
        // The height lives in the content layout's params, which is why the header row itself
        // never leaves the list.
        return m_layoutHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamped so an upward push past zero cannot give a negative layout height. requestLayout
        // makes the change show.
        if (height < 0) {
            height = 0;
        }
        m_layoutHeaderContent.getLayoutParams().height = height;
        m_layoutHeaderContent.requestLayout();
    }

    /**
     * Sets the state and its header look together; only refreshing shows the spinner.
     */
    private void setState(int state) {
        m_nState = state;
        switch (state) {
            case STATE_RELEASE:
                m_progressHeader.setVisibility(View.GONE);
                m_textHeader.setText(R.string.views_release_to_refresh);
                break;
            case STATE_REFRESHING:
                m_progressHeader.setVisibility(View.VISIBLE);
                m_textHeader.setText(R.string.views_refreshing);
                break;
            default:
                m_progressHeader.setVisibility(View.GONE);
                m_textHeader.setText(R.string.views_pull_to_refresh);
                break;
        }
    }

    private void updateFooter() {
        // Hidden when loading is disabled. Otherwise loading takes priority over no-more-data,
        // which takes priority over load-more.
        if (!m_bPullLoadEnable) {
            m_layoutFooterContent.setVisibility(View.GONE);
            return;
        }
        m_layoutFooterContent.setVisibility(View.VISIBLE);
        if (m_bLoading) {
            m_progressFooter.setVisibility(View.VISIBLE);
            m_textFooter.setText(R.string.views_loading);
        } else if (m_bHasMoreData) {
            m_progressFooter.setVisibility(View.GONE);
            m_textFooter.setText(R.string.views_load_more);
        } else {
            m_progressFooter.setVisibility(View.GONE);
            m_textFooter.setText(R.string.views_no_more_data);
        }
    }
}
