/*
 * Serializable department holding just a name, empty rather than null by default.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 部门
 */
public class ImsDepartItem implements Serializable {
    public String m_szDepartName = "";

    public ImsDepartItem() {
    }
}
