/*
 * Popup list that marks one row, the index given at construction, with orange text and a visible
 * image_sel view; every other row gets tvc3 text and a hidden marker. Rows are reused when a
 * recycled view is passed and otherwise inflated from the constructor's layout, which must contain
 * m_name and image_sel. The marked index does not change after construction.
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
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/** 
 * @ClassName: ChoosePopupAdapter 
 * @Description: popwindow适配器
 */
public class ChoosePopupAdapter extends BaseAdapter {
	private List<BasePopUpWindowModel> m_listItems;
	private LayoutInflater m_listContainer;
	private int m_nItemViewResource;
	private Context m_Context;
	private int m_nDay;
	
	public ChoosePopupAdapter(Context context,List<BasePopUpWindowModel> data,int resource,int day) {
		this.m_Context = context;
		this.m_listContainer = LayoutInflater.from(context);
		this.m_nItemViewResource = resource;
		this.m_listItems = data;
		this.m_nDay = day;
	}
	
	//获取组项的个数
	public int getCount() {
		return m_listItems.size();
	}

	//获取组项
	public Object getItem(int position) {
		return null;
	}

	//并不需要用上这个
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_nItemViewResource, null);
		}
		BasePopUpWindowModel listItem = m_listItems.get(position);
		TextView tvName = (TextView)ViewHolder.get(convertView, R.id.m_name);
		ImageView ivSel = (ImageView)ViewHolder.get(convertView, R.id.image_sel);
		// Both branches set the colour and the visibility because a recycled row keeps its
		// previous state. INVISIBLE keeps the marker's space, so names stay aligned across rows.
		if(position == m_nDay){
			tvName.setTextColor(m_Context.getResources().getColor(R.color.orange));
			ivSel.setVisibility(View.VISIBLE);
		}else{
			tvName.setTextColor(m_Context.getResources().getColor(R.color.tvc3));
			ivSel.setVisibility(View.INVISIBLE);
		}
		tvName.setText(listItem.m_szName);
		return convertView;
	}
	
}
