/*
 * Holds a name, an int image value and a check flag; the name-only constructor leaves the image at
 * 0.
 */
package cn.valvovik.model;

public class GridItem {

	private int m_nImage = 0;
	private String m_szName = "";
	/**
	 * Public, so it can change without going through setM_IsCheck; it stays false unless the
	 * three-argument constructor sets it.
	 */
	public boolean m_IsCheck;

	public GridItem(String name, int nImage) {
		this.m_szName = name;
		this.m_nImage = nImage;
	}

	public GridItem(String name, int nImage, boolean IsCheck) {
		this.m_szName = name;
		this.m_nImage = nImage;
		this.m_IsCheck = IsCheck;
	}

	public GridItem(String name) {
		this.m_szName = name;
	}

	public void setImage(int nImage) {
		this.m_nImage = nImage;
	}

	public int getImage() {
		return m_nImage;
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
