/*
 * Plugs the screen title, the extra field's hint and the technology-supply request into the shared
 * publish form, which does the input check, the sending and the closing.
 */
package cn.valvovik.activity.mine.mytechnology;

import cn.valvovik.interfaces.ITechnologyResource;

import retrofit2.Call;

/**
 * 发布我有技术（技术供应）：填写标题、行业、成熟度和内容后提交；提交成功后关闭
 */
public class PostTechnologyActivity extends PublishTechnologyActivity {

    @Override
    protected String Title() {
        return "我有技术";
    }

    @Override
    protected String ExtraHint() {
        return "成熟度";
    }

    @Override
    protected Call Publish(ITechnologyResource resource, String szSsid, String szTitle, String szIndustry, String szExtra, String szContent) {
        // Extra goes before industry, as in the patent supply, with three empty strings before the
        // content.
        return resource.addCGProject(szSsid, szTitle, szExtra, szIndustry, "", "", "", szContent, "");
    }
}
