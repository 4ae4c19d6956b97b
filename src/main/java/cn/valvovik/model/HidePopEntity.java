/*
 * Serializable holder of an id and a name. The accessors are getId and getName over the fields
 * m_szId and m_szName, and the no-argument constructor leaves both null.
 */
package cn.valvovik.model;

import java.io.Serializable;

public class HidePopEntity  implements Serializable {
    private String m_szId;
    private  String m_szName;

    public HidePopEntity(){

    }
    public  HidePopEntity(String m_szId){
        this.m_szId=m_szId;
    }
    public String getId() {
        return m_szId;
    }

    public void setId(String m_szId) {
        this.m_szId = m_szId;
    }

    public String getName() {
        return m_szName;
    }

    public void setName(String m_szName) {
        this.m_szName = m_szName;
    }
}
