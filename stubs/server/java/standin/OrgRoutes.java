/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the government workbench
 * (IOrgResource; the company search and detail of ITechnologyResource; the sent notices of
 * IServerResource.FetchSendMsg). The endpoints that carry a session (the concern, the decision
 * list, submitted keywords, notices) answer a government session (users.isgov 1) only:
 * {"ret":"Error","error":"Auth Error"} otherwise. Seed tables in data/org.json.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrgRoutes {

    static void Define(Api api) {
        // companies
        api.Get("v2/corporation/search", r -> r.From("corporations").Match("industry", "province", "city", "region")
                .Search("corpname", "corpname").Page().As(View.PACKET));
        api.Get("v1/corporation/{id}", r -> r.From("corporations").Is("userid", r.Param("id")).As(View.PACKET));

        // concerns and decision support
        api.Get("v1/zwt/myconcern", r -> Gov(r, () -> r.From("zwt_myconcern").Mine("userid").As(View.PACKET)));
        api.Post("v1/zwt/myconcern", r -> Gov(r, () -> AddMyConcern(r)));
        api.Get("v1/zwt/myconcern/system", r -> r.From("zwt_systems").Match("province").As(View.PACKET));
        api.Get("v1/zwt/myconcern/rank", r -> r.From("zwt_ranks").Is("systemid", r.Param("systemid")).As(View.PACKET));
        api.Get("v1/zwt/myconcern/keyword", OrgRoutes::Keywords);
        api.Post("v1/zwt/myconcern/keyword", r -> Gov(r, () -> r.Add("zwt_keywords", "keyword>name")));
        api.Get("v1/zwt/myconcern/list", r -> Gov(r, () -> Decisions(r)));

        // notices
        api.Post("v2/webservice/zwt/sendmsg", r -> Gov(r, () -> SendMsg(r)));
        api.Get("v1/bulletin/sendmsg", r -> Sent(r));

        // benchmarking
        api.Get("v2/zwt/markanalysis/category", r -> r.From("zwt_categories").As(View.Fields("id>m_szID", "name>m_szName")));
        api.Get("v2/zwt/markanalysis/info", r -> r.From("zwt_areas").Is("categoryid", r.Param("categoryid"))
                .As(View.Fields("id>m_szID", "name>m_szName", "isdistrict>m_IsDistrict")));
        api.Get("v2/zwt/markanalysis/markvalue", r -> r.From("zwt_markvalues").Is("categoryid", r.Param("categoryid"))
                .Match("areaid", "keywordid").Where(row -> r.Int("time", 0) == 0 || r.Param("time").equals(row.get("year")))
                .Sort("value", true).As(View.PACKET));
        api.Post("v2/zwt/markanalysis/keyword", r -> Gov(r, () -> r.Add("zwt_markkeywords", "type", "keyword")));
    }

    interface Answer {
        Object Get() throws Exception;
    }

    /** The answer for a government session, else "Auth Error". */
    static Object Gov(Req r, Answer answer) throws Exception {
        Map<String, String> user = r.User();
        if (user == null || !"1".equals(user.get("isgov")))
            return Req.Ret("Error", "error", "Auth Error");
        return answer.Get();
    }

    /** Keywords under the groups ids names (approved ones); without ids, the keyword groups. */
    static Object Keywords(Req r) {
        List<String> ids = Arrays.asList(r.Param("ids").split(","));
        if (r.Param("ids").isEmpty())
            return r.From("zwt_keywords").Is("parid", "0").Is("status", "1").As(View.PACKET);
        return r.From("zwt_keywords").Is("status", "1").Where(row -> ids.contains(row.get("parid"))).As(View.PACKET);
    }

    /**
     * Replaces the session user's concern: the province (groupid -1), the system (0), rank (1),
     * office (2) and the keywords (3, comma-separated ids).
     */
    static Object AddMyConcern(Req r) {
        String szUserId = r.UserId();
        Store.Table table = r.Table("zwt_myconcern");
        table.DeleteWhere(row -> szUserId.equals(row.get("userid")));
        if (r.Has("province"))
            Concern(table, szUserId, "-1", "", r.Param("province"), "0");
        Map<String, String> system = r.Table("zwt_systems").Find(r.Param("systemid"));
        if (system != null)
            Concern(table, szUserId, "0", system.get("id"), system.get("name"), "0");
        for (String szParam : new String[]{"rank", "office"}) {
            Map<String, String> rank = r.Table("zwt_ranks").Find(r.Param(szParam));
            if (rank != null)
                Concern(table, szUserId, rank.get("groupid"), rank.get("id"), rank.get("name"), "0");
        }
        int nKeys = 0;
        for (String szId : r.Param("keys").split(",")) {
            Map<String, String> key = r.Table("zwt_keywords").Find(szId.trim());
            if (key != null) {
                Concern(table, szUserId, "3", key.get("id"), key.get("name"), key.get("parid"));
                nKeys++;
            }
        }
        return Req.Ret("ok", "count", String.valueOf(nKeys));
    }

    static void Concern(Store.Table table, String szUserId, String szGroupId, String szId, String szName, String szParId) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("userid", szUserId);
        row.put("groupid", szGroupId);
        row.put("id", szId);
        row.put("name", szName);
        row.put("parid", szParId);
        table.Insert(row);
    }

    /** The decision items about the user's keywords, by type and search text, paged. */
    static Object Decisions(Req r) {
        List<String> keys = new ArrayList<>();
        for (Map<String, String> row : r.From("zwt_myconcern").Mine("userid").Is("groupid", "3").Rows())
            keys.add(row.get("name"));
        return r.From("zwt_decisions").Match("type", "province").Search("search", "title", "content")
                .Where(row -> keys.contains(row.get("keyword"))).Sort("date", true).Page().As(View.PACKET);
    }

    /**
     * Sendmsg: the notice goes to each account of the comma-separated touserid as a bulletin of
     * type 17 from the session's user (the recipient's to-do list shows it).
     */
    static Object SendMsg(Req r) {
        if (r.Param("touserid").isEmpty() || r.Param("title").isEmpty())
            return Req.Ret("Error", "error", "请选择接收企业并填写标题");
        Map<String, String> me = r.User();
        String szTime = String.valueOf(System.currentTimeMillis() / 1000);
        for (String szUserId : r.Param("touserid").split(",")) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("xns", "XNS_IM");
            row.put("cmd", "FETCH_BULLETIN");
            row.put("touid", szUserId.trim());
            row.put("fromuid", me.get("userid"));
            row.put("fromnickname", me.get("nickname"));
            row.put("groupid", "0");
            row.put("type", "17");
            row.put("title", r.Param("title"));
            row.put("msg", r.Param("message"));
            row.put("time", szTime);
            row.put("status", "0");
            row.put("result", "0");
            r.Table("todo_bulletins").Insert(row);
        }
        return Req.Ret("ok");
    }

    /**
     * FetchSendMsg: the notices (type 17) the session's user sent, as ToDoModel; data what each was
     * sent to (the agency it was addressed to, else the recipient's company, else the recipient).
     * The workbench's sent notices and the marketplace's service messages both read it.
     */
    static Object Sent(Req r) {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> row : r.From("todo_bulletins").Mine("fromuid").Is("type", "17").Sort("time", true).Rows()) {
            Map<String, String> company = r.From("corporations").Is("userid", row.get("touid")).First();
            Map<String, String> item = new LinkedHashMap<>();
            item.put("m_ulUID", row.get("uid"));
            item.put("fromuid", row.get("fromuid"));
            item.put("m_ulToId", row.get("touid"));
            item.put("type", row.get("type"));
            item.put("title", row.get("title"));
            item.put("message", row.get("msg"));
            item.put("time", row.get("time"));
            Map<String, String> agency = r.Table("agencies").Find(row.get("agencyid"));
            item.put("data", agency != null ? agency.get("agencyname") : company != null ? company.get("corpname") : row.get("touid"));
            items.add(item);
        }
        return items.isEmpty() ? Req.Ret("Empty") : items;
    }
}
