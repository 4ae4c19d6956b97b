/*
 * Order form for one service. It shows the service's picture, name and price from the extras and
 * checks that contact name and phone are filled before posting the order. When "ret" is "ok", it
 * opens MyServerOrderBuyActivity with "index" set to "2" and finishes. Any other reply, or a
 * failed request, only shows a toast. loadData has nothing to fetch, so the form is shown at once.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

/**
 * 订购服务：服务（"item"）与图片（"pic"）由详情页传来，填联系人、电话、备注后下单；
 * 下单成功后到我订购的订单的待付款一页。
 */
public class ServerOrderDetailActivity extends BaseActivity {

    private ServerListEntity m_Entity;
    private String m_szPic;
    private EditText m_editName;
    private EditText m_editMobile;
    private EditText m_editContent;

    @Override
    protected void initVariables() {
        // The "item" extra is required: initViews and FetchOrder read m_Entity's fields directly.
        m_Entity = getIntent().getParcelableExtra("item");
        m_szPic = getIntent().getStringExtra("pic");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("订购服务");
        ImageView imageHead = getViewById(R.id.image_head);
        TextView textTitle = getViewById(R.id.text_title);
        TextView textMoney = getViewById(R.id.text_money);
        m_editName = getViewById(R.id.edit_name);
        m_editMobile = getViewById(R.id.edit_mobile);
        m_editContent = getViewById(R.id.edit_content);
        m_editMobile.setVisibility(View.VISIBLE);

        ImageLoaderUtil.defaultImage(imageHead, m_szPic);
        textTitle.setText(StringUtils.checkEmpty(m_Entity.base_Name));
        // Only the "收费" (charged) price type shows an amount, formatted to two decimals, so 12.5
        // becomes "￥ 12.50"; other types show the type text itself.
        if ("收费".equals(m_Entity.type_Price)) {
            textMoney.setText("￥ " + String.format("%.2f", m_Entity.price));
        } else {
            textMoney.setText(StringUtils.checkEmpty(m_Entity.type_Price));
        }
        getViewById(R.id.layout_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(m_editName)) {
                    toast("请输入联系人");
                    return;
                }
                if (StringUtils.isEmpty(m_editMobile)) {
                    toast("请输入联系电话");
                    return;
                }
                FetchOrder();
            }
        });
    }

    private void FetchOrder() {
        long ulAgencyUserId = 0;
        try {
            // id_Creator is parsed as the agency user id; a null or non-numeric value throws, is
            // caught, and leaves 0.
            ulAgencyUserId = Long.valueOf(m_Entity.id_Creator);
        } catch (Exception e) {
        }
        // The progress dialog stays up until one of the two callbacks dismisses it.
        CMTool.progressDialogShow(this, "请稍候...", false);
        // The price is sent in hundredths and rounded: 12.5 is sent as 1250, and 0.015 becomes
        // Math.round(1.5) = 2.
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().FetchOrder(MyApplication.m_szSessionId,
                StringUtils.getEditText(m_editName), StringUtils.getEditText(m_editMobile),
                m_Entity.base_Id, m_Entity.base_Name, m_szPic, StringUtils.getEditText(m_editContent),
                ulAgencyUserId, m_Entity.authentication_Id, "service",
                Math.round(m_Entity.price * 100), 1, "android"), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                CMTool.progressDialogDismiss();
                // Only a "ret" of "ok" counts as success; a null map or any other value shows the
                // failure toast.
                if (map != null && "ok".equals(map.get("ret"))) {
                    toast("下单成功");
                    Intent intent = new Intent(ServerOrderDetailActivity.this, MyServerOrderBuyActivity.class);
                    intent.putExtra("index", "2");
                    jumpActivity(intent);
                    // finish removes the submitted form, so going back from the order list does
                    // not return to it.
                    finish();
                } else {
                    toast("下单失败");
                }
            }

            @Override
            public void onFailure(String err) {
                CMTool.progressDialogDismiss();
                toast("下单失败");
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_order_detail;
    }
}
