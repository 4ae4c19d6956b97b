/*
 * Shows a full-width, focusable popup with a nine-entry list that starts with "全部" and ends with
 * "其他系统", highlighting the entry equal to select. Construction inflates the shared popup layout,
 * copies the array into m_list, and attaches PopupwindowTypeListAdapter and the click handler. It
 * then marks the matching row, and setData applies the content view, size, focus and background. A
 * tap closes the popup and passes the label to SelectType as level2.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowSystemCentral extends PopupWindow {
	private ListView m_listView;
	private Activity m_Context;
	private String[] m_type;

	private List<String> m_list = new ArrayList<String>();
	private View m_View;

	public PopupWindowSystemCentral(Activity context, View parent,
			float alpha,
			android.widget.AdapterView.OnItemClickListener itemsOnClick,
			String select) {
		super(context);

		this.m_type = new String[] { "全部", "国务院", "发改委", "科技部", "工信部",
				"财政部", "农业部", "商务部", "其他系统" };

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace, null);
		m_Context = context;

		for (int i = 0; i < m_type.length; i++) {
			m_list.add(m_type[i]);
		}
		m_listView = (ListView) m_View.findViewById(R.id.list_view);

		PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(
				context, m_list, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(adapter);

		m_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						PopupWindowSystemCentral.this.dismiss();
						SelectType("", m_list.get(position), "", "", "", "");
					}
				});
		// When StringUtils.isEmpty reports select as empty, "全部" is used, so row 0 is highlighted
		// by default.
		if (StringUtils.isEmpty(select)) {
			select = "全部";
		}
		for (int i = 0; i < m_list.size(); i++) {
			if (m_list.get(i).equals(select)) {
				adapter.setSelectItem(i);
				break;
			}
		}
		adapter.notifyDataSetChanged();
		setData();
	}

	/**
	 * 设置弹出layout的属性
	 */
	private void setData() {
		// setContentView hands the window m_View, which was inflated in the constructor, so
		// setData must run after inflation, as it does at the end of the constructor.
		this.setContentView(m_View);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		// Opaque light grey: alpha byte ff, and red, green and blue each f5.
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		this.setBackgroundDrawable(dw);

	}

	public void SelectType(String level1, String level2, String level3,
			String level4, String level5, String level6) {

	}
}
