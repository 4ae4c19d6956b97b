/*
 * Shows a grid of meetings and opens MeetingDetailActivity for the tapped one, passing its base
 * id. FetchCall builds the request, and subclasses override it to show a different set of
 * meetings. They keep the grid, click handling and load logic defined here. The adapter is built
 * in initVariables around m_list, and each load refills that list in place.
 */
package cn.valvovik.activity.homePage.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.valvovik.R;
import cn.valvovik.adapter.MainPageMeetingAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsMeeting;
import cn.valvovik.viewModel.MeetingViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 会议展示页的第一页：推荐会议（FetchMeetingtop），点一个打开会议详情
 */
public class MeetingGridViewFragment extends BaseFragment {
    protected GridView m_gridView;
    /**
     * Shared with m_adapter, so it is cleared and refilled, never reassigned.
     */
    protected List<ImsMeeting> m_list = new ArrayList<>();
    protected MainPageMeetingAdapter m_adapter;

    @Override
    protected void initVariables() {
        m_adapter = new MainPageMeetingAdapter(getActivity(), m_list, R.layout.list_meeting_main_item);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_gridView = getViewById(R.id.grid_meeting);
        m_gridView.setAdapter(m_adapter);
        m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
                // The position indexes m_list, the same list the adapter draws from.
                intent.putExtra("meetingbaseid", m_list.get(position).base_Id);
                jumpActivity(intent);
            }
        });
    }

    /**
     * 本页的会议
     */
    protected Call FetchCall() {
        // Recommended meetings: offset 0, up to 20, every filter string empty.
        return UtilHttpRequest.getIMeetingResources().FetchMeetingtop(0, 20, "", "", "", "", "", "");
    }

    @Override
    protected void loadData() {
        // The host activity is cast to BaseActivity, so this fragment must live inside one.
        MeetingViewModel.FechMeetingPlaceList((BaseActivity) getActivity(), FetchCall(), new ResultArrayCallBack<ImsMeeting>() {
            @Override
            public void onSuccess(List<ImsMeeting> list) {
                m_list.clear();
                m_list.addAll(list);
                m_adapter.notifyDataSetChanged();
                // An empty result shows the empty view rather than an empty grid under the success
                // view.
                if (list.isEmpty())
                    updateEmptyView();
                else
                    updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                // Any failure shows the error view; m_list keeps its previous contents.
                updateErrorView();
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_meeting_grid;
    }
}
