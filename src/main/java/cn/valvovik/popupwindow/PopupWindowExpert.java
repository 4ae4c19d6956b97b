/*
 * Shows a full-width pop-up list of the eight fixed titles in m_szArr, with "全部" first. The passed
 * szType picks the highlighted row by exact text match and falls back to "全部" when it is empty. A
 * row click dismisses the pop-up and passes the row text to SelectType as its third argument, with
 * the other five arguments as empty strings.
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

public class PopupWindowExpert extends PopupWindow {
    private String[] m_szArr =
            {"全部", "工程师", "高级工程师", "研究员", "副教授", "教授", "经济师", "高级经济师"};

    private List<String> m_list = new ArrayList<String>();
    private ListView m_listView;
    private View m_mView;
    private Activity m_mContext;

    public PopupWindowExpert(final Activity context, final View view, float rate, final AdapterView
            .OnItemClickListener listener, String szType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_mView = inflater.inflate(R.layout.popupwindow_palace, null);
        m_mContext = context;
        for (int i = 0; i < m_szArr.length; i++) {
            m_list.add(m_szArr[i]);
        }
        m_listView = (ListView) m_mView.findViewById(R.id.list_view);
        final PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout
                .list_item_popupwind_palace);
        m_listView.setAdapter(adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupWindowExpert.this.dismiss();
                SelectType("", "", m_list.get(position), "", "", "");
            }

        });

        // A szType that matches no title, such as one with extra spaces, leaves no row
        // highlighted, since equals is used without trimming.
        if (StringUtils.isEmpty(szType)) {
            szType = "全部";
        }
        for (int i = 0; i < m_list.size(); i++) {
            if (m_list.get(i).equals(szType)) {
                adapter.setSelectItem(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        setData();

    }

    /**
     * Full width, height wrapping the rows, focusable so the window takes input while shown, and a
     * solid background drawable.
     */
    private void setData() {

        this.setContentView(m_mView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
    }

    /**
     * Does nothing here; overriding it receives the clicked title, e.g. a click on row 1 gives
     * "工程师" in szType3.
     */
    public void SelectType(String szType1, String szType2, String szType3, String szType4, String szType5, String
            szType6) {
    }
}
