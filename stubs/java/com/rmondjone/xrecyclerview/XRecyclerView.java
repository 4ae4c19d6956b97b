// Stand-in for the XRecyclerView library (com.rmondjone.xrecyclerview.XRecyclerView): a
// RecyclerView that calls onRefresh when pulled down (by 80dp) from the top and onLoadMore when
// scrolled to its last item, each until refreshComplete / loadMoreComplete, with both switchable
// off, and no more loading after setNoMore(true). No refresh header or footer is drawn.
package com.rmondjone.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	private LoadingListener m_listener;
	private boolean m_bPullRefreshEnabled = true;
	private boolean m_bLoadingMoreEnabled = true;
	private boolean m_bNoMore;
	private boolean m_bRefreshing;
	private boolean m_bLoadingMore;
	private int m_nRefreshProgressStyle;
	private float m_fDownY;

	public XRecyclerView(Context context) {
		super(context);
	}

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadingListener(LoadingListener listener) {
		m_listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		m_bPullRefreshEnabled = enabled;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		m_bLoadingMoreEnabled = enabled;
	}

	// 刷新头的动画样式；没有刷新头，只保留
	public void setRefreshProgressStyle(int style) {
		m_nRefreshProgressStyle = style;
	}

	public void refreshComplete() {
		m_bRefreshing = false;
		m_bNoMore = false;
	}

	public void loadMoreComplete() {
		m_bLoadingMore = false;
	}

	public void setNoMore(boolean noMore) {
		m_bNoMore = noMore;
		m_bLoadingMore = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			m_fDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float fPull = (ev.getY() - m_fDownY) / getResources().getDisplayMetrics().density;
			// Refresh is decided only when the finger lifts, from the straight vertical distance
			// since it went down (over 80dp, list at its top). Nothing is stretched during the
			// pull. XRecyclerView itself fires onRefresh on release once its refresh header has
			// been pulled past its own height.
			if (m_bPullRefreshEnabled && !m_bRefreshing && m_listener != null && fPull > 80 && !canScrollVertically(-1)) {
				m_bRefreshing = true;
				m_listener.onRefresh();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE || m_listener == null || !m_bLoadingMoreEnabled || m_bNoMore
				|| m_bLoadingMore || m_bRefreshing)
			return;
		if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null)
			return;
		int nLast = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		if (getAdapter().getItemCount() > 0 && nLast >= getAdapter().getItemCount() - 1) {
			m_bLoadingMore = true;
			m_listener.onLoadMore();
		}
	}
}
