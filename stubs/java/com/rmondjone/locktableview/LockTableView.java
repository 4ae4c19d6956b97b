// Stand-in for the LockTableView library (com.rmondjone.locktableview.LockTableView): shows the
// rows given (the first row as the header) as a table in the content view. The first row can be
// locked above the scrolling rows and the first column locked left of the cells that scroll
// sideways; all sideways scrolls move together. Column widths and row heights are fitted to the
// text between the minimum and maximum set (dp). The rows are an XRecyclerView, whose refresh
// and load-more reach OnLoadingListener with the table's rows.
package com.rmondjone.locktableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class LockTableView {

	public interface OnTableViewListener {
		void onTableViewScrollChange(int x, int y);
	}

	public interface OnTableViewRangeListener {
		void onLeft(HorizontalScrollView view);

		void onRight(HorizontalScrollView view);
	}

	public interface OnLoadingListener {
		void onRefresh(XRecyclerView mXRecyclerView, ArrayList<ArrayList<String>> mTableDatas);

		void onLoadMore(XRecyclerView mXRecyclerView, ArrayList<ArrayList<String>> mTableDatas);
	}

	public interface OnItemClickListenter {
		void onItemClick(View item, int position);
	}

	public interface OnItemLongClickListenter {
		void onItemLongClick(View item, int position);
	}

	private static final int CELL_PADDING_DP = 4;

	private Context m_context;
	private ViewGroup m_contentView;
	private ArrayList<ArrayList<String>> m_listData;

	private boolean m_bLockFirstColumn = true;
	private boolean m_bLockFirstRow = true;
	private int m_nMaxColumnWidth = 100;
	private int m_nMinColumnWidth = 70;
	private int m_nMinRowHeight = 20;
	private int m_nMaxRowHeight = 60;
	private int m_nTextSize = 16;
	private int m_nHeadBackgroundColor = Color.LTGRAY;
	private int m_nHeadTextColor = Color.BLACK;
	private int m_nContentTextColor = Color.DKGRAY;
	private int m_nSelectorColor = Color.TRANSPARENT;
	private String m_szNullable = "N/A";

	private OnTableViewListener m_tableViewListener;
	private OnTableViewRangeListener m_rangeListener;
	private OnLoadingListener m_loadingListener;
	private OnItemClickListenter m_itemClickListener;
	private OnItemLongClickListenter m_itemLongClickListener;

	private ArrayList<Integer> m_listColumnWidth = new ArrayList<Integer>();
	private ArrayList<Integer> m_listRowHeight = new ArrayList<Integer>();
	private ArrayList<HorizontalScrollView> m_listScrollView = new ArrayList<HorizontalScrollView>();
	private LinearLayout m_lockHeadView;
	private LinearLayout m_unLockHeadView;
	private LinearLayout m_headHolder;
	private XRecyclerView m_recyclerView;
	private RowAdapter m_adapter;
	private int m_nScrollX;
	private boolean m_bSyncing;

	public LockTableView(Context context, ViewGroup contentView, ArrayList<ArrayList<String>> tableDatas) {
		m_context = context;
		m_contentView = contentView;
		m_listData = tableDatas;
		m_lockHeadView = new LinearLayout(context);
		m_unLockHeadView = new LinearLayout(context);
		m_recyclerView = new XRecyclerView(context);
	}

	public LockTableView setLockFristColumn(boolean lock) {
		m_bLockFirstColumn = lock;
		return this;
	}

	public LockTableView setLockFristRow(boolean lock) {
		m_bLockFirstRow = lock;
		return this;
	}

	public LockTableView setMaxColumnWidth(int dp) {
		m_nMaxColumnWidth = dp;
		return this;
	}

	public LockTableView setMinColumnWidth(int dp) {
		m_nMinColumnWidth = dp;
		return this;
	}

	public LockTableView setMinRowHeight(int dp) {
		m_nMinRowHeight = dp;
		return this;
	}

	public LockTableView setMaxRowHeight(int dp) {
		m_nMaxRowHeight = dp;
		return this;
	}

	public LockTableView setTextViewSize(int sp) {
		m_nTextSize = sp;
		return this;
	}

	public LockTableView setFristRowBackGroudColor(int colorRes) {
		m_nHeadBackgroundColor = ContextCompat.getColor(m_context, colorRes);
		return this;
	}

	public LockTableView setTableHeadTextColor(int colorRes) {
		m_nHeadTextColor = ContextCompat.getColor(m_context, colorRes);
		return this;
	}

	public LockTableView setTableContentTextColor(int colorRes) {
		m_nContentTextColor = ContextCompat.getColor(m_context, colorRes);
		return this;
	}

	public LockTableView setNullableString(String nullable) {
		m_szNullable = nullable;
		return this;
	}

	public LockTableView setTableViewListener(OnTableViewListener listener) {
		m_tableViewListener = listener;
		return this;
	}

	public LockTableView setTableViewRangeListener(OnTableViewRangeListener listener) {
		m_rangeListener = listener;
		return this;
	}

	public LockTableView setOnLoadingListener(OnLoadingListener listener) {
		m_loadingListener = listener;
		return this;
	}

	public LockTableView setOnItemClickListenter(OnItemClickListenter listener) {
		m_itemClickListener = listener;
		return this;
	}

	public LockTableView setOnItemLongClickListenter(OnItemLongClickListenter listener) {
		m_itemLongClickListener = listener;
		return this;
	}

	// 行按下时的背景色
	public LockTableView setOnItemSeletor(int colorRes) {
		m_nSelectorColor = ContextCompat.getColor(m_context, colorRes);
		return this;
	}

	public XRecyclerView getTableScrollView() {
		return m_recyclerView;
	}

	/** 每列宽度（dp） */
	public ArrayList<Integer> getColumnMaxWidths() {
		return m_listColumnWidth;
	}

	/** 每行高度（dp） */
	public ArrayList<Integer> getRowMaxHeights() {
		return m_listRowHeight;
	}

	public ArrayList<HorizontalScrollView> getScrollViews() {
		return m_listScrollView;
	}

	/** 锁第一列时的表头：第一格固定，其余横向滚动 */
	public LinearLayout getLockHeadView() {
		return m_lockHeadView;
	}

	/** 不锁列时的表头：整行横向滚动 */
	public LinearLayout getUnLockHeadView() {
		return m_unLockHeadView;
	}

	public void show() {
		m_contentView.removeAllViews();
		LinearLayout root = new LinearLayout(m_context);
		root.setOrientation(LinearLayout.VERTICAL);
		m_headHolder = new LinearLayout(m_context);
		root.addView(m_headHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		m_recyclerView.setLayoutManager(new LinearLayoutManager(m_context));
		m_adapter = new RowAdapter();
		m_recyclerView.setAdapter(m_adapter);
		m_recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				if (m_loadingListener != null)
					m_loadingListener.onRefresh(m_recyclerView, m_listData);
			}

			@Override
			public void onLoadMore() {
				if (m_loadingListener != null)
					m_loadingListener.onLoadMore(m_recyclerView, m_listData);
			}
		});
		root.addView(m_recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		m_contentView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		fill();
	}

	public void setTableDatas(ArrayList<ArrayList<String>> tableDatas) {
		m_listData = tableDatas;
		if (m_adapter != null)
			fill();
	}

	// 量出行高列宽，重建表头，刷新各行
	private void fill() {
		measure();
		m_listScrollView.clear();
		m_lockHeadView.removeAllViews();
		m_unLockHeadView.removeAllViews();
		m_headHolder.removeAllViews();
		if (m_bLockFirstRow && m_listData.size() > 0) {
			LinearLayout head = m_bLockFirstColumn ? m_lockHeadView : m_unLockHeadView;
			fillRow(head, 0, null, null);
			head.setBackgroundColor(m_nHeadBackgroundColor);
			m_headHolder.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		m_adapter.notifyDataSetChanged();
	}

	private String cell(int nRow, int nColumn) {
		ArrayList<String> row = m_listData.get(nRow);
		String sz = row == null || nColumn >= row.size() ? null : row.get(nColumn);
		return sz == null || sz.length() == 0 ? m_szNullable : sz;
	}

	private int columnCount() {
		int n = 0;
		for (ArrayList<String> row : m_listData)
			n = Math.max(n, row == null ? 0 : row.size());
		return n;
	}

	private void measure() {
		float fDensity = m_context.getResources().getDisplayMetrics().density;
		Paint paint = new Paint();
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, m_nTextSize,
				m_context.getResources().getDisplayMetrics()));
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fLineDp = (fm.descent - fm.ascent) / fDensity;
		int nColumns = columnCount();
		m_listColumnWidth.clear();
		for (int c = 0; c < nColumns; c++) {
			float fMax = 0;
			for (int r = 0; r < m_listData.size(); r++)
				fMax = Math.max(fMax, paint.measureText(cell(r, c)) / fDensity);
			int nWidth = (int) Math.ceil(fMax) + 2 * CELL_PADDING_DP;
			m_listColumnWidth.add(Math.max(m_nMinColumnWidth, Math.min(m_nMaxColumnWidth, nWidth)));
		}
		m_listRowHeight.clear();
		for (int r = 0; r < m_listData.size(); r++) {
			int nLines = 1;
			for (int c = 0; c < nColumns; c++) {
				float fText = paint.measureText(cell(r, c)) / fDensity;
				float fRoom = Math.max(1, m_listColumnWidth.get(c) - 2 * CELL_PADDING_DP);
				nLines = Math.max(nLines, (int) Math.ceil(fText / fRoom));
			}
			int nHeight = (int) Math.ceil(nLines * fLineDp) + 2 * CELL_PADDING_DP;
			m_listRowHeight.add(Math.max(m_nMinRowHeight, Math.min(m_nMaxRowHeight, nHeight)));
		}
	}

	private TextView newCell(int nRow, int nColumn, View.OnClickListener click, View.OnLongClickListener longClick) {
		TextView tv = new TextView(m_context);
		int nPad = DisplayUtil.dip2px(m_context, CELL_PADDING_DP);
		tv.setPadding(nPad, 0, nPad, 0);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, m_nTextSize);
		tv.setTextColor(nRow == 0 ? m_nHeadTextColor : m_nContentTextColor);
		tv.setText(cell(nRow, nColumn));
		tv.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(m_context, m_listColumnWidth.get(nColumn)),
				DisplayUtil.dip2px(m_context, m_listRowHeight.get(nRow))));
		// 格子在横向滚动视图里，点击由格子转给行
		if (click != null)
			tv.setOnClickListener(click);
		if (longClick != null)
			tv.setOnLongClickListener(longClick);
		return tv;
	}

	// 把第nRow行放进row：锁列时第一格固定，其余在同步的横向滚动视图里
	private void fillRow(LinearLayout row, int nRow, View.OnClickListener click, View.OnLongClickListener longClick) {
		row.removeAllViews();
		row.setOrientation(LinearLayout.HORIZONTAL);
		int nColumns = m_listColumnWidth.size();
		int nFirst = 0;
		if (m_bLockFirstColumn && nColumns > 0) {
			row.addView(newCell(nRow, 0, click, longClick));
			nFirst = 1;
		}
		LinearLayout cells = new LinearLayout(m_context);
		cells.setOrientation(LinearLayout.HORIZONTAL);
		for (int c = nFirst; c < nColumns; c++)
			cells.addView(newCell(nRow, c, click, longClick));
		SyncScrollView scroll = new SyncScrollView(m_context);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.addView(cells);
		row.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		m_listScrollView.add(scroll);
		scroll.post(new Runnable() {
			@Override
			public void run() {
				syncTo(null, m_nScrollX);
			}
		});
	}

	private void syncTo(HorizontalScrollView from, int x) {
		m_bSyncing = true;
		for (HorizontalScrollView v : m_listScrollView) {
			if (v != from && v.getScrollX() != x)
				v.scrollTo(x, 0);
		}
		m_bSyncing = false;
	}

	private class SyncScrollView extends HorizontalScrollView {

		SyncScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (m_bSyncing)
				return;
			m_nScrollX = l;
			syncTo(this, l);
			if (m_tableViewListener != null)
				m_tableViewListener.onTableViewScrollChange(l, t);
			if (m_rangeListener != null) {
				if (l == 0)
					m_rangeListener.onLeft(this);
				else if (getChildCount() > 0 && l + getWidth() >= getChildAt(0).getWidth())
					m_rangeListener.onRight(this);
			}
		}
	}

	// 表体各行；锁首行时从第二行起
	private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private int offset() {
			return m_bLockFirstRow ? 1 : 0;
		}

		@Override
		public int getItemCount() {
			return Math.max(0, m_listData.size() - offset());
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LinearLayout row = new LinearLayout(m_context);
			row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return new RecyclerView.ViewHolder(row) {
			};
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			final LinearLayout row = (LinearLayout) holder.itemView;
			// 旧的滚动视图不再同步
			for (int i = 0; i < row.getChildCount(); i++)
				m_listScrollView.remove(row.getChildAt(i));
			int nRow = position + offset();
			if (nRow == 0) {
				row.setBackgroundColor(m_nHeadBackgroundColor);
			} else {
				StateListDrawable selector = new StateListDrawable();
				selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(m_nSelectorColor));
				row.setBackground(selector);
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_itemClickListener != null)
						m_itemClickListener.onItemClick(v, holder.getAdapterPosition());
				}
			});
			row.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (m_itemLongClickListener != null)
						m_itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
					return true;
				}
			});
			fillRow(row, nRow, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					row.performClick();
				}
			}, new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return row.performLongClick();
				}
			});
		}
	}
}
