/*
 * Fills rows for FWDemandEntity items with a title, a type label, the formatted creation time and
 * a region built from province plus city. Every list element must be an FWDemandEntity. Each
 * entity's type, province and city objects must also be non-null, since their names are read
 * without checks.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.FWDemandEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class FWXQAdapter extends BaseAdapter {
	private Context m_Context;                      //上下文
	private LayoutInflater m_listContainer;         //视图容器
	private List<Object> m_listItems;

	private int m_itemViewResource;                 //自定义项视图源
	private View m_content; //分享内容
	public FWXQAdapter(Context context, List<Object> data, int resource) {
		this.m_Context = context;
		this.m_listContainer = LayoutInflater.from(context); //创建视图容器并设置上下文
		this.m_itemViewResource = resource;
		this.m_listItems = data;
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		TextView title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tvSource = ViewHolder.get(convertView, R.id.tv_source);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
		TextView tvArea = ViewHolder.get(convertView, R.id.demand_item_tv_area);
		// The cast fails at run time if any element is not an FWDemandEntity.
		FWDemandEntity demandEntity = (FWDemandEntity) m_listItems.get(position);
		title.setText(demandEntity.getBase_Name());
		tvSource.setText("类型:"+StringUtils.checkEmpty(demandEntity.getSysCodeType().getBase_Name()));
		tvTime.setText(CMTool.getFormatTime(demandEntity.getBase_CreateTime()));
		String szSysProvince = demandEntity.getSysAreaProvince().getBase_Name();
		String szSysCity = demandEntity.getSysAreaCity().getBase_Name();
		// The city is appended directly after the checked province, with no separator, and only
		// when it is non-empty. Province P with city C gives 地域: followed by P then C, and an
		// empty city leaves just the province part.
		tvArea.setText("地域:"+StringUtils.checkEmpty(szSysProvince) + (TextUtils.isEmpty(szSysCity) ? "" : szSysCity));
		return convertView;
	}

}
