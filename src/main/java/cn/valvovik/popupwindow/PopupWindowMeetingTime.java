/*
 * Shows a full-width pop-up list of five fixed time ranges, starting with "全部". Both the selection
 * passed in and the one passed out are item indexes written as strings. A click dismisses the
 * pop-up and passes both the index and the row text to SelectType.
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

public class PopupWindowMeetingTime extends PopupWindow {
    private String[] m_arr = {"全部", "一个星期内", "两个星期内", "一个月内", "更长"};

    private List<String> m_list = new ArrayList<String>();
    private ListView m_listView;
    private View m_View;
    private Activity m_Context;

    public PopupWindowMeetingTime(final Activity context, final View view, float rate, final AdapterView
            .OnItemClickListener listener, String handTownId) {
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

        // The selection is given as the item index
        if (StringUtils.isEmpty(handTownId)) {
            handTownId = "0";
        }
        for (int i = 0; i < m_list.size(); i++) {
            // Both sides are trimmed before comparing, so " 2 " selects "两个星期内" at index 2; a
            // value outside 0 to 4, or one that is not a number, highlights nothing.
            if ((i + "").trim().equals(handTownId.trim())) {
                adapter.setSelectItem(i);
                break;
            }
        }
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupWindowMeetingTime.this.dismiss();
                // The index goes in szType2 and the row text in szType7, e.g. a click on the last
                // row gives "4" and "更长".
                SelectType("", position + "", "", "", "", "", m_list.get(position));
            }

        });
        // Refreshes the list so the highlight set above is drawn.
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
     * Empty hook; overriding it is how a caller receives the chosen range's index and text.
     */
    public void SelectType(String szType1, String szType2, String szType3, String szType4, String szType5, String
            szType6, String szType7) {
    }
}
