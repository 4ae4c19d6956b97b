/*
 * Popup that lists subcategories for a type key. The constructor first reads a JSON list cached in
 * SetMgr under that key; if nothing is cached it starts a network fetch. The fetch callback
 * replaces the shown list, caches the result and refreshes the adapter. Every list gets a "全部"
 * entry with an empty id at index 0. Tapping a row reports the constructor's name and the chosen
 * KindType to the listener, then closes the popup.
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
import cn.valvovik.adapter.PopupTypeAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IClick;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.KindType;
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
 * 作用：下一级分类
 */
public class PopupSecondType extends PopupWindow {
    /**
     * m_listAll is the parsed cache, and m_lists is what the adapter shows, which is the cache
     * plus the "全部" entry at index 0.
     */
    private List<KindType> m_listAll = new ArrayList<>();
    private List<KindType> m_lists = new ArrayList<>();
    private View m_View;
    private Activity m_Context;
    private PopupTypeAdapter m_adapter;
    private ListView m_listView;
    private IClick m_listenerTemp;
    private String m_type;

    public PopupSecondType(final Activity context, final IClick listenerTemp, String id, String type, final String name) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_type = type;
        m_Context = context;
        m_listenerTemp = listenerTemp;
        // The type string itself is the SetMgr key, so each type has its own cached list.
        String temp = SetMgr.GetString(m_type, "");
        if (StringUtils.isEmpty(temp)) {
            // The success callback uses m_adapter, which this constructor assigns further down.
            FetchFwtservicekind();
            // The cache is read again with "[]" as the default, so the JSON conversion gets a
            // valid empty array when nothing is stored yet.
            temp = SetMgr.GetString(m_type, "[]");
        }
        m_listAll = JsonUtil.convertJsonToList(temp, new TypeToken<List<KindType>>() {
        }.getType());
        // A null conversion result is skipped, and the list then holds only "全部".
        if (m_listAll != null)
            m_lists.addAll(m_listAll);
        KindType kindType = new KindType();
        kindType.setBase_Name("全部");
        kindType.setBase_Id("");
        m_lists.add(0, kindType);
        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        m_adapter = new PopupTypeAdapter(context, m_lists, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the name passed to the constructor, not the name of the tapped
                // item.
                listenerTemp.onClick(name, m_lists.get(position));
                dismiss();
            }
        });
        // The first row whose id equals id is preselected; an empty id selects "全部". id must not
        // be null, and when nothing matches no selection is set here.
        for (int i = 0; i < m_lists.size(); i++) {
            if (id.equals(m_lists.get(i).getBase_Id())) {
                m_adapter.setSelectItem(i);
                break;
            }
        }
        m_adapter.notifyDataSetChanged();
        setData();

    }

    /**
     * Fills the screen width, wraps the content height, is focusable so it takes touches and can
     * be dismissed, and uses a light gray background.
     */
    private void setData() {
        // 设置PopupWindow的View
        this.setContentView(m_View);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable背景色
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 服务
     */
    public void FetchFwtservicekind() {
        Call<List<KindType>> call = UtilHttpRequest.getIResource().FetchSecondKindType(m_type);
        UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList tag) {
                m_lists.clear();
                m_lists.addAll(tag);
                KindType kindType = new KindType();
                kindType.setBase_Name("全部");
                kindType.setBase_Id("");
                m_lists.add(0, kindType);
                // The cache is written only when StringUtils.isEmpty reports tag as non-empty, so
                // an empty reply does not replace a stored list.
                if (!StringUtils.isEmpty(tag))
                SetMgr.PutString(m_type, JsonUtil.getJson(tag));
                m_adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String errMsg) {
                if (errMsg != null)
                    if (errMsg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    }
            }
        });
    }
}
