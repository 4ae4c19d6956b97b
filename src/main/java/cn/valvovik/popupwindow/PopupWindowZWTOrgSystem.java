/*
 * Shows a full-width, focusable popup whose entries come from the caller's array rather than a
 * fixed list, and highlights the entry equal to select. Unlike the sibling popups, it inflates its
 * own org layout and row layout and binds them through PopupwindowSystemListAdapter. The
 * constructor copies the array into m_list, wires the row click, marks the match and ends with
 * setData. A tap closes the popup and passes the label to SelectType as level2.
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
import cn.valvovik.adapter.PopupwindowSystemListAdapter;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowZWTOrgSystem extends PopupWindow {
    private ListView m_listView;
    private Activity m_Context;
    private String[] m_type;
    private List<String> m_list = new ArrayList<String>();
    private View m_View;

    public PopupWindowZWTOrgSystem(Activity context, View parent, float alpha,
                                   android.widget.AdapterView.OnItemClickListener itemsOnClick,
                                   String select, String[] m_type) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_org_palace, null);
        // The parameter shadows the field, and after this assignment both name the same array; the
        // loop below reads the parameter. A null array fails at m_type.length, and an empty one
        // gives an empty list with no row to highlight.
        this.m_type = m_type;
        m_Context = context;
        for (int i = 0; i < m_type.length; i++) {
            m_list.add(m_type[i]);
        }
        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        PopupwindowSystemListAdapter adapter = new PopupwindowSystemListAdapter(
                context, m_list, R.layout.list_item_popupwind_org_palace);
        m_listView.setAdapter(adapter);
        m_listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int position, long arg3) {
                        PopupWindowZWTOrgSystem.this.dismiss();
                        SelectType("", m_list.get(position), "", "", "", "");
                    }
                });
        // An empty select falls back to "全部", which highlights nothing if the caller's array lacks
        // that entry.
        if (StringUtils.isEmpty(select)) {
            select = "全部";
        }
        for (int i = 0; i < m_list.size(); i++) {
            if (m_list.get(i).equals(select)) {
                adapter.setSelectItem(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        setData();
    }

    /**
     * 设置弹出layout的属性
     */
    private void setData() {
        this.setContentView(m_View);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        this.setBackgroundDrawable(dw);

    }

    /**
     * Receives the tapped label in level2, with the other arguments empty. There is no body here,
     * so the choice only reaches code that overrides this method.
     */
    public void SelectType(String level1, String level2, String level3,
                           String level4, String level5, String level6) {

    }
}
