/*
 * Shows a paged list of service organizations that match a search key passed in the intent,
 * filtered by category, sort order and region, and lets the user check several of them and send
 * them a notice. loadData calls setRefresh, which resets the offset and calls FetchFwtservice; its
 * callback either replaces or extends m_lists depending on m_isRefresh, highlights the key inside
 * names, and updates paging and the send button. The category, sort and region pickers change the
 * filter fields and call setRefresh again. One shared listener handles callbacks by type code, and
 * the SENDMSGSUCCESS event-bus string clears every check mark.
 */
package cn.valvovik.activity.homePage.server;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.SearchNewActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.server.ServerOrgDetailActivity;
import cn.valvovik.activity.toDo.SendNoticeServerOrgActivity;
import cn.valvovik.adapter.ServerListServerOrgAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.interfaces.IServerResource;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ServerOrgEntity;
import cn.valvovik.model.ServerTypeEntity;
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.popupwindow.PopupWindowArea;
import cn.valvovik.popupwindow.PopupWindowServerTypeSingle;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.EventBusKey;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务机构(搜索)
 *
 */
public class ServerSearchOrgListActivity extends BaseActivity {

    /**
     * The type row opens the category popup and the sort row opens the region popup; m_textSort
     * shows the chosen region, but the sort branch of listener also writes its label into it.
     */
    private LinearLayout m_layoutType, m_layoutSort;
    private TextView m_textType, m_textSort;
    private PullRefreshListView m_listview;
    private ServerListServerOrgAdapter m_adapter;
    //参数
    private ArrayList<ServerOrgEntity> m_lists;
    /**
     * Optional "item" extra; when it has a non-empty name, initViews uses its id as the starting
     * category filter.
     */
    private ServerTypeListEntity m_entity;
    private ImageView m_imageSend;
    /**
     * These three are rebuilt on each send click from the checked rows; the id and name lists are
     * parallel by index and are read by the dialog's confirm button.
     */
    private ArrayList<ServerOrgEntity> m_listSel;
    private ArrayList<String> m_listSelectID;
    private ArrayList<String> m_listSelectName;

    //参数
    private int m_index = 0;
    /**
     * When true, the next response clears m_lists before adding; the response handler sets it back
     * to false, and a pull-up load sets it false so results are appended.
     */
    private boolean m_isRefresh = true;
    private String m_type = "";
    /**
     * m_kind1 is the category id sent as a filter; m_kind2 is only ever reset to "" here and is
     * passed to the category popup and persisted, not sent in the request.
     */
    private String m_kind1 = "";
    private String m_kind2 = "";
    /**
     * "" means general order, "1" and "2" are the two rating orders chosen in listener.
     */
    private String m_sort = "";
    /**
     * Search key from the "key" extra; it is sent with every request and used both to highlight
     * names and, in plainName, to undo that highlight.
     */
    private String m_szKey = "";

