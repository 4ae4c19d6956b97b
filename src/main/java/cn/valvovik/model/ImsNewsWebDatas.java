/*
 * Holds one site-search hit as public fields, with getters for name, field and type. It is
 * Serializable, so a whole hit can be put into a Bundle.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 站内搜索的一条结果：Field 是栏目（如 "ZcRead"、"ShenBao"、"CdSpace"），BaseId 是该栏目内容的ID
 */
public class ImsNewsWebDatas implements Serializable {
    public String BaseId;
    public String Name;
    public String Field;
    public String Type;
    public String ImagePath;
    public String UpdateTime;
    public long m_ulIsCollection;   // 1：已收藏

    public String getName() {
        return Name;
    }

    public String getField() {
        return Field;
    }

    public String getType() {
        return Type;
    }
}
