/*
 * Lets the user reorder the home page entries by dragging and saves the new order on leaving. The
 * order is read as JSON from the "mainpagesort" setting and topped up with any of the six default
 * entries it lacks. Drops then change it in place, and onBtnCancel writes it back and posts it on
 * EventBus.
 */
package cn.valvovik.activity.homePage;

import android.os.Bundle;

import cn.valvovik.R;
import cn.valvovik.adapter.MainPageSortListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.GridItemTool;
import cn.valvovik.model.GridItemToolEventList;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.view.dslv.DragSortListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("all")
public class MainPageSortActivity extends BaseActivity {

    private DragSortListView m_listView;
    private List<GridItemTool> m_lists;
    private MainPageSortListAdapter m_adapter;

    private String[] m_imageF = {"icon_policy", "icon_service", "icon_technology", "icon_meeting","icon_startup","icon_org"};
    private String[] m_nameF = {"政策通", "服务通", "技术通", "会议通","创业通","政务通"};

    @Override
    public int getMainLayout() {
        return R.layout.activity_main_page_sort;
    }

    @Override
    protected void initVariables() {

        m_lists = JsonUtil.convertJsonToList(SetMgr.GetString("mainpagesort", "[]"), new TypeToken<List<GridItemTool>>() {
        }.getType());
        // A saved list shorter than the defaults gets the entries from its own size onward
        // appended, each with third argument false. For example, a saved list of 4 receives the
        // fifth and sixth defaults.
        if (StringUtils.isEmpty(m_lists) == false && m_imageF.length > m_lists.size()) {
            for (int i = m_lists.size(); i < m_imageF.length; i++) {
                GridItemTool gridItemTool = new GridItemTool(m_nameF[i], m_imageF[i],false);
                m_lists.add(gridItemTool);
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("更多");
        m_listView = (DragSortListView) findViewById(R.id.list_view);

        m_listView.setDropListener(onDrop);
        // With nothing saved, all six defaults are built in array order with third argument true.
        if (StringUtils.isEmpty(m_lists)) {
            m_lists = new ArrayList<GridItemTool>();
            for (int i = 0; i < m_imageF.length; i++) {
                GridItemTool gridItemTool = new GridItemTool(m_nameF[i], m_imageF[i],true);
                m_lists.add(gridItemTool);
            }
        }

        m_adapter = new MainPageSortListAdapter(this, m_lists, R.layout.list_item_main_page_sort);
        m_listView.setAdapter(m_adapter);
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public void onBtnCancel() {
        // Saves the current order and posts the same list object as an event before the screen
        // closes.
        SetMgr.PutString("mainpagesort", JsonUtil.getJson(m_lists));
        EventBus.getDefault().post(new GridItemToolEventList(m_lists));
        super.onBtnCancel();
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Removing the item and then inserting it moves it: with from 0 and to 2, the first
            // entry ends up third.
            GridItemTool item = m_adapter.getItem(from);
            m_adapter.remove(item);
            m_adapter.insert(item, to);
        }
    };
}