    /**
     * Default region used by the first request; choosing "全部" at a level in the region picker
     * clears that level and all below it.
     */
    private String m_szProvince = "河南省";
    private String m_szCity = "洛阳市";
    private String m_szDistrict = "";
    /**
     * Holds the most recent region popup; a new one is built on every click of the sort row.
     */
    private PopupWindowArea popupWindowArea;

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_server_list_org;
    }

    @Override
    protected void initVariables() {
        // m_lists must be non-null before initViews builds the adapter around it.
        m_entity = getIntent().getParcelableExtra("item");
        m_szKey = getIntent().getStringExtra("key");
        m_lists = new ArrayList<>();
    }

    @Override
    public void action_Right2Image(View view) {
        // The search button opens the shared search screen, labelled with this list's title.
        Intent intent = new Intent(this, SearchNewActivity.class);
        intent.putExtra("title", "服务机构");
        jumpActivity(intent);
    }

    @Override
    public void action_Right1Image(View view) {
        // The menu needs a logged-in user; without one the login screen opens instead and no popup
        // is shown.
        if (!((MyApplication) getApplication()).IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        final List<BasePopUpWindowModel> list = new ArrayList<>();
        // Service-provider accounts get two extra entries ahead of the two entries every user
        // gets.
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
        BasePopUpWindowModel model1 = new BasePopUpWindowModel();
        model1.m_nId = R.mipmap.icon_pop_save;
        model1.m_szName = "我的收藏";
        list.add(model1);

        ShowPopupWindow(view, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are dispatched by their display name, so each case string must match the
                // name set when the entry was built.
                switch (list.get(position).m_szName) {
                    case "发布服务":
                        Intent intent = new Intent(ServerSearchOrgListActivity.this, MyServerIssueServerActivity.class);
                        jumpActivity(intent);
                        break;

                    case "我的服务":
                        Intent intent2 = new Intent(ServerSearchOrgListActivity.this, MyServerIssueListActivity.class);
                        // Opens the issue list with type "2" for the user's own services.
                        intent2.putExtra("type", "2");
                        jumpActivity(intent2);
                        break;
                    case "我的订单":
                        Intent intent1 = new Intent(ServerSearchOrgListActivity.this, MyServerOrderOtherActivity.class);
                        jumpActivity(intent1);
                        break;
                    case "我的收藏":
                        jumpActivity(new Intent(ServerSearchOrgListActivity.this, MyServerCollectActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务机构");
        setShowRight2Image(true);
        setResourceRight2Image(R.mipmap.icon_search);
        setShowRight1Image(true);
        //init
        m_layoutType = (LinearLayout) getViewById(R.id.layout_type);
        m_textType = (TextView) getViewById(R.id.text_type);
        m_layoutSort = (LinearLayout) getViewById(R.id.layout_sort);
        m_textSort = (TextView) getViewById(R.id.text_sort);
        m_imageSend = (ImageView) findViewById(R.id.image_send);
        m_listview = (PullRefreshListView) getViewById(R.id.list_view);
        // The adapter receives the same listener that the category popup gets; its type codes are
        // handled in listener.
        m_adapter = new ServerListServerOrgAdapter(this, m_lists, R.layout.list_item_server_org, true, listener);
        m_listview.setAdapter(m_adapter);
        // Pull-down reloads from offset 0; pull-up fetches the next page at offset m_index and
        // appends it.
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                m_isRefresh = false;
                FetchFwtservice();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts a HidePopEntity("-1") event before leaving, then opens the detail screen
                // for the tapped row.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ServerOrgEntity entity = m_lists.get(position);
                Intent intent = new Intent(ServerSearchOrgListActivity.this, ServerOrgDetailActivity.class);
                // The stored name contains highlight markup, so plainName restores the plain text
                // for the detail title.
                intent.putExtra("orgname", plainName(entity.base_Name));
                intent.putExtra("uid", entity.base_Id);
                // Marked as collected only when m_nIsCollection is exactly "1".
                intent.putExtra("isCollect", "1".equals(entity.m_nIsCollection));
                jumpActivity(intent);
            }
        });

        m_layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category popup is given the current m_kind1 and m_kind2 and reports its
                // choice through listener with type 0.
                PopupWindowServerTypeSingle popupWindowArea = new PopupWindowServerTypeSingle(ServerSearchOrgListActivity.this, view,
                        view.getWidth(), listener, m_kind1, m_kind2);
                popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindowArea, m_layoutType);
            }
        });
        // Before any pick the label shows the default city, or "地域" when the city is empty.
        m_textSort.setText(StringUtils.isEmpty(m_szCity) ? "地域" : m_szCity);

        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The region popup is subclassed so that a selection updates the filter, persists
                // it and reloads the list.
                popupWindowArea = new PopupWindowArea(ServerSearchOrgListActivity.this, view, view.getWidth(), null, "ServerSearchOrg", false) {
                    @Override
                    public void SelectType(String first, String second, String third, String province, String city, String district) {
                        // Normalization example: province 河南省, city 全部, district anything gives
                        // city "" and district "", and the label ends as 河南省, because each later
                        // label line only fires for a non-empty level.
                        m_szProvince = province;
                        m_szCity = city;
                        m_szDistrict = district;
                        if ("全部".equals(m_szProvince)) {
                            m_szProvince = "";
                            m_szCity = "";
                            m_szDistrict = "";
                            m_textSort.setText("地域");
                        }
                        if ("全部".equals(m_szCity)) {
                            m_szCity = "";
                            m_szDistrict = "";
                        }
                        if ("全部".equals(m_szDistrict)) {
                            m_szDistrict = "";
                        }
                        if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                            m_textSort.setText(m_szProvince);
                        }
                        if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                            m_textSort.setText(m_szCity);
                        }
                        if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                            m_textSort.setText(m_szDistrict);
                        }

                        // Saves the region under "ServerSearchOrg" as " - -province -city
                        // -district - ", then reloads from the first page before the base class
                        // handles the selection.
                        SetMgr.PutString("ServerSearchOrg", " - -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " - ");
                        setRefresh();
                        super.SelectType(first, second, third, province, city, district);
                    }
                };
                popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindowArea, m_layoutSort);
            }
        });

        m_imageSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a login; otherwise the login screen opens and nothing is
                // collected.
                if (!((MyApplication) getApplication()).IsLogin()) {
                    jumpActivity(new Intent(ServerSearchOrgListActivity.this, LoginActvity.class));
                    return;
                }
                // Collects checked rows in list order; an empty result shows a prompt and stops
                // before the dialog.
                m_listSel = new ArrayList<>();
                m_listSelectID = new ArrayList<>();
                m_listSelectName = new ArrayList<>();
                for (int i = 0; i < m_lists.size(); i++) {
                    if (m_lists.get(i).isCheck) {
                        m_listSel.add(m_lists.get(i));
                        m_listSelectID.add(m_lists.get(i).base_Id);
                        m_listSelectName.add(plainName(m_lists.get(i).base_Name));
                    }
                }
                if (StringUtils.isEmpty(m_listSelectID)) {
                    toast("请选择要发送的服务机构");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ServerSearchOrgListActivity.this);
                builder.setTitle("选择服务机构");
                // The message reports how many organizations are checked, taken from the id list
                // size.
                builder.setMessage("您选择了" + m_listSelectID.size() + "个服务机构");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds a JSON array of {userid, username} pairs from the parallel lists;
                        // if putting a field fails the error is printed and that pair is left out.
                        JSONArray array = new JSONArray();
                        if (m_listSelectID != null) {
                            for (int i = 0; i < m_listSelectID.size(); i++) {
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("userid", m_listSelectID.get(i));
                                    json.put("username", m_listSelectName.get(i));
                                    array.put(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Intent intent = new Intent(ServerSearchOrgListActivity.this, SendNoticeServerOrgActivity.class);
                        // Passes the checked entities plus the member JSON; title, intro and url
                        // are empty and isPost is true.
                        intent.putExtra("list", m_listSel);
                        intent.putExtra("member", array.toString());
                        intent.putExtra("msgtitle", "");
                        intent.putExtra("msgintro", "");
                        intent.putExtra("url", "");
                        intent.putExtra("isPost", true);
                        jumpActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create();
                builder.show();
            }
        });
        // Without an "item" extra the category filter stays empty and the label keeps its layout
        // text.
        if (m_entity == null) {
            return;
        }
        // Preselects the category from the extra, sending its id as m_kind1 in the first request.
        if (!StringUtils.isEmpty(m_entity.base_Name)) {
            m_kind1 = m_entity.base_Id;
            m_textType.setText(m_entity.base_Name);
        }

    }

    @Override
    protected void loadData() {
        // The first load goes through setRefresh, the same path as pull-down.
        setRefresh();
    }

    /**
     * Reverses the highlighting done in FetchFwtservice by replacing SetRedText(key) with the key;
     * a null name or an empty key returns the name unchanged.
     */
    private String plainName(String name) {
        if (name == null || StringUtils.isEmpty(m_szKey)) {
            return name;
        }
        return name.replace(CMTool.SetRedText(m_szKey), m_szKey);
    }

    private void setRefresh() {
        // Resets paging so the next response replaces the list instead of appending.
        m_index = 0;
        m_isRefresh = true;
        FetchFwtservice();
    }

    /**
     * Ends refresh, pull-down and load-more states together, since any of them may have started
     * the request.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * Page size is 10: a full page means more may exist, so pull-up stays on; for example 7 items
     * turns it off. A null list keeps more-data on without changing pull-up.
     */
    private void setMore(List list) {
        if (list == null) {
            m_listview.setHasMoreData(true);
            return;
        }
        if (list.size() >= 10) {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        } else {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        }
    }

    /**
     * The send button is shown only while at least one row is checked.
     */
    private void setSendVis() {
        boolean isSend = false;
        for (int i = 0; i < m_lists.size(); i++) {
            if (m_lists.get(i).isCheck) {
                isSend = true;
                break;
            }
        }
        if (isSend) {
            m_imageSend.setVisibility(View.VISIBLE);
        } else {
            m_imageSend.setVisibility(View.GONE);
        }
    }

    public void FetchFwtservice() {
        if (!StringUtils.isEmpty(ServerActivity.m_City) && !"全国".equals(ServerActivity.m_City)) {
            String szCity = ServerActivity.m_City;
        }
        IServerResource iServerResource = UtilHttpRequest.getIServerResource();
        // Requests one page of 10 at offset m_index with the sort, region, category m_kind1 and
        // search key.
        UtilModel.FetchList(this, iServerResource.FetchFwtagency(m_index, 10, m_sort, m_szProvince, m_szCity, m_szDistrict,
                m_kind1, m_szKey), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                // Only the first response after a refresh clears the list, so old rows are
                // replaced in one step.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                // Paging is decided from the raw page size before the items are added.
                setMore(list);
                if (!StringUtils.isEmpty(list)) {
                    // The search key inside each name is replaced with CMTool.SetRedText's output
                    // before the item is stored. The detail screen title and the "username" sent to
                    // the notice screen use the plain name from plainName().
                    if (!StringUtils.isEmpty(m_szKey)) {
                        // Each name gets every occurrence of the key wrapped by SetRedText; null
                        // names are skipped.
                        for (int i = 0; i < list.size(); i++) {
                            if (((ServerOrgEntity) list.get(i)).base_Name != null) {
                                ((ServerOrgEntity) list.get(i)).base_Name = ((ServerOrgEntity) list.get(i)).base_Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                            }
                        }
                    }
                    m_lists.addAll(list);
                    // Two full pages leave m_index at 20, which becomes the next request's offset.
                    m_index = m_index + list.size();
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
                setSendVis();
            }

            @Override
            public void onFailure(String errorCode) {
                // A failed request is treated as an empty page: a refresh still clears the list,
                // and size 0 turns off pull-up.
                List<ServerOrgEntity> list = new ArrayList<>();
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                setMore(list);
                if (!StringUtils.isEmpty(list)) {
                    m_lists.addAll(list);
                    m_index = m_index + list.size();
                }
                // The adapter and send button are refreshed on failure too, so cleared rows and
                // stale checks disappear.
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
                setSendVis();
            }
        });
    }

    private void AddFavorite(String id) {
        // Favoriting needs a login; the organization id is sent with type "agency" and the session
        // id.
        if (!((MyApplication) getApplication()).IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        IServerResource iServerResource = UtilHttpRequest.getIServerResource();
        MyApplication application = (MyApplication) getApplication();
        UtilModel.FetchMap(this, iServerResource.AddFavorite(id, "agency", MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null) {
                    // Only "ok" and "exist" give feedback; other replies and request failures stay
                    // silent.
                    String ret = map.get("ret");
                    if ("ok".equals(ret)) {
                        toast("收藏成功");
                    } else if ("exist".equals(ret)) {
                        toast("已经收藏");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode) {

            }
        });
    }

    @Subscribe
    @Override
    public void onEventMainThread(String tag) {
        // After a successful send every check mark is cleared, the rows redraw and the send button
        // hides again.
        if (EventBusKey.SENDMSGSUCCESS.equals(tag)) {
            if (!StringUtils.isEmpty(m_lists)) {
                for (int i = 0; i < m_lists.size(); i++) {
                    m_lists.get(i).isCheck = false;
                }
                m_adapter.notifyDataSetChanged();
                setSendVis();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter from the event bus after the base teardown.
        m_adapter.unregisterEventBus();
    }

    /**
     * 列表监听
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int type, Object obj, int position) {
            // Dispatches by type code: 0 category, 1 sort, 3 contact, 4 favorite, 5 check changed;
            // other codes do nothing.
            switch (type) {
                case 0:
                    ServerTypeEntity typeEntity = (ServerTypeEntity) obj;
                    // Picking "全部" clears the category filter and shows "全部分类"; any other choice
                    // filters by its id.
                    if ("全部".equals(typeEntity.getBase_Name())) {
                        m_kind1 = "";
                        m_kind2 = "";
                        m_type = "全部";
                        m_textType.setText("全部分类");
                    } else {
                        m_kind1 = typeEntity.getBase_Id();
                        m_kind2 = "";
                        m_type = typeEntity.getBase_Name();
                        m_textType.setText(m_type);
                    }
                    // Persists the filter under "serverOrg" as kind1:kind2:sort with a trailing
                    // space, then reloads from the first page.
                    SetMgr.PutString("serverOrg", m_kind1 + ":" + m_kind2 + ":" + m_sort + " ");
                    setRefresh();
                    break;
                case 1:
                    // "1" shows high-to-low rating, "2" low-to-high; any other value shows the
                    // general label and clears m_sort before saving.
                    m_sort = obj.toString();
                    String szSort = "综合排序";
                    if ("2".equals(m_sort)) {
                        szSort = "好评率从低到高";
                    } else if ("1".equals(m_sort)) {
                        szSort = "好评率从高到低";
                    }
                    m_textSort.setText(szSort);
                    if ("综合排序".equals(szSort)) {
                        m_sort = "";
                        m_textSort.setText("综合排序");
                    }
                    SetMgr.PutString("serverOrg", m_kind1 + ":" + m_kind2 + ":" + m_sort + " ");
                    setRefresh();
                    break;
                case 3:
                    // Contacting the creator needs a login; otherwise the login screen opens.
                    if (!((MyApplication) getApplication()).IsLogin()) {
                        jumpActivity(new Intent(ServerSearchOrgListActivity.this, LoginActvity.class));
                        return;
                    }
                    ServerOrgEntity entity = (ServerOrgEntity) obj;
                    long userId;
                    // A null entity makes this read throw, which is caught and ends the handler
                    // without opening a contact.
                    try {
                        userId = entity.idCreator;
                    } catch (Exception e) {
                        return;
                    }
                    CMTool.jumpContact(ServerSearchOrgListActivity.this, userId);
                    break;
                case 4:
                    //收藏
                    ServerOrgEntity entity1 = (ServerOrgEntity) obj;
                    // Favorites the row's organization by its base id through AddFavorite.
                    AddFavorite(entity1.base_Id);
                    break;
                case 5:
                    //发送消息
                    setSendVis();
                    break;
            }

        }
    };
}
