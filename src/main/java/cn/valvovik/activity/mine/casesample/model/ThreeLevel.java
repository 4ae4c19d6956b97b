/*
 * Leaf case entry, holding a title, link, owner and type; the getters return the fields unchanged.
 */
package cn.valvovik.activity.mine.casesample.model;

/**
 * 案例：type 为 1 时 link 是手机 App 下载地址
 */
public class ThreeLevel {
    private String title;
    private String link;
    private String person;  // 负责人
    /**
     * The existing note gives meaning only to type 1; other values are not interpreted here.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getPerson() {
        return person;
    }

    public int getType() {
        return type;
    }
}
