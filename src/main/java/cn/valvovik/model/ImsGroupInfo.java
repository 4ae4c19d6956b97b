/*
 * Serializable group whose String fields start empty rather than null, while the numeric ids and
 * times start at 0.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 群组
 */
public class ImsGroupInfo implements Serializable {
    public long m_ulGroupID;
    public String m_szGroupName = "";
    public String m_szTheme = "";       // 群主题
    public String m_szGroupImage = "";  // 群头像时间戳
    public String m_szIsShow = "";      // "1"：显示
    public long m_ulGroupHeader;        // 群头像
    public long m_ulCreateTime;

    public ImsGroupInfo() {
    }
}
