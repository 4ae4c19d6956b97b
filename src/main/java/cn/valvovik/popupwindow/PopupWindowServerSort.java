/*
 * Shows a sort-order popup whose options depend on typeTemp: "server" lists all five labels and
 * "org" the first three. Any other value leaves the list empty. A row tap closes the popup, turns
 * the label into a sort code for that mode, and sends it to the listener. The constructor does the
 * reverse, turning the incoming code into a label to highlight. Both mappings compare label
 * strings, so the arrays, the click branch and the preselect branch must use identical text.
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
import cn.valvovik.adapter.PopupwindowServerTypeListAdapter;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序菜单
 */
public class PopupWindowServerSort extends PopupWindow
{
	private View m_View;
	private Activity m_Context;
	private List<String> m_list = new ArrayList<String>();
	private ListView m_listView;
	/**
	 * These are the "server" mode labels, and the click and preselect code look them up by exact
	 * text.
	 */
	private String[] m_arr = {"综合排序","好评率从低到高", "好评率从高到低", "对接量从低到高","对接量从高到低"};
	/**
	 * These are the "org" mode labels, the first three of m_arr, with no docking-volume options.
	 */
	private String[] m_arr1 = {"综合排序","好评率从低到高", "好评率从高到低"};
	private String m_sort;
	private String m_typeTemp;
	private ICustomListener m_listenerTemp;
	private PopupwindowServerTypeListAdapter m_adapter;
	public PopupWindowServerSort(Activity context, View v, final float alpha, final ICustomListener listener, String sort,final String typeTemp)
	{
		super(context);
		m_View      = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_palace, null);
		m_Context = context;
		m_sort = sort;
		m_typeTemp = typeTemp;
		m_listenerTemp = listener;
		if("server".equals(typeTemp)) {
			for (int i = 0; i < m_arr.length; i++)
			{
				m_list.add(m_arr[i]);
			}
		} else if("org".equals(typeTemp)) {
			for (int i = 0; i < m_arr1.length; i++)
			{
				m_list.add(m_arr1[i]);
			}
		}
		
		m_listView = (ListView)m_View.findViewById(R.id.list_view);
		m_adapter = new PopupwindowServerTypeListAdapter(m_Context, m_list, R.layout.list_item_popupwind_server_sort);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				dismiss();
				// The adapter's selection is updated, but the popup has already been dismissed and
				// the listener receives the position anyway.
				m_adapter.setSelectItem(position);
				// "综合排序", and any label not matched below, yields an empty code.
				String sort = "";
				// Codes differ by mode: in "org", low-to-high rating is "2" and high-to-low is
				// "1", and every other mode uses "3" to "6". For example, tapping "对接量从高到低" in
				// "server" mode sends "6" with position 4.
				if("org".equals(typeTemp)) {
					if(m_list.get(position).equals("好评率从低到高")) {
						sort = "2";
					} else if(m_list.get(position).equals("好评率从高到低")) {
						sort = "1";
					}
				}
				else {
					if(m_list.get(position).equals("好评率从低到高")) {
						sort = "3";
					} else if(m_list.get(position).equals("好评率从高到低")) {
						sort = "4";
					}else if(m_list.get(position).equals("对接量从低到高")) {
						sort = "5";
					}else if(m_list.get(position).equals("对接量从高到低")) {
						sort = "6";
					}
				}
				// The first argument is always 1 here, followed by the code and the tapped row
				// index.
				listener.onCustomListener(1,sort, position);
			}
		});
		// "全部" matches no code below, so an empty sort ends up highlighting "综合排序", the same as
		// any unknown code.
		if(StringUtils.isEmpty(sort)) {
			sort = "全部";
		}
		// For example, "server" with sort "4" becomes "好评率从高到低", which the loop finds at row 2.
		// For "org", "4" falls to "综合排序" at row 0.
		String szSort = "综合排序";
		if("server".equals(typeTemp)) {
			if("3".equals(sort)) {
				szSort = "好评率从低到高";
			}else if("4".equals(sort)) {
				szSort = "好评率从高到低";
			}else if("5".equals(sort)) {
				szSort = "对接量从低到高";
			}else if("6".equals(sort)) {
				szSort = "对接量从高到低";
			}else {
				szSort = "综合排序";
			}
		}else if("org".equals(typeTemp)) {
			if("2".equals(sort)) {
				szSort = "好评率从低到高";
				}else if("1".equals(sort)) {
					szSort = "好评率从高到低";
				}else {
					szSort = "综合排序";
				}
		}
		// When no row carries the label, as with an unknown mode and an empty list, no selection
		// is set.
		for(int i=0;i<m_list.size();i++) {
			if(m_list.get(i).equals(szSort)) {
				m_adapter.setSelectItem(i);
				break;
			}
		}
		m_adapter.notifyDataSetChanged();
		setData();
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
