/*
 * Organisation page with two tabs sharing one container: an organisation fragment and a services
 * fragment, both given the "uid" extra as argument "id". Tabs switch by show and hide, not
 * replace, so each fragment keeps its state while hidden. The header's collect button adds or
 * removes the organisation from favourites, and users who are not logged in are sent to login
 * first. m_bIsCollection starts false and changes only after a favourite call succeeds or through
 * the public field. updateFavorite, also public, redraws the star from that field.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

/**
 * 服务机构：机构介绍与资质（ServerOrgFragment）、机构的服务（ServerOrgServerFragment）两页；
 * 机构 id 在 "uid" 里。收藏与联系在页头。
 */
public class ServerOrgActivity extends BaseActivity {

    /**
     * The collect button reads this flag to choose delete or add; after changing it, call
     * updateFavorite to refresh the icon.
     */
    public boolean m_bIsCollection;
    public TextView m_textOrgName;
    public ImageView m_imageHead;
    public LinearLayout layoutContact;

    private LinearLayout m_layoutCollect;
    private ImageView m_imageCollect;
    private TextView m_textTabOrg;
    private TextView m_textTabServer;
    private Fragment m_fragmentOrg;
    private Fragment m_fragmentServer;
    private String m_szOrgId;

    @Override
    protected void initVariables() {
        m_szOrgId = getIntent().getStringExtra("uid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The "orgname" extra becomes the title, and "服务机构" is used when it is absent.
        setTitle(getIntent().getStringExtra("orgname") == null ? "服务机构" : getIntent().getStringExtra("orgname"));
        m_textOrgName = getViewById(R.id.text_org_name);
        m_imageHead = getViewById(R.id.image_head);
        layoutContact = getViewById(R.id.layout_contact);
        m_layoutCollect = getViewById(R.id.layout_collect);
        m_imageCollect = getViewById(R.id.image_collect);
        m_textTabOrg = getViewById(R.id.text_tab_org);
        m_textTabServer = getViewById(R.id.text_tab_server);

        // The fragments are created only on first creation. After recreation the FragmentManager
        // has already restored both, so they are looked up by their tags "org" and "server"
        // instead of being added again as duplicates.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", m_szOrgId);
            m_fragmentOrg = new ServerOrgFragment();
            m_fragmentOrg.setArguments(bundle);
            m_fragmentServer = new ServerOrgServerFragment();
            m_fragmentServer.setArguments(bundle);
            // Both fragments go into the same container and the services one is hidden, so the
            // organisation tab shows first.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_org_content, m_fragmentOrg, "org")
                    .add(R.id.layout_org_content, m_fragmentServer, "server")
                    .hide(m_fragmentServer)
                    .commit();
        } else {
            m_fragmentOrg = getSupportFragmentManager().findFragmentByTag("org");
            m_fragmentServer = getSupportFragmentManager().findFragmentByTag("server");
        }
        // Tab highlighting is derived from which fragment is hidden, so after a restore the
        // selected tab matches the visible fragment.
        m_textTabOrg.setSelected(!m_fragmentOrg.isHidden());
        m_textTabServer.setSelected(m_fragmentOrg.isHidden());

        m_textTabOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        m_textTabServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        m_layoutCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in goes to the login screen, and no favourite request
                // is sent.
                if (!((MyApplication) getApplication()).IsLogin()) {
                    jumpActivity(new Intent(ServerOrgActivity.this, LoginActvity.class));
                    return;
                }
                if (m_bIsCollection) {
                    DeleteFavorite();
                } else {
                    AddFavorite();
                }
            }
        });
    }

    /**
     * bOrg true highlights and shows the organisation tab and hides the services fragment; false
     * does the reverse.
     */
    private void showTab(boolean bOrg) {
        m_textTabOrg.setSelected(bOrg);
        m_textTabServer.setSelected(!bOrg);
        getSupportFragmentManager().beginTransaction()
                .show(bOrg ? m_fragmentOrg : m_fragmentServer)
                .hide(bOrg ? m_fragmentServer : m_fragmentOrg)
                .commit();
    }

    public void updateFavorite() {
        m_imageCollect.setImageResource(m_bIsCollection ? R.mipmap.icon_collect_true : R.mipmap.ic_store);
    }

    private void AddFavorite() {
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().AddFavorite(m_szOrgId, "agency", MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // "exist" also counts as collected, so an organisation already in favourites still
                // ends with the flag true. Other replies and failures leave the flag and icon
                // unchanged.
                if (map != null && ("ok".equals(map.get("ret")) || "exist".equals(map.get("ret")))) {
                    m_bIsCollection = true;
                    toast("收藏成功");
                    updateFavorite();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void DeleteFavorite() {
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().DeleteFavorite(m_szOrgId, MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // Only "ok" clears the flag; any other reply or a failure keeps the filled star.
                if (map != null && "ok".equals(map.get("ret"))) {
                    m_bIsCollection = false;
                    toast("取消收藏成功");
                    updateFavorite();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_org;
    }
}
