/*
 * Pages through the user's saved news with pull-to-refresh and load-more, and lets the user delete
 * selected items or all of them. Server calls come from four protected hooks, FetchCall,
 * DeleteCall, DeleteAllCall and ViewIntent, so a subclass can point the same screen at another
 * saved list. m_startrow and m_isRefresh carry the paging state between setRefresh,
 * FetchFavoriteList and the delete callbacks. Delete mode is the visibility of m_layoutDel itself:
 * setVisible shows it, and the adapter reads that visibility to decide whether rows show a
 * checkbox and keep their selection.
 */
package cn.valvovik.activity.homePage.collect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ImsNewsMark;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 我收藏的政策：收藏的政策资讯列表，可多选删除或全部删除，点击打开资讯详情
 */
public class NewsFavoriteListFragment extends BaseFragment {

    private RelativeLayout m_layoutDel;
    private PullRefreshListView m_listview;
    private BaseAdapter m_adapter;
    /**
     * Each row wraps a news item with its own selection flag, which is read when deleting selected
     * items.
     */
    protected List<ImsNewsMark> m_lists = new ArrayList<ImsNewsMark>();
    /**
     * Offset of the next page: it counts the rows already loaded, less any deleted since.
     */
    private int m_startrow = 0;
    /**
     * Page size; a page shorter than this marks the end of the list.
     */
    private int m_rowcount = 9;
    /**
     * True while the next reply should replace the list rather than append to it.
     */
    private boolean m_isRefresh = true;
    protected MyApplication m_application;

    /** 收藏列表 */
    protected Call FetchCall(int nStartRow, int nRowCount) {
        return UtilHttpRequest.getINewsResources().GetFavoriteNewsList(m_application.m_szSessionId, "" + nStartRow, "" + nRowCount);
    }

    /** 清空收藏 */
    protected Call DeleteAllCall() {
        return UtilHttpRequest.getINewsResources().DeleteMyFavouriteNews(m_application.m_szSessionId);
    }

    /** 删除一条收藏 */
    protected Call DeleteCall(String szNewsId) {
        return UtilHttpRequest.getINewsResources().DeleteMyFavourite(szNewsId, m_application.m_szSessionId);
    }

