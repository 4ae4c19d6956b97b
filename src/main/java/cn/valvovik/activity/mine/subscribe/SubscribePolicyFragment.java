/*
 * Lists the user's news subscription alerts, fetched from the server with the session id, both on
 * the fragment's first data load and on pull-down. Both load paths go through GetMyNewsAlert. Its
 * callbacks replace the contents of the one list the adapter was built on, then call onComplete to
 * redraw, toggle the empty text and end the pull animation. A tap forwards the chosen alert's
 * filter fields to SubscribeNewsListActivity, and a long press hands the row's card view to the
 * adapter's showMore.
 */
package cn.valvovik.activity.mine.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.MySubscribeNewAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * “政策订阅”页：我的资讯订阅；点击看订阅匹配的资讯，长按弹出取消订阅
 */
public class SubscribePolicyFragment extends BaseFragment {
    /**
     * Shared with m_adapter by reference. It is cleared and refilled in place and never
     * reassigned, so notifyDataSetChanged sees the new rows.
     */
    private List<ImsNewsAlert> m_lists = new ArrayList<>();
    private MySubscribeNewAdapter m_adapter;
    private PullRefreshListView m_listView;
    private TextView m_textEmpty;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_policy_news_list;
    }

    @Override
    protected void initVariables() {
        // Runs before initViews, so the adapter exists by the time the list view is given it.
        m_adapter = new MySubscribeNewAdapter(getActivity(), m_lists, R.layout.item_my_subscribe);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textEmpty = getViewById(R.id.text_empty);
        m_listView = getViewById(R.id.list_view);
        // Only pull-to-refresh is used. The list comes in one request with no paging, so onLoad
        // stays empty.
        m_listView.setPullLoadEnabled(false);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                GetMyNewsAlert();
            }

            @Override
            public void onLoad() {
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImsNewsAlert alert = m_lists.get(position);
                Intent intent = new Intent(getActivity(), SubscribeNewsListActivity.class);
                // Each filter field of the alert goes under its own key, so the receiving activity
                // must read these exact key names; renaming one here needs the same change there.
                intent.putExtra("alertid", alert.m_ulAlertID);
                intent.putExtra("totalCount", alert.totalCount);
                intent.putExtra("place", alert.m_strPlace);
                intent.putExtra("department", alert.m_strDepartment);
                intent.putExtra("province", alert.m_strProvince);
                intent.putExtra("city", alert.m_strCity);
                intent.putExtra("district", alert.m_strDistrict);
                intent.putExtra("type", alert.m_strType);
                intent.putExtra("matchnum", alert.m_ulMatchNum);
                intent.putExtra("title", "政策订阅");
                jumpActivity(intent);
            }
        });
        m_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                m_adapter.showMore(view.findViewById(R.id.card_view), m_lists.get(position), position);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        GetMyNewsAlert();
    }

    private void GetMyNewsAlert() {
        // The host activity is cast to BaseActivity for UtilModel.FetchList; hosting this fragment
        // in any other activity type throws ClassCastException here.
        UtilModel.FetchList((BaseActivity) getActivity(), UtilHttpRequest.getINewsResources().FetchNewsAlert(MyApplication.m_szSessionId), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_lists.clear();
                m_lists.addAll(list);
                onComplete();
            }

            @Override
            public void onFailure(String error) {
                // On failure the old rows are dropped rather than kept, so a failed refresh shows
                // the empty text instead of the earlier subscriptions.
                m_lists.clear();
                onComplete();
            }
        });
    }

    /**
     * Called after every response, success or failure, so the pull-refresh header is always
     * released. The empty label shows exactly when m_lists has no rows, for example after an empty
     * server array or after any error.
     */
    private void onComplete() {
        m_adapter.notifyDataSetChanged();
        m_textEmpty.setVisibility(m_lists.isEmpty() ? View.VISIBLE : View.GONE);
        m_listView.onRefreshComplete();
        // This leaves the base class's loading state even when the list is empty; emptiness is
        // shown by m_textEmpty instead.
        updateSuccessView();
    }
}
