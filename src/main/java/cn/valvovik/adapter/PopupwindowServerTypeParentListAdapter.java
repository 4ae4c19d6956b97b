/*
 * Backs the left column of a two-level service-category popup, listing the top-level categories by
 * base name. The row at the selected index gets orange text and the background_color fill. Every
 * other row gets tvc6 text on white. The check image is hidden on every row, so the selection
 * shows only through text and background color. The selected index is changed through
 * setSelectItem.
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
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/**
 * 服务类别二级菜单的左栏（一级类别）：选中行橙色字，底色与右栏相同。
 */
public class PopupwindowServerTypeParentListAdapter extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_listContainer;
    private List<ServerTypeListEntity> m_listItems;
    private int m_itemViewResource;
    /**
     * -1 means no category is selected, so every row starts with tvc6 text on white.
     */
    private int selectItem = -1;

    public PopupwindowServerTypeParentListAdapter(Context context, List<ServerTypeListEntity> data, int resource) {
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
        ServerTypeListEntity bean = m_listItems.get(position);
        TextView m_name = ViewHolder.get(convertView, R.id.m_name);
        ImageView imageView = ViewHolder.get(convertView, R.id.image_sel);
        m_name.setText(bean.base_Name);
        // Each row's name view is tagged with its ServerTypeListEntity so a click handler can read
        // the category back from the view.
        m_name.setTag(bean);
        // 左栏：选中行与右栏同底色
        if (position == selectItem) {
            m_name.setTextColor(m_Context.getResources().getColor(R.color.orange));
            // The background is set in both branches because convertView may be a recycled row.
            // For example, a row that was selected before would otherwise keep the
            // background_color fill at its new position.
            convertView.setBackgroundColor(m_Context.getResources().getColor(R.color.background_color));
        } else {
            m_name.setTextColor(m_Context.getResources().getColor(R.color.tvc6));
            convertView.setBackgroundColor(m_Context.getResources().getColor(R.color.white));
        }
        // The check is hidden on every row regardless of selection, so this column never shows it.
        imageView.setVisibility(View.INVISIBLE);
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        // Only stores the index. The list must be redrawn with notifyDataSetChanged before the
        // highlight moves, and an out-of-range value highlights nothing.
        this.selectItem = selectItem;
    }
}
