/*
 * Shows the user's favorite product-calendar entries in a pull-to-refresh list, loads them from
 * the server page by page, and lets the user delete one, several or all of them. loadData and
 * pull-to-refresh both call setRefresh, which resets the offset and marks the next successful
 * FetchFavoriteList response to replace m_lists. Load-more appends from the current offset
 * instead. The fragment and the inner MyAdapter share m_lists: the adapter renders rows from it
 * and its checkboxes write each item's m_bSelected. Deletes edit m_lists and the offset locally or
 * trigger a reload, and the adapter is registered with EventBus from construction until
 * onDestroyView.
 */
package cn.valvovik.activity.homePage.collect;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.calendar.ProductCalendarDetailActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ProCalendar;
import cn.valvovik.model.ProCalendarMark;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * My favorite calendar fragment
 */
public class MyFavoriteCalendarFragment extends BaseFragment {

    /**
     * Its visibility also acts as the selection-mode flag: getView shows row checkboxes only while
     * this bar is visible.
     */
    private RelativeLayout m_layoutDel; // 底部删除layout
    private PullRefreshListView m_listview;
    private BaseAdapter m_adapter;
    /**
     * Backing data for MyAdapter, which reads rows from this list directly and ignores the list
     * passed to its constructor.
     */
    private List<ProCalendarMark> m_lists = new ArrayList<ProCalendarMark>();
    /**
     * Advances by the size of each appended page and drops by one for each single delete, so the
     * next request starts right after the rows already shown.
     */
    private int m_startrow = 0; // 起始检索索引
    /**
     * setMore compares each page's size against this value to decide whether another page may
     * exist.
     */
    private int m_rowcount = 9; // 每次获取条数
    /**
     * When true, the next successful fetch clears m_lists before appending, then resets this to
     * false.
     */
    private boolean m_isRefresh = true;
    private BaseActivity m_context;
    private MyApplication m_application;
    private TextView m_btnCancle; // 底部取消
    private TextView m_btnDelete; // 底部删除
    private TextView m_btnAllDelete; // 底部删除全部


    /**
     * Returns paging to the first page and marks the coming response as a replacement rather than
     * an append.
     */
    private void setRefresh() {
        m_startrow = 0;
        m_isRefresh = true;
        FetchFavoriteList();
    }

