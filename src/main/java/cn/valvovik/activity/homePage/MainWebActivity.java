/*
 * Hosts the web page given by the "weburl" extra in a WebView, with JavaScript on and this
 * activity exposed to page scripts as "mobile". Links to the same host stay in the view, and
 * others go to an outside app. Scripts can open the sign-in screen or a nested copy of this
 * activity. A nested copy closes by posting its URL on EventBus; the opener whose m_szJumbUrl
 * equals that URL finishes with result 10, and the screen that opened it reloads in
 * onActivityResult.
 */
package cn.valvovik.activity.homePage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.valvovik.R;
import cn.valvovik.activity.mine.sign.MySignActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("all")
public class MainWebActivity extends BaseActivity {
    private WebView m_webView;
    private String m_szTitle;
    private String m_szWebUrl;
    /**
     * URL of the last page opened through jumpController; only an EventBus message equal to it
     * closes this screen.
     */
    private String m_szJumbUrl;
    /**
     * Stays false until the first onResume, so only later resumes can reload the page.
     */
    private boolean m_bResume;
    /**
     * Read from "showShare" with a default of true; nested pages opened by jumpController get
     * false.
     */
    private boolean m_bShowShare;

    @Override
    public int getMainLayout() {
        return R.layout.activity_we_chat_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szTitle);
        m_webView = (WebView) findViewById(R.id.webView);
        setResourceRight1Image(R.mipmap.icon_share);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume after the first reloads the page when the launching intent set
        // "resumeUpdate"; the first resume only sets the flag.
        if (getIntent().getBooleanExtra("resumeUpdate", false) == true && m_bResume == true) {
            m_webView.loadUrl(m_szWebUrl);
        } else {
            m_bResume = true;
        }
    }

    @Override
    public void action_Right1Image(View v) {
        InitMenuPopWindow();
    }

    @Override
    protected void initVariables() {
        m_szWebUrl = getIntent().getStringExtra("weburl");
        m_szTitle = getIntent().getStringExtra("title");
        m_bShowShare = getIntent().getBooleanExtra("showShare", true);
        if (m_szTitle == null || m_szTitle.length() == 0) {
            m_szTitle = "";
        }
        // Without a URL there is nothing to load, so a message is shown and the activity finishes.
        if (StringUtils.isEmpty(m_szWebUrl)) {
            toast("系统异常，请稍候重试！");
            this.finish();
        }
    }

    @Override
    protected void loadData() {

        String cacheDirPath = CMTool.WEB_DIR;
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setDomStorageEnabled(true);
        // The application cache is capped at 1024 * 1024 * 8 bytes and stored under
        // CMTool.WEB_DIR.
        m_webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，8M
        m_webView.getSettings().setAppCachePath(cacheDirPath);
        m_webView.getSettings().setAllowFileAccess(true);
        m_webView.getSettings().setAppCacheEnabled(true);// 允许应用的缓冲
        m_webView.getSettings().setSavePassword(false);// 关闭webview中缓存密码和用户名的功能
        m_webView.getSettings().setSaveFormData(false);// 关闭webview 保存表单数据功能。

        m_webView.getSettings().setBuiltInZoomControls(true); // 设置出现缩放工具
        m_webView.getSettings().setSupportZoom(true); // 设置支持缩放
        m_webView.getSettings().setDisplayZoomControls(false);

        // Makes the @JavascriptInterface methods below callable from page scripts, as in
        // mobile.jumpController(url).
        m_webView.addJavascriptInterface(this, "mobile");

        m_webView.getSettings().setUseWideViewPort(true);// 缩放至屏幕的大小
        m_webView.getSettings().setLoadWithOverviewMode(true);

        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // Hosts are compared ignoring case; a link with no host, or with a different host,
                // is treated as external.
                if (host != null && host.equalsIgnoreCase(Uri.parse(m_szWebUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    // 其它站点的链接交给外部应用打开，不带本页的 mobile 接口
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true in both branches means the WebView never follows a link on its
                // own: same-host links are loaded explicitly, and other links leave the app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                updateSuccessView();
                // The share icon appears only after a page finishes loading, and never when
                // showShare was false.
                if (m_bShowShare == true) {
                    setShowRight1Image(true);
                }
            }

        });
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the one from the intent, and it is also the title
                // the share action sends.
                m_szTitle = title;
                setTitle(m_szTitle);
            }
        };

        m_webView.setWebChromeClient(wvcc); // 设置chromeClient
        loadWeb();
    }

    @Override
    public void action_LoadAgain() {
        loadWeb();
    }

    private void loadWeb() {
        m_webView.setVisibility(View.VISIBLE);
        m_webView.loadUrl(m_szWebUrl);
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onBtnCancel() {
        // Back first walks the WebView history; only when no history is left does the screen close
        // with the slide-out animation.
        if (m_webView.canGoBack()) {
            m_webView.goBack();
        } else {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    private void InitMenuPopWindow() {
        // Passes the current title, twice, and the starting page URL to CMTool.showShare.
        CMTool.showShare(m_szTitle, m_szWebUrl, m_szTitle, false, null, null, null, "");
    }

    @Override
    @Subscribe
    public void onEventMainThread(String weburl) {
        // Only the opener whose child page posted this URL in onBack reacts: it returns result
        // code 10 to its own caller and closes.
        if (weburl.equals(m_szJumbUrl)) {
            setResult(10, getIntent());
            finish();
        }
    }

    @JavascriptInterface
    public void jumpSignInController(String u_satff_id, String u_staff_name) {
        // Methods called from JavaScript do not run on the main thread, so starting the activity
        // is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainWebActivity.this, MySignActivity.class);
                intent.putExtra("id", u_satff_id);
                intent.putExtra("name", u_staff_name);
                jumpActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void jumpController(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainWebActivity.this, MainWebActivity.class);
                // Stored so that the EventBus message from the child's onBack can be matched to
                // this screen.
                m_szJumbUrl = url;
                intent.putExtra("weburl", url);
                intent.putExtra("showShare", false);
                // Request code 10 pairs with the check in onActivityResult.
                jumpActivity(intent,10);
            }
        });
    }

    @JavascriptInterface
    public void onBack(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posts this page's starting URL so that the screen which opened it recognises the
                // message and closes as well.
                EventBus.getDefault().post(m_szWebUrl);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns result 10 for request 10 makes this page reload its starting URL.
        if(requestCode == 10 && resultCode == 10)
        {
            m_webView.loadUrl(m_szWebUrl);
        }
    }
}
