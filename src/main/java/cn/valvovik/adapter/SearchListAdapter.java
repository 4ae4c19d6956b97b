/*
 * Fills search rows from SearchModel items, each showing a type label, a content line and an icon.
 * The icon's drawable resource id comes from the item itself. Views are inflated from the layout
 * given to the constructor, and recycled views are reused.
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
import cn.valvovik.model.SearchModel;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<SearchModel> m_listItems;


    public SearchListAdapter(Context context, List<SearchModel> data,int res) {
        this.m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = res;
        this.m_listItems = data;
    }
    @Override
    public int getCount() {
        // The count is the caller's list size, read on every call.
        return m_listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        SearchModel item = m_listItems.get(i);
        TextView text_search_type = ViewHolder.get(convertView, R.id.text_search_type);
        TextView text_search_content = ViewHolder.get(convertView, R.id.text_search_content);
        ImageView image_icon = ViewHolder.get(convertView, R.id.image_icon);
        // All three views are set for every row, so a recycled view keeps nothing from its
        // previous item.
        text_search_content.setText(item.m_szContent);
        text_search_type.setText(item.m_szType);
        // m_nImage is passed as a drawable resource id, so it must name a drawable in this app.
        image_icon.setImageResource(item.m_nImage);
        return convertView;
    }
}
