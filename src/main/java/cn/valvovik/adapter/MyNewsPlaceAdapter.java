/*
 * Supplies a fixed three-entry place filter ("全部", "中央", "地方") and highlights the selected entry.
 * The position is both the item id and the selection key.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;

/**
 * 资讯地点
 */
public class MyNewsPlaceAdapter extends BaseAdapter
{
    String[] m_arrayPlace = {"全部", "中央", "地方"};
    Context m_context;

    private int m_nSelectedPos = 0;

    public MyNewsPlaceAdapter(Context context)
    {
        m_context = context;
    }

    /**
     * Only stores the index, so the caller must call notifyDataSetChanged for the highlight to
     * move.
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
        return m_arrayPlace.length;
    }

    @Override
    public Object getItem(int position)
    {
        return m_arrayPlace[position];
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
        // New rows are inflated once and keep their TextView in the tag, and recycled rows reuse
        // that holder.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(m_context).inflate(R.layout.index_news_place_list, null);
            holder.m_textPlace = ((TextView) convertView.findViewById(R.id.text_place));
            convertView.setTag(holder);

        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.m_textPlace.setText(m_arrayPlace[position]);
        // Both branches set the background and the text colour, so a recycled row that was
        // highlighted before is reset, giving blue with white text for the selected row and white
        // with tvc3 for the rest.
        if (position == m_nSelectedPos)
        {
            holder.m_textPlace.setBackgroundResource(R.color.base_blue);
            holder.m_textPlace.setTextColor(m_context.getResources().getColor(R.color.white));
        } else
        {
            holder.m_textPlace.setBackgroundResource(R.color.white);
            holder.m_textPlace.setTextColor(m_context.getResources().getColor(R.color.tvc3));
        }

        return convertView;
    }

    public final class ViewHolder
    {
        public TextView m_textPlace;
    }
}
