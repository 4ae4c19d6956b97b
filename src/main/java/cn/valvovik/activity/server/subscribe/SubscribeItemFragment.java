/*
 * Shows one recommended news subscription, built from the ImsNewsAlert that create puts in the
 * arguments bundle, with a button that subscribes to it. The button's label and enabled state
 * follow the alert's nSubscribe flag, and m_bClick blocks a second request while one is pending.
 * AddNewsAlertNew sends every filter field of the alert. On an "ok" or "exist" reply it sets the
 * flag to 1 and refreshes the button, so a duplicate also ends in the subscribed state.
 */
package cn.valvovik.activity.server.subscribe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * 推荐订阅的一页：一条推荐的订阅（部门、地区、类型）和“订阅”按钮。订阅成功后所在界面返回 RESULT_OK，
 * 我的订阅列表据此刷新。
 */
public class SubscribeItemFragment extends BaseFragment {
    /**
     * Read from the arguments once in initVariables. After a successful request the same object's
     * nSubscribe is changed, so the page keeps the new state.
     */
    private ImsNewsAlert m_alert;
    private Button m_btnSubscribe;
    /**
     * True only between sending a subscribe request and its callback; both callbacks reset it.
     */
    private boolean m_bClick = false;

    /**
     * Passes the alert through arguments rather than a field, so it is restored with the arguments
     * if the system recreates the fragment.
     */
    public static SubscribeItemFragment create(ImsNewsAlert alert) {
        SubscribeItemFragment fragment = new SubscribeItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("alert", alert);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_subscribe_item;
    }

    @Override
    protected void initVariables() {
        m_alert = getArguments().getParcelable("alert");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView tvDepartment = getViewById(R.id.tv_department);
        TextView tvArea = getViewById(R.id.tv_area);
        TextView tvType = getViewById(R.id.tv_type);
        m_btnSubscribe = getViewById(R.id.btn_subscribe);
        tvDepartment.setText(m_alert.m_strDepartment);
        // The area line is the place, a space, then province, city and district run together
        // without separators.
        tvArea.setText(m_alert.m_strPlace + " " + m_alert.m_strProvince + m_alert.m_strCity + m_alert.m_strDistrict);
        tvType.setText(m_alert.m_strType);
        UpdateButton();
        m_btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while a request is pending or when nSubscribe is not 0.
                if (!m_bClick && m_alert.nSubscribe == 0)
                    AddNewsAlertNew();
            }
        });
    }

    @Override
    protected void loadData() {
        // No network load is needed here, because the data came in the arguments.
        updateSuccessView();
    }

    private void UpdateButton() {
        // The label says subscribed only for nSubscribe 1, while the button is enabled only for 0.
        m_btnSubscribe.setText(m_alert.nSubscribe == 1 ? "已订阅" : "订阅");
        m_btnSubscribe.setEnabled(m_alert.nSubscribe == 0);
    }

    private void AddNewsAlertNew() {
        m_bClick = true;
        Call<Object> call = UtilHttpRequest.getINewsResources().AddNewsAlertNew(MyApplication.m_szSessionId,
                m_alert.m_strType, m_alert.m_strPlace, m_alert.m_strDepartment,
                m_alert.m_strProvince, m_alert.m_strCity, m_alert.m_strDistrict);
        UtilModel.FetchMap((BaseActivity) getActivity(), call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                m_bClick = false;
                String ret = map.get("ret");
                if ("ok".equals(ret)) {
                    m_alert.nSubscribe = 1;
                    UpdateButton();
                    // Only a new subscription sets RESULT_OK on the host activity; an "exist"
                    // reply leaves the result unchanged.
                    getActivity().setResult(Activity.RESULT_OK);
                    toast("成功添加订阅");
                } else if ("exist".equals(ret)) {
                    m_alert.nSubscribe = 1;
                    UpdateButton();
                    toast("已经添加了相同的订阅");
                } else if ("Error".equals(ret) && "Count Error".equals(map.get("error"))) {
                    toast("最多可以订阅10条");
                } else {
                    toast("订阅失败");
                }
            }

            @Override
            public void onFailure(String error) {
                // Clearing the flag lets the user tap again after a network failure.
                m_bClick = false;
                toast("订阅失败");
            }
        });
    }
}
