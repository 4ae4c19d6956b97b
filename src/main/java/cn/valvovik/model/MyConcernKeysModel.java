/*
 * Sorts a flat list of packet strings into a province, a local department with its id, and three
 * lists, according to each entry's groupid.
 */
package cn.valvovik.model;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;

/**
 * 关注keys
 */
public class MyConcernKeysModel {
    public String m_szProvince = "";//省
    public String m_szDepartment = "";//地方院协
    public String m_szDepartmentID = "";//地方院协id
    public ArrayList<MyConcernModel> m_listRank = new ArrayList<>();//职位
    public ArrayList<MyConcernModel> m_listOffice = new ArrayList<>();//职位
    public ArrayList<MyConcernModel> m_listKeys = new ArrayList<>();//关键字

    public MyConcernKeysModel() {
    }

    /**
     * Entries are handled in input order: groupid -1 and 0 overwrite the single-value fields, so
     * the last such entry wins, while 1, 2 and 3 append to their lists and any other id is
     * skipped. For example, an entry with groupid 2 becomes a MyConcernModel added to
     * m_listOffice. Fields with no matching entry keep their empty defaults.
     */
    public MyConcernKeysModel(ArrayList L) {
        for (int i = 0; i < L.size(); i++) {
            String str = (String) L.get(i);
            CmdPacket sub = new CmdPacket();
            sub.SetString(str);
            switch ((int) sub.GetAttribUL("groupid")) {
                case -1:
                    m_szProvince = sub.GetAttrib("name");
                    break;
                case 0:
                    m_szDepartment = sub.GetAttrib("name");
                    m_szDepartmentID = sub.GetAttrib("id");
                    break;
                case 1:
                    m_listRank.add(new MyConcernModel(sub));
                    break;
                case 2:
                    m_listOffice.add(new MyConcernModel(sub));
                    break;
                case 3:
                    m_listKeys.add(new MyConcernModel(sub));
                    break;
                default:
                    break;
            }
        }
    }
}
