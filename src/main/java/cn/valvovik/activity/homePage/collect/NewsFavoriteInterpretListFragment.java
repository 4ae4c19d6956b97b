/*
 * Reuses the favorite news list screen unchanged and swaps in its four hooks. Its fetch, single
 * delete, delete-all and item open therefore all target saved interpretations instead of news.
 */
package cn.valvovik.activity.homePage.collect;

import android.content.Intent;

import cn.valvovik.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.ImsNews;

import retrofit2.Call;

/**
 * 我收藏的政策解读：同政策收藏，数据是收藏的解读，点击打开解读详情
 */
public class NewsFavoriteInterpretListFragment extends NewsFavoriteListFragment {

    @Override
    protected Call FetchCall(int nStartRow, int nRowCount) {
        return UtilHttpRequest.getINewsResources().GetFavoriteInterpretationNewsList(m_application.m_szSessionId, "" + nStartRow, "" + nRowCount);
    }

    @Override
    protected Call DeleteAllCall() {
        return UtilHttpRequest.getINewsResources().DeleteMyFavouriteRead(m_application.m_szSessionId);
    }

    @Override
    protected Call DeleteCall(String szNewsId) {
        return UtilHttpRequest.getINewsResources().DeleteMyFavouriteInterpretation(szNewsId, m_application.m_szSessionId);
    }

    @Override
    protected Intent ViewIntent(ImsNews news) {
        // Opens the interpretation detail screen with the news id, where the base class opens the
        // news detail screen.
        Intent intent = new Intent(getActivity(), NewsInterpretationViewActivity.class);
        intent.putExtra("newsid", news.m_szNewsID);
        return intent;
    }
}
