/*
 * Shows one policy-interpretation record fetched by the id in the launching intent, rendering its
 * HTML body in a WebView and listing up to five related items below it. initVariables reads the
 * intent extras, initViews wires the toolbar, WebView and links, and loadData starts FetchNews,
 * whose callback fills the text views and the related list. The favorite state is kept twice, as
 * m_bIsCollection and as m_imsNews.m_ulIsCollection; the fetch, the add and delete requests and
 * the icon refresh in UpdateCollection all read or write it. Images in the page open a viewer
 * through a script read from assets that can call a JavaScript bridge registered as imagelistener.
 */
package cn.valvovik.activity.homePage.policy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.ShowWebImageActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ImsNewsRead;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.viewModel.PolicyViewModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

public class NewsInterpretationViewActivity extends BaseActivity {
    private TextView m_textNews;
    private TextView m_textTime;
    private TextView m_textViewCount;
    private WebView m_webContent;
    private TextView m_textContent;
    private ScrollView m_scrollView;
    private LinearLayout m_layoutRelatedNews;
    private LinearLayout m_layoutRelatedContent;

    /**
     * Starts as an empty ImsNews from initVariables and is replaced by the fetched record; click
     * handlers read its m_szNewsID and collection flag, so before a successful fetch they see the
     * empty object's values.
     */
    private ImsNews m_imsNews;
    private LinearLayout m_layoutPolicyBack;

    private TextView m_policySource, m_policyOriginal;

    private ImageView m_imageCollect;
    private ImageView m_imageShare;

    private MyApplication m_application;

    private ImsNewsRead imsNewsRead;

    /**
     * Comes from the "isNews" extra; when true, both links to the original document just finish
     * this screen instead of opening NewsDetailsActivity.
     */
    private boolean m_bIsNews = false;
    /**
     * Boolean copy of m_imsNews.m_ulIsCollection, where 1 means collected; the intent value is
     * only a starting guess that the fetched record overwrites.
     */
    private boolean m_bIsCollection = false;

