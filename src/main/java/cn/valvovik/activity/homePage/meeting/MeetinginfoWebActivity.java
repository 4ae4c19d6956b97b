/*
 * Shows the address given by the "weburl" extra through an online preview service inside a
 * WebView. initVariables reads the address and the title and closes the screen when the address is
 * empty, and initViews sets the title. loadData configures the WebView and calls loadWeb, which
 * builds the preview address in the background and checks its HTTP status. Back on the main
 * thread, loadWeb either loads that address or hides the WebView and shows the error view, and
 * action_LoadAgain repeats the whole check. The success view appears only when the page finishes
 * loading.
 */
package cn.valvovik.activity.homePage.meeting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.ServerSetting;
import cn.valvovik.utils.StringUtils;

/**
 * 网页展示
 *
 */
public class MeetinginfoWebActivity extends BaseActivity {
	private WebView m_webView;//显示网页的控件
	private String m_szWebUrl;//网页地址
	/**
	 * This field is written on the background thread in loadWeb and read in onPostExecute, which
	 * AsyncTask runs after doInBackground has completed.
	 */
	private String m_url;//网页地址2
	private String m_szTitle;//网页标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle(m_szTitle);
		m_webView = (WebView) findViewById(R.id.webView);
		setShowRight1Image(false);
	}

	@Override
	protected void initVariables() {
		m_szWebUrl = getIntent().getStringExtra("weburl");
		m_szTitle = getIntent().getStringExtra("title");
		// A missing title becomes an empty string, so setTitle in initViews never receives null.
		if(m_szTitle==null||m_szTitle.length()==0){
			m_szTitle = "";
		}
		if(StringUtils.isEmpty(m_szWebUrl)){
			toast("系统异常，请稍候重试！");
			finish();;
		}
	}

	@Override
	protected void loadData() {
		String appCachePath = CMTool.WEB_DIR;
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setDomStorageEnabled(true);
		// 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MB application cache kept under CMTool.WEB_DIR.
		m_webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		m_webView.getSettings().setAppCachePath(appCachePath);
		m_webView.getSettings().setAllowFileAccess(true);// 设置可以访问文件
		m_webView.getSettings().setAppCacheEnabled(true);// 设置支持缓存
		m_webView.getSettings().setSupportZoom(true);
		m_webView.getSettings().setBuiltInZoomControls(true);
		m_webView.getSettings().setUseWideViewPort(true);
		m_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		m_webView.getSettings().setLoadWithOverviewMode(true);
		m_webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		m_webView.getSettings().setUseWideViewPort(true);
		m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
				updateSuccessView();
            }
        });
		WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

        };
        m_webView.setWebChromeClient(wvcc);
		loadWeb();
	}

	@Override
	public void action_LoadAgain(){
		loadWeb();
	}
	private void loadWeb(){
		AsyncTask<String, Integer, String> load = new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				// 通过在线预览服务打开文件地址，并检查是否可访问
				m_url = ServerSetting.m_szPreviewer + "?i="+ Cmd.MeetingCode+"&furl="+encodeParam(m_szWebUrl);
				int nStatus = CMTool.getRespStatus(m_url);
				return nStatus+"";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Only an exact "200" shows the page; any other status, such as 404 or 500, hides
				// the WebView and shows the error view.
				if(!("200").equals(result)){
					m_webView.setVisibility(View.GONE);
					updateErrorView();
				}else{
					m_webView.setVisibility(View.VISIBLE);
					m_webView.loadUrl(m_url);
				}
			}

		};
		load.execute();
	}

	private static String encodeParam(String value) {
		try {
			// Encoding the address lets its own ? and & characters travel as a single furl value
			// instead of splitting the preview query. UTF-8 is always supported in Java, so the
			// empty fallback is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_we_chat_web;
	}

	// 标题栏点取消
	@Override
	public void back(View v) {
		// The title-bar back button closes the screen at once, unlike the system cancel below,
		// which first walks back through the page history.
		finish();
	}
	// 系统调用取消
	@Override
	public void onBtnCancel() {
		// 按系统取消时，如果网页有后退则后退，如果网页首页则关闭页面
		if (m_webView.canGoBack()) {
			m_webView.goBack();
		} else {
			finish();
			// Slides the closing screen out to the right when there is no page history left.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}
}
