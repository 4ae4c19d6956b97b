/*
 * Binds a list of GridItemTool entries to grid cells that show each entry's name and an image, and
 * reports a tapped cell to a Click callback by its index in that list. The image is found at bind
 * time by treating the entry's image string as the name of a mipmap resource in the app's own
 * package. setClick must run before the first tap, since each cell's listener calls the stored
 * callback directly.
 */
package cn.valvovik.activity.server.serverpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.Click;
import cn.valvovik.model.GridItemTool;

import java.util.List;

public class ServerChidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Nothing in this adapter reads or writes this value.
     */
    private int choosedPos = 0;

    /**
     * Held by reference, so the owner can change it and call a notify method to rebuild the cells.
     */
    private List<GridItemTool> list;
    private Context context;

    private Click click;

    public ServerChidAdapter(List<GridItemTool> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gridview_center, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyHolder myHolder = (MyHolder) holder;
        final GridItemTool imsServer = list.get(position);
        myHolder.name.setText(list.get(position).getName());

        // getIdentifier looks the name up among the package's mipmap resources and returns 0 when
        // no resource has that name.
        int drawable = context.getResources().getIdentifier(list.get(position).getImage() , "mipmap", context.getPackageName());
        myHolder.imageView.setImageResource(drawable);

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed on, so the receiver maps it back into its own list, as
                // ServerParentAdapter does with its tool list.
                click.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView name;

        public MyHolder(View itemView) {
            super(itemView);

            imageView          =    (ImageView) itemView.findViewById(R.id.img_mine);
            name               =    (TextView) itemView.findViewById(R.id.text_mine);
        }
    }
}
