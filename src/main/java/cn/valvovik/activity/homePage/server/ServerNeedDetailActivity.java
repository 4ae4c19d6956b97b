/*
 * Opens the parent demand-detail screen for a requirement. When the parent left serverDemandId
 * null, it is filled first from the "id" extra and otherwise from the "item" entity's m_szUid.
 */
package cn.valvovik.activity.homePage.server;

import cn.valvovik.model.ServerNeedListEntity;

/**
 * 需求详情：由需求列表打开，需求的 id 在 "id" 里，或是 "item"（ServerNeedListEntity）的；显示与收藏、联系都同 ServerDemandDetailsActivity。
 */
public class ServerNeedDetailActivity extends ServerDemandDetailsActivity {

    @Override
    protected void initVariables() {
        super.initVariables();
        if (serverDemandId == null) {
            serverDemandId = getIntent().getStringExtra("id");
        }
        ServerNeedListEntity item = getIntent().getParcelableExtra("item");
        if (serverDemandId == null && item != null) {
            serverDemandId = item.m_szUid;
        }
    }
}