    /** 打开一条收藏 */
    protected Intent ViewIntent(ImsNews news) {
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        intent.putExtra("newsid", news.m_szNewsID);
        return intent;
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_my_favorite_calendar;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();
        m_adapter = new MyAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listview = (PullRefreshListView) getViewById(R.id.list_news);
        m_layoutDel = (RelativeLayout) getViewById(R.id.layout_del);
        m_listview.setAdapter(m_adapter);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Loading more keeps the current rows and fetches from m_startrow.
                m_isRefresh = false;
                FetchFavoriteList();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpActivity(ViewIntent(m_lists.get(position).m_imsNews));
            }
        });
        getViewById(R.id.button_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hiding the bar and redrawing makes rows drop their selection as they are drawn,
                // since the adapter resets the flag outside delete mode.
                m_layoutDel.setVisibility(View.GONE);
                m_adapter.notifyDataSetChanged();
            }
        });
        getViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ids are gathered before the dialog opens, so the confirmation acts on this fixed
                // set.
                final List<String> ids = new ArrayList<>();
                for (ImsNewsMark mark : m_lists) {
                    if (mark.m_bSelected)
                        ids.add(mark.m_imsNews.m_szNewsID);
                }
                if (ids.size() == 0) {
                    toast("至少选择一条收藏记录进行删除");
                    return;
                }
                new AlertDialog.Builder(getActivity()).setTitle("删除收藏").setMessage("删除所选收藏？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                for (String szId : ids) {
                                    // One request per id; each success removes its row, hides the
                                    // bar and shows its own toast.
                                    DeleteFavourite(szId);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        getViewById(R.id.button_all_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (m_lists.size() == 0) {
                    toast("没有要删除的收藏信息");
                    return;
                }
                new AlertDialog.Builder(getActivity()).setTitle("删除收藏").setMessage("删除全部收藏？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                DeleteAll();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    /**
     * 显示底部操作按钮
     */
    public void setVisible() {
        m_layoutDel.setVisibility(View.VISIBLE);
        m_adapter.notifyDataSetChanged();
    }

    private void setRefresh() {
        // Starting again from row 0 with m_isRefresh set makes the reply replace the list.
        m_startrow = 0;
        m_isRefresh = true;
        FetchFavoriteList();
    }

    private void FetchFavoriteList() {
        PolicyViewModel.GetFavoriteNewsList((BaseActivity) getActivity(), FetchCall(m_startrow, m_rowcount), new ResultArrayCallBack() {
            @Override
            public void onSuccess(List datas) {
                // The list is cleared only when the reply arrives, so old rows stay visible while
                // a refresh is in flight.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                for (Object news : datas) {
                    ImsNewsMark mark = new ImsNewsMark();
                    mark.m_imsNews = (ImsNews) news;
                    m_lists.add(mark);
                }
                // Example with page size 9: a first page of 9 rows sets the offset to 9 and keeps
                // loading enabled; a second page of 4 sets it to 13 and turns loading off.
                m_startrow += datas.size();
                onRefreshComplete(datas.size() >= m_rowcount);
            }

            @Override
            public void onFailure(String result) {
                // An empty reply to a refresh means nothing is saved, so the list is cleared; an
                // empty reply to load-more only ends paging, and other failures keep the rows
                // shown.
                if (Cmd.HttpResultEmpty.equals(result) && m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete(false);
            }
        });
    }

    /**
     * Ends both the refresh and load-more spinners, whichever one ran, and enables pull-to-load
     * only when bMore says another page may exist.
     */
    private void onRefreshComplete(boolean bMore) {
        updateSuccessView();
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
        m_listview.setHasMoreData(bMore);
        m_listview.setPullLoadEnabled(bMore);
        m_adapter.notifyDataSetChanged();
    }

    private void DeleteFavourite(final String szNewsId) {
        PolicyViewModel.DeleteMyFavourite((BaseActivity) getActivity(),
                DeleteCall(szNewsId), new ResultMapCallBack() {
                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        // Walks backwards so that removing a row does not skip the next one.
                        for (int i = m_lists.size() - 1; i >= 0; i--) {
                            if (szNewsId.equals(m_lists.get(i).m_imsNews.m_szNewsID)) {
                                m_lists.remove(i);
                                // Each removed row shifts later server rows down by one, so the
                                // offset drops with it: with 13 loaded and 2 deleted, the next
                                // page starts at 11. The check keeps the offset from going below
                                // 0.
                                if (m_startrow > 0)
                                    m_startrow--;
                            }
                        }
                        m_layoutDel.setVisibility(View.GONE);
                        m_adapter.notifyDataSetChanged();
                        toast("删除成功");
                    }

                    @Override
                    public void onFailure(String result) {
                        toast("删除失败");
                    }
                });
    }

    private void DeleteAll() {
        PolicyViewModel.DeleteMyFavourite((BaseActivity) getActivity(), DeleteAllCall(), new ResultMapCallBack() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // setRefresh then reloads from row 0, which picks up anything the server still
                // holds.
                m_lists.clear();
                m_layoutDel.setVisibility(View.GONE);
                setRefresh();
                toast("删除成功");
            }

            @Override
            public void onFailure(String result) {
                toast("删除失败");
            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        public int getCount() {
            return m_lists.size();
        }

        public Object getItem(int position) {
            return m_lists.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.index_news_list, null);
            }
            final ImsNewsMark mark = m_lists.get(position);
            TextView textName = ViewHolder.get(convertView, R.id.text_name);
            TextView textType = ViewHolder.get(convertView, R.id.text_type);
            TextView textTime = ViewHolder.get(convertView, R.id.text_time);
            CheckBox cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
            ViewHolder.get(convertView, R.id.img_more).setVisibility(View.GONE);
            textName.setText(mark.m_imsNews.m_szTitle);
            textType.setText(StringUtils.checkEmpty(mark.m_imsNews.m_strSource));
            // Date takes milliseconds, so m_ulDate, in seconds, is scaled by 1000.
            textTime.setText(CMTool.getFormatedTimeContact(new Date(mark.m_imsNews.m_ulDate * 1000)));
            // The old listener is removed before setChecked; otherwise a recycled row would write
            // this row's state into the mark it showed before.
            cbDelete.setOnCheckedChangeListener(null);
            if (m_layoutDel.getVisibility() == View.VISIBLE) {
                cbDelete.setVisibility(View.VISIBLE);
                cbDelete.setChecked(mark.m_bSelected);
            } else {
                // Outside delete mode the flag is reset, so rows drawn after leaving delete mode
                // drop their selection.
                mark.m_bSelected = false;
                cbDelete.setChecked(false);
                cbDelete.setVisibility(View.GONE);
            }
            cbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mark.m_bSelected = isChecked;
                }
            });
            return convertView;
        }
    }
}