    /**
     * Id sent to the server by FetchNews, taken from the "newsid" extra.
     */
    private String readId;
    /**
     * The lint suppressions cover the addJavascriptInterface call below. Toolbar buttons are
     * routed through rightImageClick, with 1 for share and 2 for the favorite toggle.
     */
    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    protected void initViews(Bundle savedInstanceState) {
        setHiddenTitleView();
        m_textBack = (TextView) getViewById(R.id.text_back);
        m_textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnCancel();
            }
        });
        m_textTitle = (TextView) getViewById(R.id.text_title);
        m_textTitle.setVisibility(View.VISIBLE);
        m_textTitle.setText("解读详情");

        m_policySource = (TextView) getViewById(R.id.policy_source);
        m_policyOriginal = (TextView) getViewById(R.id.policy_original);
        m_layoutRelatedNews = (LinearLayout) findViewById(R.id.layout_related_news);

        m_layoutRelatedContent = (LinearLayout) findViewById(R.id.layout_related_content);
        m_imageCollect = (ImageView) getViewById(R.id.m_right2image);
        m_imageShare = (ImageView) getViewById(R.id.m_right1image);
        m_imageCollect.setImageResource(R.mipmap.icon_news_save);
        m_imageShare.setImageResource(R.mipmap.icon_share);
        m_imageCollect.setVisibility(View.VISIBLE);
        m_imageShare.setVisibility(View.VISIBLE);
        m_imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightImageClick(1);
            }
        });
        m_imageCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightImageClick(2);
            }
        });
        m_scrollView = (ScrollView) findViewById(R.id.scroll_view);
        m_layoutPolicyBack = (LinearLayout) getViewById(R.id.layout_policy_back);
        m_textNews = (TextView) findViewById(R.id.text_news);
        m_textTime = (TextView) findViewById(R.id.text_time);
        m_textViewCount = (TextView) findViewById(R.id.text_viewcount);
        m_webContent = (WebView) findViewById(R.id.web_content);
        m_textContent = (TextView) findViewById(R.id.text_content);

        // JavaScript has to be enabled for the injected image script to run and to reach the
        // bridge object exposed under the name imagelistener.
        WebSettings settings = m_webContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        m_webContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistener");

        // The image script is re-injected on every resource load, so images that arrive while the
        // page is still loading also get handlers; addImageClickListener therefore runs once per
        // resource, not once per page.
        m_webContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                addImageClickListener();
            }

        });

        // Opens the original document with the record's id, empty filter extras and
        // isInterpretation set to true; when this screen was itself opened from a news item, it
        // closes instead and returns there.
        m_layoutPolicyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_bIsNews) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(NewsInterpretationViewActivity.this, NewsDetailsActivity.class);
                    intent.putExtra("newsid", m_imsNews.m_szNewsID);
                    intent.putExtra("type", "");
                    intent.putExtra("place", "");
                    intent.putExtra("department", "");
                    intent.putExtra("province", "");
                    intent.putExtra("city", "");
                    intent.putExtra("isInterpretation", true);
                    jumpActivity(intent);
                }

            }
        });

        // Same choice as the back layout, but the intent carries only the news id.
        m_policyOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_bIsNews) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(NewsInterpretationViewActivity.this, NewsDetailsActivity.class);
                    intent.putExtra("newsid", m_imsNews.m_szNewsID);
                    jumpActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initVariables() {

        // Placeholder so handlers that fire before the fetch completes have an object to read.
        m_imsNews = new ImsNews();
        readId = getIntent().getStringExtra("newsid");
        m_application = (MyApplication) getApplication();
        m_bIsNews = getIntent().getBooleanExtra("isNews", false);
        // getLongExtra defaults to 0, so a missing extra means not collected.
        m_bIsCollection = getIntent().getLongExtra("isCollection", 0) == 1;

    }

    @Override
    protected void loadData() {
        FetchNews();
    }
    /**
     * Retry entry point: the base class handles its own retry state first, then the fetch runs
     * again.
     */
    public void action_LoadAgain(){
        super.action_LoadAgain();
        FetchNews();
    }
    @Override
    public int getMainLayout() {
        return R.layout.activity_news_interpretation_view;
    }

    /**
     * Values other than 1 and 2 do nothing.
     */
    private void rightImageClick(int type) {

            switch (type) {
                case 1:
                    InitMenuPopWindow();
                    break;
                case 2:
                    AddFavorite();
                    break;
            }
    }

    /**
     * Requests the record with readId, the session id and a fixed category string. A success with
     * a non-null read record fills the page and shows the success view; a null record or a failure
     * shows the error view. Hot reads are listed either way, each passed to OnFetchRelatedNews.
     */
    private void FetchNews() {
        INewsResource news = UtilHttpRequest.getINewsResources();
        PolicyViewModel.FetchNewsInterpretationDateils(this, news.FetchNewsDetailsRead(readId,m_application.m_szSessionId,"政策解读"), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                imsNewsRead = (ImsNewsRead) object;
                ImsNews read = imsNewsRead.getRead();
                if (read != null) {
                    m_imsNews = read;
                    OnFetchNews();
                    // OnFetchNews already sets the flag and icon but returns early when the
                    // activity is finishing; repeating it here keeps them in step in both cases.
                    m_bIsCollection = m_imsNews.m_ulIsCollection == 1;
                    UpdateCollection();
                   updateSuccessView();
                } else {
                    updateErrorView();
                }
                if(imsNewsRead != null){
                    if(imsNewsRead.getHotRead() != null){
                        for (int i = 0; i < imsNewsRead.getHotRead().size(); i++) {
                            OnFetchRelatedNews(imsNewsRead.getHotRead().get(i));
                        }
                    }

                }

            }

            @Override
            public void onFailure(String message) {
                updateErrorView();
            }
        });
    }

    /**
     * Returns at once if the activity is finishing, so views are not touched during teardown.
     */
    private void OnFetchNews() {
        if (isFinishing())
            return;
        String szDate = "";

        m_bIsCollection = m_imsNews.m_ulIsCollection == 1;
        UpdateCollection();
        m_textNews.setText(m_imsNews.m_readTitle);
        szDate = CMTool.getNewsFormatedTime(m_imsNews.m_ulDate);
        m_textTime.setText(String.format("发布时间: %s", szDate));
        m_textViewCount.setText(String.format("浏览次数: %d次", m_imsNews.m_ulViewCount));
        m_policySource.setText(m_imsNews.m_strSource);
        m_policyOriginal.setText(m_imsNews.m_szTitle);
        m_textContent.setVisibility(View.GONE);
        m_webContent.setVisibility(View.VISIBLE);
        String contentData = "";
        // The body is trimmed, wrapped in a span with 180% line height and break-all, images are
        // capped to the view width, tables are stretched to full width and newlines become line
        // breaks. For example "a\n<img src=x>" becomes a span holding "a<br/><img
        // style=\"max-width:100%;height:auto;\" src=x>". Null content loads an empty page.
        if (!(m_imsNews.m_szContent == null)) {
            contentData = "<span style=\"line-height:180%;word-break:break-all;\">" + m_imsNews.m_szContent.trim().replace("<img", "<img style=\"max-width:100%;height:auto;\"").replace("<table", "<table width=\"100%\"") + "</span>";
            contentData = contentData.replace("\n", "<br/>");
        }
        // The charset is given as the encoding with no base URL so UTF-8 text decodes correctly
        // and the content is loaded as-is.
        m_webContent.loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null);//这种写法可以正确解码
        // Applies through the WebView settings, so setting it after loadDataWithBaseURL still
        // affects the rendering.
        m_webContent.getSettings().setDefaultFontSize(16);

        // Resets the scroll position so each record starts at the top.
        m_scrollView.scrollTo(0,0);
    }

    /**
     * Adds one row per hot read while the container holds at most four children, so at most five
     * rows appear and later calls return early. The section is made visible even then. The HotRead
     * is stored as the row's tag so the click handler can read it back.
     */
    private void OnFetchRelatedNews(ImsNewsRead.HotRead hotReads) {
        m_layoutRelatedNews.setVisibility(View.VISIBLE);
        if (m_layoutRelatedContent.getChildCount() > 4) {
            return;
        } else {
            LayoutInflater mInflater = LayoutInflater.from(this);
            View v = mInflater.inflate(R.layout.view_relatednews_list, null);
            TextView textTitle = (TextView) v.findViewById(R.id.text_name);

            textTitle.setText(hotReads.read_Title);
            v.setTag(hotReads);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImsNewsRead.HotRead imsNews = (ImsNewsRead.HotRead) view.getTag();
                    // Copies the filter extras from this screen's intent, opens a new instance for
                    // the related id and finishes this one, so following related items does not
                    // grow the back stack.
                    Intent intentOld = NewsInterpretationViewActivity.this.getIntent();
                    final Intent intent = new Intent(NewsInterpretationViewActivity.this, NewsInterpretationViewActivity.class);
                    intent.putExtra("newsid", imsNews.base_Id);
                    intent.putExtra("type", intentOld.getStringExtra("type"));
                    intent.putExtra("place", intentOld.getStringExtra("place"));
                    intent.putExtra("department", intentOld.getStringExtra("department"));
                    intent.putExtra("province", intentOld.getStringExtra("province"));
                    intent.putExtra("city", intentOld.getStringExtra("city"));
                    intent.putExtra("industry", intentOld.getStringExtra("industry"));
                    intent.putExtra("field", intentOld.getStringExtra("field"));
                    intent.putExtra("scale", intentOld.getStringExtra("scale"));
                    NewsInterpretationViewActivity.this.finish();
                    jumpActivity(intent);
                }
            });
            m_layoutRelatedContent.addView(v);
        }
    }

    /**
     * js通信接口
     */
    public class JavascriptInterface {

        /**
         * Context used to build the intent for the image viewer.
         */
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 点击图片回调方法
         *
         * @param currentUrlTag 图片链接
         * @param imageTag 点击的图片位置
         */
        @android.webkit.JavascriptInterface
        public void openImage(String currentUrlTag, int imageTag) {
                // Runs when page script calls imagelistener.openImage; Android invokes bridge
                // methods on a WebView background thread, not the UI thread. The URL and position
                // are passed unchanged to ShowWebImageActivity.
                Intent intent = new Intent();
                intent.putExtra("image_urls", currentUrlTag);
                intent.putExtra("position", imageTag);
                intent.setClass(context, ShowWebImageActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        }

    }

    /**
     * 注入js函数监听
     */
    private void addImageClickListener() {
        //这里为js函数实现图片遍历并添加onclick回调
        String js = getFromAssets("imageload.js");
        // The asset is read again on every call and its text is passed to loadUrl as-is, so it
        // runs as script only if it is a javascript: URL. An empty result from a missing file or a
        // read error skips injection.
        if (!TextUtils.isEmpty(js)) {
            m_webContent.loadUrl(js);
        }
    }

    /**
     * Lines are concatenated without line separators. Any exception is printed and yields an empty
     * string, and the reader is closed in finally on both paths.
     */
    private String getFromAssets(String fileName) {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * On success both copies of the collection flag become collected and the icon updates. A
     * failure leaves the state and the icon unchanged and shows nothing.
     */
    private void OnAddFavorite() {
        INewsResource news = UtilHttpRequest.getINewsResources();
        PolicyViewModel.AddFavorite(this, news.AddReadFavorites(m_application.m_szSessionId, m_imsNews.m_szNewsID), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {

                m_imsNews.m_ulIsCollection = 1;
                m_bIsCollection = true;
                UpdateCollection();
                toast("收藏成功");
            }

            @Override
            public void onFailure(String message) {

            }
        });

    }

    private void DeleteFavourite() {
        INewsResource news = UtilHttpRequest.getINewsResources();
        // The id is concatenated with an empty string so it is passed as a String.
        PolicyViewModel.DeleteMyFavourite(NewsInterpretationViewActivity.this, news.DeleteMyFavouriteInterpretation(m_imsNews.m_szNewsID + "", m_application.m_szSessionId), new ResultMapCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                // Mirrors OnAddFavorite: both copies of the flag are cleared before the icon
                // refresh.
                m_imsNews.m_ulIsCollection = 0;
                m_bIsCollection = false;
                UpdateCollection();
                toast("取消收藏");
            }

            @Override
            public void onFailure(String message) {
            }
        });

    }


    private void UpdateCollection() {
        // Reads only the boolean, so callers must update m_bIsCollection before calling.
        if (m_bIsCollection)
            m_imageCollect.setImageResource(R.mipmap.icon_news_save_on);
        else
            m_imageCollect.setImageResource(R.mipmap.icon_news_save);
    }

    /**
     * 点击收藏
     */
    private void AddFavorite() {
        // A logged-in user toggles based on the current flag. The requests are asynchronous, so
        // the refresh at the end shows the pre-request state until the callback updates it.
        // Without a login, the login screen opens with "mark" set to "login".
        if (m_application.IsLogin()) {
            if (m_bIsCollection) {
                DeleteFavourite();
            } else {
                OnAddFavorite();
            }
            UpdateCollection();
        } else {
            Intent intent = new Intent(NewsInterpretationViewActivity.this, LoginActvity.class);
            intent.putExtra("mark", "login");
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void InitMenuPopWindow() {
        // The share link is Cmd.HttpWebUrl followed by "ZCT/PolicyReadDetail/" and the id, so id
        // 42 gives the base URL plus "ZCT/PolicyReadDetail/42". The favorite action in the share
        // panel goes through the same toggle as the toolbar.
        String url = Cmd.HttpWebUrl + "ZCT/PolicyReadDetail" + "/" + m_imsNews.m_szNewsID;
        CMTool.showShare(m_imsNews.m_strTitle, url, m_imsNews.m_szContent, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFavorite();
            }
        }, null, null, "");

    }

    public void onBtnCancel() {
        if (m_imsNews != null && m_imsNews.m_ulIsCollection == 0)
            setResult(RESULT_OK);
        finish();
    }
}
