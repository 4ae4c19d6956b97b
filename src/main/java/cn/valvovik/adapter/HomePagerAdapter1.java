/*
 * Lists ImsNews items followed by one extra "more" row, and getItemViewType tells them apart.
 * Every position below list.size() is a news row, and position list.size() is the more row. News
 * rows show a time, an HTML-rendered title, a source and a read marker. Both kinds of row forward
 * taps to the Click set through setClick, passing the adapter position.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.Click;
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.CMTool;

import java.util.List;

/**
 * 首页
 */
public class HomePagerAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids for news rows and for the trailing more row; they only need to differ from
     * each other.
     */
    private static final int TYPE_1 = 1111;
    private static final int TYPE_2 = 2222;
    private List<ImsNews> list;
    private Context context;
    private Click click;

    public HomePagerAdapter1(List<ImsNews> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_zc, parent, false);
            return new MyHolder1(view);
        }
        if (viewType == TYPE_2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_more, parent, false);
            return new MyHolder2(view);
        }

        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyHolder1) {
            MyHolder1 myHolder = (MyHolder1) holder;
            ImsNews imsNews = list.get(position);
            // m_ulDate is in seconds and is multiplied by 1000 to get milliseconds. Casting to
            // long first makes the product a long, so 3,000,000 seconds gives 3,000,000,000
            // instead of overflowing int's 2,147,483,647.
            myHolder.m_tvTime.setText(CMTool.getAllTimesDate((long)imsNews.m_ulDate * 1000l));
            myHolder.m_tvTitle.setText(Html.fromHtml(imsNews.m_szTitle == null ? "" : imsNews.m_szTitle));
            myHolder.m_tvSource.setText(imsNews.m_strSource);
            // The read marker is shown only when isRead is exactly 1; 0 or any other value hides
            // it.
            if (imsNews.isRead != 1) {
                myHolder.m_ivRead.setVisibility(View.GONE);
            } else {
                myHolder.m_ivRead.setVisibility(View.VISIBLE);
            }
            // The listener passes the bound position, which is the index into list. The click
            // callback must already be set before a tap.
            myHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.click(position);
                }
            });
        }
        if (holder instanceof MyHolder2) {
            MyHolder2 myHolder = (MyHolder2) holder;
            // For the more row the reported position equals list.size(), which lets the receiver
            // tell it apart from any news row.
            myHolder.mLlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.click(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, to make room for the trailing more row. With 3 news items
        // the count is 4 and position 3 is the more row; an empty list still yields that one row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == list.size()) {
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }

    public static class MyHolder1 extends RecyclerView.ViewHolder {

        private TextView m_tvTitle, m_tvSource, m_tvTime;
        private ImageView m_ivRead;
        private LinearLayout llContent;

        public MyHolder1(View view) {
            super(view);
            m_tvTitle = view.findViewById(R.id.tv_title);
            m_tvSource = view.findViewById(R.id.tv_source);
            m_tvTime = view.findViewById(R.id.tv_time);
            m_ivRead = view.findViewById(R.id.iv_read);
            llContent = view.findViewById(R.id.ll_content);
        }
    }

    public static class MyHolder2 extends RecyclerView.ViewHolder {

        private LinearLayout mLlMore;

        public MyHolder2(View view) {
            super(view);
            mLlMore = view.findViewById(R.id.ll_more);
        }
    }
}
