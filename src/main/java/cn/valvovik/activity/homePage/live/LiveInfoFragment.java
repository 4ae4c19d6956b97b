/*
 * Renders an HTML description passed in through the fragment arguments in a WebView and marks the
 * page as loaded without making a network request.
 */
package cn.valvovik.activity.homePage.live;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseFragment;

public class LiveInfoFragment extends BaseFragment {

    private WebView m_webviewLiveInfo;
    String m_szLiveInfo;
    private MyApplication m_application;
    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();
        // initViews uses this value, so it must be set here first; the sender puts the HTML under
        // the key "liveinfo".
        m_szLiveInfo = getArguments().getString("liveinfo");
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_webviewLiveInfo= (WebView)getViewById(R.id.live_info_webview);
        m_webviewLiveInfo.setBackgroundColor(Color.WHITE) ;
        // Each img tag gets max-width 100% and each table gets width 100%, so wide content shrinks
        // to fit the WebView. The wrapping span adds line spacing and lets long words break.
        String data = "<span style=\"line-height:180%;word-break:break-all;\">"+ m_szLiveInfo.trim().replace("<img", "<img style=\"max-width:100%;height:auto;\"")
                .replace("<table", "<table width=\"100%\"")+"</span>";
        m_webviewLiveInfo.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        m_webviewLiveInfo.getSettings().setDefaultFontSize(16);
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_live_info;
    }
}
