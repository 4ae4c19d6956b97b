/*
 * Shows one tab of a news detail screen, choosing its content by the title argument. For "快讯内容" it
 * renders the HTML body in a WebView and adds related-news rows. For "涉及项目" it lists products, and
 * for "政策解读" it lists interpretations and then adds hot-read rows. onCreateView reads the title,
 * body and four lists from the arguments, and onViewCreated wires the WebView and list before
 * setUI fills them, so setUI depends on both having run. Taps on list rows, related rows, links
 * and page images each start another activity, the in-app ones through jumpActivity with a slide
 * animation.
 */
package cn.valvovik.activity.homePage.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.ShowWebImageActivity;
import cn.valvovik.activity.homePage.calendar.ProductCalendarDetailActivity;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.valvovik.adapter.NewsDetailsInvolveProductAdapter;
import cn.valvovik.adapter.ProductCalendarDetailZCJDAdapter;
import cn.valvovik.model.NewsDetailsModel;
import cn.valvovik.model.ProductCalendarDetailModel;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.MyListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情
 */

public class NewsDetailsFragment extends Fragment {
    private MyListView mListView;
    private BaseAdapter mAdapter;
    private Context mContext;

    private String mTitle = "";
    /**
     * Raw HTML body, used only by the "快讯内容" case.
     */
    private String content;
    /**
     * Holds the ZcRead items converted to Relatedread, typed as Object so the adapter can take it.
     */
    private List<Object> mRelatedreadLists = new ArrayList<>();
    /**
     * Copy of prodict handed to the product adapter, so row positions match prodict indices.
     */
    private List<Object> mProdictLists = new ArrayList<>();

    private ScrollView m_scrollView;

    private WebView m_webContent;
    private LinearLayout m_layoutRelatedNews;
    private LinearLayout m_layoutRelatedContent;
    private TextView mSectionText;
    private View m_viewLine;

