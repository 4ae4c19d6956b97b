/*
 * Plugs the screen title, the extra field's hint and the technology-demand request into the shared
 * publish form, which does the input check, the sending and the closing.
 */
package cn.valvovik.activity.mine.mytechnology;

import cn.valvovik.interfaces.ITechnologyResource;

import retrofit2.Call;

/**
 * 发布我找技术（技术需求）：填写标题、行业、投入资金和内容后提交；提交成功后关闭
 */
public class FindTechnologyActivity extends PublishTechnologyActivity {

    @Override
    protected String Title() {
        return "我找技术";
    }

    @Override
    protected String ExtraHint() {
        return "投入资金";
    }

    @Override
    protected Call Publish(ITechnologyResource resource, String szSsid, String szTitle, String szIndustry, String szExtra, String szContent) {
        // Here the extra value is passed before industry, unlike the patent and service demands,
        // and three optional slots are empty strings.
        return resource.addXQTechnology(szSsid, szTitle, szExtra, szIndustry, "", "", szContent, "");
    }
}
