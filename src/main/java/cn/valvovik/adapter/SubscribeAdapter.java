/*
 * Binds a list of label strings to circular items in a RecyclerView. The item at position 2 is
 * drawn larger and highlighted; the others use a smaller gray style. A Click callback, set through
 * setClick after construction, receives the tapped label. The list is held as given and indexed
 * both on bind and on click.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.utils.CMTool;

import java.util.List;

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.MyHolder1> {

    private List<String> list;
    private Context context;
    /**
     * Stays null until setClick is called; a tap before that throws NullPointerException.
     */
    private Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void click(String s);
    }

    public SubscribeAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false gives the view layout params from the RecyclerView while
        // leaving attachment to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_subscribe, parent, false);
        MyHolder1 item = new MyHolder1(view);
        return item;
    }

    @Override
    public void onBindViewHolder(MyHolder1 holder, final int position) {
        String label = list.get(position);
        holder.m_tvName.setText(label);

        // 第三项为选中项，放大并高亮
        if (position == 2) {
            holder.m_ivIndicator.setVisibility(View.VISIBLE);
            holder.m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.m_tvName.setBackgroundResource(R.drawable.shape_circle_border_blue);

            ViewGroup.LayoutParams params = holder.m_tvName.getLayoutParams();
            // Both dimensions come from CMTool.Dp2Px(context, 55), against 45 for other items,
            // giving a larger square for the blue border drawable.
            params.height = CMTool.Dp2Px(context, 55);
            params.width = CMTool.Dp2Px(context, 55);

            holder.m_tvName.setLayoutParams(params);
        } else {
            // INVISIBLE keeps the space the indicator occupies, unlike GONE.
            holder.m_ivIndicator.setVisibility(View.INVISIBLE);
            holder.m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.m_tvName.setBackgroundResource(R.drawable.shape_circle_border_gray);

            ViewGroup.LayoutParams params = holder.m_tvName.getLayoutParams();
            params.height = CMTool.Dp2Px(context, 45);
            params.width = CMTool.Dp2Px(context, 45);

            holder.m_tvName.setLayoutParams(params);
        }
        // The position captured at bind time picks the label, so a tap passes list.get(position)
        // as the list holds it at that moment.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per holder, so later binds reuse the fields instead of
     * searching the layout.
     */
    public static class MyHolder1 extends RecyclerView.ViewHolder {
        private ImageView m_ivIndicator;
        private TextView m_tvName;
        private LinearLayout llContent;

        public MyHolder1(View itemView) {
            super(itemView);
            m_ivIndicator = (ImageView) itemView.findViewById(R.id.iv_indicator);
            m_tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
