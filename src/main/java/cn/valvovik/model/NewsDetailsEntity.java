/*
 * Bundles a news item with its list of related news items.
 */
package cn.valvovik.model;

import java.io.Serializable;
import java.util.ArrayList;

/*新闻详情数据接收类*/
public class NewsDetailsEntity implements Serializable {

    public ImsNews news; /** 新闻内容*/
    public ArrayList<ImsNews> related;/** 相关新闻*/

}
