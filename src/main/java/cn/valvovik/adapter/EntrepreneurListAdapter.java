/*
 * Shows category names in rows of four, coloring the selected one blue and the rest grey.
 * changeState moves the selection from the item passed on the previous call to the given one, then
 * redraws.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.EntrepreneurHeaderEntity;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class EntrepreneurListAdapter extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_listContainer;
	private List<EntrepreneurHeaderEntity> m_listItems;
	private int m_itemViewResource;
	/**
	 * The item from the last changeState call; its flag is cleared on the next call.
	 */
	private EntrepreneurHeaderEntity lastItemInfo = null;

	public EntrepreneurListAdapter(Context context,
			List<EntrepreneurHeaderEntity> listItems, int resource) {
		m_Context = context;
		m_listContainer = LayoutInflater.from(m_Context);
		m_itemViewResource = resource;
		m_listItems = listItems;
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}

		EntrepreneurHeaderEntity result = m_listItems.get(position);
		TextView textTip = ViewHolder.get(convertView, R.id.text_tip);
		ImageView imageLine = ViewHolder.get(convertView, R.id.image_line);

		textTip.setText(result.m_szTypeName);

		// no separator after the last item of each row of four
		if ((position + 1) % 4 == 0) {
			// Positions are zero-based, so indices 3, 7 and 11 hide the line.
			imageLine.setVisibility(View.GONE);
		} else {
			imageLine.setVisibility(View.VISIBLE);
		}

		if (result.m_szIsSelect) {
			textTip.setTextColor(m_Context.getResources().getColor(
					R.color.base_blue));
		} else {
			textTip.setTextColor(m_Context.getResources().getColor(
					R.color.tvc3));
		}

		return convertView;
	}
	
	public void changeState(EntrepreneurHeaderEntity info){
		if(lastItemInfo!=null){
			lastItemInfo.m_szIsSelect=false;
		}
		// Because the old item is cleared before the toggle, tapping the same item again keeps it
		// selected: its flag goes false, then back to true.
		info.m_szIsSelect=!info.m_szIsSelect;
		lastItemInfo=info;
		this.notifyDataSetChanged();
	}
	
}
