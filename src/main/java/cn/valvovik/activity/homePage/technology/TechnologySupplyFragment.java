/*
 * Supply list: Kind sends "supply" to the detail screen, and FetchList calls FetchTechnologySupply
 * with the type filter and session id and leaves the other filters null.
 */
package cn.valvovik.activity.homePage.technology;

import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.ImsTechnologyInfo;

import java.util.List;

import retrofit2.Call;

/**
 * 技术供应列表（参数 "type" 为技术类型筛选），点开进入 TechnologyViewActivity
 */
public class TechnologySupplyFragment extends TechnologyListFragment {

    @Override
    protected String Kind() {
        return "supply";
    }

    @Override
    protected Call<List<ImsTechnologyInfo>> FetchList(String szType, String szSsid) {
        return UtilHttpRequest.getITechnologyResource().FetchTechnologySupply(0, 100, szType, null, szSsid, null, null, null, null, null, null);
    }
}
