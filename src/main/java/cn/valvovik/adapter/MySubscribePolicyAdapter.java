/*
 * Binds subscription alerts into recycled list rows that show a place and department line, an
 * optional type and region, a count of new matches and a cancel control. Rows with a non-zero
 * m_ulMatchNum get the highlighted background and the count badge. A cancel click is handed to the
 * supplied ICustomListener with code 0, the item and its position.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class MySubscribePolicyAdapter extends BaseAdapter {
	private Context m_Context;
	private List<ImsNewsAlert> m_listItems;
	private LayoutInflater m_listContainer;// 视图容器
	private int m_itemViewResource;// 自定义项视图源ID
	/**
	 * Receives cancel clicks; must be non-null before any cancel is tapped.
	 */
	private ICustomListener m_listener;
	
	public MySubscribePolicyAdapter(Context context, List<ImsNewsAlert> data, int resource,ICustomListener listener) {
		this.m_Context = context;
		this.m_listContainer = LayoutInflater.from(context);
		this.m_itemViewResource=resource;
		this.m_listItems=data;
		this.m_listener=listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused, so the code below sets each view's text, visibility and background for
		// this item, keeping values from a previous item out.
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		final ImsNewsAlert result=m_listItems.get(position);
		
		TextView text_place=ViewHolder.get(convertView, R.id.text_place);
		TextView text_region=ViewHolder.get(convertView, R.id.text_region);
		TextView text_class=ViewHolder.get(convertView, R.id.text_class);
		TextView text_num=ViewHolder.get(convertView, R.id.text_num);
		LinearLayout layout_num=ViewHolder.get(convertView, R.id.layout_num);
		TextView text_status=ViewHolder.get(convertView, R.id.text_status);
		CheckBox cb_delete=ViewHolder.get(convertView, R.id.cb_delete);
		LinearLayout m_layout_cancle=ViewHolder.get(convertView, R.id.m_layout_cancle);
		if (result.m_ulMatchNum==0) {
			convertView.setBackgroundDrawable(m_Context.getResources().getDrawable(R.drawable.selector_shape_round_sharp_no_border));
		}else {
			convertView.setBackgroundDrawable(m_Context.getResources().getDrawable(R.drawable.selector_subscribe_new));
		}
		// m_strDepartment and m_strPlace must be non-null. Both empty shows 不限系统; an empty
		// department alone shows the place plus -不限部门, e.g. place A gives A-不限部门.
		if (result.m_strDepartment.equals("")&&result.m_strPlace.equals("")) {
			 text_place.setText("不限系统");
		}else if (result.m_strDepartment.equals("")) {
			text_place.setText(result.m_strPlace + "-" +"不限部门");
		}else {
			text_place.setText(result.m_strPlace + "-" + result.m_strDepartment);
		}
		layout_num.setVisibility(result.m_ulMatchNum==0?View.GONE:View.VISIBLE);
		// The count text is set even when the badge is hidden.
		text_num.setText(String.format("新增%d", result.m_ulMatchNum));
		// A null or empty value hides the view, and any other value shows it again, so a recycled
		// row does not keep the previous visibility.
		if (result.m_strType==null || result.m_strType.equals("")) {
			text_class.setVisibility(View.GONE);
		}else {
			text_class.setVisibility(View.VISIBLE);
			text_class.setText(result.m_strType);
		}
		if (result.m_strProvince==null || result.m_strProvince.equals("")) {
			text_region.setVisibility(View.GONE);
		}else {
			text_region.setVisibility(View.VISIBLE);
			// Province, city and district are joined with no separator, e.g. A, B and C give ABC.
			text_region.setText(result.m_strProvince+
					result.m_strCity+result.m_strDistrict);
		}
		
		m_layout_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				m_listener.onCustomListener(0, result, position);
			}
		});
		return convertView;
	}

}
