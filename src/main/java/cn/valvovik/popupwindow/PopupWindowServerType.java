/*
 * Shows a two-column picker of service-organization types: the left list holds top-level types and
 * the right list holds the children of the chosen one. The full type list is parsed from the
 * "serverType" preference cache, and FetchFwtservicekind is called when that cache is empty; its
 * callback rebuilds the top-level column and rewrites the cache. The constructor derives m_lists
 * and m_listSub from m_listAll, restores any selection given by ParentId and SubId, and then wires
 * the click handlers. Every pick dismisses the popup and hands the chosen entity to the caller's
 * ICustomListener.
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
import cn.valvovik.interfaces.ICustomListener;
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
 * @ClassName: PopupWindowServerType
 * @Description: 服务机构类型选择
 */
public class PopupWindowServerType extends PopupWindow {

    private View m_View;
    private Activity m_Context;
    private ListView m_listView,m_listViewSub;
    private PopupwindowServerTypeParentListAdapter m_adapter;
    private PopupwindowServerTypeSubListAdapter m_adapterSub;

    private ICustomListener m_listenerTemp;
    /**
     * Every type as parsed from the cache or returned by the fetch, and the source that both
     * columns are filtered from.
     */
    private List<ServerTypeListEntity> m_listAll  = new ArrayList<>();
    /**
     * Top-level rows, meaning those whose base_ParentId is exactly "", with a synthetic "全部" row
     * kept at index 0.
     */
    private List<ServerTypeListEntity> m_lists  = new ArrayList<>();
    /**
     * Children of the selected parent, headed by a synthetic "全部" row whenever a parent with
     * children is selected. The click handler clears and refills this same list object rather than
     * replacing it.
     */
    private List<ServerTypeListEntity> m_listSub  = new ArrayList<>();
    /**
     * Parent row chosen last, either restored from ParentId or set by a parent click.
     */
    private ServerTypeListEntity m_parentEntity =null;

