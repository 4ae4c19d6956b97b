/*
 * Shows recommended news alerts as a looping gallery of pages above a horizontal strip of short
 * department labels, and keeps the two in step. loadData starts the fetch. The success callback
 * refills mlists, sets m_endPos, builds the pager and then the strip. The pager reports
 * Integer.MAX_VALUE pages, maps page p to item p % size, and opens near the middle of that range
 * so it can scroll either way. Page changes rotate the strip one slot at a time. Tapping a label
 * jumps to that label's item within the current cycle and then rotates the strip by the label's
 * index.
 */
package cn.valvovik.activity.server.subscribe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.SubscribeAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.view.circlepager.DepthPageTransformer;
import cn.valvovik.view.circlepager.GalleryViewPager;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RecommendFragment1 extends BaseFragment {
    private GalleryViewPager m_viewPager;
    private GalleryAdapter mGalleryAdapter;
    private MyApplication m_application;
    private BaseActivity m_context;
    private RecyclerView m_recyclerView;
    private SubscribeAdapter m_adapter;
    /**
     * Fetched items. Every page number maps back to an index here by modulo, so the list size sets
     * the cycle length.
     */
    private List<ImsNewsAlert> mlists = new ArrayList<>();
    /**
     * One label per item, built in item order and then rotated in place. m_adapter shows this same
     * list, so every change to it is followed by a notify call.
     */
    private List<String> mlistBottom = new ArrayList<>();
    /**
     * Current page. It starts on a page showing item 2, which is also the middle label slot, so
     * the pager and the strip start aligned.
     */
    private int m_currentItem = 2;
    /**
     * Index of the last label and the far end of every rotation. It is set in onSuccess before
     * either view is built.
     */
    private int m_endPos;

    @Override
    protected void initVariables() {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        m_context = (BaseActivity) getActivity();
        m_application = (MyApplication) m_context.getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_viewPager = (GalleryViewPager) getViewById(R.id.view_pager);
        m_recyclerView = (RecyclerView) getViewById(R.id.recycler_view);

    }

    /**
     * Builds one label per item in mlists and then wires up the strip, so it must run after the
     * fetch has filled mlists.
     */
    private void initRecycler() {
        // Only exact matches on the five listed department names get their own short label. Every
        // other department gets the catch-all label.
        for (int i = 0; i < mlists.size(); i++) {
            if (mlists.get(i).m_strDepartment.equals("发改委")) {
                mlistBottom.add("发改");
            } else if (mlists.get(i).m_strDepartment.equals("人社部")) {
                mlistBottom.add("人社");
            } else if (mlists.get(i).m_strDepartment.equals("科技部")) {
                mlistBottom.add("科技");
            } else if (mlists.get(i).m_strDepartment.equals("税务总局")) {
                mlistBottom.add("税务");
            } else if (mlists.get(i).m_strDepartment.equals("工信部")) {
                mlistBottom.add("工信");
            } else {
                mlistBottom.add("其他");
            }
        }
        if (m_recyclerView != null) {
            m_recyclerView.setHasFixedSize(true);
        }
        LinearLayoutManager manager = new LinearLayoutManager(m_context);
        //设置横向滑动
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        m_recyclerView.setLayoutManager(manager);
        // The adapter gets this same list object, so the in-place rotations below change what it
        // shows.
        m_adapter = new SubscribeAdapter(mlistBottom, m_context);
        m_recyclerView.setItemAnimator(new DefaultItemAnimator());
        m_recyclerView.setAdapter(m_adapter);
        m_adapter.setClick(new SubscribeAdapter.Click() {
            @Override
            public void click(String name) {
                // Stays 2 when no department contains the label, and the last match wins. Only
                // substring matches count, so the catch-all label finds an item only if that
                // item's department string contains it.
                int pos = 2;
                for (int j = 0; j < mlists.size(); j++) {
                    if (mlists.get(j).m_strDepartment.contains(name)) {
                        pos = j;
                    }
                }
                // The target is the page in the current cycle that shows item pos. With four items,
                // page 6 and pos 3 give page 7, which shows item 7 % 4 = 3. ViewPager calls
                // onPageSelected synchronously here, so indexOf below sees the rotated strip.
                m_viewPager.setCurrentItem(m_currentItem - m_currentItem % mlists.size() + pos);
                // indexOf returns -1 for an absent label, and neither -1 nor any slot past 4
                // matches a case, so the strip is left as it is.
                switch (mlistBottom.indexOf(name)) {
                    // With [A,B,C,D,E] and A tapped, two moves from the end to the front give
                    // [D,E,A,B,C], which puts A in slot 2.
                    case 0:
                        //把最后一个移到最前面两次，使点击项居中
                        String strfirst = mlistBottom.get(m_endPos);
                        mlistBottom.remove(strfirst);
                        mlistBottom.add(0, strfirst);
                        m_adapter.notifyItemMoved(m_endPos, 0);

                        String strfirstSecond = mlistBottom.get(m_endPos);
                        mlistBottom.remove(strfirstSecond);
                        mlistBottom.add(0, strfirstSecond);
                        m_adapter.notifyItemMoved(m_endPos, 0);
                        // Rebinds the first m_endPos slots so their views match the rotated
                        // labels.
                        m_adapter.notifyItemRangeChanged(0, m_endPos);
                        break;
                    // With [A,B,C,D,E] and B tapped, one move from the end gives [E,A,B,C,D].
                    case 1:
                        //把最后一个移到最前面，使点击项居中
                        String strsecond = mlistBottom.get(m_endPos);
                        mlistBottom.remove(strsecond);
                        mlistBottom.add(0, strsecond);
                        m_adapter.notifyItemMoved(m_endPos, 0);
                        m_adapter.notifyItemRangeChanged(0, m_endPos);
                        break;
                    case 2:
                        //已在中间，不用动

                        break;
                    // With [A,B,C,D,E] and D tapped, moving the head to the end gives [B,C,D,E,A].
                    case 3:
                        //把第一个移到最后面，使点击项居中
                        String strthird = mlistBottom.get(0);
                        mlistBottom.remove(strthird);
                        mlistBottom.add(m_endPos, strthird);
                        m_adapter.notifyItemMoved(0, m_endPos);
                        m_adapter.notifyItemRangeChanged(0, m_endPos);
                        break;
                    // With [A,B,C,D,E] and E tapped, two moves of the head to the end give
                    // [C,D,E,A,B].
                    case 4:
                        //把第一个移到最后面两次，使点击项居中
                        String strthirdTest = mlistBottom.get(0);
                        mlistBottom.remove(strthirdTest);
                        mlistBottom.add(m_endPos, strthirdTest);
                        m_adapter.notifyItemMoved(0, m_endPos);

                        String strthirdTest2 = mlistBottom.get(0);
                        mlistBottom.remove(strthirdTest2);
                        mlistBottom.add(m_endPos, strthirdTest2);
                        m_adapter.notifyItemMoved(0, m_endPos);
                        m_adapter.notifyItemRangeChanged(0, m_endPos);
                        break;
                }
            }
        });

    }

    /**
     * Attaches the looping adapter and picks the opening page. With no items the adapter reports
     * zero pages and m_currentItem keeps its initial value.
     */
    private void initViewPager() {
        mGalleryAdapter = new GalleryAdapter(getChildFragmentManager());
        m_viewPager.setAdapter(mGalleryAdapter);
        m_viewPager.setPageMargin(20);
        m_viewPager.setOffscreenPageLimit(2);
        if (!mlists.isEmpty()) {
            // Starts near the middle of the range on a page showing the same item, so the pager
            // can loop both ways.
            int middle = Integer.MAX_VALUE / 2;
            // With four items, middle is 1073741823 and middle % 4 is 3, so the opening page is
            // 1073741820 + 2 = 1073741822, which shows item 2.
            m_currentItem = middle - middle % mlists.size() + m_currentItem % mlists.size();
        }
        m_viewPager.setCurrentItem(m_currentItem);
        m_viewPager.setPageTransformer(true, new DepthPageTransformer());
        // The listener is added after setCurrentItem, so the first jump rotates nothing.
        // m_adapter is still null at this point.
        m_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the direction matters here. Any forward change, even a jump across several
                // pages, moves one label from the front to the end, and any backward change moves
                // one label from the end to the front.
                if (m_currentItem < position) {
                    // 页签往右边运行
                    String strfirst = mlistBottom.get(0);
                    mlistBottom.remove(strfirst);
                    mlistBottom.add(m_endPos, strfirst);
                    m_adapter.notifyItemMoved(0, m_endPos);
                    m_adapter.notifyItemRangeChanged(0, m_endPos);
                } else if (m_currentItem > position) {
                    //页签往左边运行
                    String strsecond = mlistBottom.get(m_endPos);
                    mlistBottom.remove(strsecond);
                    mlistBottom.add(0, strsecond);
                    m_adapter.notifyItemMoved(m_endPos, 0);
                    m_adapter.notifyItemRangeChanged(0, m_endPos);
                }
                // Stored after the comparison, so the click handler's cycle arithmetic and the
                // next selection both start from this page.
                m_currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadData() {
        // updateSuccessView is called before the request and again on success and on failure.
        updateSuccessView();
        GetNewsRecommend();
    }

    private void GetNewsRecommend() {
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        Call<List<ImsNewsAlert>> call = iNewsResources.FetchNewsAlertRecommend(MyApplication.m_szSessionId);
        PolicyViewModel.FetchNewsAlertRecommend((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List mlist) {
                // Refills the shared list in place, because the adapter's modulo and the click
                // handler read this field.
                mlists.clear();
                mlists.addAll(mlist);

                // m_endPos is the last index of the fetched list. An empty result sets it to 4,
                // the highest index the click switch handles.
                if (mlists.size() >= 1) {
                    m_endPos = mlists.size() - 1;
                } else {
                    m_endPos = 4;
                }
                // Both calls read mlists and m_endPos as set above. The strip is built last, and
                // that step assigns the m_adapter that the page listener uses.
                initViewPager();
                initRecycler();
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                updateSuccessView();
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_recommend;
    }

    /**
     * Looping adapter: it reports a huge page count and wraps each position back onto mlists.
     */
    class GalleryAdapter extends FragmentPagerAdapter {
        public GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Wraps the page number onto the list. For example, page 1073741822 with four items
            // gives item 2.
            return SubscribeItemFragment.create(mlists.get(position % mlists.size()));
        }

        /**
         * Returns the actual number of items, unlike getCount, which reports the whole looping
         * range.
         */
        public int getRealCount() {
            return mlists.size();
        }

        @Override
        public int getCount() {
            // 无数据时不能取模
            return mlists.isEmpty() ? 0 : Integer.MAX_VALUE;
        }


    }
}
