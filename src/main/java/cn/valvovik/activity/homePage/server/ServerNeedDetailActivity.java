package cn.valvovik.activity.homePage.server;

/**
 * 需求详情：由需求列表打开，需求的 id 在 "id" 里；显示与收藏、联系都同 ServerDemandDetailsActivity。
 */
public class ServerNeedDetailActivity extends ServerDemandDetailsActivity {

    @Override
    protected void initVariables() {
        super.initVariables();
        if (serverDemandId == null) {
            serverDemandId = getIntent().getStringExtra("id");
        }
    }
}