    /**
     * Lists taken from the arguments; setUI reads them to build rows, and the list click handler
     * reads prodict and read by position.
     */
    private List<NewsDetailsModel.Related> related;
    private List<NewsDetailsModel.ItemInvolved> prodict;
    private List<NewsDetailsModel.ZcRead> read;
    private List<NewsDetailsModel.HotRead> hotRead;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for building the intents in the list click handler.
        mContext = getActivity();
        // Without arguments, mTitle stays "" and all four lists stay null; "" matches no case in
        // either switch, so nothing is filled and list taps do nothing.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            content = getArguments().getString("content");
            // Unchecked casts: the arguments must hold a List of the matching element type under
            // each key.
            related = (List<NewsDetailsModel.Related>) getArguments().getSerializable("related");
            prodict = (List<NewsDetailsModel.ItemInvolved>) getArguments().getSerializable("prodict");
            read = (List<NewsDetailsModel.ZcRead>) getArguments().getSerializable("read");
            hotRead = (List<NewsDetailsModel.HotRead>) getArguments().getSerializable("hotRead");
        }
        return inflater.inflate(R.layout.fragment_news_content, container, false);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_webContent = (WebView) view.findViewById(R.id.web_content);
        mListView = (MyListView) view.findViewById(R.id.my_list_view);
        m_scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        m_layoutRelatedNews = (LinearLayout) view.findViewById(R.id.layout_related_news);
        m_layoutRelatedContent = (LinearLayout) view.findViewById(R.id.layout_related_content);
        mSectionText = (TextView) view.findViewById(R.id.text_section_text);
        m_viewLine = view.findViewById(R.id.view_line);

        // Keeps the list from taking focus inside the scroll view.
        mListView.setFocusable(false);
        WebSettings webSettings = m_webContent.getSettings();
        // JavaScript must be on for both the injected image script and the bridge registered
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Exposes the bridge to page script as the global imagelistener; only its
        // @JavascriptInterface method openImage is callable from the page.
        m_webContent.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistener");
        m_webContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // By this point the HTML from setUI is parsed, so the injected script can find the
                // page's img elements.
                super.onPageFinished(view, url);
                // html加载完成之后，添加监听图片的点击js函数
                addImageClickListener();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 点击链接时交给外部应用打开
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url)); //url为a标签的href链接
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

        });


        // setUI assigns the real adapter later for the list cases, replacing whatever is set here.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes prodict or read directly because setUI built each adapter
                // from those lists in the same order. For "快讯内容" the list is hidden and taps are
                // ignored.
                switch (mTitle) {
                    case "快讯内容"://相关政策
                        break;

                    case "涉及项目": //相关项目
                        intent.setClass(mContext, ProductCalendarDetailActivity.class);
                        // For example, tapping row 2 opens the product whose id is
                        // prodict.get(2).getId().
                        intent.putExtra("id", prodict.get(position).getId());
                        jumpActivity(intent);
                        break;

                    case "政策解读"://相关解读
                        intent.setClass(mContext, NewsInterpretationViewActivity.class);
                        intent.putExtra("newsid", read.get(position).getBase_Id());
                        jumpActivity(intent);
                        break;

                }
            }
        });

        //赋值
        setUI();
    }

    /**
     * 赋值 根据mTitle
     */
    private void setUI() {
        // The title alone decides which views show and what fills them.
        switch (mTitle) {
            case "快讯内容"://相关政策
                mListView.setVisibility(View.GONE);
                m_webContent.setVisibility(View.VISIBLE);

                mSectionText.setVisibility(View.VISIBLE);
                mSectionText.setText("相关政策");

                // Wraps the body in a span with 180% line height and break-all word wrapping.
                // Images are capped at the view width and tables are stretched to full width.
                // Newlines are replaced only after wrapping. For example, "a\n<img src=x>" becomes
                // "<span …>a<br/><img style=\"max-width:100%;height:auto;\" src=x></span>".
                String head = "<span style=\"line-height:180%;word-break:break-all;\">";
                String tail = "</span>";
                String data = StringUtils.checkEmpty(content).trim();
                data = data.replace("<img", "<img style=\"max-width:100%;height:auto;\"");
                data = data.replace("<table", "<table width=\"100%\"");
                data = head + data + tail;
                data = data.replace("\n", "<br/>");

                // Loads the text as HTML decoded as UTF-8 with no base URL.
                m_webContent.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                m_webContent.getSettings().setDefaultFontSize(16);
                // Starts the outer scroll at the top for the newly loaded content.
                m_scrollView.scrollTo(0, 0);

                //相关内容赋值
                for (int i = 0; i < related.size(); i++) {
                    setRelated(related.get(i));
                }
                break;

            case "涉及项目": //相关项目
                mSectionText.setVisibility(View.GONE);
                // With no products, the WebView shows a placeholder text instead of the list, and
                // the divider is hidden.
                if (prodict != null && prodict.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    m_webContent.setVisibility(View.GONE);
                    m_viewLine.setVisibility(View.VISIBLE);
                    //相关项目赋值
                    mProdictLists.clear();
                    mProdictLists.addAll(prodict);
                    mAdapter = new NewsDetailsInvolveProductAdapter(getActivity(), mProdictLists, R.layout.item_news_details_product);
                    mListView.setAdapter(mAdapter);
                } else {
                    mListView.setVisibility(View.GONE);
                    m_webContent.setVisibility(View.VISIBLE);
                    m_viewLine.setVisibility(View.GONE);
                    // The charset is given in the MIME type so the Chinese placeholder renders
                    // correctly.
                    m_webContent.loadData("暂无项目", "text/html; charset=UTF-8", null);
                }

                break;

            case "政策解读"://相关解读
                mSectionText.setVisibility(View.VISIBLE);
                if (read != null && read.size() > 0) {
                    // Converts each ZcRead to a Relatedread, copying only the title, picture URL
                    // and create time, which is what the reused adapter shows. Taps still take the
                    // id from read.get(position).
                    List<ProductCalendarDetailModel.Relatedread> list = new ArrayList<>();
                    for (NewsDetailsModel.ZcRead reads : read) {
                        ProductCalendarDetailModel.Relatedread r = new ProductCalendarDetailModel.Relatedread();
                        r.read_Title = reads.getRead_Title();
                        r.read_PicUrl = reads.getRead_PicUrl();
                        r.base_CreateTime = reads.getBase_CreateTime();
                        list.add(r);
                    }
                    mRelatedreadLists.clear();
                    mRelatedreadLists.addAll(list);
                    mAdapter = new ProductCalendarDetailZCJDAdapter(getActivity(), mRelatedreadLists, R.layout.item_zcjd);
                    mListView.setVisibility(View.VISIBLE);
                    m_webContent.setVisibility(View.GONE);
                    //相关解读赋值
                    mListView.setAdapter(mAdapter);
                } else {
                    mListView.setVisibility(View.GONE);
                    m_webContent.setVisibility(View.VISIBLE);
                    m_webContent.loadData("暂无解读", "text/html; charset=UTF-8", null);
                }

                // The section label is set whether or not any interpretations exist.
                mSectionText.setText("热门解读");
                //相关内容赋值
                for (int i = 0; i < hotRead.size(); i++) {
                    setHotRead(hotRead.get(i));
                }
                break;

        }
    }

    /**
     * 相关内容赋值
     *
     * @param related
     */
    private void setRelated(NewsDetailsModel.Related related) {
        // The section is made visible even when the cap below is already reached.
        m_layoutRelatedNews.setVisibility(View.VISIBLE);
        // Adds rows only while the container holds at most four children; for example, with five
        // rows present 5 > 4 returns without adding.
        if (m_layoutRelatedContent.getChildCount() > 4) {
            return;
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_relatednews_list, null);
        TextView text = (TextView) v.findViewById(R.id.text_name);
        text.setText(related.getM_strTitle());
        // The tag carries the item so the shared click listener can read it back.
        v.setTag(related);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailsModel.Related p = (NewsDetailsModel.Related) v.getTag();
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("newsid", p.getM_szNewsID());
                // Forwards this tab's title to the news detail screen it opens.
                intent.putExtra("title", mTitle);
                jumpActivity(intent);
            }
        });
        m_layoutRelatedContent.addView(v);
    }

    /**
     * 热门阅读赋值
     *
     * @param read
     */
    private void setHotRead(NewsDetailsModel.HotRead read) {
        // Shares the container and the cap with setRelated; each title runs only one of the two.
        m_layoutRelatedNews.setVisibility(View.VISIBLE);
        if (m_layoutRelatedContent.getChildCount() > 4) {
            return;
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_relatednews_list, null);
        TextView text = (TextView) v.findViewById(R.id.text_name);
        text.setText(read.getRead_Title());
        v.setTag(read);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailsModel.HotRead p = (NewsDetailsModel.HotRead) v.getTag();
                Intent intent = new Intent(getActivity(), NewsInterpretationViewActivity.class);
                intent.putExtra("newsid", p.getBase_Id());
                jumpActivity(intent);
            }
        });
        m_layoutRelatedContent.addView(v);
    }


    /**
     * 注入js函数监听
     */
    private void addImageClickListener() {
        // 从assets读取js并注入到页面
        String result = getFromAssets("imageload.js");
        // getFromAssets returns "" when the asset is missing or unreadable, and then nothing is
        // injected.
        if (!TextUtils.isEmpty(result)) {
            // The script text is passed to loadUrl so that it runs inside the already loaded page.
            m_webContent.loadUrl(result);
        }
    }

    // 注入js的中方法的调用，只需要在页面加在完毕之后，使用webview调用loadUrl即可
    private String getFromAssets(String fileName) {
        // Joins the lines with no separator; for example, lines "a" and "b" give "ab".
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));

            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closing the buffered reader also closes the wrapped reader and the asset stream, on
            // both success and failure.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 跳转Activity
     *
     * @param intent
     */
    public void jumpActivity(Intent intent) {
        // The transition override must follow startActivity to apply to that start. getActivity()
        // must be non-null, so the fragment has to be attached.
        startActivity(intent);// 启动新的
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }


    /**
     * Bridge object registered on the WebView under the name imagelistener.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        // 点击图片回调方法
        @android.webkit.JavascriptInterface
        public void openImage(String img, int position) {

            // Runs when page script calls openImage; WebView invokes bridge methods on a
            // background thread, not the main thread. The image string and position are passed
            // unchanged to ShowWebImageActivity.
            Intent intent = new Intent();
            intent.putExtra("image_urls", img);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }

    }


}
