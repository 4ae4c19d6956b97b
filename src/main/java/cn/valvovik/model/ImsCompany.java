/*
 * Company record built either field by field or from a command packet. The packet constructor
 * copies each named attribute into its field, using GetAttribUL for the numeric ones. parse turns
 * a list of packet strings into companies, creating one CmdPacket per element and keeping list
 * order. isCheck is not read from the packet and starts false.
 */
package cn.valvovik.model;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业信息；isCheck 是在发送通知时是否选中
 */
public class ImsCompany implements Serializable {
    /**
     * Filled from the corpid attribute; the no-argument constructor leaves it 0.
     */
    public long m_ulCorpid;
    public long m_ulUserID;
    public String m_strCorpname;
    public String m_strContactname;
    public String m_strMobile;
    public String m_strTelephone;
    public String m_strEmail;
    public String m_strIndustry;
    public String m_strTechfield;   // 技术领域
    public String m_strScope;       // 经营范围
    public String m_strRegAddress;  // 注册地址
    public String m_strIntro;
    public String m_strProvince;
    public String m_strCity;
    public String m_strRegion;
    public String m_strUserstatus;  // "1"：在线
    public long m_ulRegtime;
    public boolean isCheck;

    public ImsCompany() {
    }

    public ImsCompany(CmdPacket packet) {
        m_ulCorpid = packet.GetAttribUL("corpid");
        m_ulUserID = packet.GetAttribUL("userid");
        m_strCorpname = packet.GetAttrib("corpname");
        m_strContactname = packet.GetAttrib("contactname");
        m_strMobile = packet.GetAttrib("mobile");
        m_strTelephone = packet.GetAttrib("telephone");
        m_strEmail = packet.GetAttrib("email");
        m_strIndustry = packet.GetAttrib("industry");
        m_strTechfield = packet.GetAttrib("techfield");
        m_strScope = packet.GetAttrib("scope");
        m_strRegAddress = packet.GetAttrib("regaddress");
        m_strIntro = packet.GetAttrib("intro");
        m_strProvince = packet.GetAttrib("province");
        m_strCity = packet.GetAttrib("city");
        m_strRegion = packet.GetAttrib("region");
        m_strUserstatus = packet.GetAttrib("userstatus");
        m_ulRegtime = packet.GetAttribUL("regtime");
    }

    /**
     * 每个元素是一个命令包字符串
     */
    public static List<ImsCompany> parse(ArrayList list) {
        List<ImsCompany> result = new ArrayList<>();
        // An empty list gives an empty result; an element that is not a String throws
        // ClassCastException.
        for (int i = 0; i < list.size(); i++) {
            CmdPacket packet = new CmdPacket();
            // SetString loads the raw packet text before the constructor reads attributes from it.
            packet.SetString((String) list.get(i));
            result.add(new ImsCompany(packet));
        }
        return result;
    }
}
