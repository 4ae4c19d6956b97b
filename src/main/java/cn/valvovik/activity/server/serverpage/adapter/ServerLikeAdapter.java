/*
 * Fills image-only cells from a list of GridItemTool entries and passes a tapped cell's index to a
 * Click callback. Each entry's image string is resolved by name to a mipmap resource in the app's
 * package when the cell is bound. The callback is called without a check, so setClick has to be
 * called before cells can be tapped.
 */
package cn.valvovik.activity.server.serverpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.valvovik.R;
import cn.valvovik.interfaces.Click;
import cn.valvovik.model.GridItemTool;

import java.util.List;

public class ServerLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int choosedPos = 0;

    private List<GridItemTool> list;
    private Context context;

    private Click click;

    public ServerLikeAdapter(List<GridItemTool> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_server_like, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyHolder myHolder = (MyHolder) holder;
        final GridItemTool imsServer = list.get(position);

        // Resource lookup by name: a name with no matching mipmap gives 0 rather than an
        // exception.
        int drawable = context.getResources().getIdentifier(list.get(position).getImage() , "mipmap", context.getPackageName());
        myHolder.m_ivPic.setImageResource(drawable);

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is captured in the listener, so the index refers to the list
                // as it was when this cell was last bound.
                click.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private ImageView m_ivPic;

        public MyHolder(View itemView) {
            super(itemView);

            m_ivPic          =    (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
