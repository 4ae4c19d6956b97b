/*
 * Plugs the screen title, the extra field's hint and the patent-supply request into the shared
 * publish form, which does the input check, the sending and the closing.
 */
package cn.valvovik.activity.mine.mytechnology;

import cn.valvovik.interfaces.ITechnologyResource;

import retrofit2.Call;

/**
 * 发布我有专利（技术供应）：填写标题、行业、专利号和内容后提交；提交成功后关闭
 */
public class PostPatentActivity extends PublishTechnologyActivity {

    @Override
    protected String Title() {
        return "我有专利";
    }

    @Override
    protected String ExtraHint() {
        return "专利号";
    }

    @Override
    protected Call Publish(ITechnologyResource resource, String szSsid, String szTitle, String szIndustry, String szExtra, String szContent) {
        // Extra is passed before industry, followed by three empty strings and then the content.
        return resource.addCGPatent(szSsid, szTitle, szExtra, szIndustry, "", "", "", szContent, "");
    }
}
