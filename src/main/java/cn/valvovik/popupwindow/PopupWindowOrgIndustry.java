/*
 * Shows a fixed list of labels in a full-width popup, highlights the entry equal to the Type
 * string, and reports a tapped entry to the ICustomListener before closing. The constructor copies
 * m_arr into m_list, binds it through PopupwindowTypeListAdapter, picks the initial highlight and
 * then calls setData, so the window is configured by the time construction returns.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowOrgIndustry extends PopupWindow {

	private ListView m_listView;
	private ICustomListener m_listenerTemp;

	private List<String> m_list = new ArrayList<String>();
	private PopupwindowTypeListAdapter m_adapter;

	private View m_View;
	private Activity m_Context;

	/**
	 * Index 0 is the "全部" entry, which the constructor highlights when no Type is given.
	 */
	private String[] m_arr = new String[] { "全部", "教育", "制造业", "建筑业",
			"采矿业", "金融业", "房地产业", "批发和零售业", "住宿和餐饮业", "卫生和社会工作",
			"信息传输、软件和信息技术服务业", "农、林、牧、渔业", "电力、热力、燃气及水生产及供应业",
			"科学研究和技术服务业", "文化、体育和娱乐业", "水利、环境和公共设施管理业",
			"交通运输、仓储和邮政业", "租赁和商务服务业", "居民服务、修理和其他服务业", "公共管理、社会保障和社会组织",
			"国际组织", "其他行业" };

	public PopupWindowOrgIndustry(final Activity Context, View parent,
			float alpha, final ICustomListener l, String Type) {
		super(Context);
		LayoutInflater inflater = (LayoutInflater) Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace, null);
		m_Context = Context;
		m_listenerTemp = l;
		for (int i = 0; i < m_arr.length; i++) {
			m_list.add(m_arr[i]);
		}
		m_listView = (ListView) m_View.findViewById(R.id.list_view);
		m_adapter = new PopupwindowTypeListAdapter(m_Context, m_list,
				R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reports code 0, the tapped label and its position; for example, a tap on the
				// second row passes (0, "教育", 1). The window closes only after the listener
				// returns.
				m_listenerTemp.onCustomListener(0, m_list.get(arg2), arg2);
				dismiss();
			}
		});
		for (int i = 0; i < m_list.size(); i++) {
			// An empty Type selects row 0 on the first pass. Otherwise the first label equal to
			// Type is highlighted, so "制造业" gives row 2, and an unmatched Type never calls
			// setSelectItem.
			if (StringUtils.isEmpty(Type)) {
				m_adapter.setSelectItem(0);
				break;
			}
			if (m_list.get(i).equals(Type)) {
				m_adapter.setSelectItem(i);
				break;
			}
		}
		m_adapter.notifyDataSetChanged();
		setData();
	}

	/**
	 * 设置弹出窗口的属性
	 * 
	 */
	private void setData() {
		// The width fills the parent and the height follows the list content. The window is
		// focusable so it receives input while shown.
		setContentView(m_View);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		setBackgroundDrawable(dw);
	}
}
