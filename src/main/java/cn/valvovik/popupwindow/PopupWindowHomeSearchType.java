/*
 * Shows a pop-up list of nine fixed search categories in a fixed-size window, with "全部" first. The
 * row whose text equals the passed szType is highlighted, or "全部" when szType is empty. A click
 * dismisses the pop-up and passes the row text to SelectType. The static getTotalHeightofListView
 * is a separate helper that sizes any ListView to fit all its rows.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowHomeSearchType extends PopupWindow {
    private String[] m_arr =
            {"全部", "找政策", "找技术", "找服务", "找会议", "找创业", "找空间", "找项目", "找专家"};

    private List<String> m_list = new ArrayList<String>();
    private ListView m_listView;
    private View m_View;
    private Activity m_Context;

    public PopupWindowHomeSearchType(final Activity context, final View view, float rate, final AdapterView
            .OnItemClickListener listener, String szType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_Context = context;
        for (int i = 0; i < m_arr.length; i++) {
            m_list.add(m_arr[i]);
        }
        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        // Uses PopupwindowHomeSearchListAdapter with its own row layout, where the other pop-ups
        // here use PopupwindowTypeListAdapter.
        final PopupwindowHomeSearchListAdapter adapter = new PopupwindowHomeSearchListAdapter(context, m_list, R.layout
                .list_item_popupwind_homesearch);
        m_listView.setAdapter(adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupWindowHomeSearchType.this.dismiss();
                SelectType(m_list.get(position));
            }

        });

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
        setData(view, rate);

    }

    private void setData(final View view, float rate) {

        this.setContentView(m_View);
        // PopupWindow sizes are in pixels, so this window is 220 by 640 pixels whatever the screen
        // density.
        this.setWidth(220);
        this.setHeight(640);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
    }

    /**
     * Empty hook; overriding it receives the clicked category text.
     */
    public void SelectType(String szType1) {
    }

    /**
     * Measures each row with UNSPECIFIED specs and sets the list's layout height to the sum plus
     * one divider between each pair of rows, but returns the sum without dividers. For example,
     * three 40-pixel rows and a 1-pixel divider set 122 and return 120. A null adapter returns 0
     * and leaves the layout untouched; otherwise the list must already have layout params, since
     * they are changed in place.
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
        return totalHeight;
    }
}
