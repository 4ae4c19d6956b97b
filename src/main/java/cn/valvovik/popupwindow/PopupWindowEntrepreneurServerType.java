/*
 * Shows a full-width list of service types with a leading "全部" row, reading the types from JSON
 * stored under a fixed SetMgr key. When nothing is stored, the constructor starts
 * FetchFwtservicekind and shows only the "全部" row. The fetch's success callback rebuilds m_lists,
 * stores the result and refreshes the adapter. A tapped row's name and id go to SelectType, which
 * has an empty body here, and the popup is then dismissed.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeSingleListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ServerTypeEntity;
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 显示服务类型筛选的小页面
 */
public class PopupWindowEntrepreneurServerType extends PopupWindow
{

	private Activity m_Context;
	/**
	 * Starts empty and is replaced only when stored JSON is found, so a missing key leaves no
	 * items besides "全部".
	 */
	private List<ServerTypeEntity> m_listAll = new ArrayList<ServerTypeEntity>();
	private List<ServerTypeEntity> m_lists = new ArrayList<ServerTypeEntity>();
	private ListView m_listView;
	private PopupwindowTypeSingleListAdapter m_adapter;
	/**
	 * Kept but not read by the code shown.
	 */
	private ICustomListener m_listenerTemp;

	private View m_View;

	public PopupWindowEntrepreneurServerType(Activity context, View parent, float alpha, ICustomListener listener, String nKindType)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace, null);
		m_Context = context;
		m_listenerTemp = listener;

		// The fixed key "entrepreneurServerTypelist" is the same one onSuccess writes, so a later
		// popup reuses a list fetched earlier.
		String jsonString = SetMgr.GetString("entrepreneurServerTypelist", "");
		if (!StringUtils.isEmpty(jsonString))
		{
			m_listAll = JsonUtil.convertJsonToList(jsonString, new TypeToken<List<ServerTypeEntity>>()
			{
			}.getType());
		} else
		{
			FetchFwtservicekind();
		}

		ServerTypeEntity kind = new ServerTypeEntity();
		kind.setBase_Name("全部");
		// The "全部" row is inserted first, with only a name set.
		m_lists.add(0, kind);
		m_lists.addAll(m_listAll);

		m_listView = (ListView) m_View.findViewById(R.id.list_view);
		m_adapter = new PopupwindowTypeSingleListAdapter(context, m_lists, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SelectType(m_lists.get(position).getBase_Name(), m_lists.get(position).getBase_Id());
				dismiss();

			}
		});

		// nKindType must be non-null because equals is called on it. The "全部" row gets no id here,
		// so whether it matches depends on ServerTypeEntity's default id.
		for (int i = 0; i < m_lists.size(); i++)
		{
			if (nKindType.equals(m_lists.get(i).getBase_Id()))
			{
				m_adapter.setSelectItem(i);
				break;
			}
		}
		m_adapter.notifyDataSetChanged();

		setData();

	}

	private void setData()
	{
		// 设置视图
		this.setContentView(m_View);
		// 设置弹出窗体的宽

		this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高

		this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		// 获取焦点
		this.setFocusable(true);

		// 设置背景
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		this.setBackgroundDrawable(dw);

	}

	public void FetchFwtservicekind()
	{

		// Requests service types with the fixed code "FWJGLX"; the call is typed with
		// ServerTypeListEntity.
		Call<List<ServerTypeListEntity>> call = UtilHttpRequest.getIServerResource().FetchFwtservicekind("FWJGLX");

		UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew()
		{
			@Override
			public void onSuccess(ArrayList list)
			{

				// The list is reset to the "All" row plus the fetched items before the adapter is refreshed.
				m_lists.clear();
				ServerTypeEntity kind = new ServerTypeEntity();
				kind.setBase_Name("全部");

				m_lists.add(0, kind);
				// An empty result adds nothing and stores nothing, leaving only "全部". A non-empty
				// one is stored, then serialized and parsed back as ServerTypeEntity so the items
				// fit m_lists.
				if (!StringUtils.isEmpty(list))
				{
					SetMgr.PutString("entrepreneurServerTypelist", JsonUtil.getJson(list));
					m_lists.addAll(JsonUtil.convertJsonToList(JsonUtil.getJson(list), new TypeToken<List<ServerTypeEntity>>()
					{
					}.getType()));
				}
				m_adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String errMsg)
			{
				if (errMsg != null)
				{
					if (errMsg.equals(String.valueOf(Cmd.HttpResultEmpty)))
					{
					}
				}
			}
		});
	}

	/**
	 * Receives the tapped row's name and id before dismissal; the body is empty.
	 */
	public void SelectType(String name, String id)
	{
	}
}
