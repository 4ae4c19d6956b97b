/*
 * Stores a single total count as text through a plain getter and setter.
 */
package cn.valvovik.model;

/**
 * 课程数量
 */
public class NewsCount {
    private    String   totalcount;



    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }
}
