/*
 * Lists ServerListEntity resource services followed by one trailing "more" row. Positions below
 * list.size() are service rows and position list.size() is the more row. Each service row shows a
 * name, a category path, a price, a city and a picture, with "暂无" filling in when the category or
 * the city is missing. Taps on either kind of row go to the Click set through setClick, together
 * with the adapter position.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.Click;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 资源服务
 */
public class HomePagerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_1 = 1111;
    private static final int TYPE_2 = 2222;
    private List<ServerListEntity> list;
    private Context context;
    private Click click;

    public HomePagerAdapter2(List<ServerListEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_zyfw, parent, false);
            return new MyHolder1(view);
        }
        if (viewType == TYPE_2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_more, parent, false);
            return new MyHolder2(view);
        }

        // Returned only for a view type other than the two above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder1) {
            MyHolder1 myHolder = (MyHolder1) holder;
            ServerListEntity entity = list.get(position);
            myHolder.m_tv1.setText(StringUtils.checkEmpty(entity.base_Name));
            // Builds the category text. No first level gives "暂无"; first "A" with second "B" gives
            // "A-B"; first "A" with an empty second gives just "A".
            String type = TextUtils.isEmpty(entity.type_First) ? "暂无"
                    : entity.type_First + (TextUtils.isEmpty(entity.type_Second) ? "" : "-" + entity.type_Second);
            myHolder.m_tv2.setText(type);
            // Only the exact text "收费" shows a numeric price, formatted to two decimals, so a
            // price of 12.5 shows "¥ 12.50". Any other type_Price is shown as its own text.
            if ("收费".equals(entity.type_Price)) {
                myHolder.m_tv3.setText("¥ " + String.format("%.2f", entity.price));
            } else {
                myHolder.m_tv3.setText(StringUtils.checkEmpty(entity.type_Price));
            }
            // A missing city object shows "暂无"; when the city is present, its checked name is
            // shown.
            if (entity.sysAreaCity == null) {
                myHolder.m_tv4.setText("暂无");
            } else {
                myHolder.m_tv4.setText(StringUtils.checkEmpty(entity.sysAreaCity.base_Name));
            }
            // R.mipmap.image_load is passed to the loader along with the path; the path is not
            // tested for emptiness here.
            ImageLoaderUtil.defaultImage(myHolder.m_ivPic, entity.image, R.mipmap.image_load);
            // Taps send the service's index in list to the Click callback, which must already be
            // set.
            myHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.click(position);
                }
            });
        }
        if (holder instanceof MyHolder2) {
            MyHolder2 myHolder = (MyHolder2) holder;
            // The more row reports position list.size(), one past the last service.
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
        // Always one more than the list size; with an empty list the only row is the more row at
        // position 0.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position maps to the more row. With 5 services, positions 0 to 4 are services
        // and position 5 is the more row.
        if (position == list.size()) {
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }

    public static class MyHolder1 extends RecyclerView.ViewHolder {
        private LinearLayout llContent;
        private ImageView m_ivPic;
        private TextView m_tv1, m_tv2, m_tv3, m_tv4;

        public MyHolder1(View itemView) {
            super(itemView);
            m_ivPic = itemView.findViewById(R.id.iv_pic);
            m_tv1 = itemView.findViewById(R.id.tv_1);
            m_tv2 = itemView.findViewById(R.id.tv_2);
            m_tv3 = itemView.findViewById(R.id.tv_3);
            m_tv4 = itemView.findViewById(R.id.tv_4);
            llContent = itemView.findViewById(R.id.ll_content);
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
