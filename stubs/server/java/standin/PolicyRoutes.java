/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the policy area's REST
 * endpoints. Policy news and interpretations (the news table, newstype 政策解读 for
 * interpretations), their detail, the keyword search (v1/search), news alerts (subscriptions) with
 * the news they match, project follows (policy alerts), and the favourites (sysFavorite).
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PolicyRoutes {

    /** The most news alerts one user may keep. */
    static final int MAX_ALERTS = 10;

    static final String[] ALERT_COLUMNS = {"type", "place", "department", "province", "city", "district"};

    /** ImsNewsAlert as Gson fills it. */
    static final View IMS_NEWS_ALERT = View.Fields("alertid>m_ulAlertID", "type>m_strType", "place>m_strPlace",
            "department>m_strDepartment", "province>m_strProvince", "city>m_strCity", "district>m_strDistrict",
            "matchnum>m_ulMatchNum", "matchnum>totalCount", "addtime>m_ulAddTime", "userid>m_ulUserID",
            "subscribed>nSubscribe");

    /** An interpretation as ImsNews: its id goes in m_strReadId, which the lists open it by. */
    static final View IMS_NEWS_READ = View.Fields("newsid>m_ulNewsID", "newsid>m_szNewsID", "newsid>m_strReadId",
            "title>m_szTitle", "title>m_readTitle", "content>m_szContent", "date>m_ulDate", "viewcount>m_ulViewCount",
            "place>m_szPlace", "department>m_szDepartment", "province>m_szProvince", "city>m_szCity",
            "district>m_szDistrict", "field>m_szField", "type>m_szType", "source>m_strSource");

    static void Define(Api api) {
        // IResource / INewsResource: lists and details
        api.Get("v1/news/read", r -> r.From("news").Is("newstype", "政策解读").Match(Routes.NEWS_FILTERS).Sort("date", true).Page().As(IMS_NEWS_READ));
        api.Get("v1/news/read/{id}", PolicyRoutes::NewsRead);
        api.Get("v1/news/getPolicyAll/{id}", PolicyRoutes::PolicyAll);
        api.Post("v1/search", PolicyRoutes::Search);

        // INewsResource: news alerts (subscriptions)
        api.Get("v1/newsalert", r -> Alerts(r, r.From("newsalerts").Mine("userid")));
        api.Get("v1/newsalert/recommend", r -> Alerts(r, r.From("newsalert_recommend")));
        api.Post("v1/newsalert/add", r -> AddAlert(r, false));
        api.Post("v1/newsalert", r -> AddAlert(r, true));
        api.Delete("v1/newsalert/{szAlertID}", PolicyRoutes::DeleteAlert);
        api.Get("v1/news/newsalert/list/{alertid}", r -> MatchingNews(r, MyAlert(r)).Page().As(Routes.IMS_NEWS));
        api.Get("v1/news/newsalert/list/{alertid}/count", r -> Req.Ret("ok", "totalcount", String.valueOf(MatchingNews(r, MyAlert(r)).Size())));
        api.Get("v1/news/newsalert/list", r -> MatchingNews(r, Params(r)).Page().As(Routes.IMS_NEWS));

        // INewsResource: project follows
        api.Get("v1/policyalert", r -> r.From("policyalerts").Mine("userid").As(View.PACKET));
        api.Get("v1/policyalert/recommend", r -> r.From("policyalert_recommend").As(View.PACKET));
        api.Post("v1/policyalert", PolicyRoutes::AddPolicyAlert);

        // Favourites, kept in the sysfavorites table (favid, userid, objectid, type) that
        // v1/sysFavorite adds to and v1/sysFavorite/{id} deletes from (TechentreRoutes); a news
        // favourite has type "news", an interpretation "read"
        api.Post("v1/news/favorite", r -> AddFavorite(r, r.Param("newsid"), "news"));
        api.Post("v1/news/favorite/read", r -> AddFavorite(r, r.Param("newsid"), "read"));
        api.Delete("v1/favorite/{ulFavouriteID}", r -> DeleteFavorites(r, row -> r.Param("ulFavouriteID").equals(row.get("objectid")) && "news".equals(row.get("type"))));
        api.Delete("v1/sysFavorite/del", r -> DeleteFavorites(r, row -> java.util.Arrays.asList(r.Param("ids").split(",")).contains(row.get("favid"))));
        api.Get("v1/sysFavorite/list", PolicyRoutes::Favorites);
    }

    /** The alert rows with the number of news each matches, and whether the user keeps the same alert. */
    static Object Alerts(Req r, Query query) {
        List<Map<String, String>> mine = r.From("newsalerts").Mine("userid").Rows();
        for (Map<String, String> row : query.Rows()) {
            row.put("matchnum", String.valueOf(MatchingNews(r, row).Size()));
            row.put("subscribed", Find(mine, row) == null ? "0" : "1");
        }
        return query.As(IMS_NEWS_ALERT);
    }

    /**
     * Adds the alert of the request's fields for the session's user: "exist" when the user keeps
     * the same one, {"ret":"Error","error":"Count Error"} past MAX_ALERTS, else "ok" and its id.
     * bList (v1/newsalert) answers the added (or the same existing) alert as a list.
     */
    static Object AddAlert(Req r, boolean bList) {
        if (r.UserId() == null)
            return Req.Ret("Error", "error", "未登录");
        List<Map<String, String>> mine = r.From("newsalerts").Mine("userid").Rows();
        Map<String, String> alert = Params(r);
        Map<String, String> same = Find(mine, alert);
        if (same != null && !bList)
            return Req.Ret("exist");
        if (same == null) {
            if (mine.size() >= MAX_ALERTS)
                return Req.Ret("Error", "error", "Count Error");
            alert.put("userid", r.UserId());
            alert.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            String szId = r.Table("newsalerts").Insert(alert);
            if (!bList)
                return Req.Ret("ok", "alertid", szId);
            same = r.Table("newsalerts").Find(szId);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(same);
        return Alerts(r, new Query(r, rows));
    }

    static Object DeleteAlert(Req r) {
        String szId = r.Param("szAlertID");
        String szUserId = r.UserId();
        if (r.Table("newsalerts").DeleteWhere(row -> szId.equals(row.get("alertid")) && row.get("userid").equals(szUserId)) == 0)
            return Req.Ret("Error", "error", "订阅不存在");
        return Req.Ret("ok");
    }

    /** The session user's alert named by the path, or an alert that matches nothing. */
    static Map<String, String> MyAlert(Req r) {
        Map<String, String> alert = r.Table("newsalerts").Find(r.Param("alertid"));
        if (alert == null || !alert.get("userid").equals(r.UserId())) {
            alert = new LinkedHashMap<>();
            alert.put("place", "-");
        }
        return alert;
    }

    static Map<String, String> Params(Req r) {
        Map<String, String> alert = new LinkedHashMap<>();
        for (String szColumn : ALERT_COLUMNS)
            alert.put(szColumn, r.Param(szColumn));
        return alert;
    }

    /** The row of the list whose alert fields all equal the alert's, or null. */
    static Map<String, String> Find(List<Map<String, String>> rows, Map<String, String> alert) {
        for (Map<String, String> row : rows) {
            boolean bSame = true;
            for (String szColumn : ALERT_COLUMNS)
                bSame &= Or(row.get(szColumn)).equals(Or(alert.get(szColumn)));
            if (bSame)
                return row;
        }
        return null;
    }

    /**
     * The news an alert matches, newest first. The department names the issuing department or its
     * system (the news type column). A central alert (place 中央) takes central news; a local one
     * takes the news of its province, of its city (or the whole province) and district, of the
     * levels its type names (省级, 市级 or 地市, 区县; a news item's level is the lowest place it
     * names), and, when its type reads "...中央...", the central news as well. Empty fields and 全部
     * do not filter.
     */
    static Query MatchingNews(Req r, Map<String, String> alert) {
        String szDepartment = Or(alert.get("department"));
        String szPlace = Or(alert.get("place"));
        return r.From("news").Where(news -> {
            if (Set(szDepartment) && !szDepartment.equals(news.get("department")) && !szDepartment.equals(news.get("type")))
                return false;
            if (!Set(szPlace))
                return true;
            if ("中央".equals(news.get("place")))
                return szPlace.equals("中央") || Or(alert.get("type")).contains("中央");
            if (!szPlace.equals(news.get("place")))
                return false;
            for (String szColumn : new String[]{"province", "city", "district"}) {
                String szValue = Or(alert.get(szColumn));
                String szCell = Or(news.get(szColumn));
                if (Set(szValue) && !szCell.isEmpty() && !szCell.equals(szValue))
                    return false;
                if (Set(szValue) && szColumn.equals("province") && szCell.isEmpty())
                    return false;
            }
            String szLevel = !Or(news.get("district")).isEmpty() ? "区县" : !Or(news.get("city")).isEmpty() ? "市级|地市" : "省级";
            String szType = Or(alert.get("type"));
            return !szType.matches(".*(省级|市级|地市|区县).*") || szType.matches(".*(" + szLevel + ").*");
        }).Sort("date", true);
    }

    /** NewsDetailsModel: the news, its related policies, interpretations and hot reads. */
    static Object PolicyAll(Req r) {
        Map<String, String> news = r.Table("news").Find(r.Param("id"));
        if (news == null)
            return Req.Ret("Error", "error", "资讯不存在");
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("ret", "ok");
        model.put("news", NewsObject(r, news));
        List<Object> related = new ArrayList<>();
        List<Object> reads = new ArrayList<>();
        List<Object> hot = new ArrayList<>();
        for (Map<String, String> row : r.From("news").Sort("viewcount", true).Rows()) {
            if (row.get("newsid").equals(news.get("newsid")))
                continue;
            boolean bRead = "政策解读".equals(row.get("newstype"));
            if (bRead) {
                Map<String, Object> hotRead = new LinkedHashMap<>();
                hotRead.put("base_Id", row.get("newsid"));
                hotRead.put("read_Title", row.get("title"));
                hotRead.put("read_ViewCount", Integer.parseInt(Or(row.get("viewcount"), "0")));
                hotRead.put("base_CreateTime", Iso(row.get("date")));
                hot.add(hotRead);
                if (Or(row.get("field")).equals(Or(news.get("field")))) {
                    Map<String, Object> read = new LinkedHashMap<>();
                    read.put("base_Id", row.get("newsid"));
                    read.put("read_Title", row.get("title"));
                    read.put("base_CreateTime", Iso(row.get("date")));
                    reads.add(read);
                }
            } else if (Or(row.get("field")).equals(Or(news.get("field")))) {
                related.add(NewsObject(r, row));
            }
        }
        model.put("related", related);
        model.put("ZcRead", reads);
        model.put("hotRead", hot);
        model.put("ItemInvolved", Involved(r, news.get("newsid")));
        return model;
    }

    /**
     * The projects of the project calendar that name the news among their related news, as
     * NewsDetailsModel.ItemInvolved: status 1 open, 2 not yet, 3 closed (by today).
     */
    static List<Object> Involved(Req r, String szNewsId) {
        List<Object> list = new ArrayList<>();
        if (!r.Store().Has("projectcalendar"))
            return list;
        long ulNow = System.currentTimeMillis() / 1000;
        for (Map<String, String> row : r.From("projectcalendar").Rows()) {
            if (!java.util.Arrays.asList(Or(row.get("relatednews")).split(",")).contains(szNewsId))
                continue;
            long ulStart = CalendarRoutes.Seconds(row.get("start"), false);
            long ulEnd = CalendarRoutes.Seconds(row.get("end"), true);
            Map<String, Object> project = new LinkedHashMap<>();
            project.put("id", Integer.parseInt(row.get("id")));
            project.put("base_Id", row.get("base_id"));
            project.put("sName", row.get("sname"));
            project.put("projectTypeName", row.get("projecttypename"));
            project.put("zcpMethod", row.get("zcpmethod"));
            project.put("competentDepartment", row.get("source"));
            project.put("statusText", ulNow < ulStart ? "2" : ulNow <= ulEnd ? "1" : "3");
            project.put("startTime", CalendarRoutes.GsonDate(ulStart));
            project.put("endTime", CalendarRoutes.GsonDate(ulEnd));
            list.add(project);
        }
        return list;
    }

    /** ImsNewsRead: {"read": the interpretation as ImsNews, "hotRead": other interpretations}. */
    static Object NewsRead(Req r) {
        Map<String, String> news = r.Table("news").Find(r.Param("id"));
        if (news == null)
            return Req.Ret("Error", "error", "解读不存在");
        Map<String, Object> model = new LinkedHashMap<>();
        Map<String, Object> read = NewsObject(r, news);
        // its 原文 is the policy it reads, by which it is also kept as a favourite
        Map<String, String> policy = r.Table("news").Find(Or(news.get("policyid")));
        if (policy != null) {
            read.put("m_szNewsID", policy.get("newsid"));
            read.put("m_szTitle", policy.get("title"));
            read.put("m_ulIsCollection", IsFavorite(r, policy.get("newsid"), "read") ? 1 : 0);
        }
        model.put("read", read);
        List<Object> hot = new ArrayList<>();
        for (Map<String, String> row : r.From("news").Is("newstype", "政策解读").Rows()) {
            if (row.get("newsid").equals(news.get("newsid")))
                continue;
            Map<String, Object> hotRead = new LinkedHashMap<>();
            hotRead.put("base_Id", row.get("newsid"));
            hotRead.put("read_Title", row.get("title"));
            hot.add(hotRead);
        }
        model.put("hotRead", hot);
        model.put("readlist", new ArrayList<>());
        return model;
    }

    /** A news row with the field names the news models share, and whether the user keeps it as a favourite. */
    static Map<String, Object> NewsObject(Req r, Map<String, String> news) {
        Map<String, Object> object = new LinkedHashMap<>();
        object.putAll((Map<String, String>) IMS_NEWS_READ.Render(news));
        object.put("m_strTitle", Or(news.get("title")));
        object.put("m_szPlace", Or(news.get("place")));
        object.put("m_strProvince", Or(news.get("province")));
        object.put("m_strCity", Or(news.get("city")));
        object.put("m_szDistrict", Or(news.get("district")));
        object.put("m_ulIsCollection", IsFavorite(r, news.get("newsid"), "政策解读".equals(news.get("newstype")) ? "read" : "news") ? 1 : 0);
        return object;
    }

    /**
     * v1/search: ImsNewsWeb, the page "index" (from 1) of "size" rows of the type's items whose
     * name holds the keyword. Type zhengce searches the news; its field narrows it (ShenBao 申报快讯,
     * ZcRead 政策解读, ZiXun/Policy 政策快讯, empty for every kind but interpretations).
     */
    static Object Search(Req r) {
        // quanbu (全部, the home search's default) searches every kind, as an empty type does
        String szType = r.Param("type").equals("quanbu") ? "" : r.Param("type");
        String szField = r.Param("field");
        String szKey = r.Param("keyword").toLowerCase();
        List<Map<String, Object>> items = new ArrayList<>();
        if (szType.equals("zhengce") || szType.isEmpty()) {
            for (Map<String, String> news : r.From("news").Sort("date", true).Rows()) {
                String szNewsField = NewsField(news.get("newstype"));
                boolean bKind = szField.isEmpty() ? !szNewsField.equals("ZcRead") || szType.isEmpty()
                        : szField.equals(szNewsField) || (szField.equals("Policy") && szNewsField.equals("ZiXun"));
                if (bKind && (Or(news.get("title")) + Or(news.get("content"))).toLowerCase().contains(szKey))
                    items.add(Item(r, news.get("newsid"), news.get("title"), szNewsField, news.get("newstype"), news.get("date")));
            }
        }
        items.addAll(TechentreRoutes.SearchItems(r, szType, szField, szKey));
        items.addAll(MeetingRoutes.SearchItems(szType, szKey, r));
        if (szType.equals("fuwu") || szType.isEmpty())
            MarketRoutes.Search(r, szField, szKey, items);
        int nSize = Math.max(1, r.Int("size", 10));
        int nStart = Math.max(0, r.Int("index", 1) - 1) * nSize;
        List<Map<String, Object>> page = nStart >= items.size() ? new ArrayList<>()
                : new ArrayList<>(items.subList(nStart, Math.min(items.size(), nStart + nSize)));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("datas", page);
        Map<String, Object> web = new LinkedHashMap<>();
        web.put("status", true);
        web.put("pageIndex", r.Int("index", 1));
        web.put("pageSize", nSize);
        web.put("dataCount", items.size());
        web.put("dataSize", page.size());
        web.put("datas", content);
        return web;
    }

    static String NewsField(String szNewsType) {
        if ("申报快讯".equals(szNewsType))
            return "ShenBao";
        if ("政策解读".equals(szNewsType))
            return "ZcRead";
        return "ZiXun";
    }

    static Map<String, Object> Item(Req r, String szId, String szName, String szField, String szType, String szDate) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("BaseId", szId);
        item.put("Name", szName);
        item.put("Field", szField);
        item.put("Type", szType);
        item.put("UpdateTime", "/Date(" + Long.parseLong(Or(szDate, "0")) * 1000 + ")/");
        item.put("m_ulIsCollection", IsFavorite(r, szId, "ZcRead".equals(szField) ? "read" : "news") ? 1 : 0);
        return item;
    }

    static Object AddPolicyAlert(Req r) {
        if (r.UserId() == null)
            return Req.Ret("Error", "error", "未登录");
        if (r.From("policyalerts").Mine("userid").Is("policyid", r.Param("policyid")).Size() > 0)
            return Req.Ret("exist");
        return r.Add("policyalerts", "title", "policyid");
    }

    /** Whether the session user keeps the item as a favourite of that type. */
    static boolean IsFavorite(Req r, String szRelId, String szType) {
        return r.UserId() != null && r.From("sysfavorites").Mine("userid").Is("objectid", Or(szRelId)).Is("type", szType).Size() > 0;
    }

    /** Keeps the item as the session user's favourite of that category ("exist" when it is kept). */
    static Object AddFavorite(Req r, String szRelId, String szCategory) {
        if (r.UserId() == null)
            return Req.Ret("Error", "error", "未登录");
        if (IsFavorite(r, szRelId, szCategory))
            return Req.Ret("exist");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("userid", r.UserId());
        row.put("objectid", szRelId);
        row.put("type", szCategory);
        row.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date()));
        return Req.Ret("ok", "favid", r.Table("sysfavorites").Insert(row));
    }

    static Object DeleteFavorites(Req r, java.util.function.Predicate<Map<String, String>> which) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return Req.Ret("Error", "error", "未登录");
        if (r.Table("sysfavorites").DeleteWhere(row -> szUserId.equals(row.get("userid")) && which.test(row)) == 0)
            return Req.Ret("Error", "error", "收藏不存在");
        return Req.Ret("ok");
    }

    /**
     * The favourites MyCollectNewActivity shows, by type: the category it reads, the table and the
     * column that name the kept item (an interpretation is kept by the policy it reads, as its
     * screen sends it), and the item's columns as the fields the screen reads.
     */
    static final String[][] COLLECT_KINDS = {
            {"news", "政策服务-政策资讯", "news", "newsid", "newsid>m_szNewsID,title>m_szTitle"},
            {"read", "政策服务-政策解读", "news", "policyid", "newsid>m_strReadId,title>m_strPolicytitle"},
            {"calendar", "政策服务-项目日历", "projectcalendar", "base_id", "sname>sName"},
            {"service", "中介服务-服务产品", "services", "serviceid", "serviceid>base_Id,title>base_Name,image"},
            {"agency", "中介服务-服务机构", "agencies", "agencyid", "agencyid>base_Id,agencyname>base_Name,image"},
            {"demand", "中介服务-服务需求", "demands", "demandid", "demandid>base_Id,demandName>base_Name"},
            {"space", "创新资源-双创载体", "spaces", "m_szSpaceId", "m_szSpaceId,m_szSpaceName,m_szSpacePicture"}};

    /** The row of COLLECT_KINDS for a favourite's type, or null for a kind the screen does not show. */
    static String[] CollectKind(String szType) {
        for (String[] kind : COLLECT_KINDS)
            if (kind[0].equals(szType))
                return kind;
        return null;
    }

    /**
     * ImsCollect: the session user's favourites of the kinds the screen shows, newest first, each
     * with the record's id (relId), category, time and the item's values (isdelete 1 when the item
     * is gone).
     */
    static Object Favorites(Req r) {
        Query query = r.From("sysfavorites").Mine("userid").Where(row -> CollectKind(row.get("type")) != null).Sort("favid", true).Page();
        if (query.Size() == 0)
            return Req.Ret("Empty");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> row : query.Rows()) {
            String[] kind = CollectKind(row.get("type"));
            Map<String, String> item = r.From(kind[2]).Is(kind[3], Or(row.get("objectid"))).First();
            Map<String, Object> collect = new LinkedHashMap<>();
            collect.put("relId", row.get("favid"));
            collect.put("category", kind[1]);
            collect.put("createtime", CalendarRoutes.GsonDate(CalendarRoutes.FavoriteSeconds(row.get("time"))));
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("base_Id", row.get("objectid"));
            if (item != null)
                value.putAll((Map<String, String>) View.Fields(kind[4].split(",")).Render(item));
            collect.put("isdelete", item == null ? 1 : 0);
            collect.put("value", value);
            list.add(collect);
        }
        return list;
    }

    /** A date column (seconds) as ISO 8601, which Gson reads into a java.util.Date. */
    static String Iso(String szSeconds) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(Long.parseLong(Or(szSeconds, "0")) * 1000));
    }

    static boolean Set(String szValue) {
        return !szValue.isEmpty() && !szValue.equals("全部");
    }

    static String Or(String szValue) {
        return szValue == null ? "" : szValue;
    }

    static String Or(String szValue, String szDefault) {
        return szValue == null || szValue.isEmpty() ? szDefault : szValue;
    }
}
