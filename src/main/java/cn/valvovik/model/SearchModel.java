/*
 * Plain holder of two int image fields and three text fields for one search entry.
 */
package cn.valvovik.model;

public class SearchModel {
	 public int m_nImage;
	 public String m_szType;
	 public String m_szContent;
	 public String m_szRemindContent;
	 public int m_nRemindImage;
}
