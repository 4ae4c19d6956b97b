/*
 * Shows a full-width pop-up list of entrepreneur types for one code id, with a "全部" entry (id "0")
 * always at index 0. The constructor reads the type list as JSON from SetMgr under the code id
 * plus "new", calling FetchEntrepreneurType first when nothing is cached. It then builds two lists
 * in the same order: m_lists holds the entities and m_list holds their names for the adapter. A
 * row click dismisses the pop-up and passes that row's name and id to SelectType. The fetch
 * callback rebuilds both lists in place and refreshes the adapter, so positions keep matching the
 * rows shown.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.EntrepreneurTypeListEntity;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PopupWindowEntrepreneurType extends PopupWindow {
    private String[] m_szMeetingPrice =
            {"全部", "免费", "收费"};
    private List<EntrepreneurTypeListEntity> m_listAll = new ArrayList<>();
    /**
     * Entities in display order, index-aligned with m_list, so a click at position N reads
     * m_lists.get(N).
     */
    private List<EntrepreneurTypeListEntity> m_lists = new ArrayList<>();
    /**
     * Row names given to the adapter; the fetch callback clears and refills this same instance so
     * that the adapter sees the change.
     */
    private List<String> m_list = new ArrayList<String>();
    private PopupwindowTypeListAdapter m_adapter;
    private ListView m_listView;
    private ListView m_listViewSub;
    private ICustomListener m_listenerTemp;
    private Activity m_Context;
    private View m_View;
    /**
     * Used as the request parameter and as the cache key prefix, e.g. code id "12" is cached under
     * "12new".
     */
    private String m_szCodeId;
    private String m_szPprt;

    public PopupWindowEntrepreneurType(Activity context, final View view, float rate, final ICustomListener listener, String
            szDefaultSelect, String szCodeId, String szPprt) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_szCodeId = szCodeId;
        m_szPprt = szPprt;
        m_Context = context;
        m_listenerTemp = listener;
        // Type list is cached per code id; request it from the server when missing
        String szType = SetMgr.GetString(m_szCodeId + "new", "");
        if (StringUtils.isEmpty(szType)) {
            FetchEntrepreneurType();
            // Read again with "[]" as the default so the parse below gets an empty array while the
            // cache is still unset.
            szType = SetMgr.GetString(m_szCodeId + "new", "[]");

        }

        m_listAll = JsonUtil.convertJsonToList(szType, new TypeToken<List<EntrepreneurTypeListEntity>>() {
        }.getType());
        // Copied so that inserting the "全部" entry leaves m_listAll unchanged.
        m_lists.addAll(m_listAll);

        EntrepreneurTypeListEntity entity = new EntrepreneurTypeListEntity();
        entity.base_Name = "全部";
        entity.base_Id = "0";
        // Each cached type shifts down by one, e.g. two cached types give three rows, with the
        // first type at position 1.
        m_lists.add(0, entity);

        for (int i = 0; i < m_lists.size(); i++) {
            m_list.add(m_lists.get(i).base_Name);
        }

        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        m_listViewSub = (ListView) m_View.findViewById(R.id.list_view_sub);
        m_adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupWindowEntrepreneurType.this.dismiss();
                SelectType(m_lists.get(position).base_Name, m_lists.get(position).base_Id);
            }
        });

        // Matched on the trimmed base_Id, not the name: " 0 " selects the "全部" row, an id not in
        // the list selects nothing, and an empty default selects row 0.
        if (!StringUtils.isEmpty(szDefaultSelect)) {
            for (int i = 0; i < m_lists.size(); i++) {
                if (szDefaultSelect.trim().equals(m_lists.get(i).base_Id)) {
                    m_adapter.setSelectItem(i);
                    break;
                }
            }
        } else {
            m_adapter.setSelectItem(0);
        }
        m_adapter.notifyDataSetChanged();
        setData();

    }

    private void setData() {

        this.setContentView(m_View);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));

    }

    /**
     * Does nothing here; overriding it receives the clicked row's base_Name and base_Id after the
     * pop-up is dismissed.
     */
    public void SelectType(String szType, String szId) {
    }


    /**
     * Requests the type list for m_szCodeId. On success it rebuilds m_lists and m_list with the all
     * entry at index 0 and refreshes the adapter. The JSON is cached under the code id plus "new" only for a
     * non-empty result, so an empty reply leaves the cache unset.
     */
    public void FetchEntrepreneurType() {
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource()
                .FetchEntrepreneurKindType(m_szCodeId);
        UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew<EntrepreneurTypeListEntity
                >() {
            @Override
            public void onSuccess(ArrayList<EntrepreneurTypeListEntity> object) {
                // Clearing rather than replacing keeps the list instance the adapter was built
                // with, so notifyDataSetChanged below shows the new rows.
                m_lists.clear();
                m_list.clear();
                EntrepreneurTypeListEntity all = new EntrepreneurTypeListEntity();
                all.base_Name = "全部";
                all.base_Id = "0";
                m_lists.add(all);
                for (int i = 0; i < object.size(); i++) {
                    m_lists.add(object.get(i));
                }
                for (int i = 0; i < m_lists.size(); i++) {
                    m_list.add(m_lists.get(i).base_Name);
                }
                if (!StringUtils.isEmpty(object)) {
                    SetMgr.PutString(m_szCodeId + "new", JsonUtil.getJson(object));
                }
                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                if (msg != null) {
                    if (msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                    }
                }
            }
        });
    }
}
