/*
 * Shows one service product fetched by the id from the intent, then lets the user favourite it,
 * contact its owner or open its organisation. loadData calls FetchFwtserviceById, and its success
 * callback stores the response in mProductDetailModel and calls setData to fill the views and load
 * an HTML body into the WebView. When that page finishes loading, a script read from assets is
 * injected so that page images can call JavascriptInterface.openImage, which opens an image
 * viewer. m_bIsCollection is set first from the model and then by the add or delete callbacks, and
 * updateFavorite redraws the icon from it. The click handlers read mProductDetailModel, which
 * holds a freshly constructed model until the fetch succeeds.
 */
package cn.valvovik.activity.server;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.ShowWebImageActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ProductDetailModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.UtilModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ProductDetailActivity extends BaseActivity {

    private Context mContext;
    private MyApplication m_application;
    private String productId;

    private ProductDetailModel mProductDetailModel;

    private ImageView mServerImage;
    private LinearLayout mLayoutOrg;
    private TextView mServerName;
    private TextView mServerPrice;
    private TextView mServerOrgname;
    private TextView mServerTime;
    private TextView mContactsName;
    private TextView mContactsPhone;
    private TextView mServerIntroduce;
    private TextView mContactsEmail;
    private TextView mServiceAttribute;
    private LinearLayout mLLConsult;
    private LinearLayout mLLCollect;
    private ImageView mImgCollect;
    private LinearLayout mLLApply;
    private WebView mServerContent;


    // 是否收藏
    public boolean m_bIsCollection;


    @Override
    protected void initVariables() {
        mContext = this;
        m_application = (MyApplication) getApplication();
        mProductDetailModel = new ProductDetailModel();

        // getStringExtra gives null when the extra is missing, and the value is passed to the
        // request unchanged.
        productId = getIntent().getStringExtra("productId");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("详情");

        mServerImage = getViewById(R.id.server_image);
        mLayoutOrg = getViewById(R.id.layout_org);
        mServerName = getViewById(R.id.server_name);
        mServerPrice = getViewById(R.id.server_price);
        mServerOrgname = getViewById(R.id.server_orgname);
        mServerTime = getViewById(R.id.server_time);
        mContactsName = getViewById(R.id.contacts_name);
        mContactsPhone = getViewById(R.id.contacts_phone);
        mServerIntroduce = getViewById(R.id.server_introduce);
        mContactsEmail = getViewById(R.id.contacts_email);
        mServiceAttribute = getViewById(R.id.service_attribute);
        mLLConsult = getViewById(R.id.ll_consult);
        mLLCollect = getViewById(R.id.ll_collect);
        mImgCollect = getViewById(R.id.img_collect);
        mLLApply = getViewById(R.id.ll_apply);
        mServerContent = getViewById(R.id.server_content);

        // Must run after mServerContent is assigned above, because it configures that view.
        initWebView();


        // Sends the organisation's name and id from the model's authentication record, so it
        // reflects whatever model is loaded at click time.
        mLayoutOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ServerOrgDetailActivity.class);
                intent.putExtra("orgname", mProductDetailModel.getSysAuthentication().getBase_Name());
                intent.putExtra("uid", mProductDetailModel.getSysAuthentication().getBase_Id());
                jumpActivity(intent);
            }
        });

        mLLCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Login is checked first; a user who is not logged in goes to the login screen and
                // the favourite state is left untouched.
                if (!m_application.IsLogin()) {
                    jumpActivity(new Intent(ProductDetailActivity.this, LoginActvity.class));
                } else {
                    // The current flag picks the request: both use the product's base id, and
                    // adding also tags it with the type "service".
                    if (m_bIsCollection) {
                        // 取消收藏
                        DeleteFavorite(mProductDetailModel.getBase_Id());
                    } else {
                        // 收藏
                        AddFavorite(mProductDetailModel.getBase_Id(), "service");
                    }
                }

            }
        });
        mLLConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_application.IsLogin()) {
                    jumpActivity(new Intent(ProductDetailActivity.this, LoginActvity.class));
                } else {
                    // Contacts the user id of the creator on the product's authentication record.
                    CMTool.jumpContact(ProductDetailActivity.this, mProductDetailModel.getSysAuthentication().getCreator().getUserid());
                }
            }
        });
        mLLApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Hides scrollbars, enables JavaScript and exposes JavascriptInterface to page script under
     * the name "imagelistener".
     */
    private void initWebView() {
        mServerContent.setHorizontalScrollBarEnabled(false);//水平不显示
        mServerContent.setHorizontalScrollbarOverlay(false);//水平不显示
        mServerContent.setVerticalScrollBarEnabled(false); //垂直不显示
        mServerContent.setVerticalScrollbarOverlay(false); //垂直不显示

        //web设置
        WebSettings settings = mServerContent.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //防止网页出现乱码问题
        settings.setDefaultTextEncodingName("UTF-8");

        //与js交互
        mServerContent.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");

        // onPageFinished injects the image script after each load, so it runs against the content
        // that loadDataWithBaseURL just rendered.
        mServerContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                addImageClickListener();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // 点击链接时交给外部应用打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link navigation becomes an ACTION_VIEW intent for another app. Returning
                // true keeps the WebView on its current content even when no app can open the link
                // and the exception is only printed.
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

    @Override
    protected void loadData() {
        FetchFwtserviceById();
    }

    // 获取服务详情
    public void FetchFwtserviceById() {

        // The session id comes from the static field on MyApplication, not from this screen.
        Call<ProductDetailModel> call = UtilHttpRequest.getIServerResource().FetchFwtserviceId(productId, MyApplication.m_szSessionId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The success view is shown before the model is replaced; setData then returns
                // early if the response was null, leaving the views unfilled.
                updateSuccessView();
                mProductDetailModel = (ProductDetailModel) response;
                setData();
            }

            @Override
            public void onFailure(String msg) {
                updateErrorView();
            }
        });
    }

    private void setData() {
        if (mProductDetailModel == null) {
            return;
        }

        // 服务图片
        ImageLoaderUtil.defaultImage(mServerImage, mProductDetailModel.getImage());

        // 服务属性
        mServiceAttribute.setText(StringUtils.checkEmpty(mProductDetailModel.getServiceAttribute()));

        // 服务名称
        mServerName.setText(StringUtils.checkEmpty(mProductDetailModel.getBase_Name()));

        // 服务价格
        String price = String.format("%.2f", mProductDetailModel.getPrice());
        // price is always formatted to two decimals but is shown only for the "收费" type; for
        // example, 12.5 becomes "¥12.50". "免费" and "面议" show the type text itself, and any other
        // type leaves the price view's text unchanged.
        String type = mProductDetailModel.getType_Price();
        switch (type) {
            case "免费":
                mServerPrice.setText(type);
                break;
            case "收费":
                mServerPrice.setText("¥" + price);
                break;
            case "面议":
                mServerPrice.setText(type);
                break;
        }
        // 服务简介
        mServerIntroduce.setText(Html.fromHtml(StringUtils.checkEmpty(mProductDetailModel.getBrief())));
        // 服务时间
        mServerTime.setText(StringUtils.checkEmpty(mProductDetailModel.getServiceTime()));
        // 所属机构
        mServerOrgname.setText(StringUtils.checkEmpty(mProductDetailModel.getSysAuthentication().getBase_Name()));
        // 联系人
        mContactsName.setText("联  系  人：" + StringUtils.checkEmpty(mProductDetailModel.getLinkman()));
        // 联系手机
        mContactsPhone.setText("联系手机：" + StringUtils.checkEmpty(mProductDetailModel.getTelphone()));
        // 联系邮箱
        mContactsEmail.setText("联系邮箱：" + StringUtils.checkEmpty(mProductDetailModel.getEmail()));


        // 详细内容
        String html = "<span style=\"line-height:180%;word-break:break-all;\">" + mProductDetailModel.getContent().replace("<img", "<img style=\"max-width:100%;height:auto;\"").replace("<table", "<table width=\"100%\"") + "</span>";
        // Images are capped at 100% width, tables are widened to 100%, and the body is wrapped in
        // a span with 180% line height. Each newline then becomes <br/> so plain-text line breaks
        // still appear when rendered as HTML.
        String content = html.replace("\n", "<br/>");

        // A null base URL is used with text/html in UTF-8; finishing this load fires
        // onPageFinished and so the image script injection.
        mServerContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        // 是否收藏
        m_bIsCollection = mProductDetailModel.getIsCollection() == 1;
        // The flag is true only when getIsCollection returns exactly 1; any other value counts as
        // not favourited.
        updateFavorite();
    }


    // 取消收藏
    private void DeleteFavorite(String favoriteId) {
        // Repeats the login check, so a call without a session returns to login and sends no
        // request.
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        Call<Object> call = UtilHttpRequest.getIServerResource().DeleteFavorite(favoriteId, MyApplication.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // State changes only when the reply map has ret "ok"; other replies and request
                // failures leave the flag and icon as they were, with no message.
                if (map != null && "ok".equals(map.get("ret"))) {
                    // 取消收藏成功
                    // 置状态
                    m_bIsCollection = false;
                    updateFavorite();

                    toast("取消收藏");
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    // 收藏
    private void AddFavorite(String business_Id, String business_Type) {
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        Call<Object> call = UtilHttpRequest.getIServerResource().AddFavorite(business_Id, business_Type, MyApplication.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // Both "ok" and "exist" set the flag to true, since either way the server holds
                // the favourite; only the toast differs. Any other ret value changes nothing.
                if (map != null) {
                    String msg = map.get("ret");
                    if ("ok".equals(msg)) {
                        toast("收藏成功");
                        // 置状态
                        m_bIsCollection = true;
                        updateFavorite();
                    } else if ("exist".equals(msg)) {
                        // 已经收藏过了
                        toast("已经收藏");
                        // 置状态
                        m_bIsCollection = true;
                        updateFavorite();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    // 更新收藏状态
    public void updateFavorite(){
        // Chooses between the two mipmap icons from the flag alone, so callers must set
        // m_bIsCollection before calling.
        if (m_bIsCollection) {
            mImgCollect.setImageResource(R.mipmap.icon_collect_true);
        }else {
            mImgCollect.setImageResource(R.mipmap.ic_store);
        }
    }


    // js通信接口
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The annotation makes openImage callable from page script, and WebView calls it off the
         * UI thread. urls is forwarded as a single string together with position to
         * ShowWebImageActivity, which receives both unchanged.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String urls, int position) {
            Intent intent = new Intent();
            intent.putExtra("image_urls", urls);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            jumpActivity(intent);
        }

    }

    private void addImageClickListener() {
        // 从assets读取脚本并注入到页面中
        String js = getFromAssets("imageload.js");
        if (!TextUtils.isEmpty(js)) {
            mServerContent.loadUrl(js);
        }
    }

    private String getFromAssets(String fileName) {
        BufferedReader bufReader = null;
        try {
            // readLine drops line terminators and the lines are joined with nothing between them,
            // so a file with lines "a" and "b" yields "ab". Any exception is printed and "" is
            // returned after the finally block closes the reader.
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

    @Override
    public void onBtnCancel() {
        // The "refreshCollect" event is posted only when the product is not favourited at exit,
        // whether it was removed here or never added; finish runs in both cases.
        if (!m_bIsCollection) {
            // 从收藏取消收藏
            EventBus.getDefault().post("refreshCollect");
        }
        finish();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_product_detail;
    }
}
