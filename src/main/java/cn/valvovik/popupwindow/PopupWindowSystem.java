/*
 * Shows a full-width, focusable popup with a one-column list of department names, where the level
 * argument picks the set and the current choice is highlighted. The constructor inflates the popup
 * layout, copies the chosen array into m_list and binds it through PopupwindowTypeListAdapter. It
 * then marks the row equal to select and ends with setData, which applies the view and window
 * settings. A tap on a row closes the popup and hands the row's label to SelectType as its second
 * argument.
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

/**
 * <p/>
 * 所属系统
 */
public class PopupWindowSystem extends PopupWindow {
	private ListView m_listView;
	private Activity m_Context;
	private String[] m_type;

	private List<String> m_list = new ArrayList<String>();
	private View m_View;

	public PopupWindowSystem(Activity context, View parent, float alpha,
			android.widget.AdapterView.OnItemClickListener itemsOnClick,
			String select, String level) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace, null);
		// level must not be null, since equals is called on it. Both "地域" and "中央" give the
		// twelve-entry ministry list, and every other value gives the thirteen-entry system list.
		if (level.equals("地域")) {
			this.m_type = new String[] { "全部", "国务院", "发改委", "财政部", "科技部",
					"工信部", "工商联", "商务部", "农业部", "水利部", "人社部", "税务总局", };
		} else if (level.equals("中央")) {
			this.m_type = new String[] { "全部", "国务院", "发改委", "财政部", "科技部",
					"工信部", "工商联", "商务部", "农业部", "水利部", "人社部", "税务总局", };
		} else {
			this.m_type = new String[] { "全部", "人民政府", "科技系统", "发改系统",
					"经信系统", "水利系统", "人社系统", "财政系统", "税务系统", "工商系统",
					"商务系统", "农业系统", "其他系统" };
		}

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
						PopupWindowSystem.this.dismiss();
						// position indexes m_list, the list the adapter was built on; e.g. with
						// the ministry list, tapping the third row (position 2) sends "发改委" as
						// level2 and empty strings in the other slots.
						SelectType("", m_list.get(position), "", "", "", "");
					}
				});
		if (StringUtils.isEmpty(select)) {
			select = "全部";
		}
		// Exact string match, and the first hit wins; if no entry equals select, setSelectItem is
		// never called here.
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

		// Opaque light grey: alpha byte ff, and red, green and blue each f5.
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		this.setBackgroundDrawable(dw);

	}

	public void SelectType(String level1, String level2, String level3,
			String level4, String level5, String level6) {

	}
}
