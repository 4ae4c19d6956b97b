/*
 * Shows the HTML text passed in the "brief" argument. Nothing is fetched, so loadData only
 * switches to the success view.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseFragment;

/**
 * 简介页：显示参数 "brief" 里的 HTML 文本（载体、课程、金融产品的介绍）
 */
public class SpaceFragment extends BaseFragment {

    private String m_szBrief;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_space;
    }

    @Override
    protected void initVariables() {
        // Missing arguments or a missing "brief" both leave null, which initViews shows as empty
        // text.
        m_szBrief = getArguments() == null ? null : getArguments().getString("brief");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView textBrief = getViewById(R.id.text_brief);
        textBrief.setText(Html.fromHtml(m_szBrief == null ? "" : m_szBrief));
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }
}
