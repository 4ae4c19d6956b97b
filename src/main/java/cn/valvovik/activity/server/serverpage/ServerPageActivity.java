/*
 * Builds a service page with a horizontal row of suggested shortcuts, a vertical list holding one
 * group of icon shortcuts per title, and two matching horizontal title bars, one inline and one
 * floating. initVariables turns the parallel name and image arrays into the list models. initViews
 * binds the adapters and, after the first layout, measures the group rows into m_heightList. Title
 * clicks and scroll events share that offset table: a click scrolls to an offset, and each scroll
 * event picks the highlighted title from it, so both bars stay selected and scrolled alike.
 * Shortcut clicks open other activities chosen by item name, and some of them post a GridItemTool
 * on the default EventBus.
 */
package cn.valvovik.activity.server.serverpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.daylisten.DayListenNewActivity;
import cn.valvovik.activity.homePage.server.ServerSearchOrgListActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.server.AllTypeActivity;
import cn.valvovik.activity.server.serverpage.adapter.ServerLikeAdapter;
import cn.valvovik.activity.server.serverpage.adapter.ServerParentAdapter;
import cn.valvovik.activity.server.serverpage.adapter.ServerTitleAdapter;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;
import cn.valvovik.common.base.BaseActivity1;
import cn.valvovik.interfaces.Click;
import cn.valvovik.model.GridItemTool;
import cn.valvovik.model.ServerParent;
import cn.valvovik.view.MyScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServerPageActivity extends BaseActivity1 implements MyScrollView.ScrollViewListener{
    private RecyclerView m_recyclerParent;
    private RecyclerView m_recyclerTitle;
    private RecyclerView m_recyclerTitleFloat;//悬浮标题
    private RecyclerView m_recyclerLike;//猜你喜欢
    private MyScrollView m_scrollView;
    private LinearLayout m_lLTop;
    private LinearLayout m_lLScrollView;
    private RelativeLayout m_rLRoot;

    private ServerParentAdapter m_adapterParent;
    private LinearLayoutManager m_managerParent;
    private ServerTitleAdapter m_adapterTitle;
    private ServerTitleAdapter m_adapterTitleFloat;//悬浮标题
    private LinearLayoutManager m_managerTitle;
    /**
     * One entry per title, so position i in the parent recycler matches index i of m_title and of
     * m_heightList.
     */
    private List<ServerParent> m_lists=new ArrayList<>();
    private List<GridItemTool> m_listLike=new ArrayList<>();//猜你喜欢
    /**
     * Scroll offsets of group tops: entry 0 is the header height and each later entry adds one row
     * height, so it holds one more entry than there are titles. It stays empty until the first
     * layout pass.
     */
    private List<Integer> m_heightList=new ArrayList<>();
    private BaseActivity1 m_context;
    private MyApplication m_application;
    //猜你喜欢
    private String[] m_imageLike={"coin_server_like1","coin_server_like2","coin_server_like3"};
    /**
     * Paired by index with m_imageLike, so both arrays must keep the same length or the model loop
     * goes out of bounds.
     */
    private String[] m_nameLike={"政策订阅","申报快讯","政策解读"};
    //标题和tab
    private String[] m_title={"政策服务","中介服务","创新资源"};
    /**
     * Row i of m_image and row i of m_name belong to m_title[i], and entry j of each row makes one
     * shortcut, so matching rows must have equal lengths.
     */
    private String[][] m_image={{"ic_server_1_1","ic_server_1_2","ic_server_1_3","ic_server_1_4","ic_server_1_5","ic_server_1_6"},
            {"ic_server_2_1","ic_server_2_2","ic_server_2_3"},
            {"ic_server_3_1","ic_server_3_2"}};
    private String[][] m_name={{"政策资讯","申报快讯","项目日历","政策解读","政策订阅","每日一听"},
            {"服务机构","服务产品","服务需求"},
            {"专家智库","双创载体"}};

    @Override
    protected void initVariables() {
        m_context=this;

        m_application=(MyApplication) getApplication();
        // Trimming runs before any model is built, so a dropped group never reaches the lists or
        // the title bars, which are built later from m_title.
        if(m_application.m_isShow==0){
            deleteJR();
        }

        // Clearing first means a repeated call rebuilds the models instead of appending a second
        // copy of every item.
        if(m_listLike!=null){
            m_listLike.clear();
        }

        if(m_lists!=null){
            m_lists.clear();
        }

        for (int i=0;i< m_imageLike.length;i++){
            GridItemTool tool=new GridItemTool(m_nameLike[i], m_imageLike[i]);
            m_listLike.add(tool);
        }

        for (int i=0;i< m_title.length;i++){
            ServerParent parent=new ServerParent();
            parent.setTitle(m_title[i]);

            List<GridItemTool> toolList=new ArrayList<>();
            for (int j=0;j<m_name[i].length;j++){
                GridItemTool tool=new GridItemTool(m_name[i][j], m_image[i][j]);
                toolList.add(tool);
            }

            parent.setToolList(toolList);

            m_lists.add(parent);
        }
    }

    /**
     * Copies each array into a list, removes index 5 only when there are more than five entries,
     * and writes a new array back. With the three groups shown, every size check fails and the
     * contents stay the same.
     */
    private void deleteJR() {
        List<String> list=new ArrayList<>();
        for (int i=0;i<m_title.length;i++){
            list.add(m_title[i]);
        }
        if(list.size()>5){
            list.remove(5);
        }
        m_title=list.toArray(new String[1]);

        List<String[]> list5=new ArrayList<>();
        for (int i=0;i<m_image.length;i++){
            list5.add(m_image[i]);
        }
        if(list5.size()>5){
            list5.remove(5);
        }
        m_image=list5.toArray(new String[1][]);

        List<String[]> list6=new ArrayList<>();
        for (int i=0;i<m_name.length;i++){
            list6.add(m_name[i]);
        }
        if(list6.size()>5){
            list6.remove(5);
        }
        m_name=list6.toArray(new String[1][]);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务");
        m_textBack.setVisibility(View.GONE);

        m_recyclerTitleFloat=(RecyclerView) getViewById(R.id.recycler_title_float);
        m_scrollView=(MyScrollView)getViewById(R.id.scrollView);
        m_lLScrollView=(LinearLayout) getViewById(R.id.ll_scrollView);
        m_recyclerParent=(RecyclerView) getViewById(R.id.recycler_parent);
        m_recyclerTitle=(RecyclerView) getViewById(R.id.recycler_title);
        m_recyclerLike=(RecyclerView) getViewById(R.id.recycler_like);
        m_lLTop=(LinearLayout) getViewById(R.id.ll_top);
        m_rLRoot=(RelativeLayout) getViewById(R.id.rl_root);
        //猜你喜欢
        initRecyclerLike();
        //导航标题和悬浮标题
        initRecyclerTitle();
        initRecyclerParent();

        m_scrollView.setScrollViewListener(this);

        //解决空白问题
        m_recyclerParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sets bottom padding to root height minus last row height minus title bar height,
                // plus one, so the last group can scroll up to sit under the title bar. For
                // example, 1800 − 400 − 120 + 1 gives 1281 px. findViewByPosition needs the rows
                // to be laid out, which is why this waits for a layout pass.
                m_recyclerParent.getViewTreeObserver().removeGlobalOnLayoutListener(this); //防止重复监听
                //可获取控件的宽高信息
                //动态设置LinearLayout 底部内边距  根布局高度-最后一行高度-标题导航高度

                m_lLScrollView.setPadding(0,0,0,
                        m_rLRoot.getHeight()-
                            m_managerParent.findViewByPosition(m_lists.size()-1).getHeight()
                                -m_recyclerTitle.getHeight()+1);

                // Example: a 500 px header and rows of 600, 300 and 400 px give [500, 1100, 1400,
                // 1800].
                int top=m_lLTop.getHeight();//获取headerview高度
                m_heightList.add(top);
                for(int i=0;i<m_title.length;i++){
                    top=top+m_managerParent.findViewByPosition(i).getHeight();
                    m_heightList.add(top);
                }
            }
        });
    }

    /**
     * 猜你喜欢
     */
    private void initRecyclerLike(){
        if(m_recyclerLike!=null){
            m_recyclerLike.setHasFixedSize(true);
            m_recyclerLike.setNestedScrollingEnabled(false);
            m_recyclerLike.setFocusable(false);
        }
        LinearLayoutManager manager=new LinearLayoutManager(m_context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        m_recyclerLike.setLayoutManager(manager);
        final ServerLikeAdapter adapterLike=new ServerLikeAdapter(m_listLike,m_context);
        m_recyclerLike.setAdapter(adapterLike);
        adapterLike.setClick(new Click() {
            @Override
            public void click(int i) {
                // Routing goes by display name, so renaming an entry in m_nameLike silently
                // disables its branch.
                String name=m_listLike.get(i).getName();
                if(name!=null){
                    Intent intent=new Intent();
                    if(name.equals("政策订阅")){
                        // When the user is not logged in, IsLogin opens the login screen and
                        // nothing is posted.
                        if(IsLogin()){
                            jumpActivity(new Intent(m_context,MySubscribeNewActivity.class));

                            GridItemTool tool=new GridItemTool("政策订阅", "ic_server_1_5");
                            // The event is posted only after the jump, carrying the image key of
                            // the matching service shortcut.
                            EventBus.getDefault().post(tool);
                        }
                    }else if(name.equals("申报快讯")){
                        intent.putExtra("title","申报快讯");
                        intent.setClass(m_context,AllTypeActivity.class);
                        jumpActivity(intent);

                        GridItemTool tool=new GridItemTool("申报快讯", "ic_server_1_2");
                        EventBus.getDefault().post(tool);
                    }else if(name.equals("政策解读")){
                        intent.putExtra("title","政策解读");
                        intent.setClass(m_context,AllTypeActivity.class);
                        jumpActivity(intent);

                        GridItemTool tool=new GridItemTool("政策解读", "ic_server_1_4");
                        EventBus.getDefault().post(tool);
                    }
                }
            }
        });
    }

    private void initRecyclerParent() {
        if(m_recyclerParent!=null){
            m_recyclerParent.setHasFixedSize(true);
            m_recyclerParent.setNestedScrollingEnabled(false);
            m_recyclerParent.setFocusable(false);
        }
        m_managerParent=new LinearLayoutManager(m_context);
        m_managerParent.setOrientation(LinearLayoutManager.VERTICAL);
        m_recyclerParent.setLayoutManager(m_managerParent);
        m_adapterParent=new ServerParentAdapter(m_lists,m_context);
        m_recyclerParent.setAdapter(m_adapterParent);
        m_adapterParent.setOnItemClickListener(new ServerParentAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(GridItemTool tool) {
                // The post comes before any routing, so every tapped shortcut is posted, even when
                // the login check fails or no branch matches the name.
                EventBus.getDefault().post(tool);

                String name=tool.getName();
                // Names in this list all open AllTypeActivity with the name passed as the "title"
                // extra. 服务机构 is not in it because it has its own target below.
                List<String> list=Arrays.asList("政策资讯","申报快讯","项目日历","政策解读","服务产品","服务需求","专家智库","双创载体");

                if(name!=null){
                    Intent intent=new Intent();
                    if(list.contains(name)){
                        intent.putExtra("title",name);
                        intent.setClass(m_context,AllTypeActivity.class);
                        jumpActivity(intent);
                    }else if(name.equals("政策订阅")){
                        if(IsLogin()){
                            jumpActivity(new Intent(m_context,MySubscribeNewActivity.class));
                        }
                    }else if(name.equals("每日一听")){
                        intent.setClass(m_context,DayListenNewActivity.class);
                        jumpActivity(intent);
                    }else if(name.equals("服务机构")){
                        intent.setClass(m_context,ServerSearchOrgListActivity.class);
                        jumpActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Sends a logged-out user to login with no extra. A logged-in user without the government flag
     * gets a toast. Both cases return false.
     */
    private boolean isGov(){
        if(!m_application.IsLogin()) {
            jumpActivity(new Intent(m_context,LoginActvity.class));
            return false;
        }

        if(!m_application.m_bIsGov){
            toast("您好！该权限只针对政府用户开放");
            return false;
        }
        return true;
    }

    private void initRecyclerTitle() {
        if(m_recyclerTitle!=null){
            m_recyclerTitle.setHasFixedSize(true);
            m_recyclerTitle.setNestedScrollingEnabled(false);
            m_recyclerTitle.setFocusable(false);
        }
        this.m_managerTitle=new LinearLayoutManager(m_context);
        m_managerTitle.setOrientation(LinearLayoutManager.HORIZONTAL);
        m_recyclerTitle.setLayoutManager(m_managerTitle);
         // Each bar has its own adapter over the same titles, so selection must be set on both
         // through setChoose.
         m_adapterTitle=new ServerTitleAdapter(Arrays.asList(this.m_title),m_context);
        m_recyclerTitle.setAdapter(m_adapterTitle);

        m_adapterTitle.setClick(new Click() {
            @Override
            public void click(int i) {
                setChoose(i);
                setCurrentTab(i);
                // The extra pixel makes y strictly greater than the group's offset. Clicking title
                // 1 with the example table scrolls to 1101, and onScrollChanged then selects 0 and
                // then 1, ending on 1.
                m_scrollView.scrollTo(0,m_heightList.get(i)+1);
            }
        });

        if(m_recyclerTitleFloat!=null){
            m_recyclerTitleFloat.setHasFixedSize(true);
            m_recyclerTitleFloat.setNestedScrollingEnabled(false);
            m_recyclerTitleFloat.setFocusable(false);
        }
        LinearLayoutManager managerFloat=new LinearLayoutManager(m_context);
        managerFloat.setOrientation(LinearLayoutManager.HORIZONTAL);
        m_recyclerTitleFloat.setLayoutManager(managerFloat);
        m_adapterTitleFloat=new ServerTitleAdapter(Arrays.asList(this.m_title),m_context);
        m_recyclerTitleFloat.setAdapter(m_adapterTitleFloat);

        m_adapterTitleFloat.setClick(new Click() {
            @Override
            public void click(int i) {
                setChoose(i);
                setCurrentTab(i);
                m_scrollView.scrollTo(0,m_heightList.get(i)+1);
            }
        });

    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_page;
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        int top=m_lLTop.getHeight();//获取headerview高度

        // The floating bar appears once the header has scrolled fully out of view and hides again
        // when the header returns.
        if(y>top){
            m_recyclerTitleFloat.setVisibility(View.VISIBLE);
        }else{
            m_recyclerTitleFloat.setVisibility(View.GONE);
        }

        // Every offset below y triggers a selection, so the last passing index wins. At y = 1401
        // the calls go to 0, 1 and 2, and 2 ends up highlighted.
        for(int i=0;i<m_heightList.size();i++){
            if(y>m_heightList.get(i)){
                setCurrentTab(i);
                setChoose(i);
            }
        }

    }

    /**
     * Keeps the inline and floating bars showing the same selected title.
     */
    private void setChoose(int i) {
        m_adapterTitle.setChoosedPos(i);
        m_adapterTitleFloat.setChoosedPos(i);
    }

    /**
     * 设置tab居中
     *
     * @param view
     */
    public void setCurrentTab(View view) {
        // 选中tab在中间
        int d = getResources().getDisplayMetrics().widthPixels;
        // k is the left margin that would center the tab. With a 1080 px screen, a 200 px tab
        // gives k = 440, and a tab at left 700 scrolls both bars by 260.
        int k = (d - view.getWidth()) / 2;
        int l = view.getLeft() - k;
        m_recyclerTitle.smoothScrollBy(l, 0);
        m_recyclerTitleFloat.smoothScrollBy(l, 0);
    }

    /**
     * 设置tab居中
     * @param position
     */
    public void setCurrentTab(int position) {
        // Both bars scroll to a target computed from the inline bar's visible range, so the
        // floating bar follows the inline bar's layout.
        m_recyclerTitle.smoothScrollToPosition(computePositionOffset(position));
        m_recyclerTitleFloat.smoothScrollToPosition(computePositionOffset(position));
    }

    public int computePositionOffset(int position) {
        //计算焦点
        int firstItem = m_managerTitle.findFirstVisibleItemPosition();
        int lastItem = m_managerTitle.findLastVisibleItemPosition();
        // Half the visible span, used to aim past the chosen tab so it is not left at an edge.
        // With items 2 to 6 visible, middle is 2.
        int middle = (lastItem - firstItem) / 2;
        int lastItemIndex = m_adapterTitle.getItemCount() - 1;

        int targetIndex = 0;
        if (firstItem > position) {
            targetIndex = position - middle;
        } else if (lastItem < position) {
            targetIndex = position + middle;
        } else {
            //当前目标点到第一个在左边还是右边，哪个距离，
            int currentPosition = position - firstItem;
            // Despite its name, leftEdge is the distance from the chosen tab to the last visible
            // item. The target goes toward whichever side has more room. With items 0 to 2 visible
            // and position 1, both distances are 1, so the target becomes 2.
            int leftEdge = lastItem  - position;
            if (leftEdge > currentPosition) {
                targetIndex = position - middle;

            } else {
                targetIndex = position + middle;
            }
        }

        // Clamps the target to the adapter range. For example, position 0 with middle 2 gives −2,
        // which becomes 0.
        if (targetIndex < 0) {
            targetIndex = 0;
        } else if (targetIndex > lastItemIndex) {
            targetIndex = lastItemIndex;
        }

        return targetIndex;
    }

    /**
     * Returns false and opens the login screen with the "mark" extra set to "login" when the user
     * is not logged in, so callers only continue after a true result.
     */
    private boolean IsLogin() {
        if (!m_application.IsLogin()) {
            Intent intent = new Intent(m_context, LoginActvity.class);
            intent.putExtra("mark", "login");
            jumpActivity(intent);
            return false;
        }
        return true;
    }
}
