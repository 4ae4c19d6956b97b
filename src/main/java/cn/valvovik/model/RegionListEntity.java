/*
 * Holds a region title and the names of its sub-regions.
 */
package cn.valvovik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区：名称和下级地区名称
 */
public class RegionListEntity {
    private String title;
    // 没有下级地区时为空表（如列表前加的“全部”）
    private List<String> child = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the list itself, not a copy, so callers that add names change this entity.
     */
    public List<String> getChild() {
        return child;
    }
}
