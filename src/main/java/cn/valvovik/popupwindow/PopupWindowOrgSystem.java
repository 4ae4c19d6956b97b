/*
 * Builds a single-column popup of labels whose set depends on szFlag, highlights the entry equal
 * to Type, and on a tap closes the window and passes the label to SelectType. The constructor
 * picks the label array, copies it into m_list, binds PopupwindowSystemListAdapter, sets the
 * highlight and finally applies the window settings in setData.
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
import cn.valvovik.adapter.PopupwindowSystemListAdapter;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowOrgSystem extends PopupWindow {

	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	private View m_View;
	private Activity m_Context;
	private String[] m_type;

	public PopupWindowOrgSystem(Activity Context, View parent, float alpha,
			AdapterView.OnItemClickListener l, String Type, final String szFlag) {
		super(Context);
		LayoutInflater inflater = (LayoutInflater) Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_org_palace, null);

		// szFlag must be non-null. "地域" and "中央" each get nine labels, and any other value gets
		// the eight-label set that has no "国务院" entry.
		if (szFlag.equals("地域")) {
			m_type = new String[] { "全部", "国务院", "发改系统", "科技系统", "经信系统",
					"财政系统", "农业系统", "商务系统", "其他系统" };
		} else if (szFlag.equals("中央")) {
			m_type = new String[] { "全部", "国务院", "发改委", "科技部", "工信部",
					"财政部", "农业部", "商务部", "其他系统" };
		} else {
			m_type = new String[] { "全部", "发改系统", "科技系统", "经信系统", "财政系统",
					"农业系统", "商务系统", "其他系统" };
		}

		m_Context = Context;
		for (int i = 0; i < m_type.length; i++) {
			m_list.add(m_type[i]);
		}
		m_listView = (ListView) m_View.findViewById(R.id.list_view);
		final PopupwindowSystemListAdapter adaTemp = new PopupwindowSystemListAdapter(
				m_Context, m_list, R.layout.list_item_popupwind_org_palace);
		m_listView.setAdapter(adaTemp);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dismiss();
				// The tapped label goes in the second argument, and every other argument is an
				// empty string.
				SelectType("", m_list.get(arg2), "", "", "", "");
			}

		});
		// A null or empty Type falls back to "全部", which is row 0 of every set, so that row is
		// highlighted. A Type missing from the chosen set leaves the highlight untouched.
		if (StringUtils.isEmpty(Type)) {
			Type = "全部";
		}
		for (int i = 0; i < m_list.size(); i++) {
			if (m_list.get(i).equals(Type)) {
				adaTemp.setSelectItem(i);
				break;
			}
		}
		adaTemp.notifyDataSetChanged();
		setData();
	}

	private void setData() {
		setContentView(m_View);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		setBackgroundDrawable(dw);
	}

	/**
	 * The body is empty, so a tap has an effect only through a subclass that overrides this
	 * method.
	 */
	public void SelectType(String strKind, String strIndustry, String strArea,
			String strStatus, String strTime, String strOther) {
	}
}
