/*
 * Shows a plain list of strings, marking at most one position as selected. The selected row gets a
 * flat background_color fill and every other row gets the selector_shape_list_sub drawable. The
 * selection starts at -1, meaning no row, and setSelectItem only records the index for the next
 * getView pass.
 */
package cn.valvovik.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class PopupwindowTypeSubListAdapter extends BaseAdapter {
    private Activity m_Context;
    private LayoutInflater m_listContainer;
    private List<String> m_listItems;
    private int m_itemViewResource;
    /**
     * -1 never equals a position, so nothing is marked until setSelectItem stores a real index.
     */
    private int selectItem = -1;


    public PopupwindowTypeSubListAdapter(Activity context, List<String> data, int resource) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        String bean = m_listItems.get(position);
        TextView m_name = ViewHolder.get(convertView, R.id.m_name);
        ImageView imageView = ViewHolder.get(convertView, R.id.image_sel);

        m_name.setText(bean);
        // The string itself is kept as the tag, so code holding the text view can read the value
        // without indexing the list.
        m_name.setTag(bean);

        // The background is set in both branches, so a recycled view that was the selected row
        // returns to the selector drawable.
        if (position == selectItem) {
            convertView.setBackgroundColor(m_Context.getResources().getColor(R.color.background_color));
        } else {
            convertView.setBackgroundResource(R.drawable.selector_shape_list_sub);
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
