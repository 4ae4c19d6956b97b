/*
 * Lists either related news or policy interpretations on a product detail screen, chosen by the
 * title argument ("相关动态" or "政策解读"). Both lists come from a parcelled model and each is capped at
 * its first ten entries. onCreateView reads the title and model. onViewCreated disables pull
 * actions, trims both lists, picks the adapter by title, and routes a tapped row to the news
 * detail or interpretation screen by the row's id.
 */
package cn.valvovik.activity.homePage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.valvovik.adapter.ProductCalendarDetailZCJDAdapter;
import cn.valvovik.adapter.ZCAdapter;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ProductCalendarDetailModel;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情   相关内容
 */
public class ProductCalendarDetailFragment extends Fragment {
    /**
     * Used as a plain list: both pull actions are switched off below.
     */
    private PullRefreshListView mListView;
    private BaseAdapter mAdapter;

    private Context mContext;

    /**
     * onViewCreated reads both of its lists, so the arguments must carry this model under "model".
     */
    private ProductCalendarDetailModel model;

    /**
     * Typed as Object so the generic adapters can take them; clicks cast the items back to ImsNews
     * or Relatedread.
     */
    private List<Object> mRelatedpolicyLists = new ArrayList<>();
    private List<Object> mRelatedreadLists = new ArrayList<>();

    private String mTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            model = getArguments().getParcelable("model");
        }
        return inflater.inflate(R.layout.fragment_product_calendar_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (PullRefreshListView) view.findViewById(R.id.list_view);

        // Both pull actions are off, so the list shows only the fixed items.
        mListView.setPullLoadEnabled(false);//禁止上拉加载
        mListView.setPullRefreshEnable(false);//禁止下拉刷新

        mRelatedpolicyLists.clear();
        List<ImsNews> relatedpolicy = model.relatedpolicy;
        // Keeps at most ten entries; for example, 12 policies become indices 0–9. addAll then
        // copies them into this fragment's own list.
        if (relatedpolicy.size() >= 10) {
            relatedpolicy = relatedpolicy.subList(0, 10);
        }

        mRelatedpolicyLists.addAll(relatedpolicy);
        mRelatedreadLists.clear();
        List<ProductCalendarDetailModel.Relatedread> relatedread = model.relatedread;
        if (relatedread.size() >= 10) {
            relatedread = relatedread.subList(0, 10);
        }
        mRelatedreadLists.addAll(relatedread);

        // Only the two titles get an adapter; any other title leaves mAdapter as it was.
        switch (mTitle) {
            case "相关动态"://相关政策
                mAdapter = new ZCAdapter(getActivity(), mRelatedpolicyLists, R.layout.item_zc);
                break;

            case "政策解读"://相关解读
                mAdapter = new ProductCalendarDetailZCJDAdapter(getActivity(), mRelatedreadLists, R.layout.item_zcjd);
                break;
        }

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                switch (mTitle) {
                    case "相关动态"://相关政策
                        intent.setClass(mContext, NewsDetailsActivity.class);
                        // The position maps straight into the list the adapter was built from, so
                        // the cast matches the item type.
                        intent.putExtra("newsid", ((ImsNews) mRelatedpolicyLists.get(position)).m_szNewsID);
                        jumpActivity(intent);
                        break;

                    case "政策解读"://相关解读
                        intent.setClass(mContext, NewsInterpretationViewActivity.class);
                        intent.putExtra("newsid", ((ProductCalendarDetailModel.Relatedread) mRelatedreadLists.get(position)).base_Id);
                        jumpActivity(intent);
                        break;

                }


            }
        });
    }


    /**
     * The slide transition must come right after startActivity, and the fragment must be attached
     * for getActivity() to be non-null.
     */
    public void jumpActivity(Intent intent) {
        startActivity(intent);// 启动新的
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
