/*
 * Binds the home tool strip in a RecyclerView. Each GridItemTool becomes an item_home_tool view
 * showing the item's name and an icon. The icon is resolved from the item's image name at bind
 * time by getImageId. A tap is forwarded to an optional Click callback that can be set or replaced
 * at any time with setClick. The callback field is read when the tap happens, not when the row is
 * bound.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.GridItemTool;

import java.util.List;

/**
 * 首页功能区（横向工具条）：每项一个图标和名称，图标按 GridItemTool 的图片名找 mipmap；点击交给 Click
 */
public class MyFactoryAdapter extends RecyclerView.Adapter<MyFactoryAdapter.ViewHolder> {

    public interface Click {
        void click(int index);
    }

    private List<GridItemTool> m_list;
    private Context m_context;
    private Click m_click;

    public MyFactoryAdapter(List<GridItemTool> list, Context context) {
        m_list = list;
        m_context = context;
    }

    public void setClick(Click click) {
        m_click = click;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // RecyclerView still adds the view itself.
        return new ViewHolder(LayoutInflater.from(m_context).inflate(R.layout.item_home_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GridItemTool item = m_list.get(position);
        holder.m_textName.setText(item.getName());
        holder.m_image.setImageResource(getImageId(m_context, item.getImage()));
        // A new listener is attached on every bind, replacing the one from the holder's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_click != null) {
                    // The position is read at tap time rather than captured at bind time, so the
                    // index stays correct after items move. It is RecyclerView.NO_POSITION (-1) if
                    // the holder is no longer bound.
                    m_click.click(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    /**
     * 图片名对应的 mipmap（没有时用 drawable，再没有用占位图）
     */
    public static int getImageId(Context context, String szName) {
        // The name is looked up first as a mipmap, then as a drawable, both in the app's own
        // package; getIdentifier returns 0 when nothing matches. For example, a name found in
        // neither folder ends up as ic_placeholder.
        int nId = context.getResources().getIdentifier(szName, "mipmap", context.getPackageName());
        if (nId == 0) {
            nId = context.getResources().getIdentifier(szName, "drawable", context.getPackageName());
        }
        return nId == 0 ? R.drawable.ic_placeholder : nId;
    }

    /**
     * Caches the icon and label views so findViewById runs once per holder instead of once per
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView m_image;
        TextView m_textName;

        ViewHolder(View itemView) {
            super(itemView);
            m_image = (ImageView) itemView.findViewById(R.id.img_tool);
            m_textName = (TextView) itemView.findViewById(R.id.text_tool);
        }
    }
}
