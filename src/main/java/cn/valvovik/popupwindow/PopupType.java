/*
 * Shows a full-width drop-down list of KindType categories for one filter type, with a leading
 * "全部" row whose id is empty. The constructor parses the list from JSON stored in SetMgr under the
 * type key and starts a network fetch when nothing is stored. It then builds the adapter, marks
 * the row whose id equals nKindType and applies the window settings in setData.
 * FetchFwtservicekind's success callback rebuilds m_lists in place, stores the fetched list under
 * the same key and refreshes the adapter. Tapping a row passes type plus name and the chosen
 * KindType to the listener, then closes the popup.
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
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * 显示类型筛选的小页面
 */
public class PopupType extends PopupWindow {

    /**
     * Host activity; FetchFwtservicekind casts it to BaseActivity, so callers must pass a
     * BaseActivity.
     */
    private Activity m_Context;
    /**
     * Items parsed from the stored JSON; the constructor checks it for null before copying it.
     */
    private List<KindType> m_listAll = new ArrayList<>();
    /**
     * Rows the adapter shows: index 0 is the "全部" row after every rebuild, followed by the items
     * in stored or fetched order.
     */
    private List<KindType> m_lists = new ArrayList<>();
    private ListView m_listView;
    private PopupTypeAdapter m_adapter;
    /**
     * Filter type; used as the SetMgr key and to choose which request FetchFwtservicekind makes.
     */
    private String m_type;
    private View m_View;
    private IClick m_listenerTemp;

    public PopupType(Activity context, final IClick listener, String nKindType, String type, final String name) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_type = type;
        m_Context = context;
        m_listenerTemp = listener;

        // 无缓存时请求网络，并先使用空列表
        String jsonString = SetMgr.GetString(type, "");
        // When nothing is stored, a fetch is started and the key is read again with default "[]".
        // Unless a result is already stored, that parses to an empty list, so the popup opens with
        // only the "全部" row until onSuccess refills m_lists.
        if (StringUtils.isEmpty(jsonString)) {
            FetchFwtservicekind();
            jsonString = SetMgr.GetString(type, "[]");

        }
        m_listAll = JsonUtil.convertJsonToList(jsonString, new TypeToken<List<KindType>>() {
        }.getType());
        if (m_listAll != null) {
            m_lists.addAll(m_listAll);
        }

        KindType kind = new KindType();
        kind.setBase_Name("全部");
        kind.setBase_Id("");
        // Index 0 keeps the "全部" row on top, and its empty id lets an empty nKindType select it.
        m_lists.add(0, kind);

        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        m_adapter = new PopupTypeAdapter(context, m_lists, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key passed on is type and name joined directly; for example, type "A" and
                // name "B" give "AB".
                m_listenerTemp.onClick(type + name, m_lists.get(position));
                PopupType.this.dismiss();

            }
        });

        // nKindType must be non-null because equals is called on it. The first row with an equal
        // id is marked, and if no row matches, none is marked.
        for (int i = 0; i < m_lists.size(); i++) {
            if (nKindType.equals(m_lists.get(i).getBase_Id())) {
                m_adapter.setSelectItem(i);
                break;
            }
        }
        m_adapter.notifyDataSetChanged();
        setData();
    }

    private void setData() {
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

    /**
     * Picks the request by m_type. "政策类别" uses FetchNewsKindType; any other type calls
     * FetchKindType, with or without an extra empty argument.
     */
    public void FetchFwtservicekind() {
        Call<List<KindType>> call = null;
        if (m_type.equals("政策类别")) {
            call = UtilHttpRequest.getIResource().FetchNewsKindType();
            UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
                @Override
                public void onSuccess(ArrayList list) {
                    // m_lists is cleared and refilled rather than replaced, so the adapter built
                    // over it sees the new rows.
                    m_lists.clear();
                    for (int i = 0; i < list.size(); i++) {
                        KindType kindType = (KindType) list.get(i);
                        // Each fetched item's Base_Name is overwritten with its title before it is
                        // added to the rows.
                        kindType.setBase_Name(((KindType) list.get(i)).getTitle());
                    }
                    m_lists.addAll(list);
                    KindType kind = new KindType();
                    kind.setBase_Name("全部");
                    kind.setBase_Id("");
                    m_lists.add(0, kind);
                    // Only a non-empty result is stored, so an empty response never overwrites a
                    // previously stored list.
                    if (!StringUtils.isEmpty(list)) {
                        SetMgr.PutString(m_type, JsonUtil.getJson(list));
                    }
                    m_adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errMsg) {
                    if (errMsg != null) {
                        if (errMsg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                        }
                    }
                }
            });
        } else {
            String[] strings = new String[]{"119B9C45-E946-4F9E-952C-D9CA660A4096", "E025337D-29B7-4110-B84C-4117422DCF46"};
            // m_type is compared against the two fixed ids. A match calls the one-argument
            // FetchKindType; any other type passes an empty second argument.
            if (Arrays.asList(strings).contains(m_type)) {
                call = UtilHttpRequest.getIResource().FetchKindType(m_type);
            } else {
                call = UtilHttpRequest.getIResource().FetchKindType(m_type, "");
            }
            UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
                @Override
                public void onSuccess(ArrayList list) {
                    m_lists.clear();
                    m_lists.addAll(list);
                    KindType kind = new KindType();
                    kind.setBase_Name("全部");
                    kind.setBase_Id("");
                    m_lists.add(0, kind);
                    if (!StringUtils.isEmpty(list)) {
                        SetMgr.PutString(m_type, JsonUtil.getJson(list));
                    }
                    m_adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errMsg) {
                    if (errMsg != null) {
                        if (errMsg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                        }
                    }
                }
            });
        }
    }
}
