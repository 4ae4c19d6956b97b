/*
 * Shows a two-column region picker loaded from the asset tlg_region.txt. The left list holds
 * parent entities with a synthetic "全部" entry at index 0, and the right list shows the children of
 * the highlighted parent. Tapping a parent that has no children closes the popup and reports that
 * parent's title. Tapping any other parent highlights it, remembers its title in m_szTitle, and
 * refills the shared m_listSub in place. Tapping a child closes the popup and reports the
 * remembered parent title as the second argument and the child text as the third. SelectType is
 * empty, so a subclass must override it.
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
import cn.valvovik.adapter.PopupwindowTypeParentListAdapter;
import cn.valvovik.adapter.PopupwindowTypeSubListAdapter;
import cn.valvovik.model.RegionListEntity;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区二级菜单
 */
public class PopupWindowRegionSub extends PopupWindow
{
	private View m_View;
	private Activity m_Context;
	/**
	 * Index 0 is the synthetic "全部" entity, so click positions map straight into this list.
	 */
	private List<RegionListEntity> m_list          = null;
	/**
	 * adapterSub holds this same instance, so it is cleared and refilled rather than replaced.
	 * Assigning a new list would leave the adapter showing stale rows.
	 */
	private List<String>m_listSub = new ArrayList();
	private ListView m_listView;
	private ListView m_listViewSub;
	/**
	 * This stays "" until a parent with children is tapped, so a child picked from the first list
	 * shown is reported with an empty title.
	 */
	private String   m_szTitle = "";
	private PopupwindowTypeParentListAdapter m_adapter;
	private PopupwindowTypeSubListAdapter adapterSub;
	public PopupWindowRegionSub(Activity context, View v, final float alpha, OnItemClickListener onL)
	{
		super(context);
		m_View = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_palace_sub, null);
		m_Context = context;
		m_list = JsonUtil.convertJsonToList(getString(m_Context), new TypeToken<List<RegionListEntity>>()
		{
		}.getType());
		// The synthetic entry is given only a title, and its child list is whatever a new
		// RegionListEntity starts with.
		RegionListEntity en=new RegionListEntity();
		en.setTitle("全部");
		m_list.add(0,en);
		m_listView = (ListView) m_View.findViewById(R.id.list_view);
		m_listViewSub = (ListView) m_View.findViewById(R.id.list_view_sub);
		m_adapter = new PopupwindowTypeParentListAdapter(m_Context, m_list, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(m_adapter);
		// Row 0 is preselected and its children fill m_listSub before adapterSub is built, so the
		// right column opens showing them.
		m_adapter.setSelectItem(0);
		m_listSub.addAll(m_list.get(0).getChild());
		adapterSub = new PopupwindowTypeSubListAdapter(m_Context, m_listSub, R.layout.list_item_popupwind_palace_sub);
		m_listViewSub.setAdapter(adapterSub);
		m_listViewSub.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				dismiss();
				SelectType("", m_szTitle, m_listSub.get(position), "", "", "");
			}
		});
		m_listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A parent whose child list StringUtils.isEmpty reports as empty counts as a final
				// choice: the popup closes and the parent's title is the selection.
				if (StringUtils.isEmpty(m_list.get(position).getChild()))
				{
					dismiss();
					SelectType("", "", m_list.get(position).getTitle(), "", "", "");
				}
				else
				{
					// The title is saved and the sub list refilled before the notify calls. This
					// way the next child tap pairs the new child with this parent.
					m_szTitle = m_list.get(position).getTitle();
					m_adapter.setSelectItem(position);
					m_adapter.notifyDataSetChanged();
					m_listSub.clear();
					m_listSub.addAll(m_list.get(position).getChild());
					adapterSub.notifyDataSetChanged();
				}
			}
		});
		setData();
	}
	public void SelectType(String id, String title, String contentTemp,
			String subId, String subContentTemp, String subTitle)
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
	/**
	 * 读取Assets目录下txt文件的方法
	 */
 	private String getString(Context context)
	{
		try
		{
			InputStream stream = context.getAssets().open("tlg_region.txt");
			byte[]      bs     = new byte[stream.available()];
			stream.read(bs);
			stream.close();
			return new String(bs, "UTF-8");
		}
		catch (Exception e)
		{
			return "[]";
		}
	}
}
