/*
 * Binds service categories into cells and highlights the one chosen item through the name view's
 * selected state. changeState moves the choice and refreshes the view.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/**
 * 服务分类宫格：选中的一项（changeState）高亮
 */
public class ServerTypeListAdapter extends BaseAdapter {

    /**
     * The caller's list; changeState writes isSelect into its entities.
     */
    private List<ServerTypeListEntity> m_listItems;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;

    public ServerTypeListAdapter(Context context, List<ServerTypeListEntity> list, int resource) {
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = list;
    }

    /** Selects this kind and clears the others. */
    public void changeState(ServerTypeListEntity entity) {
        for (ServerTypeListEntity item : m_listItems) {
            // Compared by identity, not equals: only that same object is selected, and an entity
            // not in the list leaves every item cleared.
            item.isSelect = item == entity;
        }
        // Redraws every cell so the old highlight goes away.
        notifyDataSetChanged();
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
        ServerTypeListEntity result = m_listItems.get(position);
        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        textName.setText(StringUtils.checkEmpty(result.base_Name));
        // Set on each bind, so a recycled cell never keeps an earlier highlight.
        textName.setSelected(result.isSelect);
        return convertView;
    }
}
