/*
 * Plugs the screen title, the extra field's hint and the service-demand request into the shared
 * publish form, which does the input check, the sending and the closing.
 */
package cn.valvovik.activity.mine.mytechnology;

import cn.valvovik.interfaces.ITechnologyResource;

import retrofit2.Call;

/**
 * 发布我找服务（技术需求）：填写标题、行业、信息类型和内容后提交；提交成功后关闭
 */
public class FindServiceActivity extends PublishTechnologyActivity {

    @Override
    protected String Title() {
        return "我找服务";
    }

    @Override
    protected String ExtraHint() {
        return "信息类型";
    }

    @Override
    protected Call Publish(ITechnologyResource resource, String szSsid, String szTitle, String szIndustry, String szExtra, String szContent) {
        // Same argument layout as the patent demand: extra after industry, empty strings in the
        // unused slots.
        return resource.addXQService(szSsid, szTitle, szIndustry, szExtra, "", szContent, "");
    }
}
