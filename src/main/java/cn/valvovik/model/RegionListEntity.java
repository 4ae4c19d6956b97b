package cn.valvovik.model;

import java.util.List;

/**
 * 地区：名称和下级地区名称
 */
public class RegionListEntity {
    private String title;
    private List<String> child;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getChild() {
        return child;
    }
}
