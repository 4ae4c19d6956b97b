/*
 * Shows one order passed in as the "item" extra and, depending on its status fields, offers a pay
 * or an evaluate button. A static m_activity reference lets other pages reach the open detail
 * page. It is set on creation and cleared on destruction.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.adapter.MyServerOrderListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

/**
 * 订单详情：显示列表传来的订单（"item"）；我订购的订单在未付款时可付款，完成未评价时可评价。
 * 评价成功后评价页把这里关掉（m_activity）。
 */
public class MyServerBuyOrderDetailActivity extends BaseActivity {

    /**
     * Points at the most recently created instance, or null after that instance is destroyed.
     */
    public static MyServerBuyOrderDetailActivity m_activity;

    private ServerListEntity m_Entity;
    private String m_type;

    @Override
    protected void initVariables() {
        m_activity = this;
        m_Entity = getIntent().getParcelableExtra("item");
        m_type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("订单详情");
        ImageView imageHead = getViewById(R.id.image_head);
        TextView textTitle = getViewById(R.id.text_title);
        TextView textNumber = getViewById(R.id.text_number);
        TextView textStatus = getViewById(R.id.text_status);
        TextView textMoney = getViewById(R.id.text_money);
        TextView textTime = getViewById(R.id.text_time);
        TextView textAction = getViewById(R.id.btn_order_action1);

        // The image of the nested fwService is used when present, otherwise the order's own image.
        ImageLoaderUtil.defaultImage(imageHead, m_Entity.fwService != null ? m_Entity.fwService.image : m_Entity.image);
        textTitle.setText(StringUtils.checkEmpty(m_Entity.product_Name));
        textNumber.setText("订单编号：" + StringUtils.checkEmpty(m_Entity.order_No));
        textStatus.setText(MyServerOrderListAdapter.getStatusName(m_Entity));
        // The amount is divided by 100.0 for display, so 1250 shows as "￥ 12.5".
        textMoney.setText("￥ " + String.valueOf(m_Entity.amount / 100.0));
        textTime.setText("下单日期：" + CMTool.getAllTime(CMTool.getFormatedTimes(m_Entity.create_Date) / 1000L));

        // The button stays hidden unless a branch below shows it, and type "2" never shows it.
        textAction.setVisibility(View.GONE);
        if ("2".equals(m_type)) {
            return;
        }
        // Payment wins over evaluation. An order whose pay_Status is not "1" and whose
        // order_Status is not "4" gets the pay button. Only otherwise does an order with status
        // "3" and a comment_Status other than "1" get the evaluate button.
        if (!"1".equals(m_Entity.pay_Status) && !"4".equals(m_Entity.order_Status)) {
            textAction.setVisibility(View.VISIBLE);
            textAction.setText("付款");
            textAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyServerBuyOrderDetailActivity.this, MyServerPayTypeActivity.class);
                    intent.putExtra("item", m_Entity);
                    jumpActivity(intent);
                }
            });
        } else if ("3".equals(m_Entity.order_Status) && !"1".equals(m_Entity.comment_Status)) {
            textAction.setVisibility(View.VISIBLE);
            textAction.setText("评价");
            textAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyServerBuyOrderDetailActivity.this, EvaluateServerActivity.class);
                    intent.putExtra("item", m_Entity);
                    jumpActivity(intent);
                }
            });
        }
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this instance, so destroying an older page does not
        // drop the reference held for a newer one.
        if (m_activity == this) {
            m_activity = null;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_server_buy_order_detail;
    }
}
