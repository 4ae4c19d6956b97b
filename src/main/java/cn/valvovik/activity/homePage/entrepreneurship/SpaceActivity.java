/*
 * Shows one entrepreneurship space, fetched with the "spaceid" extra and the session id, and lets
 * a logged-in user star it or contact its publisher. The heading is the "title" extra when one is
 * given. loadData fills the name, type, area and HTML brief, keeps the entity, and takes the
 * favorite flag from isCollection before showing the star. action_Right1Image adds a favorite of
 * kind "space" or deletes it, and flips the flag and icon only when the call answers ok or exist.
 * A logged-out user who taps contact or the star is sent to the login screen.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.EntrepreneurAreaListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

/**
 * 双创载体详情（extra "spaceid"）：名称、类别、地区、介绍；标题栏星标收藏/取消收藏，“联系”找发布人。
 */
public class SpaceActivity extends BaseActivity {

    private String m_szId;
    /**
     * Null until the detail request succeeds, so contact taps do nothing before then.
     */
    private EntrepreneurAreaListEntity m_model;
    /**
     * Holds the favorite state shown by the star. It is set when the detail loads and after each
     * successful toggle.
     */
    private boolean m_bIsCollection;
    private MyApplication m_application;

    @Override
    public int getMainLayout() {
        return R.layout.activity_entrepreneur_view;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szId = getIntent().getStringExtra("spaceid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A "title" extra overrides the default heading. Without one, the fixed title is used.
        setTitle(getIntent().getStringExtra("title") == null ? "双创载体详情" : getIntent().getStringExtra("title"));
        findViewById(R.id.layout_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_application.IsLogin()) {
                    jumpActivity(new Intent(SpaceActivity.this, LoginActvity.class));
                } else if (m_model != null) {
                    // Contacts the publisher through m_ulUserId of the loaded entity.
                    CMTool.jumpContact(SpaceActivity.this, m_model.m_ulUserId);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        UtilModel.FetchObject(this, UtilHttpRequest.getIEntrepreneurResource().FetchSpace(m_szId, MyApplication.m_szSessionId), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                m_model = (EntrepreneurAreaListEntity) object;
                ((TextView) findViewById(R.id.text_name)).setText(StringUtils.checkEmpty(m_model.m_szSpaceName));
                ((TextView) findViewById(R.id.text_type)).setText(StringUtils.checkEmpty(m_model.m_szSpaceType));
                ((TextView) findViewById(R.id.text_area)).setText(StringUtils.checkEmpty(m_model.m_szProvince) + StringUtils.checkEmpty(m_model.m_szCity));
                ((TextView) findViewById(R.id.text_brief)).setText(Html.fromHtml(m_model.brief == null ? "" : m_model.brief));
                // An isCollection of 1 means already a favorite. Any other value counts as not a
                // favorite.
                m_bIsCollection = m_model.isCollection == 1;
                // The star appears only once the favorite state is known.
                setShowRight1Image(true);
                UpdateCollection();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                updateErrorView();
            }
        });
    }

    private void UpdateCollection() {
        setResourceRight1Image(m_bIsCollection ? R.mipmap.icon_collect_true : R.mipmap.icon_collect);
    }

    @Override
    public void action_Right1Image(View view) {
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        // The wanted state is kept for the callback. From false this sends AddFavorite with kind
        // "space", and from true it sends DelFavorite by id.
        final boolean bCollect = !m_bIsCollection;
        UtilModel.FetchMap(this, bCollect ? UtilHttpRequest.getIEntrepreneurResource().AddFavorite(m_szId, "space", MyApplication.m_szSessionId)
                : UtilHttpRequest.getIEntrepreneurResource().DelFavorite(m_szId, MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // Both "ok" and "exist" count as success. Any other ret keeps the old flag and
                // icon.
                if ("ok".equals(map.get("ret")) || "exist".equals(map.get("ret"))) {
                    m_bIsCollection = bCollect;
                    UpdateCollection();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failure only shows a toast, and the star is left as it was.
                toast(error);
            }
        });
    }
}
