/*
 * Binds a list of strings to rows of a caller-chosen layout, showing each string in the m_name
 * TextView. The row at the selected index is coloured orange and every other row tvc6. The list is
 * held by reference, and the selected index is set from outside through setSelectItem.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class PopupwindowHomeSearchListAdapter extends BaseAdapter {
	private Activity m_Context;
	private LayoutInflater m_listContainer;
	private int m_itemViewResource;
	private List<String> m_listItems;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;

	/**
	 * 实例化Adapter
	 * 
	 * @param context
	 * @param listItems
	 * @param itemViewResource
	 */
	public PopupwindowHomeSearchListAdapter(Activity context,
			List<String> listItems, int itemViewResource) {
		this.m_Context = context;
		this.m_listContainer = LayoutInflater.from(context);
		this.m_itemViewResource = itemViewResource;
		this.m_listItems = listItems;
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a reused convertView is rebound rather than inflated again.
		if (convertView == null)
			convertView = m_listContainer.inflate(m_itemViewResource, null);

		String m_listItem = m_listItems.get(position);

		TextView item_ = ViewHolder.get(convertView, R.id.m_name);
		item_.setText(m_listItem);
		item_.setTag(m_listItem);

		// Both branches set the colour because a recycled row may still carry the orange from its
		// previous position.
		if (position == selectItem) {
			item_.setTextColor(m_Context.getResources().getColor(
					R.color.orange));
		} else {
			item_.setTextColor(m_Context.getResources().getColor(R.color.tvc6));
		}

		return convertView;
	}

	// 设置选中项
	public void setSelectItem(int selectItem) {
		// Only stores the index, and rows repaint on the next getView, so the caller must call
		// notifyDataSetChanged for the change to show.
		this.selectItem = selectItem;
	}

}
