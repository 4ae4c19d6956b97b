/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the contacts and chat area.
 * REST: group members, workmate check, people search, friend groups, temporary contacts. C2N:
 * the friend list pushed after login, a friend request, deleting a friend. Tables
 * (data/contacts.json): friends (userid's friend friendid, in friend group groupid), friendgroups,
 * groupmembers; a friend request becomes a row of todo_bulletins (data/home.json).
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactsRoutes {

    static void Define(Api api) {
        // IContactsResource
        api.Get("v1/group/{groupid}/member", ContactsRoutes::GroupMembers);
        api.Get("v3/user/friendGroup", r -> r.From("friendgroups").Mine("userid").As(View.PACKET));
        // IUserResource
        api.Get("v1/department/isWorkmate", ContactsRoutes::IsWorkmate);
        api.Get("v2/department/search", r -> r.From("users").Search("key", "username", "nickname", "realname", "mobile").Page().As(View.PACKET));
        api.Put("v3/user/updateFriendGroup", ContactsRoutes::UpdateFriendGroup);
        api.Post("v3/user/addTemp", r -> r.From("users").Is("userid", r.Param("userid")).As(View.PACKET));

        // C2N: the friend list after login, one FRIEND_ITEM (the friend's user row) each
        C2n.Define("XNS_IM", "FETCH_FRIEND_LIST", (server, szUserId, request, reply) -> {
            for (Map<String, String> friend : server.GetStore().Get("friends").Rows()) {
                if (!friend.get("userid").equals(szUserId))
                    continue;
                Map<String, String> user = server.GetStore().Get("users").Find(friend.get("friendid"));
                if (user == null)
                    continue;
                Map<String, String> packet = HomeRoutes.FriendItem(user);
                packet.put("groupid", friend.get("groupid"));
                server.Push(szUserId, packet);
            }
        });
        // C2N: a friend request to touid with msg: kept as the addressee's to-do bulletin (type 1,
        // the answer to it is v3/user/invitationResult) and pushed to the addressee's connections
        C2n.Define("XNS_IM", "ADD_FRIEND", (server, szUserId, request, reply) -> {
            String szToId = C2n.Or(request.get("touid"));
            Map<String, String> me = server.GetStore().Get("users").Find(szUserId);
            String szError = me == null ? "请先登录" : server.GetStore().Get("users").Find(szToId) == null ? "用户不存在"
                    : szToId.equals(szUserId) ? "不能添加自己为好友" : IsFriend(server, szUserId, szToId) ? "对方已是您的好友" : null;
            if (szError != null) {
                reply.put("ret", "Error");
                reply.put("error", szError);
                return;
            }
            Map<String, String> bulletin = new LinkedHashMap<>();
            bulletin.put("xns", "XNS_IM");
            bulletin.put("cmd", "FETCH_BULLETIN");
            bulletin.put("touid", szToId);
            bulletin.put("fromuid", szUserId);
            bulletin.put("fromnickname", C2n.Or(me.get("nickname")));
            bulletin.put("groupid", "0");
            bulletin.put("type", "1");
            bulletin.put("msg", C2n.Or(request.get("msg")));
            bulletin.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            bulletin.put("status", "0");
            bulletin.put("result", "0");
            String szUid = server.GetStore().Get("todo_bulletins").Insert(bulletin);
            server.Push(szToId, server.GetStore().Get("todo_bulletins").Find(szUid));
        });
        // C2N: deleting a friend (userid); the answer names who was deleted
        C2n.Define("XNS_IM", "DELETE_FRIEND", (server, szUserId, request, reply) -> {
            String szFriendId = C2n.Or(request.get("userid"));
            int nDeleted = server.GetStore().Get("friends").DeleteWhere(row ->
                    row.get("userid").equals(szUserId) && row.get("friendid").equals(szFriendId));
            reply.put("userid", szFriendId);
            if (nDeleted == 0) {
                reply.put("ret", "Error");
                reply.put("error", "不是好友");
            }
        });
    }

    /** Whether szFriendId is among szUserId's friends. */
    static boolean IsFriend(StandInServer server, String szUserId, String szFriendId) {
        return server.GetStore().Get("friends").Rows().stream().anyMatch(row ->
                row.get("userid").equals(szUserId) && row.get("friendid").equals(szFriendId));
    }

    /** The group's members: each member's user row with groupid and membername (the alias in the group). */
    static Object GroupMembers(Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> member : r.From("groupmembers").Is("groupid", r.Param("groupid")).Rows()) {
            Map<String, String> user = r.Table("users").Find(member.get("userid"));
            if (user == null)
                continue;
            Map<String, String> row = new LinkedHashMap<>(user);
            row.put("groupid", member.get("groupid"));
            row.put("membername", member.get("membername"));
            rows.add(row);
        }
        return new Query(r, rows).As(View.PACKET);
    }

    /** isWorkmate 2 when both users are in the same department, else 0. */
    static Object IsWorkmate(Req r) {
        Map<String, String> from = r.Table("users").Find(r.Param("userid"));
        Map<String, String> to = r.Table("users").Find(r.Param("toUserid"));
        if (from == null || to == null)
            return Req.Ret("Error", "error", "用户不存在");
        boolean bSame = !C2n.Or(from.get("departid")).isEmpty() && from.get("departid").equals(to.get("departid"));
        return Req.Ret("ok", "isWorkmate", bSame ? "2" : "0");
    }

    /** Moves the session user's friend (friendid) into one of the user's friend groups (groupid). */
    static Object UpdateFriendGroup(Req r) {
        String szUserId = r.UserId();
        Map<String, String> group = r.Table("friendgroups").Find(r.Param("groupid"));
        if (szUserId == null || group == null || !szUserId.equals(group.get("userid")))
            return Req.Ret("Error", "error", "分组不存在");
        Map<String, String> friend = r.From("friends").Is("userid", szUserId).Is("friendid", r.Param("friendid")).First();
        if (friend == null)
            return Req.Ret("Error", "error", "不是好友");
        Map<String, String> values = new LinkedHashMap<>();
        values.put("groupid", r.Param("groupid"));
        r.Table("friends").Update(friend.get("id"), values);
        return Req.Ret("ok");
    }
}
