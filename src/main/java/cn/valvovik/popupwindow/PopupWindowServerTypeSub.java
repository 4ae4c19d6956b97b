/*
 * Shows a two-column picker of service-organization types in which the left list holds top-level
 * types and the right list the children of the chosen one, with no synthetic "全部" rows in either
 * column. The type list is parsed from the "serverType" preference cache, and FetchFwtservicekind
 * fills that cache when it is empty. A pick in the right column dismisses the popup and passes
 * both the current parent and the child to ICustom2Listener. A parent click only refreshes the
 * right column. When no parent was restored, a simulated click on row 0 at the end of setup fills
 * the right column.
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
import cn.valvovik.adapter.PopupwindowServerTypeParentListAdapter;
import cn.valvovik.adapter.PopupwindowServerTypeSubListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustom2Listener;
import cn.valvovik.listener.ResultArrayCallBackNew;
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
 * @ClassName: PopupWindowServerTypeSub
 * @Description: 服务机构类型选择（一级、二级）
 */
public class PopupWindowServerTypeSub extends PopupWindow {

    private View m_View;
    private Activity m_Context;
    private ListView m_listView,m_listViewSub;
    private PopupwindowServerTypeParentListAdapter m_adapter;
    private PopupwindowServerTypeSubListAdapter m_adapterSub;

    private ICustom2Listener m_listenerTemp;
    /**
     * Every type from the cache or the fetch; m_lists and m_listSub are filtered from it by
     * base_ParentId.
     */
    private List<ServerTypeListEntity> m_listsAll  = new ArrayList<ServerTypeListEntity>();
    /**
     * Top-level types only, meaning those whose base_ParentId is exactly "", with no added "全部"
     * row.
     */
    private List<ServerTypeListEntity> m_lists  = new ArrayList<ServerTypeListEntity>();
    /**
     * Children of the selected parent; the click handler clears and refills this same list object.
     */
    private List<ServerTypeListEntity> m_listSub  = new ArrayList<ServerTypeListEntity>();
    /**
     * Parent passed to the listener with each child pick. It stays null until a parent is restored
     * or clicked, and the simulated click at the end of the constructor checks for that null.
     */
    private ServerTypeListEntity m_parentEntity = null;


