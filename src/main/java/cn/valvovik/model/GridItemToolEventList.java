/*
 * Wraps a list of GridItemTool objects, keeping the caller's list rather than a copy.
 */
package cn.valvovik.model;

import java.util.ArrayList;
import java.util.List;

public class GridItemToolEventList {

private ArrayList<GridItemTool> m_list;
	
	/**
	 * The cast throws ClassCastException unless the list passed is an ArrayList; null passes
	 * through.
	 */
	public GridItemToolEventList(List<GridItemTool> list){
		m_list = (ArrayList<GridItemTool>) list;
	}

	public ArrayList<GridItemTool> getM_list() {
		return m_list;
	}

	public void setM_list(ArrayList<GridItemTool> m_list) {
		this.m_list = m_list;
	}
	

	

}
