/*
 * Builds a focusable popup that lists fixed meeting-type labels, highlights the caller's current
 * choice and reports a tapped label through an overridable callback. The constructor inflates the
 * layout, copies the array into the list behind the adapter, wires the click handler, marks the
 * selection and then configures the window through setData. Callers subclass and override
 * SelectType; the popup dismisses itself before calling it.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list for choosing a meeting type.
 */
public class PopupWindowMeetingType extends PopupWindow  {
	private Activity m_Context;
	private View m_View;
	private ListView m_listView;
	private String[] m_arr = new String[] { "全部", "互联网", "知识产权", "两化融合", "管理体系", "人才培养", "财税咨询", "科技服务", "其他"};
	/**
	 * Backing list for the adapter, filled from m_arr in the constructor; click positions index
	 * straight into it.
	 */
	private List<String> m_list = new ArrayList<String>();

	public PopupWindowMeetingType(Activity context, View parent, float alpha,
			final AdapterView.OnItemClickListener onItemClickListener, String selectType) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace, null);
		m_Context = context;
		for(int i = 0; i < m_arr.length; i ++){
			m_list.add(m_arr[i]);
		}
		// 初始化lisiview
		m_listView = (ListView) m_View.findViewById(R.id.list_view);
		final PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(
				context, m_list, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id){
				PopupWindowMeetingType.this.dismiss();
				// Only the first argument carries the chosen label; the other five are always
				// empty strings.
				SelectType(m_list.get(position), "", "","", "", "");
			}
		});
		// A null or empty selection falls back to the first entry, so that row is highlighted by
		// default.
		if (StringUtils.isEmpty(selectType))
			selectType = "全部";
		// Exact string match with a linear search; when nothing matches, no row is marked.
		for (int i = 0; i < m_list.size(); i++) {
			if (m_list.get(i).equals(selectType)) {
				adapter.setSelectItem(i);
				break;
			}
		}
		// Redraws the rows so the selection mark appears.
		adapter.notifyDataSetChanged();
		setData();
	}

	/**
	 * Needs m_View already inflated, since it becomes the content; the window is full width, sized
	 * to its content height and opaque light grey.
	 */
	private void setData() {
		this.setContentView(m_View);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		this.setBackgroundDrawable(dw);
	}
	
	/**
	 * Empty hook for subclasses, called after dismissal with the tapped label.
	 */
	public void SelectType(String name, String id, String flightCode,String flightInoutType,String flightInoutId ,String flightInoutIntro ){};
}
