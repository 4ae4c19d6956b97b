/*
 * Feeds a RecyclerView with one row per FWDemandEntity in the list, followed by one extra footer
 * row. getItemCount reports the list size plus one, and getItemViewType marks the last position as
 * the footer type. onCreateViewHolder inflates the matching layout and holder for each type, and
 * onBindViewHolder fills it. Both row kinds send taps to the one Click set through setClick,
 * passing the adapter position, so the footer reports a position equal to the list size. setClick
 * must be called before any row is tapped.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.interfaces.Click;
import cn.valvovik.model.FWDemandEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;

import java.util.List;

/**
 * 主页界面适配器
 *
 */
public class HomePagerAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the tapped position from both demand rows and the footer; it stays null until
     * setClick is called.
     */
    private Click click;
    /**
     * View type that getItemViewType returns for every position before the footer.
     */
    private static final int TYPE_1 = 1111;
    /**
     * View type used only for the position equal to list.size(), the footer.
     */
    private static final int TYPE_2 = 2222;
    /**
     * Held by reference, so the adapter reads whatever the caller's list contains when it binds.
     */
    private List<FWDemandEntity> list;
    private MyApplication m_application;
    private Context context;

    public HomePagerAdapter3(List<FWDemandEntity> list, Context context) {
        this.list = list;
        this.context = context;
        m_application = (MyApplication) context.getApplicationContext();
    }

    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Chooses the layout by view type; the two branches match the two codes that
        // getItemViewType produces.
        if (viewType == TYPE_1) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_mainpage_service_demand_item,
                    parent, false);
            MyHolder1 holder1 = new MyHolder1(view);
            return holder1;
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_more,
                    parent, false);
            MyHolder2 holder2 = new MyHolder2(view);
            return holder2;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder1) {
            MyHolder1 holder1 = (MyHolder1) holder;
            // Here position is below list.size(), because the footer position is given TYPE_2 and
            // therefore a MyHolder2.
            FWDemandEntity demand = list.get(position);
            holder1.text_name.setText(demand.getBase_Name());
            // Expects getSysCodeType, getSysAreaProvince and getSysAreaCity to return objects; a
            // null from any of them throws while binding.
            holder1.text_type.setText("类型:" + StringUtils.checkEmpty(demand.getSysCodeType().getBase_Name()));
            String time = CMTool.getFormatTime(demand.getBase_CreateTime());
            holder1.text_time.setText(time);

            String sysAreaProvince = demand.getSysAreaProvince().getBase_Name();
            String sysAreaCity = demand.getSysAreaCity().getBase_Name();
            // TextUtils.isEmpty also accepts null, so a missing city name becomes "" and is not
            // printed as "null". The province goes through StringUtils.checkEmpty instead.
            sysAreaCity = TextUtils.isEmpty(sysAreaCity) ? "" : sysAreaCity;

            // Province and city are joined with no separator, e.g. province "A" and city "B" give
            // "地域:AB".
            String str_area = "地域:" + StringUtils.checkEmpty(sysAreaProvince) + sysAreaCity;
            holder1.demand_item_tv_area.setText(str_area);
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's index in list, so the Click can look the demand up in that
                    // same list.
                    click.click(position);
                }
            });
        } else if (holder instanceof MyHolder2) {
            ((MyHolder2) holder).mLlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer reports list.size(), one past the last demand index, which lets
                    // the Click tell it apart from a demand row.
                    click.click(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the footer, so an empty list still shows one row: the footer at position
        // 0.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 demands, positions 0–2 get TYPE_1 and position 3 gets TYPE_2.
        if (position != list.size()) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    /**
     * Caches the four text views of a demand row, found once when the holder is created.
     */
    public static class MyHolder1 extends RecyclerView.ViewHolder {
        private TextView text_name, text_type, text_time;
        private TextView demand_item_tv_area;

        public MyHolder1(View itemView) {
            super(itemView);
            text_name = (TextView) itemView.findViewById(R.id.tv_title);
            text_type = (TextView) itemView.findViewById(R.id.tv_source);
            text_time = (TextView) itemView.findViewById(R.id.tv_time);
            demand_item_tv_area = (TextView) itemView.findViewById(R.id.demand_item_tv_area);
        }
    }


    /**
     * Footer holder; only its mLlMore layout gets a click listener.
     */
    public static class MyHolder2 extends RecyclerView.ViewHolder {
        private LinearLayout mLlMore;

        public MyHolder2(View itemView) {
            super(itemView);
            mLlMore = (LinearLayout) itemView.findViewById(R.id.ll_more);
        }
    }

}
