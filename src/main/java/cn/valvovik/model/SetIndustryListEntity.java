/*
 * Serializable pair of an industry name and a selection flag, read and changed only through its
 * getter and setter pairs; the flag starts false.
 */
package cn.valvovik.model;

import java.io.Serializable;

public class SetIndustryListEntity implements Serializable{
    private  String m_szName;
    private boolean  isSelect;

    public String getM_szName() {
        return m_szName;
    }

    public void setM_szName(String m_szName) {
        this.m_szName = m_szName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
