/*
 * Shows one of several fixed option lists chosen by the flag string and marks the entry equal to
 * selected. Five flag values each fill m_list from one array; any other flag leaves the list
 * empty. A tap closes the popup and calls SelectType, whose arguments depend on the flag and whose
 * body is empty here.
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
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示固定类型筛选的小页面
 */
public class PopupWindowEntrepreneurTwoType extends PopupWindow {

    private Activity m_Context;
    private List<String> m_list = new ArrayList<String>();
    private ListView m_listView;
    private View m_View;
    private String[] m_szMeetingType;
    private String[] m_szMeetingTimer;
    private String[] m_szMeetingPrice;
    private String[] m_szPolicyType;
    private String[] m_szPolicySystem;
    private String[] m_szMoocPrice;

    /**
     * Chooses the array at construction and how a tap is reported; must be non-null because equals
     * is called on it.
     */
    private String m_szFlag;

    public PopupWindowEntrepreneurTwoType(Activity context, View parent, float alpha, String flag, String selected) {
        super(context);

        // Every array used below begins with the same entry, which the constructor falls back to
        // when selected is empty.
        m_szMeetingType = new String[]{"\u5168\u90e8", "\u4e92\u8054\u7f51", "\u77e5\u8bc6\u4ea7\u6743", "\u4e24\u5316\u878d\u5408", "\u7ba1\u7406\u4f53\u7cfb", "\u4eba\u624d\u57f9\u517b", "\u8d22\u7a0e\u54a8\u8be2", "\u79d1\u6280\u670d\u52a1", "\u5176\u4ed6"};
        m_szMeetingTimer = new String[]{"\u5168\u90e8", "\u4e00\u4e2a\u661f\u671f\u5185", "\u4e24\u4e2a\u661f\u671f\u5185", "\u4e00\u4e2a\u6708\u5185", "\u66f4\u957f"};
        m_szMeetingPrice = new String[]{"\u5168\u90e8", "\u514d\u8d39", "\u6536\u8d39"};
        m_szPolicyType = new String[]{"\u5168\u90e8", "\u7533\u62a5\u5feb\u8baf", "\u653f\u7b56\u5feb\u8baf"};
        m_szPolicySystem = new String[]{"\u5168\u90e8", "\u56fd\u52a1\u9662", "\u53d1\u6539\u7cfb\u7edf", "\u79d1\u6280\u7cfb\u7edf", "\u7ecf\u4fe1\u7cfb\u7edf", "\u8d22\u653f\u7cfb\u7edf", "\u519c\u4e1a\u7cfb\u7edf", "\u5546\u52a1\u7cfb\u7edf", "\u5176\u4ed6\u7cfb\u7edf"};
        m_szMoocPrice = new String[]{"\u5168\u90e8", "\u514d\u8d39", "\u6536\u8d39"};

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_szFlag = flag;
        m_Context = context;

        // The flags are tested in order and the first equal one fills the list; no match leaves
        // m_list empty.
        if (m_szFlag.equals("\u6d3b\u52a8\u5206\u7c7b")) {
            for (int i = 0; i < m_szMeetingType.length; i++) {
                m_list.add(m_szMeetingType[i]);
            }
        } else if (m_szFlag.equals("\u6d3b\u52a8\u65f6\u6bb5")) {
            for (int i = 0; i < m_szMeetingTimer.length; i++) {
                m_list.add(m_szMeetingTimer[i]);
            }
        } else if (m_szFlag.equals("\u6d3b\u52a8\u4ef7\u683c")) {
            for (int i = 0; i < m_szMeetingPrice.length; i++) {
                m_list.add(m_szMeetingPrice[i]);
            }
        } else if (m_szFlag.equals("\u653f\u7b56\u5206\u7c7b")) {
            for (int i = 0; i < m_szPolicyType.length; i++) {
                m_list.add(m_szPolicyType[i]);
            }
        } else if (m_szFlag.equals("\u5e55\u8bfe\u4ef7\u683c")) {
            for (int i = 0; i < m_szMoocPrice.length; i++) {
                m_list.add(m_szMoocPrice[i]);
            }
        }

        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        final PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // For the second flag, SelectType gets the position as text and the label second;
                // for example, tapping the third row sends "2". Other flags send the label and an
                // empty string.
                if (m_szFlag.equals("\u6d3b\u52a8\u65f6\u6bb5")) {
                    SelectType(position + "", m_list.get(position));
                } else {
                    // 其他类型第二个参数传空串
                    SelectType(m_list.get(position), "");
                }
            }
        });

        // Because of this fallback, an empty selected marks row 0. A selected value not in the
        // list marks no row.
        if (StringUtils.isEmpty(selected)) {
            selected = "\u5168\u90e8";
        }
        for (int i = 0; i < m_list.size(); i++) {
            if (m_list.get(i).equals(selected)) {
                adapter.setSelectItem(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();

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
     * Receives the tapped value in the form chosen by the flag; the body is empty.
     */
    public void SelectType(String name, String id) {

    }
}
