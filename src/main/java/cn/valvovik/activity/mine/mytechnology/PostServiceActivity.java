/*
 * Plugs the screen title, the extra field's hint and the service-supply request into the shared
 * publish form, which does the input check, the sending and the closing.
 */
package cn.valvovik.activity.mine.mytechnology;

import cn.valvovik.interfaces.ITechnologyResource;

import retrofit2.Call;

/**
 * 发布我有服务（技术供应）：填写标题、行业、联系方式和内容后提交；提交成功后关闭
 */
public class PostServiceActivity extends PublishTechnologyActivity {

    @Override
    protected String Title() {
        return "我有服务";
    }

    @Override
    protected String ExtraHint() {
        return "联系方式";
    }

    @Override
    protected Call Publish(ITechnologyResource resource, String szSsid, String szTitle, String szIndustry, String szExtra, String szContent) {
        // There is no separate slot for the extra value, so it is put in front of the content:
        // extra "A" and content "B" send "A\nB", while an empty extra sends just "B".
        return resource.addCGService(szSsid, szTitle, szIndustry, szExtra.isEmpty() ? szContent : szExtra + "\n" + szContent, "");
    }
}
