/*
 * Supplies the investment-organization variant of EntrepreneurListFragment. It gives the kind tag
 * "investorg" and a list call for either all organizations or the session's favorites. Each item
 * maps to its baseId, a field spelled without the underscore that the finance and course entities
 * use, and to an InvestOrgActivity intent.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.content.Intent;

import cn.valvovik.MyApplication;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.EntrepreneurInvestOrgListEntity;
import retrofit2.Call;

/**
 * 我收藏的投资机构（参数 "all" 为 true 时为全部投资机构）。
 */
public class InvestOrgFragment extends EntrepreneurListFragment {

    @Override
    protected String Kind() {
        return "investorg";
    }

    @Override
    protected Call FetchList(boolean bAll) {
        // bAll true asks for the full list with the fixed arguments 0 and 100. False asks for the
        // session's favorites only.
        return bAll ? UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurInvestOrgList(0, 100)
                : UtilHttpRequest.getIEntrepreneurResource().FetchFavoriteInvestOrg(MyApplication.m_szSessionId);
    }

    @Override
    protected String IdOf(Object item) {
        return ((EntrepreneurInvestOrgListEntity) item).baseId;
    }

    @Override
    protected Intent DetailOf(Object item) {
        EntrepreneurInvestOrgListEntity entity = (EntrepreneurInvestOrgListEntity) item;
        return new Intent(getActivity(), InvestOrgActivity.class).putExtra("id", entity.baseId);
    }
}
