/*
 * Shows a full-width pop-up list of keywords: the passed list when it has entries, otherwise the
 * five built-in ones in m_szType, starting with "不限". The row whose text equals szType is
 * highlighted, with "不限" used when szType is empty. A click dismisses the pop-up and passes the
 * row text to SelectType as its third argument.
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

public class PopupWindowHotkey extends PopupWindow {
    private String[] m_szType =
            {"不限", "营改增", "科技成果转化", "高新技术企业", "科技体制改革"};

    private List<String> m_list = new ArrayList<String>();
    private ListView m_listView;
    private View m_View;
    private Activity m_Context;

    public PopupWindowHotkey(final Activity context, final View view, float rate, final AdapterView
            .OnItemClickListener listener, String szType, ArrayList<String> list) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_Context = context;
        // Items are added to m_list one by one, so later changes to the caller's list do not reach
        // the adapter.
        if (StringUtils.isEmpty(list)) {
            for (int i = 0; i < m_szType.length; i++) {
                m_list.add(m_szType[i]);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                m_list.add(list.get(i));
            }
        }

        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        final PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout
                .list_item_popupwind_palace);
        m_listView.setAdapter(adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupWindowHotkey.this.dismiss();
                SelectType("", "", m_list.get(position), "", "", "");
            }

        });

        // The "不限" fallback finds a row only when the built-in keywords are in use or the passed
        // list holds that exact text; otherwise nothing is highlighted.
        if (StringUtils.isEmpty(szType)) {
            szType = "不限";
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
     * Full width, height wrapping the rows, focusable, and a solid background drawable.
     */
    private void setData() {

        this.setContentView(m_View);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
    }

    /**
     * Empty hook; overriding it receives the clicked keyword in szType3, with the other five
     * arguments empty.
     */
    public void SelectType(String szType1, String szType2, String szType3, String szType4, String szType5, String
            szType6) {
    }
}
