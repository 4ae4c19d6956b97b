/*
 * Fills the inherited entrepreneur list with spaces of kind "space". The list shows the session
 * user's favourite spaces, or every space when asked for all. The four overrides give the base
 * list its kind, the request to run, the id of an item and the intent that opens an item's detail
 * page.
 */
package cn.valvovik.activity.mine.myentrepreneurship;

import android.content.Intent;

import cn.valvovik.MyApplication;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.activity.homePage.entrepreneurship.EntrepreneurListFragment;
import cn.valvovik.activity.homePage.entrepreneurship.SpaceActivity;
import cn.valvovik.model.EntrepreneurAreaListEntity;
import retrofit2.Call;

/**
 * 我收藏的双创载体（参数 "all" 为 true 时为全部双创载体）。
 */
public class MyEntreSpaceListFragment extends EntrepreneurListFragment {

    @Override
    protected String Kind() {
        return "space";
    }

    @Override
    protected Call FetchList(boolean bAll) {
        // "All" asks for offset 0 and 100 entries with every filter string empty, so at most 100
        // spaces are requested; otherwise it asks for the favourites of the current session.
        return bAll ? UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurAreaList(0, 100, "", "", "", "", "", "", "")
                : UtilHttpRequest.getIEntrepreneurResource().FetchFavoriteSpace(MyApplication.m_szSessionId);
    }

    @Override
    protected String IdOf(Object item) {
        // Each item is cast to EntrepreneurAreaListEntity, so the list must only hold that type or
        // this throws ClassCastException.
        return ((EntrepreneurAreaListEntity) item).m_szSpaceId;
    }

    @Override
    protected Intent DetailOf(Object item) {
        EntrepreneurAreaListEntity entity = (EntrepreneurAreaListEntity) item;
        // SpaceActivity receives the space id under "spaceid" and the space name under "title".
        return new Intent(getActivity(), SpaceActivity.class).putExtra("spaceid", entity.m_szSpaceId).putExtra("title", entity.m_szSpaceName);
    }
}
