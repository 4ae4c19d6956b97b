/*
 * Backs a general single-choice popup of strings. Each row shows its string, and the row's name
 * view is tagged with that string. The selected row has orange text and a visible check image,
 * while every other row has tvc6 text and a hidden check. The selection is kept only as an index
 * and changed through setSelectItem.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;

import cn.valvovik.utils.ViewHolder;

import java.util.List;

/**
 * 单选弹出列表（字符串）：选中行橙色字并显示勾。
 */
public class PopupwindowTypeListAdapter extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_listContainer;
    private List<String> m_listItems;
    private int m_itemViewResource;
    /**
     * Starts at -1, meaning no choice has been made.
     */
    private int selectItem = -1;

    public PopupwindowTypeListAdapter(Context context, List<String> data, int resource) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = resource;
        this.m_listItems = data;
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        String bean = m_listItems.get(position);
        TextView m_name = ViewHolder.get(convertView, R.id.m_name);
        ImageView imageView = ViewHolder.get(convertView, R.id.image_sel);
        m_name.setText(bean);
        // Tagging with the string lets listeners recover the value from the clicked view.
        m_name.setTag(bean);
        // Both the color and the check are rewritten on each call, because reused rows would
        // otherwise keep an old highlight.
        if (position == selectItem) {
            m_name.setTextColor(m_Context.getResources().getColor(R.color.orange));
            imageView.setVisibility(View.VISIBLE);
        } else {
            m_name.setTextColor(m_Context.getResources().getColor(R.color.tvc6));
            // INVISIBLE rather than GONE keeps every row's label in the same place.
            imageView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        // Holds the index only. The list must refresh for the highlight to move, and any index
        // outside the list highlights nothing.
        this.selectItem = selectItem;
    }
}
