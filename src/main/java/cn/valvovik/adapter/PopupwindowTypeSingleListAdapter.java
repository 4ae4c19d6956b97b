/*
 * Shows a list of ServerTypeEntity rows, each showing the entity's base name, where at most one
 * row is drawn as selected with orange text and a visible image_sel icon. Every other row gets the
 * tvc6 colour and a hidden icon. Callers choose the row with setSelectItem; the adapter redraws it
 * on the next getView pass.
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
import cn.valvovik.model.ServerTypeEntity;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class PopupwindowTypeSingleListAdapter extends BaseAdapter {
    private Activity m_Context;
    private LayoutInflater m_listContainer;
    private List<ServerTypeEntity> m_listItems;
    private int m_itemViewResource;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;


    public PopupwindowTypeSingleListAdapter(Activity context, List<ServerTypeEntity> data, int resource) {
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
            // A view is inflated only when no recycled one is supplied; everything shown is reset
            // below, so a reused view carries no state from its previous row.
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        ServerTypeEntity bean = m_listItems.get(position);
        TextView m_name = ViewHolder.get(convertView, R.id.m_name);
        ImageView imageView = ViewHolder.get(convertView, R.id.image_sel);
        m_name.setText(bean.getBase_Name());
        // The entity is kept as the text view's tag, so code holding the view can read back the
        // full ServerTypeEntity rather than only its name.
        m_name.setTag(bean);
        // Both branches set both the colour and the visibility, so a recycled view that was
        // selected for another position is cleared.
        if (position == selectItem) {
            m_name.setTextColor(m_Context.getResources().getColor(R.color.orange));
            imageView.setVisibility(View.VISIBLE);
        } else {
            m_name.setTextColor(m_Context.getResources().getColor(R.color.tvc6));
            imageView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Only stores the index and does not call notifyDataSetChanged, so visible rows change only
     * when the list next calls getView.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
