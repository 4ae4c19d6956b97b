/*
 * Reuses the declare-news list for the policy-interpretation type, with its own adapter, row
 * layout and FetchTypeNewsRead request.
 */
package cn.valvovik.activity.homePage.policy;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.ZCJDAdapter;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.ImsNews;

import java.util.List;

import retrofit2.Call;

/**
 * 政策通的“政策解读”页：本地区的政策解读；点击打开解读详情
 */
public class NewsInterpretationFragment extends NewsDeclareFragment {

    @Override
    protected String getNewsType() {
        return "政策解读";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ZCJDAdapter(getActivity(), m_lists, R.layout.item_zcjd);
    }

    @Override
    protected Call<List<ImsNews>> createCall() {
        return UtilHttpRequest.getIResource().FetchTypeNewsRead(getNewsType(), "", "", "",
                Or(MyApplication.m_szLocationProvince), Or(MyApplication.m_szLocationCity), Or(MyApplication.m_szLocationDistrict),
                m_nStartRow, m_nRowCount, MyApplication.m_szSessionId, "", "");
    }

    @Override
    protected void onItemClick(ImsNews news) {
        Intent intent = new Intent(getActivity(), NewsInterpretationViewActivity.class);
        // The detail page is keyed by the interpretation's m_strReadId rather than m_szNewsID, and
        // its type extra matches getNewsType.
        intent.putExtra("newsid", news.m_strReadId);
        intent.putExtra("type", "政策解读");
        jumpActivity(intent);
    }
}
