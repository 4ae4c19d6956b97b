/*
 * Organisation info entry read from a CmdPacket, with parse building one entry per raw packet
 * string in input order. The constructor reads one set of attribute names and, if that gives no
 * id, reads a second set into the same fields.
 */
package cn.valvovik.model;

import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构信息
 */
public class SpaceOrgModel {
    public String m_szOrgImg;
    public String m_szOrgName;
    public String m_szOrgId;
    public String m_szOrgType;
    public String m_szOrgMobile;
    public SpaceOrgModel(CmdPacket msg) {
        this.m_szOrgType  =msg.GetAttrib("orgType");
        this.m_szOrgImg   = msg.GetAttrib("img");
        this.m_szOrgName  =msg.GetAttrib("orgName");
        this.m_szOrgId    =msg.GetAttrib("spaceOrgId");
        this.m_szOrgMobile  =msg.GetAttrib("orgMobile");
        // fall back to the alternate attribute names when no spaceOrgId is present
        if(StringUtils.isEmpty(m_szOrgId)){
            // In this branch orgType comes from round, img from caseImg, orgName from name and the
            // id from id; m_szOrgMobile is not overwritten and keeps whatever orgMobile gave.
            this.m_szOrgType  =msg.GetAttrib("round");
            this.m_szOrgImg   = msg.GetAttrib("caseImg");
            this.m_szOrgName  =msg.GetAttrib("name");
            this.m_szOrgId    =msg.GetAttrib("id");
        }
    }

    public static List<SpaceOrgModel> parse(ArrayList listString) {
        List<SpaceOrgModel> list = new ArrayList<>();
        for (int i = 0; i < listString.size(); i++) {
            String msgString = (String) listString.get(i);
            CmdPacket msg = new CmdPacket();
            msg.SetString(msgString);
            list.add(new SpaceOrgModel(msg));
        }
        return list;
    }
}