    public PopupWindowServerTypeSub(Activity context, View anchorView,
                                 float alpha, ICustom2Listener listener, String ParentId, String SubId) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace_sub, null);

        m_Context = context;
        m_listenerTemp = listener;

        //获取服务机构类型列表
        String cache = SetMgr.GetString("serverType","");// 读取缓存信息
        // An empty cache means no type list has been stored yet. After the fetch is requested, the
        // second read defaults to "[]", so the parse still sees a JSON array and yields an empty
        // list if nothing has been written yet.
        if(StringUtils.isEmpty(cache)){
            FetchFwtservicekind();
            cache = SetMgr.GetString("serverType","[]");// 读取缓存信息
        }
        m_listsAll = JsonUtil.convertJsonToList(cache,
                new TypeToken<List<ServerTypeListEntity>>() {
                }.getType());

        for (int i =0 ; i< m_listsAll.size() ; i++) {
            if("".equals(m_listsAll.get(i).base_ParentId)){
                m_lists.add(m_listsAll.get(i));
            }
        }

        m_listView = (ListView) m_View
                .findViewById(R.id.list_view);
        m_listViewSub = (ListView) m_View
                .findViewById(R.id.list_view_sub);
        m_adapter = new PopupwindowServerTypeParentListAdapter(context, m_lists,
                R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);

        // Restores an earlier choice by highlighting the row whose base_Id equals ParentId and
        // filling m_listSub with that row's children only. No match, or an empty ParentId, leaves
        // m_parentEntity null, which later triggers the simulated click on row 0.
        if(!StringUtils.isEmpty(ParentId)){
            for (int i = 0 ; i< m_lists.size() ; i++) {
                if(ParentId.equals(m_lists.get(i).base_Id)){
                    m_adapter.setSelectItem(i);

                    m_parentEntity = m_lists.get(i);

                    m_listSub.clear();
                    for (int j = 0 ; j< m_listsAll.size() ; j++) {
                        if(m_lists.get(i).base_Id.equals(m_listsAll.get(j).base_ParentId )){
                            m_listSub.add(m_listsAll.get(j));
                        }
                    }
                    break;
                }
            }
        }else{
            m_adapter.setSelectItem(0);
        }

        m_adapterSub = new PopupwindowServerTypeSubListAdapter(m_Context, m_listSub,
                R.layout.list_item_popupwind_palace_sub);
        m_listViewSub.setAdapter(m_adapterSub);

        // Dismisses, then reports code 0, the current parent, the clicked child and the child's
        // position within m_listSub.
        m_listViewSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                dismiss();

                m_listenerTemp.onCustomListener(0, m_parentEntity, m_listSub.get(position), position);
            }
        });


        // SubId is matched only among the children restored for ParentId. With a ParentId but no
        // SubId, the first child is highlighted.
        if(!StringUtils.isEmpty(SubId)){
            for (int i = 0 ; i< m_listSub.size() ; i++) {
                if(SubId.equals(m_listSub.get(i).base_Id)){
                    m_adapterSub.setSelectItem(i);
                    break;
                }
            }
        }else{
            if(!StringUtils.isEmpty(ParentId))
            {
                m_adapterSub.setSelectItem(0);
            }
        }

        m_adapterSub.notifyDataSetChanged();

        // A parent click always highlights child 0, even when the parent has no children and
        // m_listSub is empty. The popup stays open, so only a child pick ends the choice.
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                m_parentEntity = m_lists.get(position);

                m_adapter.setSelectItem(position);
                m_adapter.notifyDataSetChanged();

                m_listSub.clear();
                for (int i = 0 ; i< m_listsAll.size() ; i++) {
                    // Because equals is called on each entry's base_ParentId, entries in
                    // m_listsAll need a non-null base_ParentId.
                    if(m_listsAll.get(i).base_ParentId.equals(m_lists.get(position).base_Id)){
                        m_listSub.add(m_listsAll.get(i));
                    }
                }

                m_adapterSub.setSelectItem(0);

                m_adapterSub.notifyDataSetChanged();

            }
        });

        setData();

        // Simulates a click on the first parent row once the listeners are set, so the
        // parent-click handler runs. This only happens when no parent was restored above and
        // top-level rows exist; then row 0 ends up highlighted, m_parentEntity is row 0, and
        // m_listSub holds row 0's children.
        if (m_parentEntity == null && !m_lists.isEmpty()) {
            m_listView.performItemClick(m_listView.getChildAt(0),
                    0,
                    m_listView.getItemIdAtPosition(0));
        }
    }

    /**
     * 设置 PopupWindow 的布局
     *
     */
    private void setData() {
        setContentView(m_View);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Making the popup focusable lets it take input focus, so it receives key events while
        // shown.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        setBackgroundDrawable(dw);


    }

    /**
     * 获取服务机构类型列表
     */
    public void FetchFwtservicekind() {

        // Requests the full type list with the fixed argument "FWJGLX" through
        // UtilModel.FetchList, which answers through the callback below.
        final Call<List<ServerTypeListEntity>> call = UtilHttpRequest.getIServerResource().FetchFwtservicekind("FWJGLX");

        UtilModel.FetchList((BaseActivity) m_Context, call,
                new ResultArrayCallBackNew() {

                    public void onSuccess(ArrayList list) {

                        // Refills m_lists in place and builds a new m_listsAll holding every
                        // returned entry, adding no "全部" row, as the constructor does. The right
                        // column and m_parentEntity are left unchanged. If the constructor found
                        // no cached types, no row was auto-clicked, so the right column stays
                        // empty until the user picks a parent.
                        m_lists.clear();
                        m_listsAll = new ArrayList<ServerTypeListEntity>();
                        for (int i =0 ; i< list.size() ; i++) {
                            m_listsAll.add((ServerTypeListEntity)list.get(i));
                            if("".equals(((ServerTypeListEntity)list.get(i)).base_ParentId)){
                                m_lists.add((ServerTypeListEntity)list.get(i));
                            }
                        }
                        // The cache is written only when StringUtils.isEmpty reports the list as
                        // non-empty, so an empty response leaves the next popup to fetch again.
                        if(!StringUtils.isEmpty(list)){
                            SetMgr.PutString("serverType",JsonUtil.getJson(list));// 写入缓存信息
                        }
                        m_adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(String result) {

                        if(result != null){
                            result.equals(String.valueOf(Cmd.HttpResultEmpty));
                        }
                    }
                });
    }

}
