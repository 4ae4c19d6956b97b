/*
 * Shows a titled HTML snippet in a WebView that collapses to 150 px when its rendered content is
 * taller than that. setWebData wraps the text in styled HTML and loads it. The 150 px height test
 * runs both in onPageFinished and in MyWebView's height callback, and the arrow toggles mIsOpen
 * between the fixed and wrap_content heights. After each page load, script read from the asset
 * imageload.js is passed to loadUrl, and the "imagelistener" bridge lets page script open
 * ShowWebImageActivity. Every link the page navigates to is handed to an outside activity, so
 * setWebData must only be called after onViewCreated has bound the views.
 */
package cn.valvovik.activity.server;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.ShowWebImageActivity;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.MyWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WebViewFragment extends Fragment {
    private MyWebView mWebView;
    private ImageView mIvState; // 箭头状态
    /**
     * True only after the user expands the view with the arrow; each height check that finds tall
     * content resets it to false.
     */
    private boolean mIsOpen; // mWebView是否是打开的
    private TextView mTvTitle;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_web_view,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before initWebView, because the JavaScript bridge captures this context.
        mContext=getActivity();

        mWebView = (MyWebView) view.findViewById(R.id.web_view);
        mIvState = (ImageView) view.findViewById(R.id.iv_state);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        // Configures the WebView before any content is loaded into it.
        initWebView();

        mIvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing always returns to the same fixed 150 px height that the load-time
                // check uses.
                if(mIsOpen){
                    // 当前的状态是打开的，调整到收起来的状态
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,150);
                    mWebView.setLayoutParams(layoutParams);
                    mIvState.setImageResource(R.mipmap.ic_open);
                    mIsOpen=false;
                }else {
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    mWebView.setLayoutParams(layoutParams);

                    mIvState.setImageResource(R.mipmap.ic_close);
                    mIsOpen=true;
                }
            }
        });
    }
    /**
     * 给界面填充数据
     */
    public void setWebData(String title,String netUrl){

        // netUrl holds HTML body text, not an address; it is embedded directly into the markup.
        String url= StringUtils.checkEmpty(netUrl);
        // The "投诉内容" title gets a small grey paragraph style. Every other title gets a line-height
        // span, images capped at full width and tables stretched to full width. For example, "<img
        // src=a>" becomes "<img style=\"max-width:100%;height:auto;\" src=a>".
        if(title.equals("投诉内容")){
            mTvTitle.setText(title);
            mWebView.loadDataWithBaseURL(null,"<style>* {font-size:12px;line-height:20px;}p {color:#999999;}</style><p>"+ url +"</p>","text/html", "utf-8",null);
        }else {

            mTvTitle.setText(title);

            String str="<span style=\"line-height:180%;word-break:break-all;\">"+url.replace("<img","<img style=\"max-width:100%;height:auto;\"")
                    .replace("<table","<table width=\"100%\"")
                    +"</span>";
            // Newlines become <br/> so plain-text line breaks survive inside the HTML.
            str=str.replace("\n","<br/>");
            mWebView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
            // The default font size is set after the load call and applies only to the
            // non-complaint branch.
            mWebView.getSettings().setDefaultFontSize(14);
        }

        // Example: a height of 100 at scale 2 gives 200, which is above 150, so the view collapses
        // and shows the arrow; 70 at scale 2 gives 140, which hides the arrow.
        mWebView.setOnMyWebViewHeightListener(new MyWebView.MyWebViewHeightListener() {
            @Override
            public void onMyWebViewHeightListener(int height) {
                float contentHeight = height * mWebView.getScale();
                if(contentHeight>150){
                    mIsOpen=false;
                    mIvState.setVisibility(View.VISIBLE);
                    mIvState.setImageResource(R.mipmap.ic_open);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
                    mWebView.setLayoutParams(layoutParams);
                }else {
                    mIvState.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initWebView() {

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Page script can call openImage through the global name "imagelistener".
        mWebView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);

        //设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //添加图片点击处理事件
                addImageClickListener();

                // getContentHeight is in CSS pixels, so it is multiplied by the scale before
                // comparing it with the 150 px limit.
                float contentHeight = mWebView.getContentHeight() * mWebView.getScale();
                if(contentHeight>150){
                    mIsOpen=false;
                    mIvState.setVisibility(View.VISIBLE);
                    mIvState.setImageResource(R.mipmap.ic_open);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
                    mWebView.setLayoutParams(layoutParams);
                }else {
                    mIvState.setVisibility(View.GONE);
                }
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
            //拦截URL实现自己的逻辑
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes to an outside viewer. Returning true keeps the WebView on
                // its own content, and a missing handler is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    //注入js函数监听
    private void addImageClickListener() {
        // 注入js函数
        String strJs=getFromAssets("imageload.js");
        // An empty string means the asset could not be read, so no script is run.
        if(!TextUtils.isEmpty(strJs)){
            mWebView.loadUrl(strJs);
        }
    }

    //读取assets下的js文件
    private String getFromAssets(String fileName) {
        // Returns "" on any read error, so callers can test for emptiness instead of catching
        // exceptions.
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null){
                // Lines are joined without separators, so the script's line breaks are dropped.
                Result += line;}
            return Result;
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

    public class JavascriptInterface {

        private Context context;
        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Only methods with this annotation can be called from page script. WebView calls them on
         * its own bridge thread, not the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String strUrls, int index) {
            Intent intent = new Intent();
            intent.putExtra("image_urls", strUrls);
            intent.putExtra("position",index);
            intent.setClass(context, ShowWebImageActivity.class);
            startActivity(intent);

            // Uses the same slide-in animation that the activity uses for the dialer.
            getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        }
    }
}
