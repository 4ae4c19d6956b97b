/*
 * Plain holder pairing a title with a list of GridItemTool entries; setToolList stores the given
 * list reference itself, so later changes by the caller show through getToolList.
 */
package cn.valvovik.model;

import java.util.List;

public class ServerParent {
    private String title;
    private List<GridItemTool> toolList ;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GridItemTool> getToolList() {
        return toolList;
    }

    public void setToolList(List<GridItemTool> toolList) {
        this.toolList = toolList;
    }
}
