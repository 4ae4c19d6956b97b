/*
 * Shows the comments on one service, whose id comes from the "id" extra, in a plain two-line list.
 * loadData asks FetchFwtEvaluation for comments 0 to 99 in one request and unpacks the
 * orderComment list from the returned ServerEvaluationListsEntity. Pull-up loading is off, and
 * pulling down repeats the same request. The adapter is built inline over m_lists, so each refresh
 * only refills that list and calls notifyDataSetChanged.
 */
package cn.valvovik.activity.homePage.server;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.OrderCommentModel;
import cn.valvovik.model.ServerEvaluationListsEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务的评价列表：服务 id 在 "id" 里
 */
public class ServerEvaluationActivity extends BaseActivity {

    private String m_szId;
    private PullRefreshListView m_listview;
    private List<OrderCommentModel> m_lists = new ArrayList<>();
    private BaseAdapter m_adapter;

    @Override
    protected void initVariables() {
        // May be null if the caller didn't pass "id"; it is sent to the server as given.
        m_szId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务评价");
        m_listview = getViewById(R.id.list_view);
        m_listview.setPullLoadEnabled(false);
        m_adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return m_lists.size();
            }

            @Override
            public Object getItem(int position) {
                return m_lists.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Rows have no stable id, so the position is used instead.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is offered and inflates the platform's two-line
                // layout only when there is none.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ServerEvaluationActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                // The top line shows the name and then both ratings; for example, user "A" with
                // rank1 5 and rank2 4 reads "A  服务质量 5 星  服务态度 4 星". The bottom line shows the
                // note and the comment time; the getFormatedTimes value is divided by 1000 before
                // getAllTime formats it.
                OrderCommentModel model = m_lists.get(position);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(StringUtils.checkEmpty(model.username)
                        + "  服务质量 " + model.rank1 + " 星  服务态度 " + model.rank2 + " 星");
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(StringUtils.checkEmpty(model.note)
                        + "  " + CMTool.getAllTime(CMTool.getFormatedTimes(model.comment_Date) / 1000L));
                return convertView;
            }
        };
        m_listview.setAdapter(m_adapter);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoad() {
            }
        });
    }

    @Override
    protected void loadData() {
        // Offset 0 and count 100: with paging off, comments beyond the first 100 are never
        // fetched.
        UtilModel.FetchObject(this, UtilHttpRequest.getIServerResource().FetchFwtEvaluation(m_szId, 0, 100), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object result) {
                m_listview.setRefreshing(false);
                m_listview.onRefreshComplete();
                // The list is cleared before the null checks, so a reply without an entity or
                // without orderComment empties it.
                m_lists.clear();
                ServerEvaluationListsEntity entity = (ServerEvaluationListsEntity) result;
                if (entity != null && entity.orderComment != null) {
                    m_lists.addAll(entity.orderComment);
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strMsg) {
                m_listview.setRefreshing(false);
                m_listview.onRefreshComplete();
                // On failure the earlier rows stay in place.
                updateSuccessView();
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_listview;
    }
}
