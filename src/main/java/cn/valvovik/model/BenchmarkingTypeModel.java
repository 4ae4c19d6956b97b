/*
 * Private fields with getters only, so other classes can read them but not change them.
 */
package cn.valvovik.model;

/**
 * 对标分析的对象：m_IsDistrict 为 1 时是区县
 */
public class BenchmarkingTypeModel {
    private String m_szID;
    private String m_szName;
    private long m_IsDistrict;

    public String getM_szID() {
        return m_szID;
    }

    public String getM_szName() {
        return m_szName;
    }

    public long getM_IsDistrict() {
        return m_IsDistrict;
    }
}
