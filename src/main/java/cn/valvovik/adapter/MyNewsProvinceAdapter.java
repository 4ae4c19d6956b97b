/*
 * Lists the province names from PoliticalMap with an "all" entry placed first, and marks the
 * selected row with a gray background. Row views are recycled through a tag-held ViewHolder.
 */
package cn.valvovik.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.PoliticalMap;

import java.util.List;

/**
 * 资讯省份
 */
public class MyNewsProvinceAdapter extends BaseAdapter
{
    Activity m_activity;
    private List<String> m_listProvince;
    private int m_nSelectedPos = 0;

    public MyNewsProvinceAdapter(Activity activity)
    {
        m_activity = activity;
        m_listProvince = PoliticalMap.getProvinceList(m_activity.getResources());
        // Inserting at index 0 shifts every province by one, so position 0 means all and the
        // province at position n is entry n-1 of the original list; the list returned must accept
        // insertions.
        m_listProvince.add(0, "全部");
    }

    /**
     * Stores the index only; the list redraws with the new highlight after notifyDataSetChanged.
     */
    public void setSelectedPos(int nPos)
    {
        m_nSelectedPos = nPos;
    }

    public int getSelectedPos()
    {
        return m_nSelectedPos;
    }

    @Override
    public int getCount()
    {
        return m_listProvince.size();
    }

    @Override
    public Object getItem(int position)
    {
        return m_listProvince.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = m_activity.getLayoutInflater().inflate(R.layout.index_news_place_list, null);
            holder.m_textPlace = ((TextView) convertView.findViewById(R.id.text_place));
            convertView.setTag(holder);

        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.m_textPlace.setText(m_listProvince.get(position));
        // The else branch resets recycled rows to white, and only the background changes here,
        // never the text colour.
        if (position == m_nSelectedPos)
        {
            holder.m_textPlace.setBackgroundColor(m_activity.getResources().getColor(R.color.gray));
        } else
        {
            holder.m_textPlace.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    public final class ViewHolder
    {
        public TextView m_textPlace;
    }
}
