/*
 * Shows one category of entrepreneurship resources and handles saving and unsaving them. The
 * boolean "all" argument decides whether it lists the whole category or only the user's saved
 * items. Subclasses supply the category name, the list request and, for any item, its id and
 * detail intent; this class owns the list, the adapter and a delete-mode flag. A row click reads
 * that flag: in delete mode it unsaves the row's item, otherwise it opens the detail screen. Row
 * menu actions from the adapter come back through onCustomListener.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.EntrepreneurAreaListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.utils.CMTool;
import cn.valvovik.viewModel.UtilModel;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我收藏的一类创业资源（参数 "all" 为 true 时为这一类的全部）。点开进入详情；setVisible 切换删除状态，删除状态下点一项即取消它的收藏。
 * 子类给出类别、列表请求、一项的 id 和详情页。
 */
public abstract class EntrepreneurListFragment extends BaseFragment implements ICustomListener {

    /** 收藏与列表项用的类别（space、mooc、finance、investorg） */
    protected abstract String Kind();

    /** 全部（bAll）或我收藏的 */
    protected abstract Call FetchList(boolean bAll);

    /**
     * Id of a list item; it is used both to unsave the item and to find its row after the server
     * confirms.
     */
    protected abstract String IdOf(Object item);

    /**
     * Intent that opens the detail screen of a list item.
     */
    protected abstract Intent DetailOf(Object item);

    private List<Object> m_list = new ArrayList<>();
    private EntrepreneurAreaListAdapter m_adapter;
    private boolean m_bDelete = false;
    private boolean m_bAll = false;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_technology_list;
    }

    @Override
    protected void initVariables() {
        // No arguments, or no "all" key, means the saved list.
        m_bAll = getArguments() != null && getArguments().getBoolean("all");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ListView listView = getViewById(R.id.listview);
        // The adapter gets this fragment as its listener and the category from Kind().
        m_adapter = new EntrepreneurAreaListAdapter(getActivity(), m_list, R.layout.list_item_entrepreneur, this, Kind());
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = m_list.get(position);
                if (m_bDelete) {
                    DeleteFavorite(IdOf(item));
                } else {
                    jumpActivity(DetailOf(item));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Fetches in the mode read in initVariables; FillList builds the callback over this
        // fragment's list and adapter.
        UtilModel.FetchList((BaseActivity) getActivity(), FetchList(m_bAll), FillList(m_list, m_adapter));
    }

    /**
     * 标题栏的删除：进入/退出删除状态
     */
    public void setVisible() {
        // A second call leaves delete mode; the list itself does not change, only how the next
        // click is handled.
        m_bDelete = !m_bDelete;
        toast(m_bDelete ? "点击要删除的收藏" : "已退出删除");
    }

    private void DeleteFavorite(final String szId) {
        UtilModel.FetchMap((BaseActivity) getActivity(), UtilHttpRequest.getIEntrepreneurResource().DelFavorite(szId, MyApplication.m_szSessionId),
                new ResultStringCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // Only ret ok removes the row; any other reply leaves the list as it is
                        // and shows nothing.
                        if ("ok".equals(map.get("ret"))) {
                            for (int i = 0; i < m_list.size(); i++) {
                                // Only the first row with this id is removed; when it was the last
                                // row, the empty view replaces the list.
                                if (szId.equals(IdOf(m_list.get(i)))) {
                                    m_list.remove(i);
                                    m_adapter.notifyDataSetChanged();
                                    if (m_list.isEmpty()) {
                                        updateEmptyView();
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        toast(error);
                    }
                });
    }

    /**
     * 列表项“更多”里的操作：2/3 联系发布人，4 收藏（"id,类型,标题"）
     */
    @Override
    public void onCustomListener(int action, Object param, int position) {
        switch (action) {
            case 2:
            case 3:
                // For actions 2 and 3 the param must be a numeric string holding a user id.
                CMTool.jumpContact(getActivity(), Long.parseLong((String) param));
                break;
            case 4:
                // Only the id before the first comma is sent, e.g. "12,space,title" gives "12";
                // the category comes from Kind().
                String szId = ((String) param).split(",")[0];
                UtilModel.FetchMap((BaseActivity) getActivity(), UtilHttpRequest.getIEntrepreneurResource().AddFavorite(szId, Kind(), MyApplication.m_szSessionId),
                        new ResultStringCallBack() {
                            @Override
                            public void onSuccess(Map<String, String> map) {
                                // A ret of exist means the item was already saved; every other
                                // reply is reported as saved.
                                toast("exist".equals(map.get("ret")) ? "已收藏" : "收藏成功");
                            }

                            @Override
                            public void onFailure(String error) {
                                toast(error);
                            }
                        });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is built in initViews, so it can be null if the views were never created.
        if (m_adapter != null) {
            m_adapter.unregistEventBus();
        }
    }
}
