/*
 * Plugs the screen title, the extra field's hint and the patent-demand request into the shared
 * publish form, which does the input check, the sending and the closing.
 */
package cn.valvovik.activity.mine.mytechnology;

import cn.valvovik.interfaces.ITechnologyResource;

import retrofit2.Call;

/**
 * 发布我找专利（技术需求）：填写标题、行业、合作方式和内容后提交；提交成功后关闭
 */
public class FindPatentActivity extends PublishTechnologyActivity {

    @Override
    protected String Title() {
        return "我找专利";
    }

    @Override
    protected String ExtraHint() {
        return "合作方式";
    }

    @Override
    protected Call Publish(ITechnologyResource resource, String szSsid, String szTitle, String szIndustry, String szExtra, String szContent) {
        // The extra value goes right after industry; the unused slots get empty strings.
        return resource.addXQProject(szSsid, szTitle, szIndustry, szExtra, "", szContent, "");
    }
}
