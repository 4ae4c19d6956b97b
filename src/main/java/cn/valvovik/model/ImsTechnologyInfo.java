package cn.valvovik.model;

import java.io.Serializable;

/**
 * 技术成果
 */
public class ImsTechnologyInfo implements Serializable {
    public String m_szTechnologyID;
    public long m_ulIsCollection;   // 是否收藏

    public ImsTechnologyInfo() {
    }
}