    @Override
    protected void initVariables() {
        // The host activity must be a BaseActivity, otherwise this cast throws.
        m_context = (BaseActivity) getActivity();
        m_application = (MyApplication) getActivity().getApplication();
        // Created before the views exist. Its constructor registers it with EventBus, which
        // onDestroyView later undoes.
        m_adapter = new MyAdapter(getActivity(), m_lists);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listview = (PullRefreshListView) getViewById(R.id.list_news);
        m_layoutDel = (RelativeLayout) getViewById(R.id.layout_del);
        m_btnCancle = (TextView) getViewById(R.id.button_cancle);
        m_btnDelete = (TextView) getViewById(R.id.button_delete);
        m_btnAllDelete = (TextView) getViewById(R.id.button_all_delete);
        m_listview.setAdapter(m_adapter);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // If nothing has loaded yet (offset 0), load-more behaves like a refresh, so the
                // list is cleared when the response arrives.
                m_isRefresh = m_startrow == 0;
                FetchFavoriteList();
            }
        });

        /**
         * 监听位置的点击
         */
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id "-1" makes the adapter close any open popup with the fast hide.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ProCalendarMark result = m_lists.get(position);
                Intent intent = new Intent(getActivity(), ProductCalendarDetailActivity.class);
                intent.putExtra("id", result.m_imsNews.getId());
                intent.putExtra("typemark", "favorite");
                // Request code 33 is matched in onActivityResult, where RESULT_OK reloads the list
                // from the first page.
                startActivityForResult(intent, 33);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        // 删除全部
        m_btnAllDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Nothing to delete, so no dialog is shown.
                if (m_lists.size() == 0) {
                    toast("没有要删除的收藏信息");
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("删除收藏");
                builder.setMessage("删除全部收藏？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteAll();
                    }
                });

                // 选中全部
                for (int i = 0; i < m_lists.size(); i++) {
                    m_lists.get(i).m_bSelected = true;
                    m_adapter.notifyDataSetChanged();
                }

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消选中
                        for (int i = 0; i < m_lists.size(); i++) {
                            m_lists.get(i).m_bSelected = false;
                            m_adapter.notifyDataSetChanged();
                        }
                    }
                });

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        // 取消选中
                        for (int i = 0; i < m_lists.size(); i++) {
                            m_lists.get(i).m_bSelected = false;
                            m_adapter.notifyDataSetChanged();
                        }
                    }
                });

                builder.create();
                builder.show();
            }
        });

        // 确定删除
        m_btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // 统计选中的数量
                int nCheckSize = 0;
                for (int i = 0; i < m_lists.size(); i++) {
                    if (m_lists.get(i).m_bSelected) nCheckSize++;
                }
                if (nCheckSize == 0) {
                    toast("至少选择一条收藏记录进行删除");
                    return;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("删除收藏");
                    builder.setMessage("删除所选收藏？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends one DeleteFavourite request per selected row, keyed by base
                            // id. Each successful response removes its own row independently of
                            // the others.
                            for (int i = 0; i < m_lists.size(); i++) {
                                if (m_lists.get(i).m_bSelected) {
                                    DeleteFavourite("" + m_lists.get(i).m_imsNews.getBase_Id());
                                }
                            }
                        }
                    });

                    builder.setNegativeButton("取消", null);
                    builder.create();
                    builder.show();
                }
            }
        });

        // 取消
        m_btnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // After the bar is hidden, the rebind unchecks and hides every rendered checkbox,
                // which through the checkbox listener also clears those rows' m_bSelected.
                m_layoutDel.setVisibility(View.GONE);
                m_adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 显示底部操作按钮
     */
    public void setVisible(){
        // Entry point for the host to enter selection mode. The rebind makes getView show a
        // checkbox on each row.
        m_layoutDel.setVisibility(View.VISIBLE);
        m_adapter.notifyDataSetChanged();
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_my_favorite_calendar;
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    /**
     * 获取我的产品日历收藏
     */
    private void FetchFavoriteList() {
        INewsResource iNe = UtilHttpRequest.getINewsResources();
        // Offset and page size are sent as strings. With the defaults, the first request asks for
        // rows starting at 0, count 9.
        Call<List<ProCalendar>> c = iNe.GeFavoriteCalendarList(m_application.m_szSessionId, "" + m_startrow, "" + m_rowcount);
        PolicyViewModel.GetFavoriteNewsList((BaseActivity) getActivity(), c, new ResultArrayCallBack() {

            @Override
            public void onSuccess(List datas) {
                // Each ProCalendar is wrapped in a ProCalendarMark so it can carry a selection
                // flag. The cast assumes the callback list holds ProCalendar objects.
                List<ProCalendarMark> arr = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    ProCalendarMark m = new ProCalendarMark();
                    m.m_imsNews = (ProCalendar) datas.get(i);
                    arr.add(m);
                }

                // The old rows are cleared only once the new data has arrived, so the list is not
                // blank during a refresh.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                updateSuccessView();
                onRefreshComplete();
                setMore(arr);
                // Only a non-empty page is appended and moves the offset. For example, at offset 9
                // a page of 9 rows brings it to 18.
                if (!StringUtils.isEmpty(arr)) {
                    m_lists.addAll(arr);
                    m_startrow = m_startrow + arr.size();
                }
                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                updateSuccessView();
                onRefreshComplete();
                // An empty-result code clears the list only when on the first page. That way, an
                // empty refresh shows no rows, while an empty later page keeps the rows already
                // loaded.
                if (result != null && result.equals(Cmd.HttpResultEmpty)) {
                    if (m_startrow == 0) m_lists.clear();
                }

                m_adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除收藏的产品日历
     *
     * @param newsID 为空，则删除全部
     */
    private void DeleteFavourite(final String newsID) {
        INewsResource iNe = UtilHttpRequest.getINewsResources();
        Call<Object> c = iNe.DeleteMyFavouriteInterpretation(newsID, m_application.m_szSessionId);
        PolicyViewModel.DeleteMyFavourite((BaseActivity) getActivity(), c, new ResultMapCallBack() {

            @Override
            public void onSuccess(Map<String, Object> result) {
                // A non-empty id removes the matching row locally. An empty id is treated as a
                // full clear followed by a reload.
                if (newsID.length() > 0) {
                    // 删除一条收藏
                    for (int i = 0; i < m_lists.size(); i++) {
                        if (newsID.equals("" + m_lists.get(i).m_imsNews.getBase_Id())) {
                            m_lists.remove(i);
                            // The server list is one shorter, so the offset shrinks too. With 18
                            // rows loaded, deleting one makes the next page start at 17.
                            m_startrow--;
                            m_layoutDel.setVisibility(View.GONE);
                            m_adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // 清空
                    m_lists.clear();
                    // Reloads from the first page so the list matches the server after clearing.
                    setRefresh();
                    m_layoutDel.setVisibility(View.GONE);
                    m_adapter.notifyDataSetChanged();
                }

                toast("删除成功");
            }

            @Override
            public void onFailure(String result) {
                toast("删除失败");
            }
        });
    }

    /**
     * 清空我的产品日历收藏
     */
    private void DeleteAll() {
        INewsResource iNe = UtilHttpRequest.getINewsResources();
        // Clears every favorite of the "calendar" kind for this session in a single server
        // request.
        Call<Object> c = UtilHttpRequest.getIServerResource().DeleteAllFavorite("calendar", m_application.m_szSessionId);
        PolicyViewModel.DeleteMyFavourite((BaseActivity) getActivity(), c, new ResultMapCallBack() {

            @Override
            public void onSuccess(Map<String, Object> result) {
                // 清空
                m_lists.clear();
                setRefresh();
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

    /**
     * Stops the refresh and the load-more indicators alike, since the response may have answered
     * either gesture.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * A null list keeps more data flagged. A full page (9 or more rows) keeps pull-load on, while
     * a short page, for example 5 rows, marks the end and turns pull-load off.
     */
    private void setMore(List list) {
        if (list == null) {
            m_listview.setHasMoreData(true);
            return;
        }

        if (list.size() >= m_rowcount) {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        } else {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        }
    }

    // 触发获取结果操作
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when opening the detail screen from a row click.
        if (requestCode == 33) {
            if (resultCode == getActivity().RESULT_OK) setRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the subscription made in MyAdapter's constructor, so hide events are no longer
        // delivered to an adapter whose rows are gone. The check avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(m_adapter)) {
            EventBus.getDefault().unregister(m_adapter);
        }
        super.onDestroyView();
    }

    /**
     * 自定义适配器 显示收藏的条目主要内容
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater listContainer;
        /**
         * The popup view most recently added by showMore. Hide events act only on this one view.
         */
        private View content;

        public MyAdapter(Context context, List<ProCalendarMark> mydata) {
            mContext = context;
            listContainer = LayoutInflater.from(context);
            EventBus.getDefault().register(this);
        }

        /**
         * Hides the last popup only while it is still attached to a row. The id "-1" selects the
         * fast hide, and any other id the normal hide.
         */
        @Subscribe
        public void onEventMainThread(HidePopEntity hidePopEntity) {
            if (content != null && content.getParent() != null) {
                if ("-1".equals(hidePopEntity.getId())) {
                    CMTool.hideToolsFast(mContext, content);
                } else {
                    CMTool.hideTools(mContext, content);
                }
            }
        }

        public int getCount() {
            return m_lists.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as-is. Every field below is rebound, so no data from
            // its previous position shows.
            if (convertView == null) {
                // 获取list_item布局文件的视图
                convertView = listContainer.inflate(R.layout.index_news_list, null);
            }

            final ProCalendarMark result = m_lists.get(position); // 取数据
            TextView textName = ViewHolder.get(convertView, R.id.text_name);
            TextView textType = ViewHolder.get(convertView, R.id.text_type);
            TextView textTime = ViewHolder.get(convertView, R.id.text_time);
            CheckBox cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
            final ImageView imgMore = ViewHolder.get(convertView, R.id.img_more);

            // 选中
            cbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        m_lists.get(position).m_bSelected = true;
                    } else {
                        m_lists.get(position).m_bSelected = false;
                    }
                }
            });
            if (m_layoutDel.getVisibility() == View.VISIBLE) {
                cbDelete.setVisibility(View.VISIBLE);
                cbDelete.setChecked(m_lists.get(position).m_bSelected);
            } else {
                // Outside selection mode the checkbox is forced off. If it was on, this fires the
                // listener above and clears this row's m_bSelected.
                cbDelete.setChecked(false);
                cbDelete.setVisibility(View.GONE);
            }

            textName.setText(m_lists.get(position).m_imsNews.getSName());
            // The stored favorite time is converted to a Date and then formatted for display.
            textTime.setText(CMTool.getFormatedTimeContact(new Date(CMTool.getFormatedTimes(m_lists.get(position).m_imsNews.favotiteTime))));

            // Binding any row posts a hide event with the default entity, so scrolling or a rebind
            // closes an open popup.
            EventBus.getDefault().post(new HidePopEntity());
            // A final copy is needed so the click listener can use this row's view as the popup's
            // parent.
            final View finalConvertView = convertView;
            imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMore(finalConvertView, result, position);
                }
            });

            return convertView;
        }

        private void showMore(View parent, final ProCalendarMark result, final int position) {
            // Closes any previous popup before content is replaced, because after that line the
            // event handler can only reach the new view.
            EventBus.getDefault().post(new HidePopEntity());
            content = listContainer.inflate(R.layout.list_item_server_need_more, null);
            // The popup is as wide as the screen minus 90dp and as tall as the row. This assumes
            // the row's root view is a ViewGroup it can be added to.
            content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(mContext) - CMTool.Dp2Px(mContext, 90), ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) parent).addView(content);
            CMTool.showTools(mContext, content);
            LinearLayout layout_none = ViewHolder.get(content, R.id.layout_none);
            TextView textContact = ViewHolder.get(content, R.id.text_contact);
            TextView textCollect = ViewHolder.get(content, R.id.text_collect);
            textContact.setVisibility(View.GONE);
            // The collect action is relabeled as cancel, and tapping it removes this favorite
            // through the single-delete path.
            textCollect.setText("取消");
            // Tapping the empty part of the popup just closes it.
            layout_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HidePopEntity());
                }
            });
            textCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HidePopEntity());
                    DeleteFavourite("" + result.m_imsNews.getBase_Id());
                }
            });
        }
    }
}
