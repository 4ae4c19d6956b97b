/*
 * Same list, paging and detail page as declare news, for policy news.
 */
package cn.valvovik.activity.homePage.policy;

/**
 * 政策通的“最新政策”页：本地区的政策快讯
 */
public class NewsPolicyFragment extends NewsDeclareFragment {

    @Override
    protected String getNewsType() {
        return "政策快讯";
    }
}
