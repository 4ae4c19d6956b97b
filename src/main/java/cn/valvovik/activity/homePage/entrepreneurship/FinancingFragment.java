/*
 * Supplies the finance-project variant of EntrepreneurListFragment. It gives the kind tag
 * "finance" and a list call that returns either the full finance list or only the current
 * session's favorites. Each item maps to its base_Id and to a FinancingActivity detail intent.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.content.Intent;

import cn.valvovik.MyApplication;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.EntrepreneurFinanceListEntity;
import retrofit2.Call;

/**
 * 我收藏的创业项目（参数 "all" 为 true 时为全部创业项目）。
 */
public class FinancingFragment extends EntrepreneurListFragment {

    @Override
    protected String Kind() {
        return "finance";
    }

    @Override
    protected Call FetchList(boolean bAll) {
        // With bAll true this calls the full list with the fixed arguments 0 and 100. Otherwise it
        // calls only the favorites tied to the current session id.
        return bAll ? UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurFinanceList(0, 100)
                : UtilHttpRequest.getIEntrepreneurResource().FetchFavoriteFinance(MyApplication.m_szSessionId);
    }

    @Override
    protected String IdOf(Object item) {
        return ((EntrepreneurFinanceListEntity) item).base_Id;
    }

    @Override
    protected Intent DetailOf(Object item) {
        EntrepreneurFinanceListEntity entity = (EntrepreneurFinanceListEntity) item;
        return new Intent(getActivity(), FinancingActivity.class).putExtra("id", entity.base_Id);
    }
}
