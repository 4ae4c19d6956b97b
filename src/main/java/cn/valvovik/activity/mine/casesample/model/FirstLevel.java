/*
 * First-level case category, holding a title, a count and its list of second-level categories.
 */
package cn.valvovik.activity.mine.casesample.model;

import java.util.ArrayList;

/**
 * 案例一级分类
 */
public class FirstLevel {
    private String title;
    /**
     * Returned as stored; it is not checked against the size of twoLevel.
     */
    private int count;
    private ArrayList<TwoLevel> twoLevel;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<TwoLevel> getTwoLevel() {
        return twoLevel;
    }
}
