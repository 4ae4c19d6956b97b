/*
 * Binds GridItemTool items to rows of the given layout, showing each tool's icon and name. The
 * icon's resource id is looked up from the item's image name through MyFactoryAdapter.getImageId,
 * and rows are read through getItem from the list given to the ArrayAdapter constructor.
 */
package cn.valvovik.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.GridItemTool;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/**
 * 首页功能排序（更多）：每行图标、名称和拖动把手；行的移动由 remove/insert 改动同一个列表
 */
public class MainPageSortListAdapter extends ArrayAdapter<GridItemTool> {
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;

    public MainPageSortListAdapter(Activity context, List<GridItemTool> data, int resource) {
        super(context, resource, data);
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent so the row takes no layout parameters from the list. A
            // non-null convertView is reused and only has its icon and text replaced.
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        GridItemTool item = getItem(position);
        ImageView image = ViewHolder.get(convertView, R.id.img_tool);
        TextView name = ViewHolder.get(convertView, R.id.text_tool);
        image.setImageResource(MyFactoryAdapter.getImageId(getContext(), item.getImage()));
        name.setText(item.getName());
        return convertView;
    }
}
