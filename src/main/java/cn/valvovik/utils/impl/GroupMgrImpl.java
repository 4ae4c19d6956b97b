/*
 * Caches the user's groups and each group's member list in memory, updating them from incoming
 * command packets in the XNS_GROUP namespace. OnC2SReceivedPacket dispatches on the cmd attribute
 * to add or replace a group, add or replace a member, drop a group along with its members, or drop
 * one member, and the getters read the cache. Groups are keyed by numeric id but member lists by
 * the id's decimal text, so GetGroupMemberList needs that text form. Nothing is synchronized, so
 * calls from several threads need outside locking.
 */
package cn.valvovik.utils.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.valvovik.model.ImsGroupInfo;
import cn.valvovik.model.ImsGroupMemberItem;
import cn.valvovik.model.ImsSysNotify;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.cmdpacket.CmdPacket;

/**
 * The groups side of the C2N client (namespace XNS_GROUP): keeps the user's groups and the member
 * lists that the server pushes or that a REST reply hands in as GROUP_MEMBER_ITEM packets.
 */
public class GroupMgrImpl {

    /**
     * Keeps groups in first-arrival order; a repeated GROUP_ITEM replaces the info without moving
     * it.
     */
    private Map<Long, ImsGroupInfo> m_mapGroup = new LinkedHashMap<Long, ImsGroupInfo>();
    /**
     * Keyed by the group id as decimal text, e.g. "42", matching GetGroupMemberList's parameter.
     */
    private Map<String, List<ImsGroupMemberItem>> m_mapGroupMember = new LinkedHashMap<String, List<ImsGroupMemberItem>>();

    public void OnC2SReceivedPacket(CmdPacket packet) {
        if (!"XNS_GROUP".equals(packet.GetXns())) {
            return;
        }
        String szCmd = packet.GetCmd();
        // A missing or non-numeric groupid reads as 0, so all such packets land on group 0.
        long ulGroupID = packet.GetAttribUL("groupid");
        // szCmd is never null because GetCmd returns "" for a missing attribute.
        if (szCmd.equals("GROUP_ITEM")) {
            ImsGroupInfo info = new ImsGroupInfo();
            info.m_ulGroupID = ulGroupID;
            info.m_szGroupName = packet.GetAttrib("groupname");
            info.m_szTheme = packet.GetAttrib("theme");
            info.m_szGroupImage = packet.GetAttrib("groupimage");
            info.m_szIsShow = packet.GetAttrib("isshow");
            info.m_ulGroupHeader = packet.GetAttribUL("groupheader");
            info.m_ulCreateTime = packet.GetAttribUL("createtime");
            m_mapGroup.put(ulGroupID, info);
        } else if (szCmd.equals("GROUP_MEMBER_ITEM")) {
            // The list is created by the first member packet, so GetGroupMemberList returns null
            // until one arrives.
            List<ImsGroupMemberItem> list = m_mapGroupMember.get("" + ulGroupID);
            if (list == null) {
                list = new ArrayList<ImsGroupMemberItem>();
                m_mapGroupMember.put("" + ulGroupID, list);
            }
            ImsGroupMemberItem item = new ImsGroupMemberItem();
            item.m_szMemberName = packet.GetAttrib("membername");
            item.m_imsUserInfo = new ImsUserInfo(packet);
            // A member already listed with the same user id is removed first, so a re-sent member
            // moves to the end instead of appearing twice.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).m_imsUserInfo.m_ulUserID == item.m_imsUserInfo.m_ulUserID) {
                    list.remove(i);
                    break;
                }
            }
            list.add(item);
        } else if (szCmd.equals("DELETE_GROUP") || szCmd.equals("EXIT_GROUP")) {
            // EXIT_GROUP is handled like DELETE_GROUP: the group and its member list are both
            // forgotten.
            m_mapGroup.remove(ulGroupID);
            m_mapGroupMember.remove("" + ulGroupID);
        } else if (szCmd.equals("DELETE_GROUP_MEMBER")) {
            List<ImsGroupMemberItem> list = m_mapGroupMember.get("" + ulGroupID);
            if (list != null) {
                // Removing only the first match is enough because the replace step above keeps
                // user ids unique within a list.
                long ulUserID = packet.GetAttribUL("userid");
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).m_imsUserInfo.m_ulUserID == ulUserID) {
                        list.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public ImsGroupInfo GetGroupInfo(long ulGroupID) {
        return m_mapGroup.get(ulGroupID);
    }

    public List<ImsGroupInfo> GetGroupList() {
        // A copy, so callers can change the returned list without touching the cache.
        return new ArrayList<ImsGroupInfo>(m_mapGroup.values());
    }

    /**
     * null while the group's members have not been received yet.
     */
    public List<ImsGroupMemberItem> GetGroupMemberList(String szGroupID) {
        // Returns the cached list itself, so changes to it alter the cache.
        return m_mapGroupMember.get(szGroupID);
    }

    /**
     * Copies the notification attributes onto notify; missing numbers become 0, missing text
     * becomes "", and type is narrowed to a short as in GetAttribUS.
     */
    public void PopCmdPacketToImsSysNotify(ImsSysNotify notify, CmdPacket packet) {
        notify.m_usType = packet.GetAttribUS("type");
        notify.m_ulFromUID = packet.GetAttribUL("fromuid");
        notify.m_szFromNickName = packet.GetAttrib("fromnickname");
        notify.m_ulToUID = packet.GetAttribUL("touid");
        notify.m_ulGroupID = packet.GetAttribUL("groupid");
        notify.m_ulUserHeader = packet.GetAttribUL("userheader");
        notify.m_ulHeaderPhoto = packet.GetAttribUL("headerphoto");
        notify.m_szNotifyText = packet.GetAttrib("notifytext");
        notify.m_szMsg = packet.GetAttrib("msg");
        notify.m_ulTime = packet.GetAttribUL("time");
        notify.m_ulStatus = packet.GetAttribUL("status");
    }

    /**
     * Empties both maps together so no member list outlives its group.
     */
    public void Clear() {
        m_mapGroup.clear();
        m_mapGroupMember.clear();
    }
}
