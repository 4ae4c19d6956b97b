/*
 * Fills popup rows with each model's m_szName and colours one row, the one whose position equals
 * the index given at construction, orange; every other row uses tvc3. The index is fixed for the
 * adapter's lifetime. A value outside 0..size-1 leaves every row in tvc3. Rows are inflated from
 * the constructor's layout only when no recycled view is given.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/** 
 * @ClassName: BaseStringPopUpWindowAdapter
 *  
 * @Description: 高亮显示当前选中的项
 *  
 */
public class BaseStringPopUpWindowAdapter extends BaseAdapter {
	private List<BasePopUpWindowModel> m_listItems;
	private LayoutInflater m_listContainer;
	private int m_nItemViewResource;
	private Context m_Context;
	private int m_nDay;     //高亮显示的项的位置
	
	public BaseStringPopUpWindowAdapter(Context context,List<BasePopUpWindowModel> data,int resource,int day) {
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
		TextView tvTitle = (TextView)ViewHolder.get(convertView, R.id.text_title);
		// Both branches set a colour because a recycled row may still carry orange from an earlier
		// position; with day 2, row 2 is orange and rows 0, 1 and 3 are tvc3.
		if(position == m_nDay){
			tvTitle.setTextColor(m_Context.getResources().getColor(R.color.orange));
		}else{
			tvTitle.setTextColor(m_Context.getResources().getColor(R.color.tvc3));
		}
		tvTitle.setText(listItem.m_szName);
		return convertView;
	}
	
}
