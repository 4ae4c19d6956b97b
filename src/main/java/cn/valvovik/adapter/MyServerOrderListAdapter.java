/*
 * Renders service-order rows and gives each order at most one action button. Tapping the button
 * passes an action code, the order and its position to the shared ICustomListener. getView fills
 * the row fields and hides every optional view. It then picks the button from the comment status,
 * payment status, order status and the list type. getStatusName supplies the status label and is
 * static so other code can call it. The second button and the contact view stay hidden for every
 * order in this adapter.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 服务订单列表。按订单状态给出按钮：付款 1、接单 2、确认完成 3、评价 4、查看评价 5。
 * type "1" 是我订购的订单，"2" 是我收到的订单。
 */
public class MyServerOrderListAdapter extends BaseAdapter {

    private List<ServerListEntity> m_listItems;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private ICustomListener m_listener;
    private String m_type;

    public MyServerOrderListAdapter(Context context, List<ServerListEntity> list, int resource, ICustomListener listener, String type) {
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = list;
        m_listener = listener;
        m_type = type;
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        final ServerListEntity result = m_listItems.get(position);
        ImageView image = ViewHolder.get(convertView, R.id.image);
        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        TextView textCompany = ViewHolder.get(convertView, R.id.text_company);
        TextView textStatus = ViewHolder.get(convertView, R.id.text_type);
        TextView textPrice = ViewHolder.get(convertView, R.id.text_price);
        TextView textTime = ViewHolder.get(convertView, R.id.text_time);
        TextView textContact = ViewHolder.get(convertView, R.id.text_contact);
        TextView textAction1 = ViewHolder.get(convertView, R.id.btn_order_action1);
        TextView textAction2 = ViewHolder.get(convertView, R.id.btn_order_action2);

        // The nested service's image is used when the order carries a fwService; otherwise the
        // order's own image is shown.
        ImageLoaderUtil.defaultImage(image, result.fwService != null ? result.fwService.image : result.image);
        textName.setText(StringUtils.checkEmpty(result.product_Name));
        textCompany.setText("订单编号：" + StringUtils.checkEmpty(result.order_No));
        textStatus.setText(getStatusName(result));
        // The amount is divided by 100.0 and printed as a double, so an amount of 1250 displays as
        // "￥ 12.5".
        textPrice.setText("￥ " + String.valueOf(result.amount / 100.0));
        // The value returned by getFormatedTimes is divided by 1000 before getAllTime formats it.
        textTime.setText(CMTool.getAllTime(CMTool.getFormatedTimes(result.create_Date) / 1000L));
        // The contact view and both buttons are hidden first because convertView may be a recycled
        // row that showed a button for another order.
        textContact.setVisibility(View.GONE);
        textAction1.setVisibility(View.GONE);
        textAction2.setVisibility(View.GONE);

        // The branch order sets priority. A commented order (comment_Status "1") shows only 查看评价
        // (code 5), whatever its other statuses. In a type "2" list, only a paid order with
        // order_Status "1" gets 接单 (code 2). In other lists, an unpaid order gets 付款 (code 1),
        // order_Status "2" gets 确认完成 (code 3), and "3" gets 评价 (code 4). Example: type "1",
        // pay_Status "1", order_Status "3", comment_Status "0" produces the 评价 button with code 4.
        if ("1".equals(result.comment_Status)) {
            setAction(textAction1, "查看评价", 5, result, position);
        } else if ("2".equals(m_type)) {
            if ("1".equals(result.pay_Status) && "1".equals(result.order_Status)) {
                setAction(textAction1, "接单", 2, result, position);
            }
        } else if (!"1".equals(result.pay_Status)) {
            setAction(textAction1, "付款", 1, result, position);
        } else if ("2".equals(result.order_Status)) {
            setAction(textAction1, "确认完成", 3, result, position);
        } else if ("3".equals(result.order_Status)) {
            setAction(textAction1, "评价", 4, result, position);
        }
        return convertView;
    }

    /**
     * Shows the view, sets its label, and installs a new listener that captures this row's code,
     * order and position. This replaces any listener left on a recycled row. m_listener must not
     * be null, or a tap throws.
     */
    private void setAction(TextView view, String szText, final int nType, final ServerListEntity result, final int position) {
        view.setVisibility(View.VISIBLE);
        view.setText(szText);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_listener.onCustomListener(nType, result, position);
            }
        });
    }

    /**
     * 订单状态的文字：未付款优先，其次按 order_Status
     */
    public static String getStatusName(ServerListEntity result) {
        // Refund (order_Status "4") is tested before payment, so a refunded order reads 退款 even if
        // it is unpaid. After that, any pay_Status other than "1", including null, reads as 待付款.
        if ("4".equals(result.order_Status)) {
            return "退款";
        }
        if (!"1".equals(result.pay_Status)) {
            return "待付款";
        }
        if ("1".equals(result.order_Status)) {
            return "待确认";
        } else if ("2".equals(result.order_Status)) {
            return "服务中";
        } else if ("3".equals(result.order_Status)) {
            // A finished order (order_Status "3") is labeled by its comment status: 已评价 when
            // comment_Status is "1", 待评价 otherwise.
            return "1".equals(result.comment_Status) ? "已评价" : "待评价";
        }
        // Any other order_Status is displayed through StringUtils.checkEmpty.
        return StringUtils.checkEmpty(result.order_Status);
    }
}
