/*
 * Shows a list of strings as chips, where at most one is highlighted white on red and the rest are
 * grey. Tapping a chip reports its text through the Click callback, records its position as the
 * chosen one and redraws every item, so the previous chip loses its highlight. reset clears the
 * choice.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valvovik.R;

import java.util.List;

public class FlowTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> list;
    private Context context;
    private Click click;
    /**
     * Index of the highlighted chip, or -1 for none; because it is a position, it does not follow
     * its string if the list is reordered.
     */
    private int m_choosedPos = -1;

    public FlowTextAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }


    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_flow, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            String s = list.get(position);
            myHolder.m_tvFlow.setText(s);
            if (m_choosedPos == position) {
                myHolder.m_tvFlow.setTextColor(context.getResources().getColor(R.color.white));
                myHolder.m_tvFlow.setBackgroundResource(R.drawable.shape_corner_red_bg);
            } else {
                myHolder.m_tvFlow.setTextColor(context.getResources().getColor(R.color.tvc6));
                myHolder.m_tvFlow.setBackgroundResource(R.drawable.shape_corner_gray_bg);
            }
            // setClick must have been called before any tap, because the callback is invoked
            // without a null check. The position used is the one captured when this row was bound.
            myHolder.m_tvFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.click(list.get(position));
                    m_choosedPos = position;
                    // A full refresh is used because both the old and the new chosen chip need
                    // rebinding.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        private TextView m_tvFlow;
        public MyHolder(View view) {
            super(view);
            m_tvFlow = view.findViewById(R.id.tv_flow);
        }
    }

    /**
     * Receives the text of the tapped chip.
     */
    public interface Click {
        void click(String t);
    }

    /**
     * Returns every chip to the grey state without calling the callback.
     */
    public void reset() {
        m_choosedPos = -1;
        notifyDataSetChanged();
    }
}
