/*
 * Shows a full-width, focusable popup with a four-entry list ("全部" plus three kinds), marking the
 * entry equal to select. It follows the same build order as the other popups in this package:
 * inflate the shared layout, copy the array into m_list, and attach PopupwindowTypeListAdapter and
 * the click handler. It then highlights the match and calls setData. A tap closes the popup and
 * reports the label through SelectType as level3.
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

public class PopupWindowTypeTlg extends PopupWindow {
	private ListView m_listView;
	private Activity m_Context;
	private String[] m_type;

	private List<String> m_list = new ArrayList<String>();
	private View m_View;

	public PopupWindowTypeTlg(Activity context, View parent, float alpha,
                              android.widget.AdapterView.OnItemClickListener itemsOnClick,
                              String select) {
		super(context);
		// Order matters here, because m_list copies this order and both the adapter rows and the
		// click positions index into it, so position 3 means "服务".
		this.m_type = new String[] { "全部", "专利","技术","服务"};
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
						// The popup is dismissed before SelectType is called, with the label as
						// level3 and five empty strings.
						PopupWindowTypeTlg.this.dismiss();
						SelectType("", "", m_list.get(position), "", "", "");
					}
				});
		// With an empty select, "全部" becomes the target, which highlights row 0.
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
		this.setContentView(m_View);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		this.setBackgroundDrawable(dw);

	}

	public void SelectType(String level1, String level2, String level3,
			String level4, String level5, String level6) {

	}
}
