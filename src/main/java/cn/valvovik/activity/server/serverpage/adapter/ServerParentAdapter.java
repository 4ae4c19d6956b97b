/*
 * Shows a vertical list of sections, one per ServerParent, each with its title and a nested
 * four-column grid of that section's tools. Every bind gives the nested RecyclerView a new
 * GridLayoutManager and a new ServerChidAdapter over the section's tool list. A tap in a nested
 * grid arrives as a child index, is turned back into the GridItemTool, and is passed to the
 * OnItemClickListener. That listener must be set before a nested cell is tapped.
 */
package cn.valvovik.activity.server.serverpage.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.Click;
import cn.valvovik.model.GridItemTool;
import cn.valvovik.model.ServerParent;
import cn.valvovik.utils.StringUtils;

import java.util.List;

public class ServerParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int choosedPos = 0;

    /**
     * Each element supplies one section, with its title and tool list.
     */
    private List<ServerParent> list;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public ServerParentAdapter(List<ServerParent> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_server_parent, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyHolder myHolder = (MyHolder) holder;
        final ServerParent result = list.get(position);

        // The first section hides this layout with GONE, so it takes no space there; every later
        // section shows it, which matters because holders are reused at other positions.
        if (position==0){
            myHolder.m_lLParent.setVisibility(View.GONE);
        }else {
            myHolder.m_lLParent.setVisibility(View.VISIBLE);
        }

        // checkEmpty guards the title before it is shown, so a missing title does not reach
        // setText directly.
        myHolder.m_tvParent.setText(StringUtils.checkEmpty(result.getTitle()));

        if (myHolder.m_recyclerChild != null) {
            // Each grid's size is set by its own rows, so a fixed size lets the nested view skip
            // re-measuring when its items change.
            myHolder.m_recyclerChild.setHasFixedSize(true);
            //解决数据加载联动问题
            myHolder.m_recyclerChild.setNestedScrollingEnabled(false);
            //解决数据加载完成后, 没有停留在顶部的问题
            myHolder.m_recyclerChild.setFocusable(false);
        }

        // A new manager and adapter are created on every bind, so a reused holder drops the
        // previous section's grid and shows this section's tools.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //添加子布局
        myHolder.m_recyclerChild.setLayoutManager(gridLayoutManager);

        // The section's tool list is passed by reference; the click handler below reads the same
        // list to turn an index back into an item.
        ServerChidAdapter adapter = new ServerChidAdapter(result.getToolList(), context);
        myHolder.m_recyclerChild.setAdapter(adapter);
        adapter.setClick(new Click() {
            @Override
            public void click(int position) {
                // Here position is the index inside the nested grid, which hides the section's
                // position; for example, a tap on the third cell of any section gives 2 and sends
                // that section's third tool.
                onItemClickListener.itemClickListener(result.getToolList().get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        private RecyclerView m_recyclerChild;
        private TextView m_tvParent;
        private LinearLayout m_lLParent;

        public MyHolder(View itemView) {
            super(itemView);

            m_recyclerChild    =    (RecyclerView) itemView.findViewById(R.id.recycler_child);
            m_tvParent         =    (TextView) itemView.findViewById(R.id.tv_parent);
            m_lLParent         =    (LinearLayout) itemView.findViewById(R.id.ll_parent);
        }
    }

    /**
     * Receives the tool behind a tapped nested cell rather than an index, so callers need not know
     * the section layout.
     */
    public interface OnItemClickListener{
        void itemClickListener(GridItemTool gridItemTool);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
