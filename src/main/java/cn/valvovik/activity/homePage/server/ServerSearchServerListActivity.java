/*
 * Shows a paged, pull-to-refresh list of service products fetched from the server, filtered by a
 * kind, a sort code and an optional search key from the intent. initVariables reads the intent,
 * initViews wires the list, the two popups and the shared listener, and loadData starts the first
 * fetch through setRefresh. m_index and m_isRefresh are shared between the pull callbacks and the
 * response callback: one is the offset of the next page, the other decides whether the next
 * successful response replaces or appends. Every filter or sort change goes through the listener,
 * which stores the choice and restarts from offset 0.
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
import cn.valvovik.activity.homePage.SearchNewActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.adapter.ServerListServerAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.interfaces.IServerResource;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.model.ServerTypeEntity;
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.popupwindow.PopupWindowServerSort;
import cn.valvovik.popupwindow.PopupWindowServerTypeSingle;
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

public class ServerSearchServerListActivity extends BaseActivity {
    private PullRefreshListView m_listview;
    private ServerListServerAdapter m_adapter;
    private LinearLayout m_layoutType, m_layoutSort;
    private ArrayList<ServerListEntity> m_lists;
    /**
     * Offset sent with each request. It advances by the number of rows appended and is reset to 0
     * by setRefresh.
     */
    private int m_index = 0;
    /**
     * When true, the next successful response clears m_lists before adding rows. The success
     * callback clears it after one use.
     */
    private boolean m_isRefresh = true;
    /**
     * m_kind1 and m_kind2 are the first- and second-level kind ids sent as filters, m_sort is
     * empty for the default order, and m_szKey is both sent as a filter and highlighted in
     * results.
     */
    private String m_type = "", m_kind1 = "", m_kind2 = "", m_sort = "", m_szKey = "";
    private TextView m_textType, m_textSort;
    private ServerTypeListEntity m_entity;

    @Override
    protected void initVariables() {
        // The "item" extra may be absent; initViews checks it for null before using it.
        m_entity = getIntent().getParcelableExtra("item");
        m_szKey = getIntent().getStringExtra("key");
        m_lists = new ArrayList<>();
    }

    @Override
    public void action_Right2Image(View view) {
        Intent intent = new Intent(this, SearchNewActivity.class);
        intent.putExtra("title", "服务产品");
        jumpActivity(intent);
    }

    @Override
    public void action_Right1Image(View view) {
        // The whole menu requires login, so a guest goes to the login screen and no popup is
        // built.
        if (!((MyApplication) getApplication()).IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        final List<BasePopUpWindowModel> list = new ArrayList<>();
        // The two service entries are added only for service accounts, so the item index i below
        // differs by account type.
        if (((MyApplication) getApplication()).m_bIsService) {
            BasePopUpWindowModel model = new BasePopUpWindowModel();
            model.m_nId = R.mipmap.icon__find_service;
            model.m_szName = "发布服务";
            list.add(model);
        }
        if (((MyApplication) getApplication()).m_bIsService) {
            BasePopUpWindowModel model = new BasePopUpWindowModel();
            model.m_nId = R.mipmap.icon_pop_need_no;
            model.m_szName = "我的服务";
            list.add(model);
        }

        BasePopUpWindowModel model = new BasePopUpWindowModel();
        model.m_nId = R.mipmap.icon_pop_release;
        model.m_szName = "我的订单";
        list.add(model);
        BasePopUpWindowModel model3 = new BasePopUpWindowModel();
        model3.m_nId = R.mipmap.icon_pop_save;
        model3.m_szName = "我的收藏";
        list.add(model3);
        ShowPopupWindow(view, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = null;
                // The switch keys on the display name, so these labels must match the names added
                // above exactly.
                switch (list.get(i).m_szName) {
                    case "发布服务":
                        intent = new Intent(ServerSearchServerListActivity.this, MyServerIssueServerActivity.class);
                        jumpActivity(intent);
                        break;
                    case "我的订单":
                        intent = new Intent(ServerSearchServerListActivity.this, MyServerOrderOtherActivity.class);
                        jumpActivity(intent);
                        break;
                    case "我的服务":
                        intent = new Intent(ServerSearchServerListActivity.this, MyServerIssueListActivity.class);
                        intent.putExtra("type", "2");
                        jumpActivity(intent);
                        break;
                    case "我的收藏":
                        intent = new Intent(ServerSearchServerListActivity.this, MyServerCollectActivity.class);
                        jumpActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务产品");
        setShowRight2Image(true);
        setResourceRight2Image(R.mipmap.icon_search);
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_more);
        m_layoutType = getViewById(R.id.layout_type);
        m_textType = getViewById(R.id.text_type);
        m_layoutSort = getViewById(R.id.layout_sort);
        m_textSort = getViewById(R.id.text_sort);
        m_listview = getViewById(R.id.list_view);
        // The listener field is initialised during construction, so it is already set when the
        // adapter receives it here.
        m_adapter = new ServerListServerAdapter(this, m_lists, R.layout.list_item_server_like, listener);
        m_listview.setAdapter(m_adapter);

        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // With the flag cleared, the next successful response appends instead of
                // replacing. At offset 0 the response replaces the rows instead.
                m_isRefresh = m_index == 0;
                FetchFwtservice();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posted on the default EventBus before the detail screen opens; the position
                // indexes m_lists directly.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                Intent intent = new Intent(ServerSearchServerListActivity.this, ServerDetailActivity.class);
                intent.putExtra("item", (Parcelable) m_lists.get(position));
                jumpActivity(intent);

            }
        });
        m_layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup receives the current kind ids and reports the chosen ServerTypeEntity
                // back through case 0 of the listener.
                PopupWindowServerTypeSingle popupWindow = new PopupWindowServerTypeSingle(ServerSearchServerListActivity.this, view, view.getWidth(), listener, m_kind1, m_kind2);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                // Shown below the kind bar it belongs to.
                CMTool.showPopupdown(popupWindow, m_layoutType);
            }
        });
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup receives the current sort code and the "server" tag, and reports the
                // choice back through case 1 of the listener.
                PopupWindowServerSort popupWindow = new PopupWindowServerSort(ServerSearchServerListActivity.this, view, view.getWidth(), listener, m_sort, "server");
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                CMTool.showPopupdown(popupWindow, m_layoutSort);
            }
        });
        // A kind preset from the intent is used only when it has a name; the id stored here is
        // what FetchFwtservice sends on the next request.
        if (m_entity != null) {
            if (!StringUtils.isEmpty(m_entity.base_Name)) {
                m_kind1 = m_entity.base_Id;
                m_textType.setText(m_entity.base_Name);
            }
        }
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_server_list;
    }

    /**
     * Starts over from the first page. It is used for the initial load, for pull-down and after
     * every filter or sort change.
     */
    private void setRefresh() {
        m_index = 0;
        m_isRefresh = true;
        FetchFwtservice();
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever of them started the request.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * A page is 10 rows, matching the request size. A full page such as 10 rows keeps load-more
     * enabled, and a short page such as 7 disables it. A null result marks more data but leaves
     * pull-load unchanged.
     */
    private void setMore(List list) {
        if (list == null) {
            m_listview.setHasMoreData(true);
        } else {
            if (list.size() >= 10) {
                m_listview.setHasMoreData(true);
                m_listview.setPullLoadEnabled(true);
            } else {
                m_listview.setHasMoreData(false);
                m_listview.setPullLoadEnabled(false);
            }
        }
    }

    public void FetchFwtservice() {
        String szCity = "";
        if (!StringUtils.isEmpty(ServerActivity.m_City) && !"全国".equals(ServerActivity.m_City)) {
            szCity = ServerActivity.m_City;
        }
        // Arguments are offset m_index, page size 10, sort, the two kind ids and the key. The
        // other positions are sent as empty strings.
        UtilModel.FetchList(this, UtilHttpRequest.getIServerResource().FetchFwtservice(m_index, 10, m_sort, "", "", "", m_kind1, m_kind2, m_szKey, "", ""), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList result) {
                // The old rows are cleared only after a successful reply arrives, so a failed
                // refresh keeps showing the previous list.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }

                onRefreshComplete();

                // The has-more decision uses the raw result size, before any highlighting.
                setMore(result);
                if (!StringUtils.isEmpty(result)) {
                    // Every occurrence of the key in the agency and product names is wrapped by
                    // CMTool.SetRedText. This changes the entities themselves before they are
                    // stored for the adapter.
                    if (!StringUtils.isEmpty(m_szKey)) {
                        for (int i = 0; i < result.size(); i++) {
                            ServerListEntity item = (ServerListEntity) result.get(i);
                            item.agencyName = item.agencyName.replace(m_szKey, CMTool.SetRedText(m_szKey));
                            item.base_Name = item.base_Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                        }
                    }

                    m_lists.addAll(result);
                    // Example: after two full pages the offset goes from 10 to 20, and the next
                    // load requests from row 20.
                    m_index += result.size();
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strMsg) {
                onRefreshComplete();
                updateSuccessView();
                // A failure whose message equals Cmd.HttpResultEmpty means no rows. At offset 0
                // the list is emptied, and in every such case load-more is switched off. Any other
                // failure only stops the indicators.
                if (strMsg != null && strMsg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_index == 0) {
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
     * Shared by the adapter and both popups; index selects the source. 4 adds a favourite, 3
     * contacts the creator after a login check, 0 is a kind choice, and 1 is a sort choice.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int index, Object object, int position) {
            switch (index) {
                case 4:
                    ServerListEntity model3 = (ServerListEntity) object;
                    AddFavorite(model3.base_Id);
                    break;
                case 3:
                    if (!((MyApplication) getApplication()).IsLogin()) {
                        jumpActivity(new Intent(ServerSearchServerListActivity.this, LoginActvity.class));
                        return;
                    }
                    ServerListEntity model2 = (ServerListEntity) object;
                    CMTool.jumpContact(ServerSearchServerListActivity.this, Long.valueOf(model2.id_Creator));
                    break;
                case 0:
                    // The kind popup (PopupWindowServerTypeSingle) hands a ServerTypeEntity.
                    ServerTypeEntity model = (ServerTypeEntity) object;
                    // "全部" clears both levels. Any other choice sets the first level and clears
                    // the second.
                    if ("全部".equals(model.getBase_Name())) {
                        m_kind1 = "";
                        m_kind2 = "";
                        m_type = "全部";
                        m_textType.setText("全部分类");
                    } else {
                        m_kind1 = model.getBase_Id();
                        m_kind2 = "";
                        m_type = model.getBase_Name();
                        m_textType.setText(m_type);
                    }

                    // Stores "kind1:kind2:sort " under "serverServer". For example, kind "12" with
                    // the default sort stores "12:: ".
                    SetMgr.PutString("serverServer", m_kind1 + ":" + m_kind2 + ":" + m_sort + " ");
                    setRefresh();
                    break;
                case 1:
                    // Codes "3" to "6" map to their labels. Any other value shows 综合排序 and is sent
                    // as an empty sort: "4" is sent as "4", while "1" becomes "".
                    m_sort = object.toString();
                    String sort = "综合排序";
                    if ("3".equals(m_sort)) {
                        sort = "好评率从低到高";
                    } else if ("4".equals(m_sort)) {
                        sort = "好评率从高到低";
                    } else if ("5".equals(m_sort)) {
                        sort = "对接量从低到高";
                    } else if ("6".equals(m_sort)) {
                        sort = "对接量从高到低";
                    }
                    m_textSort.setText(sort);
                    if ("综合排序".equals(sort)) {
                        m_sort = "";
                        m_textSort.setText("综合排序");
                    }
                    SetMgr.PutString("serverServer", m_kind1 + ":" + m_kind2 + ":" + m_sort + " ");
                    setRefresh();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is unregistered from EventBus after the base class has run its own destroy.
        m_adapter.unregistEventBus();
    }

    /**
     * Requires login. It sends the id with type "service" and the session id. A ret of "ok" or
     * "exist" shows a toast, while other values and failures stay silent.
     */
    private void AddFavorite(String szId) {
        if (!((MyApplication) getApplication()).IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().AddFavorite(szId, "service", MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> result) {
                if (result != null) {
                    String str = result.get("ret");
                    if ("ok".equals(str)) {
                        toast("收藏成功");
                    } else if ("exist".equals(str)) {
                        toast("已经收藏");
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {

            }
        });
    }
}
