/*
 * Detail of one technology supply or requirement. The "technologytype" extra chooses both the
 * detail request and the favourite requests, using the supply variants or the plain ones. loadData
 * fills the text fields and only then shows the star, so favourites can be toggled only after the
 * detail has loaded. The star adds or removes a favourite and flips m_bIsCollection when the
 * server answers "ok". onBtnCancel returns the id and the current favourite state to the caller
 * with RESULT_OK.
 */
package cn.valvovik.activity.homePage.technology;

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
import cn.valvovik.interfaces.ITechnologyResource;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsTechnologyInfo;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.TechnologyViewModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

/**
 * 技术供应/技术需求详情：extra "technologyid"，"technologytype"（"supply" 技术供应，否则技术需求），
 * "isCollection"（1：已收藏）。标题栏的星标收藏/取消收藏；返回时把 "TechnologyID" 和 "isCollection" 交回。
 */
public class TechnologyViewActivity extends BaseActivity {

    private String m_szTechnologyID;
    private boolean m_bSupply;
    private boolean m_bIsCollection;
    private MyApplication m_application;

    private TextView m_textTitle;
    private TextView m_textIndustry;
    private TextView m_textCooperation;
    private TextView m_textArea;
    private TextView m_textDate;
    private TextView m_textContent;

    @Override
    public int getMainLayout() {
        return R.layout.activity_technology_view;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szTechnologyID = getIntent().getStringExtra("technologyid");
        m_bSupply = "supply".equals(getIntent().getStringExtra("technologytype"));
        // getLongExtra defaults to 0, so a missing extra, or one stored with another type, reads
        // as not collected; only exactly 1 counts as collected.
        m_bIsCollection = getIntent().getLongExtra("isCollection", 0) == 1;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_bSupply ? "技术供应详情" : "技术需求详情");
        m_textTitle = (TextView) findViewById(R.id.text_title_technology);
        m_textIndustry = (TextView) findViewById(R.id.text_industry);
        m_textCooperation = (TextView) findViewById(R.id.text_cooperation);
        m_textArea = (TextView) findViewById(R.id.text_area);
        m_textDate = (TextView) findViewById(R.id.text_date);
        m_textContent = (TextView) findViewById(R.id.text_content);
    }

    @Override
    protected void loadData() {
        ITechnologyResource resource = UtilHttpRequest.getITechnologyResource();
        UtilModel.FetchObject(this, m_bSupply ? resource.FetchTechnologyInfoSupply(m_szTechnologyID) : resource.FetchTechnologyInfo(m_szTechnologyID),
                new ResultObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        ImsTechnologyInfo info = (ImsTechnologyInfo) object;
                        m_textTitle.setText(StringUtils.checkEmpty(info.m_szTitle));
                        m_textIndustry.setText(StringUtils.checkEmpty(info.m_szIndustry));
                        m_textCooperation.setText(StringUtils.checkEmpty(info.m_szCooperation));
                        m_textArea.setText(StringUtils.checkEmpty(info.m_szProvince) + StringUtils.checkEmpty(info.m_szCity));
                        m_textDate.setText(StringUtils.checkEmpty(info.m_szDate));
                        // Content is rendered as HTML; a null value is replaced by an empty string
                        // first.
                        m_textContent.setText(Html.fromHtml(info.m_szContent == null ? "" : info.m_szContent));
                        updateSuccessView();
                        // The star appears only after a successful load, so an error page offers
                        // no favourite toggle.
                        setShowRight1Image(true);
                        UpdateCollection();
                    }

                    @Override
                    public void onFailure(String error) {
                        updateErrorView();
                    }
                });
    }

    private void UpdateCollection() {
        setResourceRight1Image(m_bIsCollection ? R.mipmap.icon_news_save_on : R.mipmap.icon_news_save);
    }

    /**
     * 收藏/取消收藏；未登录先去登录
     */
    @Override
    public void action_Right1Image(View view) {
        // A user who is not logged in goes to the login screen, and no favourite request is sent.
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        ITechnologyResource resource = UtilHttpRequest.getITechnologyResource();
        String szSsid = m_application.m_szSessionId;
        // bCollect is the state the user asked for. The callback applies it only on "ok", so a
        // failed or rejected request leaves the flag and icon as they were.
        final boolean bCollect = !m_bIsCollection;
        ResultStringCallBack callBack = new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if ("ok".equals(map.get("ret"))) {
                    m_bIsCollection = bCollect;
                    UpdateCollection();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        };
        if (bCollect) {
            // The supply and requirement endpoints take the same values, but add receives
            // (session, id, null) while delete receives (id, session).
            TechnologyViewModel.AddFavorite(this, m_bSupply ? resource.AddFavoriteTechnologySupply(szSsid, m_szTechnologyID, null)
                    : resource.AddFavoriteTechnology(szSsid, m_szTechnologyID, null), callBack);
        } else {
            TechnologyViewModel.DeleteFavorite(this, m_bSupply ? resource.DeleteFavoriteTechnologySupply(m_szTechnologyID, szSsid)
                    : resource.DeleteFavoriteTechnology(m_szTechnologyID, szSsid), callBack);
        }
    }

    @Override
    public void onBtnCancel() {
        // The result is set before super.onBtnCancel so the list receives the final state. For
        // example, opening with 1 and one successful toggle returns false.
        Intent intent = new Intent();
        intent.putExtra("TechnologyID", m_szTechnologyID);
        intent.putExtra("isCollection", m_bIsCollection);
        setResult(RESULT_OK, intent);
        super.onBtnCancel();
    }
}
