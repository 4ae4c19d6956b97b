/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the home area's endpoints,
 * the home carousel's ads, the ticker of subscribed news, the to-do list (IToDoResource): bulletins for the session's user, their count, delete, ignore,
 * the answers to a friend request or a group invitation, and sending a notice.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeRoutes {

    static void Define(Api api) {
        // IHomeResource
        api.Get("v1/home/ad", HomeRoutes::Ads);
        // IResource: the home tab's ticker of subscribed policies
        api.Get("v1/news/getType/top", HomeRoutes::Subscribed);

        // IToDoResource
        api.Get("v2/bulletin", r -> r.From("todo_bulletins").Mine("touid").Sort("time", true).Page().As(View.PACKET));
        api.Get("v2/bulletin/count", r -> r.From("todo_bulletins").Mine("touid").Is("result", "0").Count());
        api.Delete("v2/bulletin/{id}", r -> r.Delete("todo_bulletins", "id"));
        api.Put("v2/bulletin/ignore/{id}", r -> SetState(r, r.Param("id"), "result", "7"));
        api.Post("v3/user/invitationResult", HomeRoutes::FriendResult);
        api.Post("v3/group/joinResult", r -> GroupResult(r, "4", "1".equals(r.Param("type")) ? "3" : "4"));
        api.Post("v3/group/invitationResult", r -> GroupResult(r, "5", "1".equals(r.Param("type")) ? "5" : "6"));
        api.Post("v1/sendnotice", HomeRoutes::SendNotice);
    }

    /**
     * The carousel's ads in their order: {strType, strImage, strPacket, strTarget, mapParameters:
     * {idName: idValue} (empty without an idName)}.
     */
    static Object Ads(Req r) {
        List<Object> ads = new ArrayList<>();
        for (Map<String, String> row : r.From("homeads").Sort("sort", false).Rows()) {
            Map<String, Object> ad = new LinkedHashMap<>();
            for (String szColumn : new String[]{"strType", "strImage", "strPacket", "strTarget"})
                ad.put(szColumn, Routes.Or(row.get(szColumn), ""));
            Map<String, String> parameters = new LinkedHashMap<>();
            if (!Routes.Or(row.get("idName"), "").isEmpty())
                parameters.put(row.get("idName"), Routes.Or(row.get("idValue"), ""));
            ad.put("mapParameters", parameters);
            ads.add(ad);
        }
        return ads.isEmpty() ? Req.Ret("Empty") : ads;
    }

    /**
     * The news that any of the session user's news alerts matches (PolicyRoutes.MatchingNews),
     * newest first, each once, paged by startrow/rowcount; {"ret":"Empty"} when none (or no one is
     * logged in).
     */
    static Object Subscribed(Req r) {
        Set<String> ids = new HashSet<>();
        for (Map<String, String> alert : r.From("newsalerts").Mine("userid").Rows())
            for (Map<String, String> news : PolicyRoutes.MatchingNews(r, alert).Rows())
                ids.add(news.get("newsid"));
        return r.From("news").Where(news -> ids.contains(news.get("newsid"))).Sort("date", true).Page().As(Routes.IMS_NEWS);
    }

    /** Sets one column on the session user's bulletin: "ok", or "Error" when it is not theirs. */
    static Object SetState(Req r, String szId, String szColumn, String szValue) {
        Map<String, String> row = r.Table("todo_bulletins").Find(szId);
        if (row == null || !String.valueOf(r.UserId()).equals(row.get("touid")))
            return Req.Ret("Error", "error", "记录不存在");
        Map<String, String> values = new LinkedHashMap<>();
        values.put(szColumn, szValue);
        r.Table("todo_bulletins").Update(szId, values);
        return Req.Ret("ok");
    }

    /**
     * The answer (type 1 accept, else refuse) to the friend requests userid sent the session's
     * user: their state becomes 1 or 2; an accept stores each direction of the friendship that is
     * missing (in its owner's first friend group), pushes the session's user as a FRIEND_ITEM to the one who asked and
     * answers the new friend as one; a refusal answers an empty array.
     */
    static Object FriendResult(Req r) {
        String szMe = r.UserId();
        if (szMe == null)
            return Req.Ret("Error", "error", "Auth Error");
        boolean bAccept = "1".equals(r.Param("type"));
        List<Map<String, String>> requests = r.From("todo_bulletins").Is("touid", szMe).Is("fromuid", r.Param("userid")).Is("type", "1").Rows();
        if (requests.isEmpty())
            return Req.Ret("Error", "error", "请求不存在");
        for (Map<String, String> request : requests) {
            Map<String, String> values = new LinkedHashMap<>();
            values.put("status", bAccept ? "1" : "2");
            r.Table("todo_bulletins").Update(request.get("uid"), values);
        }
        List<Object> reply = new ArrayList<>();
        Map<String, String> friend = r.Table("users").Find(r.Param("userid"));
        if (bAccept && friend != null) {
            for (String[] pair : new String[][]{{szMe, friend.get("userid")}, {friend.get("userid"), szMe}}) {
                if (r.From("friends").Is("userid", pair[0]).Is("friendid", pair[1]).First() != null)
                    continue;
                Map<String, String> group = r.From("friendgroups").Is("userid", pair[0]).First();
                Map<String, String> row = new LinkedHashMap<>();
                row.put("userid", pair[0]);
                row.put("friendid", pair[1]);
                row.put("groupid", group == null ? "0" : group.get("groupid"));
                r.Table("friends").Insert(row);
            }
            r.m_server.Push(friend.get("userid"), FriendItem(r.Table("users").Find(szMe)));
            reply.add(Packet.ToString(FriendItem(friend)));
        }
        return reply;
    }

    /** The user's row as the C2N FRIEND_ITEM packet. */
    static Map<String, String> FriendItem(Map<String, String> user) {
        Map<String, String> packet = new LinkedHashMap<>();
        packet.put("xns", "XNS_IM");
        packet.put("cmd", "FRIEND_ITEM");
        packet.putAll(View.Visible(user));
        return packet;
    }

    /** The answer to a group bulletin of this type from userid in groupid: its state is set; "ok", or "not exist". */
    static Object GroupResult(Req r, String szType, String szState) {
        String szMe = r.UserId();
        List<Map<String, String>> rows = r.From("todo_bulletins").Is("touid", String.valueOf(szMe)).Is("fromuid", r.Param("userid"))
                .Is("groupid", r.Param("groupid")).Is("type", szType).Rows();
        if (rows.isEmpty())
            return Req.Ret("not exist");
        for (Map<String, String> row : rows) {
            Map<String, String> values = new LinkedHashMap<>();
            values.put("status", szState);
            r.Table("todo_bulletins").Update(row.get("uid"), values);
        }
        return Req.Ret("ok");
    }

    /**
     * A notice (type 17) from the session's user to each of userids (comma separated; an agency's
     * id stands for the account that runs it, kept as the row's agencyid), pushed to their C2N
     * connections as it is stored: "ok" with the count.
     */
    static Object SendNotice(Req r) {
        String szMe = r.UserId();
        if (szMe == null)
            return Req.Ret("Error", "error", "Auth Error");
        int nCount = 0;
        for (String szId : r.Param("userids").split(",")) {
            if (szId.trim().isEmpty())
                continue;
            Map<String, String> agency = r.Table("agencies").Find(szId.trim());
            String szUserId = agency != null ? agency.get("userid") : szId;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("xns", "XNS_IM");
            row.put("cmd", "FETCH_BULLETIN");
            row.put("touid", szUserId.trim());
            row.put("agencyid", agency != null ? szId.trim() : "");
            row.put("fromuid", szMe);
            row.put("fromnickname", r.Param("senduser"));
            row.put("groupid", "0");
            row.put("type", "17");
            row.put("title", r.Param("msgtitle"));
            row.put("msg", r.Param("msgintro"));
            row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            row.put("status", "0");
            row.put("result", "0");
            r.Table("todo_bulletins").Insert(row);
            r.m_server.Push(szUserId.trim(), row);
            nCount++;
        }
        return Req.Ret("ok", "count", String.valueOf(nCount));
    }
}
