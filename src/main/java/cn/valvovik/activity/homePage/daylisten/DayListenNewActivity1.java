/*
 * Lists daily-listen items in pages fetched through DayListenViewModel, with two filters chosen
 * from popups in the list header. m_str1 holds a category id and m_str2 a system name, and an
 * empty string means no filter. Any filter change or pull-to-refresh calls setRefresh, which
 * resets the row offset and marks the next result to replace the list. Pull-to-load requests the
 * next page. GetDayListen's callback appends rows, advances m_nStartRow, toggles the empty view,
 * and lets setMore decide whether more pages may be loaded.
 */
package cn.valvovik.activity.homePage.daylisten;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.DayListenAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IClick;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.model.KindType;
import cn.valvovik.popupwindow.PopupType;
import cn.valvovik.popupwindow.PopupWindowSystem;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.DayListenViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DayListenNewActivity1 extends BaseActivity {
    private DayListenAdapter m_adapter;
    private PullRefreshListView m_listView;
    private MyApplication m_application;
    private BaseActivity m_context;
    private ArrayList<ImsEverydayListen> m_lists;

    private View m_Header;
    private TextView m_tv1, m_tv2;
    private LinearLayout m_lL1, m_lL2,m_lLEmpty;

    //分页
    private int m_nStartRow = 0, m_nRowCount = 10;
    /**
     * When true, the next successful or empty result clears m_lists before adding rows.
     */
    private boolean m_isRefresh = true;
    private String m_str1 = "", m_str2 = "";
    private ImageView m_ivPlayAnim;


    @Override
    protected void initVariables() {
        m_context = this;
        m_application = (MyApplication) getApplication();
        m_lists=new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("每日一听");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);
        m_lLEmpty=(LinearLayout)getViewById(R.id.ll_empty);
        // The empty view stays visible until the first response decides otherwise.
        m_lLEmpty.setVisibility(View.VISIBLE);
        m_listView = (PullRefreshListView)getViewById(R.id.list_view);
        m_ivPlayAnim=(ImageView)getViewById(R.id.iv_play_anim);
        m_ivPlayAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        initListView();
    }

    @Override
    protected void loadData() {
        // Shows the list's initial refreshing state and requests the first page.
        m_listView.startFirst();
        setRefresh();
    }

    private void initListView() {
        m_Header = createView();
        // The header occupies position 0 of the list, which is why the item click handler returns
        // for position 0.
        m_listView.addHeaderView(m_Header);
        m_adapter=new DayListenAdapter(this,m_lists,R.layout.item_day_listen);
        m_listView.setAdapter(m_adapter);

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)
                    return;
            }
        });
        m_listView.setOnPullListener(new cn.valvovik.view.pulltorefreshlv.PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // If nothing has been loaded yet (offset 0), the load is treated as a refresh so
                // its result replaces the list.
                m_isRefresh = m_nStartRow == 0;
                GetDayListen();
            }
        });
        m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // Starting a touch scroll posts HidePopEntity on the default EventBus; isStop
                    // is true only while the list is idle.
                    EventBus.getDefault().post(new HidePopEntity());
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    isStop = false;
                } else {
                    isStop = true;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (StringUtils.isEmpty(m_lists)) {
                    return;
                }
            }
        });
    }
    private boolean isStop = true;

    private View createView() {
        View view = LayoutInflater.from(m_context).inflate(R.layout.view_head_day_listen, null);
        m_lL1 = (LinearLayout) getViewById(view, R.id.ll_1);
        m_lL2 = (LinearLayout) getViewById(view, R.id.ll_2);
        m_tv1 = (TextView) getViewById(view, R.id.tv_1);
        m_tv2 = (TextView) getViewById(view, R.id.tv_2);

        m_lL1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindowMRYTLX();
            }
        });
        m_lL2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindowMRYTXT();

            }
        });
        return view;
    }

    private void showPopupWindowMRYTXT() {
        // The popup is anchored under m_lL2, sized to its width, and given the current m_str2 as
        // the selection.
        PopupWindowSystem m_popupWindow = new PopupWindowSystem(m_context, m_lL2, m_lL2.getWidth(), null,
                m_str2,"山东省") {
            @Override
            public void SelectType(String type, String typeName, String leve, String underType, String col5, String col6) {
                // Choosing 全部 clears the filter and shows the default label; every choice reloads
                // from the first page.
                m_str2 = typeName;
                m_tv2.setText(m_str2);
                if ("全部".equals(m_str2)) {
                    m_str2 = "";
                    m_tv2.setText("系统");
                }
                setRefresh();
                super.SelectType(type, typeName, leve, underType, col5, col6);
            }
        };
        m_popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.transparent));
        m_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        CMTool.showPopupdown(m_popupWindow, m_lL2);
    }

    private void showPopupWindowMRYTLX() {
        PopupType m_popupWindow = new PopupType(m_context, listener, m_str1, "政策类别", "");
        m_popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.transparent));
        m_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        CMTool.showPopupdown(m_popupWindow, m_lL1);
    }

    private IClick listener = new IClick() {

        public void onClick(String key, Object value) {
            // The key must match the label passed to PopupType; the filter stores the base id,
            // while the header shows the name.
            KindType kindType = (KindType) value;
            switch (key) {
                case "政策类别":
                    if ("全部".equals(kindType.getBase_Name())) {
                        m_str1 = "";
                        m_tv1.setText("类别");
                    } else {
                        m_str1 = kindType.getBase_Id();
                        m_tv1.setText(kindType.getBase_Name());
                    }
                    setRefresh();
                    break;
                default:
                    break;
            }
        }
    };


    private void setRefresh() {
        m_nStartRow = 0;
        m_isRefresh = true;
        GetDayListen();
    }

    private void GetDayListen() {
        // Arguments are start row, page size, and the filters; the region argument is 中央 only when
        // m_str2 is 国务院, otherwise empty.
        DayListenViewModel.FetchDayListen(this, UtilHttpRequest.getIDayListenResource().
                FetchDayListen(m_nStartRow, m_nRowCount, "", "国务院".equals(m_str2) ? "中央" : "",
                        "", "", "", m_str2, "", m_str1), new ResultArrayCallBack() {
            @SuppressWarnings("unchecked")
            public void onSuccess(List list) {

                // Clearing here rather than in setRefresh keeps the old rows on screen until the
                // new page arrives.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                setMore(list);
                // Offset example: a first page of 10 rows moves m_nStartRow to 10; a next page of
                // 4 moves it to 14, and setMore turns loading off.
                if (!StringUtils.isEmpty(list)) {
                    m_lists.addAll(list);
                    m_nStartRow += list.size();
                }
                if( m_lists.size() <= 0){
                    m_lLEmpty.setVisibility(View.VISIBLE);
                }else{
                    m_lLEmpty.setVisibility(View.GONE);
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            public void onFailure(String strMsg) {
                onRefreshComplete();
                // Only Cmd.HttpResultEmpty counts as an empty page. Other failures leave the rows
                // and m_isRefresh unchanged, so a pending refresh still clears the list on the
                // next success.
                if (strMsg!=null&&strMsg.equals(Cmd.HttpResultEmpty)){
                    setMore(new ArrayList());
                    if(m_isRefresh) {
                        m_isRefresh = false;
                        m_lists.clear();
                    }

                    if( m_lists.size() <= 0){
                        m_lLEmpty.setVisibility(View.VISIBLE);
                    }else{
                        m_lLEmpty.setVisibility(View.GONE);
                    }
                    m_adapter.notifyDataSetChanged();
                }

                updateSuccessView();
            }
        });
    }

    /**
     * Stops the refresh and load indicators together, whichever kind of pull started the request.
     */
    private void onRefreshComplete() {
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    @SuppressWarnings("unchecked")
    private void setMore(List list) {
        // A null list keeps more data allowed without changing whether pull-loading is enabled.
        if (list == null) {
            m_listView.setHasMoreData(true);
            return;
        }

        // A page of at least 10 rows, the requested page size, may mean more rows remain; a
        // shorter page ends paging until the next refresh.
        if (list.size() >= 10) {
            m_listView.setHasMoreData(true);
            m_listView.setPullLoadEnabled(true);
        } else {
            m_listView.setHasMoreData(false);
            m_listView.setPullLoadEnabled(false);
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_day_listen_new;
    }
}
