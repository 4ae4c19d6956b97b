/*
 * Shows a full-width, focusable popup listing a fixed set of expert categories headed by "全部", and
 * highlights the caller's current filter. The constructor copies m_arr into m_list and binds
 * m_list to the list view through PopupwindowTypeListAdapter. It then wires the row click, marks
 * the matching row, and applies the window settings in setData. A tapped row closes the popup and
 * reaches SelectType, which is empty here, so a subclass must override it to receive the choice.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家一级分类菜单
 */
public class PopupWindowRegionExpert extends PopupWindow
{
	private View m_View;
	private Activity m_Context;
	private List<String> m_list = new ArrayList<String>();
	private ListView m_listView;
	/**
	 * Array order is display order, and the first entry is the one highlighted when the caller
	 * passes no filter.
	 */
	String[] m_arr = {"全部","电子信息","新型材料", "新能源和节能","环保和资源", "生物医药", "海洋开发", "航空航天", "农林牧业","采矿冶金", "化学化工", "橡胶塑料", "机械制造", "电气自动化", "安全防护", "轻工纺织", "包装印刷", "仪器仪表", "建材建筑", "食品饮料", "家居用品", "交通运输", "教育休闲", "其他"};
	public PopupWindowRegionExpert(Activity context, View v, final float alpha, OnItemClickListener onL, String commonFilter)
	{
		super(context);
		m_View      = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_palace, null);
		m_Context = context;
		for (int i = 0; i < m_arr.length; i++)
		{
			m_list.add(m_arr[i]);
		}
		m_listView = (ListView)m_View.findViewById(R.id.list_view);
		PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(m_Context, m_list, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(adapter);
		m_listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				dismiss();
				// Only the row text is passed on, as the third argument, and the other five
				// arguments are always empty strings in this popup.
				SelectType("", "", m_list.get(position),"", "","");
			}
		});
		// A null or empty filter falls back to "全部" so a row is still highlighted. A filter that
		// matches no entry makes no setSelectItem call at all.
		if(StringUtils.isEmpty(commonFilter)) {
			commonFilter = "全部";
		}
		// This stops at the first exact, case-sensitive text match, so with duplicate labels only
		// the earliest row is marked.
		for(int i=0;i<m_list.size();i++) {
			if(m_list.get(i).equals(commonFilter)) {
				adapter.setSelectItem(i);
				break;
			}
		}
		adapter.notifyDataSetChanged();
		setData();
	}
	public void SelectType(String id,String title,String contentTemp,String subId, String subContentTemp,String subTitle)
	{
		// 供调用方重写以接收选中项
		
	}
	private void setData()
	{
		setContentView(m_View);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		setBackgroundDrawable(dw);
	}
}
