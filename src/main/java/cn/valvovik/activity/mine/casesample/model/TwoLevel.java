/*
 * Second-level case category, holding a title, a count and its list of leaf entries.
 */
package cn.valvovik.activity.mine.casesample.model;

import java.util.ArrayList;

/**
 * 案例二级分类
 */
public class TwoLevel {
    private String title;
    /**
     * Returned as stored; it is not checked against the size of threeLevel.
     */
    private int count;
    private ArrayList<ThreeLevel> threeLevel;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ThreeLevel> getThreeLevel() {
        return threeLevel;
    }
}