    public PopupWindowServerType(Activity context, View anchorView,
                                 float alpha, ICustomListener listener, String ParentId,String SubId) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace_sub, null);

        m_Context = context;
        m_listenerTemp = listener;

        //获取服务机构类型列表
        String cache = SetMgr.GetString("serverType","");// 读取缓存信息
        // An empty cache means no type list has been stored yet. After the fetch is requested, the
        // second read defaults to "[]", so the parse still sees a JSON array, and m_listAll is
        // empty if nothing has been written yet.
        if(StringUtils.isEmpty(cache)){
            FetchFwtservicekind();
            cache = SetMgr.GetString("serverType","[]");// 读取缓存信息
        }
        m_listAll = JsonUtil.convertJsonToList(cache,
                new TypeToken<List<ServerTypeListEntity>>() {
                }.getType());

        // Entries whose base_ParentId is null or any non-empty value are left out, so only an
        // exact "" marks a top-level type.
        for (int i =0 ; i< m_listAll.size() ; i++) {
            if("".equals(m_listAll.get(i).base_ParentId)){
                m_lists.add(m_listAll.get(i));
            }
        }
        // The "全部" row is prepended after filtering so that it sits at row 0, above every real
        // top-level type.
        ServerTypeListEntity entity = new ServerTypeListEntity();
        entity.base_Name = "全部";
        entity.base_ParentId = "";
        m_lists.add(0,entity);


        m_listView = (ListView) m_View
                .findViewById(R.id.list_view);
        m_listViewSub = (ListView) m_View
                .findViewById(R.id.list_view_sub);
        m_adapter = new PopupwindowServerTypeParentListAdapter(context, m_lists,
                R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);

        // Restores an earlier choice by finding the top-level row whose base_Id equals ParentId,
        // highlighting it and rebuilding m_listSub from its children. If no row matches, nothing
        // is highlighted and the right column stays empty. An empty ParentId highlights the "全部"
        // row instead.
        if(!StringUtils.isEmpty(ParentId)){
            for (int i = 0 ; i< m_lists.size() ; i++) {
                if(ParentId.equals(m_lists.get(i).base_Id)){
                    m_adapter.setSelectItem(i);

                    m_parentEntity = m_lists.get(i);

                    m_listSub.clear();
                    for (int j = 0 ; j< m_listAll.size() ; j++) {
                        if(m_lists.get(i).base_Id.equals(m_listAll.get(j).base_ParentId )){
                            m_listSub.add(m_listAll.get(j));
                        }
                    }

                    // This sub-level "全部" row carries the parent's id in base_ParentId, the
                    // parent's name in m_szUseridTemp and an empty base_Id, so a listener that
                    // receives it can tell which parent's "all" was picked. For example, a parent
                    // {base_Id "7", base_Name "X"} with two children gives m_listSub = [全部(parent
                    // "7", "X"), child1, child2].
                    ServerTypeListEntity entitySub=new ServerTypeListEntity();
                    entitySub.base_Name = "全部";
                    entitySub.m_szUseridTemp = m_lists.get(i).base_Name;
                    entitySub.base_ParentId = m_lists.get(i).base_Id;
                    entitySub.base_Id = "";
                    m_listSub.add(0,entitySub);

                    break;
                }
            }
        }else{
            m_adapter.setSelectItem(0);
        }

        m_adapterSub = new PopupwindowServerTypeSubListAdapter(m_Context, m_listSub,
                R.layout.list_item_popupwind_palace_sub);
        m_listViewSub.setAdapter(m_adapterSub);

        // Dismisses first, then reports the clicked child or sub-level "全部" row with code 0 and
        // its position in m_listSub.
        m_listViewSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                dismiss();

                m_listenerTemp.onCustomListener(0, m_listSub.get(position), position);
            }
        });


        // SubId is looked up only among the children restored above, so it takes effect only when
        // ParentId matched a row. When SubId is empty but ParentId is given, the sub-level "全部"
        // row at index 0 is highlighted.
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

        // Clicking a parent rebuilds m_listSub from m_listAll. A parent with no children counts as
        // a final choice: the popup closes and the parent row itself is reported. Otherwise the
        // sub-level "全部" row is prepended and highlighted, and the popup stays open for a child
        // pick.
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                m_parentEntity = m_lists.get(position);

                m_adapter.setSelectItem(position);
                m_adapter.notifyDataSetChanged();

                m_listSub.clear();
                for (int i = 0 ; i< m_listAll.size() ; i++) {
                    // Because equals is called on each entry's base_ParentId, every entry in
                    // m_listAll needs a non-null base_ParentId here.
                    if(m_listAll.get(i).base_ParentId.equals(m_lists.get(position).base_Id)){
                        m_listSub.add(m_listAll.get(i));
                    }
                }

                if(StringUtils.isEmpty(m_listSub))
                {
                    dismiss();
                    m_listenerTemp.onCustomListener(0, m_lists.get(position), position);
                }else {
                    ServerTypeListEntity entitySub=new ServerTypeListEntity();
                    entitySub.base_Name = "全部";
                    entitySub.m_szUseridTemp = m_lists.get(position).base_Name;
                    entitySub.base_ParentId = m_lists.get(position).base_Id;
                    entitySub.base_Id = "";
                    m_listSub.add(0,entitySub);

                    m_adapterSub.setSelectItem(0);
                }
                m_adapterSub.notifyDataSetChanged();

            }
        });

        setData();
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

                        // Copies the result into a new m_listAll, then refills m_lists in place
                        // with the same exact-"" filter and leading "全部" row the constructor uses.
                        // m_listSub is not touched, so the right column changes only on the next
                        // parent click.
                        m_listAll = new ArrayList<ServerTypeListEntity>(list);
                        m_lists.clear();
                        for (int i =0 ; i< list.size() ; i++) {
                            if("".equals(((ServerTypeListEntity)list.get(i)).base_ParentId)){
                                m_lists.add((ServerTypeListEntity)list.get(i));
                            }
                        }
                        ServerTypeListEntity entityAll = new ServerTypeListEntity();
                        entityAll.base_Name = "全部";
                        entityAll.base_ParentId = "";
                        m_lists.add(0,entityAll);
                        // The cache is written only when StringUtils.isEmpty reports the list as
                        // non-empty. An empty response therefore leaves the cache empty, and the
                        // next popup fetches again.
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
