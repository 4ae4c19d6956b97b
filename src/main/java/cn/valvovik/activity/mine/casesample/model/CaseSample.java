/*
 * Root of the case tree: holds the list of first-level categories.
 */
package cn.valvovik.activity.mine.casesample.model;

import java.util.ArrayList;

/**
 * 案例：一级分类列表
 */
public class CaseSample {
    private ArrayList<FirstLevel> data;

    public ArrayList<FirstLevel> getData() {
        return data;
    }
}
