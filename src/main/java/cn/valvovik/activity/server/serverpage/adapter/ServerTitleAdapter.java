/*
 * Shows a row of HTML-formatted titles and highlights the one whose index equals choosedPos. The
 * highlighted title is drawn black with its underline shown; the others use tvc3 with the
 * underline hidden. A tap only reports its index through Click, and the highlight moves only when
 * setChoosedPos is called.
 */
package cn.valvovik.activity.server.serverpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.Click;
import cn.valvovik.utils.StringUtils;

import java.util.List;

public class ServerTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0, so the first title is highlighted until setChoosedPos changes it.
     */
    private int choosedPos = 0;

    private List<String> list;
    private Context context;

    private Click click;

    public ServerTitleAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_server_title, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyHolder myHolder = (MyHolder) holder;
        String imsServer = list.get(position);

        if (position == choosedPos){
            myHolder.m_tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            myHolder.m_viewLine.setVisibility(View.VISIBLE);
        }else {
            myHolder.m_tvTitle.setTextColor(context.getResources().getColor(R.color.tvc3));
            // INVISIBLE rather than GONE keeps the underline's space, so selected and unselected
            // items keep the same height.
            myHolder.m_viewLine.setVisibility(View.INVISIBLE);
        }
        // Titles may carry HTML markup, which fromHtml turns into styled text; checkEmpty first
        // guards against a missing string.
        myHolder.m_tvTitle.setText(Html.fromHtml(StringUtils.checkEmpty(imsServer)));

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Rebinds every item, because both the old and the new selected positions need new colours and
     * underline states; for example, moving from 0 to 2 changes items 0 and 2.
     */
    public void setChoosedPos(int choosedPos) {
        this.choosedPos = choosedPos;
        this.notifyDataSetChanged();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private View m_viewLine;
        private TextView m_tvTitle;

        public MyHolder(View itemView) {
            super(itemView);

            m_viewLine         =    itemView.findViewById(R.id.view_line);
            m_tvTitle          =    (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
