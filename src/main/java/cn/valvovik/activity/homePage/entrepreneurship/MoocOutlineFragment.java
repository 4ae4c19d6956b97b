/*
 * Lists the chapter titles of the course whose id arrives in the "id" argument. initViews binds an
 * ArrayAdapter to m_listTitle once. loadData fetches the outline, refills that same list with each
 * parsed model's title, and notifies the adapter. A failure equal to Cmd.HttpResultEmpty shows the
 * empty view, and any other failure shows the error view.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.MoocOutlineModel;
import cn.valvovik.utils.Cmd;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程大纲：参数 "id" 的课程的章节列表
 */
public class MoocOutlineFragment extends BaseFragment {

    private String m_szId;
    private List<String> m_listTitle = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_mooc_outline;
    }

    @Override
    protected void initVariables() {
        // Reads the course id from the arguments, which must carry "id".
        m_szId = getArguments().getString("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ListView listView = getViewById(R.id.listview);
        // The adapter wraps m_listTitle itself, so edits to that list appear after
        // notifyDataSetChanged.
        m_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, m_listTitle);
        listView.setAdapter(m_adapter);
    }

    @Override
    protected void loadData() {
        UtilModel.FetchList((BaseActivity) getActivity(), UtilHttpRequest.getIEntrepreneurResource().FetchMoocOutline(m_szId),
                new ResultArrayCallBackNew() {
                    @Override
                    public void onSuccess(ArrayList list) {
                        // Cleared before refilling, so a repeated load replaces the titles instead
                        // of appending to them.
                        m_listTitle.clear();
                        for (MoocOutlineModel model : MoocOutlineModel.parse(list)) {
                            m_listTitle.add(model.title);
                        }
                        m_adapter.notifyDataSetChanged();
                        updateSuccessView();
                    }

                    @Override
                    public void onFailure(String error) {
                        // The empty-result marker is reported through onFailure, so it is checked
                        // here to show the empty view rather than an error.
                        if (Cmd.HttpResultEmpty.equals(error)) {
                            updateEmptyView();
                        } else {
                            updateErrorView();
                        }
                    }
                });
    }
}
