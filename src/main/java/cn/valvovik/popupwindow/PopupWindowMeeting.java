/*
 * Shows a full-width pop-up list whose items come from the arr argument. The row whose text equals
 * handTownId is highlighted, or the "全部" row when handTownId is empty. A click dismisses the
 * pop-up and passes the row text to SelectType.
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
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowMeeting extends PopupWindow {
    /**
     * Overwritten by the constructor's arr argument before the items are built, so the list shows
     * the entries of arr, not these.
     */
    private String[] m_arr = {"全部", "附近"};

    private List<String> m_list = new ArrayList<String>();
    private ListView m_listView;
    private View m_View;
    private Activity m_Context;

    public PopupWindowMeeting(final Activity context, final View view, float rate, final AdapterView
            .OnItemClickListener listener, String handTownId, String[] arr) {
        super(context);
        // arr must be non-null, since its length is read right below; its entries are then added
        // to m_list one by one.
        this.m_arr = arr;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_Context = context;

        for (int i = 0; i < m_arr.length; i++) {
            m_list.add(m_arr[i]);
        }
        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        final PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout
                .list_item_popupwind_palace);
        m_listView.setAdapter(adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupWindowMeeting.this.dismiss();
                SelectType(m_list.get(position));
            }

        });

        // The fallback matches by text, so if arr has no "全部" entry, an empty handTownId
        // highlights no row; with arr {"全部", "附近"} it highlights row 0.
        if (StringUtils.isEmpty(handTownId)) {
            handTownId = "全部";
        }
        for (int i = 0; i < m_list.size(); i++) {
            if (m_list.get(i).equals(handTownId)) {
                adapter.setSelectItem(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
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
     * Empty hook; overriding it receives the clicked item's text.
     */
    public void SelectType(String szType1) {
    }
}
