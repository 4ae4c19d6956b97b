/*
 * Lists demand entries for a search keyword, optionally pre-filtered by a category entity passed
 * in the intent, with popups to pick a category and a sort order. Paging uses a row offset,
 * m_index, that grows by the number of rows received. The m_isRefresh flag tells the success
 * callback to clear the list before adding. One ICustomListener receives category and sort choices
 * from the popups and row actions from the adapter. For a new category or sort it stores the
 * filter under "serverNeed" and restarts from offset 0. Favoriting and messaging need a logged-in
 * user and otherwise open the login screen.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.adapter.ServerListServerNeedAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.interfaces.IServerResource;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ServerNeedListEntity;
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.popupwindow.PopupWindowServerSort;
import cn.valvovik.popupwindow.PopupWindowServerType;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索需求结果列表
 */
public class ServerSearchNeedListActivity extends BaseActivity{
    private TextView m_textSort;
    private PullRefreshListView m_listview;
    private  ServerListServerNeedAdapter m_adapter;
    /**
     * Row offset for the next request: 0 on refresh, then advanced by each page's actual row
     * count.
     */
    private int m_index = 0;
    /**
     * When true, the next successful response clears m_lists before adding. It is reset to false
     * once used.
     */
    private boolean m_isRefresh = true;
    private ArrayList<ServerNeedListEntity> m_lists;
    private LinearLayout m_layoutSort , m_layoutType;
    private TextView m_textType;
    /**
     * Label text only; it is never sent with a request.
     */
    private String m_type = "";
    private ServerTypeListEntity m_entity;
    /**
     * First-level category id filter; an empty string means no filter.
     */
    private String m_kind1 = "";
    /**
     * Second-level category id filter; an empty string means any sub-category of m_kind1.
     */
    private String m_kind2 = "";
    /**
     * Sort code sent to the server. It starts as "5", which the listener shows as 综合排序. Once a
     * sort is chosen, that case is sent as an empty string instead.
     */
    private String m_sort = "5";
    private String m_key = "";

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_server_list;
    }

    @Override
    protected void initVariables() {
        m_entity = getIntent().getParcelableExtra("item");
        m_key = getIntent().getStringExtra("key");
        m_lists = new ArrayList<ServerNeedListEntity>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("需求");
        m_layoutType = (LinearLayout) getViewById(R.id.layout_type);
        m_textType = (TextView) getViewById(R.id.text_type);
        m_layoutSort = (LinearLayout) getViewById(R.id.layout_sort);
        m_textSort = (TextView) getViewById(R.id.text_sort);
        m_listview = (PullRefreshListView) getViewById(R.id.list_view);
        // The adapter gets the same listener as the popups, so row actions reach the switch at the
        // end of the class.
        m_adapter = new ServerListServerNeedAdapter(this,m_lists,R.layout.list_item_server_need,listener);
        m_listview.setAdapter(m_adapter);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more appends at the current offset; at offset 0 it replaces the rows.
                m_isRefresh = m_index == 0;
                FetchFwtdemand();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts HidePopEntity("-1") on the default EventBus before opening the detail
                // screen.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                Intent intent = new Intent(ServerSearchNeedListActivity.this,ServerNeedDetailActivity.class);
                intent.putExtra("item",(Parcelable) m_lists.get(position));
                jumpActivity(intent);
            }
        });
        m_layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the current m_kind1/m_kind2 and the shared listener. A choice
                // comes back through case 0.
                PopupWindowServerType pop = new PopupWindowServerType(ServerSearchNeedListActivity.this,v,v.getWidth(),listener,m_kind1,m_kind2);
                pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(pop,m_layoutType);
            }
        });
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort popup gets the current m_sort in "need" mode. A choice comes back
                // through case 1.
                PopupWindowServerSort pop = new PopupWindowServerSort(ServerSearchNeedListActivity.this,v, v.getWidth(),listener,m_sort,"need");
                pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(pop,m_layoutSort);
            }
        });
        // Without an intent entity, the category filter starts empty. The listeners above are
        // already set, so returning early here is harmless.
        if (m_entity == null) return;
        if (!StringUtils.isEmpty(m_entity.base_Name)) {
            // Preselects the intent's category: its id becomes the first-level filter and its name
            // becomes the label.
            m_kind1 = m_entity.base_Id;
            m_textType.setText(m_entity.base_Name);
        }
    }

    @Override
    protected void loadData(){
        setRefresh();
    }

    /**
     * 刷新操作
     */
    private void setRefresh()
    {
        m_index = 0;
        m_isRefresh = true;
        FetchFwtdemand();
    }

    private void onRefreshComplete()
    {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * A null list marks more data without touching pull-load. Otherwise 10, the page size sent in
     * FetchFwtdemand, is the cut-off: 10 rows keep loading on, and 6 rows turn it off.
     */
    private void setMore(List list)
    {
        if (null == list)
        {
            m_listview.setHasMoreData(true);
            return;
        }
        if (list.size() >= 10)
        {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        } else
        {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);

        }
    }

    /**
     * 获取需求列表
     */
    public void FetchFwtdemand()
    {
        // Sends the offset, a page size of 10, the sort code, an empty argument, both category ids
        // and the keyword.
        UtilModel.FetchList(this, UtilHttpRequest.getIServerResource().FetchFwtdemand(m_index, 10,m_sort,"",m_kind1,m_kind2,m_key), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                List<ServerNeedListEntity> data = ServerNeedListEntity.parse(list) ;
                // The clear happens on success only, so a failed refresh keeps the previous rows
                // on screen.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                setMore(data);
                if (!StringUtils.isEmpty(data)){
                    if (!StringUtils.isEmpty(m_key)) {
                        for (int i = 0; i < data.size(); i++) {
                            // A plain case-sensitive replace marks every exact occurrence of the
                            // keyword in the title.
                            data.get(i).m_szTitle = data.get(i).m_szTitle.replace(m_key, CMTool.SetRedText(m_key));
                        }
                    }
                    m_lists.addAll(data);
                    // The offset grows by the rows actually received: pages of 10 and then 4 leave
                    // it at 14.
                    m_index+=data.size();
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String result) {
                onRefreshComplete();
                updateSuccessView();
                // Only the empty-result code is handled. On the first page it clears stale rows,
                // and in both cases it stops further loading. Other failure texts leave the list
                // and the paging state as they are.
                if (result != null&&result.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if(m_index == 0){
                        m_lists.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listview.setHasMoreData(false);
                    m_listview.setPullLoadEnabled(false);
                }
            }
        });
    }

    /**
     * 加入收藏
     */
    private void AddFavorite(String szuseid)
    {
        // A logged-out user is sent to the login screen and no request is made.
        if (!((MyApplication) getApplication()).IsLogin())
        {
            Intent intent = new Intent(ServerSearchNeedListActivity.this, LoginActvity.class);

            jumpActivity(intent);
            return;
        }
        // The request sends the item id, the "demand" kind and the session id from the
        // application.
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().AddFavorite(szuseid,"demand", ((MyApplication) getApplication()).m_szSessionId), new ResultStringCallBack()
        {
            @Override
            public void onSuccess(Map<String,String> resultMap)
            {
               if(null != resultMap)
               {
                   // Only "ok" and "exist" produce a toast; any other value of "ret" is ignored
                   // silently.
                   String szResult = resultMap.get("ret");
                   if ("ok".equals(szResult)) {
                       toast("收藏成功");
                   } else if ("exist".equals(szResult)) {
                       toast("已经收藏");
                   }
               }
            }

            @Override
            public void onFailure(String result)
            {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		m_adapter.unregisterEventBus();
    }

    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int what, Object object, int position) {
            // Codes: 0 category, 1 sort, 3 message, 4 favorite. Any other code does nothing.
            switch (what){
                case 0://分类
                    ServerTypeListEntity entity = (ServerTypeListEntity) object;
                    // The top-level "全部" has an empty parent and clears both levels. A "全部" under
                    // a parent filters by that parent only and takes its label from
                    // m_szUseridTemp. Any other entry filters by the parent and the child.
                    if("全部".equals(entity.base_Name)&&"".equals(entity.base_ParentId)){//全部
                        m_kind1 = "";
                        m_kind2 = "";
                        m_type = "全部";
                        m_textType.setText("全部分类");
                    }else{
                        if("全部".equals(entity.base_Name)){//二级分类或下级分类的全部
                            m_kind1 = entity.base_ParentId;
                            m_kind2 = "";
                            m_type = entity.m_szUseridTemp;
                            m_textType.setText(m_type);

                        }else{
                            m_kind1 = entity.base_ParentId;
                            m_kind2 = entity.base_Id;
                            m_type = entity.base_Name;
                            m_textType.setText(m_type);
                        }
                    }
                    // Stores the filter as "kind1:kind2:sort " with a trailing space, for example
                    // "12:34:1 ".
                    SetMgr.PutString("serverNeed", m_kind1 + ":" + m_kind2 + ":" +m_sort+" ");
                    setRefresh();
                    break;
                case 1://排序
                    // Codes 1 to 4 map to the time-based labels. Any other code, such as "5",
                    // falls through to 综合排序, and m_sort is then emptied below.
                    m_sort = object.toString();
                    String szSort = "综合排序";
                    if("2".equals(m_sort)){
                        szSort = "发布时间从低到高";
                    }else  if("1".equals(m_sort)){
                        szSort = "发布时间从高到低";
                    }else  if("4".equals(m_sort)){
                        szSort = "剩余时间从低到高";
                    }else  if("3".equals(m_sort)){
                        szSort = "剩余时间从高到低";
                    }
                    m_textSort.setText(szSort);
                    if("综合排序".equals(szSort)){//全部
                        m_sort = "";
                        m_textSort.setText("综合排序");
                    }
                    // Same stored format as the category case, now with the new sort. The refresh
                    // then reloads from offset 0.
                    SetMgr.PutString("serverNeed", m_kind1 + ":" + m_kind2 + ":" +m_sort+" ");
                    setRefresh();
                    break;
                case 3://消息
                    if (((MyApplication) getApplication()).IsLogin()) {
                        ServerNeedListEntity needEntity = (ServerNeedListEntity) object;
                        // The message target is the row's m_ulUserid, and it opens only for a
                        // logged-in user.
                        CMTool.jumpContact(ServerSearchNeedListActivity.this,needEntity.m_ulUserid);
                    }else{
                        jumpActivity(new Intent(ServerSearchNeedListActivity.this,LoginActvity.class));
                    }
                    break;
                case 4://收藏
                    ServerNeedListEntity ss = (ServerNeedListEntity) object;
                    // The favorite uses the row's m_szUid; the login check happens inside
                    // AddFavorite.
                    AddFavorite(ss.m_szUid);
                    break;
            }
        }
    };

}
