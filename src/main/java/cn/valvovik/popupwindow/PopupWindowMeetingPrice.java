/*
 * Shows a full-width pop-up list of three fixed price filters: "全部", "免费" and "收费". The row whose
 * text equals type is highlighted, or "全部" when type is empty. A click dismisses the pop-up and
 * passes the row text to SelectType as the third of six arguments.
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

public class PopupWindowMeetingPrice extends PopupWindow {
    private String[] m_arr = {"全部", "免费", "收费"};

    private List<String> m_list = new ArrayList<String>();
    private ListView m_listView;
    private View m_View;
    private Activity m_Context;

    public PopupWindowMeetingPrice(final Activity context, final View view, float rate, final AdapterView
            .OnItemClickListener listener, String type) {
        super(context);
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
                PopupWindowMeetingPrice.this.dismiss();
                SelectType("", "", m_list.get(position), "", "", "");
            }

        });

        // type is matched against the item text, not an index: "收费" highlights row 2, and any
        // other text leaves no row highlighted.
        if (StringUtils.isEmpty(type)) {
            type = "全部";
        }
        for (int i = 0; i < m_list.size(); i++) {
            if (m_list.get(i).equals(type)) {
                adapter.setSelectItem(i);
                break;
            }
        }
        // Called after setSelectItem so the adapter redraws the highlighted row.
        adapter.notifyDataSetChanged();
        setData();

    }

    /**
     * Full width, height wrapping the three rows, focusable, and a solid background drawable.
     */
    private void setData() {

        this.setContentView(m_View);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
    }

    /**
     * Empty hook; overriding it receives the clicked filter text in szType3, with the rest empty.
     */
    public void SelectType(String szType1, String szType2, String szType3, String szType4, String szType5, String
            szType6) {
    }
}
