/*
 * Shows the evaluation detail for an order passed as "item". loadData requests the evaluation by
 * the order's base_Id and the session id. On success, setData fills the order fields from the
 * passed entity and the comment fields from the first orderComment of the response, and
 * setPlatformData then fills the platform rating. Both success and failure end with
 * updateSuccessView.
 */
package cn.valvovik.activity.homePage.server;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.UtilModel;

public class ServerSeeEvaluate extends BaseActivity {
    private ImageView m_imageHead;
    private TextView m_textName, m_textNumber, m_textOrderTime, m_textCommentTime, m_textType, m_textMoney, m_textCommentOrder, m_textCommentPlatform;
    private RatingBar m_mRetingbar1, m_mRetingbar2, m_mRetingbar3;
    private ServerListEntity m_model, m_Entity;

    @Override
    protected void initVariables() {
        // Starts as an empty entity and is replaced by the response in FetchDetail.
        m_Entity = new ServerListEntity();
        m_model = getIntent().getParcelableExtra("item");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("评价详情");
        m_textName = (TextView) findViewById(R.id.text_title);
        m_mRetingbar1 = (RatingBar) findViewById(R.id.m_retingbar1);
        m_mRetingbar2 = (RatingBar) findViewById(R.id.m_retingbar2);
        m_mRetingbar3 = (RatingBar) findViewById(R.id.m_retingbar3);
        m_textNumber = getViewById(R.id.text_number);
        m_textOrderTime = getViewById(R.id.text_order_time);
        m_textCommentTime = getViewById(R.id.text_comment_time);
        m_imageHead = getViewById(R.id.image_head);
        m_textType = getViewById(R.id.text_type);
        m_textMoney = getViewById(R.id.text_money);
        m_textCommentOrder = getViewById(R.id.text_comment_order);
        m_textCommentPlatform = getViewById(R.id.text_comment_platform);
    }

    @Override
    protected void loadData() {
        FetchDetail();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_see_evaluate;
    }

    public void FetchDetail() {
        String szSessionId = MyApplication.m_szSessionId;
        // m_model must have been passed in the intent, because its base_Id keys the request.
        UtilModel.FetchObject(this, UtilHttpRequest.getIServerResource().FetchEvaluationDetail(m_model.base_Id, szSessionId), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object result) {
                m_Entity = (ServerListEntity) result;
                // setData runs before setPlatformData, and both read the same response entity.
                setData();
                setPlatformData();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strMsg) {
                updateSuccessView();
            }
        });
    }

    private void setData() {
        m_textNumber.setText("订单编号：" + m_model.order_No);
        // The value from getFormatedTimes is divided by 1000 before getAllTime formats it; the
        // comment date below goes through the same conversion.
        m_textOrderTime.setText("下单日期：" + CMTool.getAllTime(CMTool.getFormatedTimes(m_model.create_Date) / 1000L));
        // Every comment field below reads orderComment.get(0), so the response must carry at least
        // one order comment.
        ImageLoaderUtil.defaultImage(m_imageHead, m_Entity.orderComment.get(0).product_Pic);
        m_textName.setText(m_Entity.orderComment.get(0).service_Name);
        // The kind label is cleared when the order's service has no first-level kind.
        if (m_model.fwService.kindFirst != null) {
            m_textType.setText(m_model.fwService.kindFirst.base_Name);
        } else {
            m_textType.setText("");
        }

        // The amount is stored in hundredths, so 12345 is shown as "￥ 123.45".
        m_textMoney.setText("￥ " + String.valueOf((double) (m_Entity.amount) / 100));
        m_textCommentTime.setText("评价日期：" + CMTool.getAllTime(CMTool.getFormatedTimes(m_Entity.orderComment.get(0).comment_Date) / 1000L));
        // Only rank1 and rank2 of the first comment feed the first two bars; the third bar comes
        // from setPlatformData.
        m_mRetingbar1.setRating(m_Entity.orderComment.get(0).rank1);
        m_mRetingbar2.setRating(m_Entity.orderComment.get(0).rank2);
        m_textCommentOrder.setText(m_Entity.orderComment.get(0).note);
    }

    private void setPlatformData() {
        // Only the first platform comment is shown; nothing is set when there is none.
        if (m_Entity.platformComments == null || m_Entity.platformComments.isEmpty()) {
            return;
        }
        m_mRetingbar3.setRating(m_Entity.platformComments.get(0).rank);
        m_textCommentPlatform.setText(m_Entity.platformComments.get(0).note);
    }
}
