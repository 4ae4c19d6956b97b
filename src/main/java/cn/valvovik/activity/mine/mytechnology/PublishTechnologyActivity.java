/*
 * Base form for posting one supply or demand entry; each subclass supplies the screen title, the
 * hint for the single extra field and the Retrofit call that carries the four values. initViews
 * applies the title and hint, and the submit button calls Submit. Submit trims the fields,
 * requires only a title, asks the subclass for the call and runs it through UtilModel.FetchMap.
 * The screen closes only when the reply's ret is ok.
 */
package cn.valvovik.activity.mine.mytechnology;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ITechnologyResource;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * 发布一条技术供需：填写标题、行业、一项附加信息和内容后提交；提交成功后关闭。子类给出标题、附加信息的提示和发布请求。
 */
public abstract class PublishTechnologyActivity extends BaseActivity {

    protected abstract String Title();

    /** 附加信息输入框的提示 */
    protected abstract String ExtraHint();

    /**
     * Builds the call from the trimmed values; the base class hands it to UtilModel.FetchMap and
     * reads ret and error from the reply map.
     */
    protected abstract Call Publish(ITechnologyResource resource, String szSsid, String szTitle, String szIndustry, String szExtra, String szContent);

    private EditText m_editTitle;
    private EditText m_editIndustry;
    private EditText m_editExtra;
    private EditText m_editContent;

    @Override
    public int getMainLayout() {
        return R.layout.activity_post_technology;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(Title());
        m_editTitle = (EditText) findViewById(R.id.edit_title);
        m_editIndustry = (EditText) findViewById(R.id.edit_industry);
        m_editExtra = (EditText) findViewById(R.id.edit_extra);
        m_editExtra.setHint(ExtraHint());
        m_editContent = (EditText) findViewById(R.id.edit_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Submit();
            }
        });
    }

    @Override
    protected void loadData() {
        // There is no data to load, so it only reports success to the base class.
        updateSuccessView();
    }

    private void Submit() {
        String szTitle = m_editTitle.getText().toString().trim();
        String szIndustry = m_editIndustry.getText().toString().trim();
        String szExtra = m_editExtra.getText().toString().trim();
        String szContent = m_editContent.getText().toString().trim();
        // Only the title is required; industry, extra and content may be empty strings after
        // trimming.
        if (StringUtils.isEmpty(szTitle)) {
            toast("请输入标题");
            return;
        }
        ITechnologyResource resource = UtilHttpRequest.getITechnologyResource();
        String szSsid = MyApplication.m_szSessionId;
        UtilModel.FetchMap(this, Publish(resource, szSsid, szTitle, szIndustry, szExtra, szContent), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if ("ok".equals(map.get("ret"))) {
                    toast("发布成功");
                    finish();
                } else {
                    // Any ret other than ok keeps the form open with its input and shows the error
                    // text from the reply.
                    toast(map.get("error"));
                }
            }

            @Override
            public void onFailure(String error) {
                toast(error);
            }
        });
    }
}
