/*
 * Same shape as GridItem, but the image is held as a String. Because there are no field
 * initializers, the name-only constructor leaves the image null and the check flag false.
 */
package cn.valvovik.model;

public class GridItemTool {

	private String m_nImage;
	private String m_szName;
	/**
	 * Public, so callers can change it directly as well as through setM_IsCheck.
	 */
	public boolean m_IsCheck;

	public GridItemTool(String name, String nImage) {
		this.m_szName = name;
		this.m_nImage = nImage;
	}

	public GridItemTool(String name, String nImage, boolean IsCheck) {
		this.m_szName = name;
		this.m_nImage = nImage;
		this.m_IsCheck = IsCheck;
	}

	public GridItemTool(String name) {
		this.m_szName = name;
	}

	public String getImage() {
		return m_nImage;
	}

	public void setImage(String nImage) {
		this.m_nImage = nImage;
	}

	public void setName(String name) {
		this.m_szName = name;
	}

	public String getName() {
		return m_szName;
	}

	public boolean isM_IsCheck() {
		return m_IsCheck;
	}

	public void setM_IsCheck(boolean m_IsCheck) {
		this.m_IsCheck = m_IsCheck;
	}

}
