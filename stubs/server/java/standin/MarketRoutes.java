/*
 * Stand-in for the app's servers: the service marketplace (IServerResource: services, agencies,
 * demands, their kinds, qualifications, favourites; publishing and withdrawing one's own).
 * Tables: services, agencies, demands (data.json); fwtypes, fwqualications, fwserviceobjects (the
 * objects each service is for), syscodes (data/market.json);
 * the favourites' table sysfavorites (userid, objectid, type) and its add/delete routes are
 * TechentreRoutes' and CalendarRoutes'. The orders area's endpoints (OrdersRoutes) come in with these.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketRoutes {

    static final View QUALIFICATION = View.Fields("qualid>m_szUid", "agencyid>m_szAgencyid", "image>m_szImage",
            "title>m_szTitle", "content>m_szContent", "createtime>m_szCreatetime");

    static void Define(Api api) {
        api.Get("v1/fwservice", MarketRoutes::Services);
        api.Get("v1/fwservice/{id}", r -> Detail(r, "services", r.Param("id"), MarketRoutes::ServiceJson));
        api.Post("v1/fwservice", MarketRoutes::AddService);
        api.Delete("v1/fwservice", r -> DeleteMine(r, "services", "uid", MarketRoutes::ServiceCreator));
        api.Get("v1/fwservice/fwType", r -> Kinds(r, r.From("fwtypes").Is("parentid", "")));
        api.Get("v1/syscode", r -> "FWJGLX".equals(r.Param("codeId"))
                ? Kinds(r, r.Has("pptr") ? r.From("fwtypes").Is("parentid", r.Param("pptr")) : r.From("fwtypes"))
                : Codes(r));
        api.Get("v1/syscode/type", MarketRoutes::Codes);
        api.Get("v1/fwagency", MarketRoutes::Agencies);
        api.Get("v1/fwagency/{id}", r -> Detail(r, "agencies", r.Param("id"), MarketRoutes::AgencyJson));
        api.Get("v1/fwqualication", r -> r.From("fwqualications").Is("agencyid", r.Param("agencyid")).As(QUALIFICATION));
        api.Get("v3/fwtdemand", r -> Demands(r, r.From("demands").Match("city", "kind1>typeid").Search("key", "demandName", "content")
                .Where(row -> !r.Has("kind2") || r.Param("kind2").equals(row.get("typeid2")) || r.Param("kind2").equals(row.get("typeid")))));
        api.Get("v3/fwtdemand/mydemand", r -> Demands(r, r.From("demands").Mine("userid")));
        api.Post("v3/fwtdemand", MarketRoutes::AddDemand);
        api.Delete("v3/fwtdemand/mydemand", r -> DeleteMine(r, "demands", "demandid", row -> row.get("userid")));
        api.Get("v1/fwservice/demand/{demandId}", r -> Detail(r, "demands", r.Param("demandId"), MarketRoutes::DemandJson));
        api.Get("v1/sysFavorite", MarketRoutes::Favorites);
        OrdersRoutes.Define(api);
    }

    interface Render {
        Map<String, Object> Of(Req r, Map<String, String> row);
    }

    // ---- services ----

    /**
     * Filters province, city, area, kind1/kind2 (typeid), agencyid, status, userid (the creator),
     * typeObject (a service object of fwserviceobjects), typePrice (the code whose name is the
     * service's price type); key searches the title, brief and agency name; order 3/4 good rate
     * up/down, 5/6 deals up/down, else newest first; paged.
     */
    static Object Services(Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : r.Table("services").Rows()) {
            Map<String, String> agency = r.Table("agencies").Find(row.get("agencyid"));
            row.put("agencyname", agency == null ? "" : agency.get("agencyname"));
            row.put("creator", ServiceCreator(r, row));
            row.put("exchange", String.valueOf(r.From("sysorders").Is("productid", row.get("serviceid")).Size()));
            rows.add(row);
        }
        Query query = new Query(r, rows).Match("province", "city", "area>district", "kind1>typeid", "kind2>typeid2",
                "agencyid", "status").Search("key", "title", "brief", "agencyname");
        if (r.Has("userid"))
            query.Is("creator", r.Param("userid"));
        if (r.Has("typeObject"))
            query.Where(row -> r.From("fwserviceobjects").Is("serviceid", row.get("serviceid")).Is("kindid", r.Param("typeObject")).Size() > 0);
        if (r.Has("typePrice")) {
            Map<String, String> code = r.From("syscodes").Is("codeid", "E025337D-29B7-4110-B84C-4117422DCF46").Is("kindid", r.Param("typePrice")).First();
            query.Where(row -> code != null && code.get("name").equals(PriceType(row)));
        }
        String szOrder = r.Param("order");
        if (szOrder.equals("3") || szOrder.equals("4"))
            query.Sort("goodrate", szOrder.equals("4"));
        else if (szOrder.equals("5") || szOrder.equals("6"))
            query.Sort("exchange", szOrder.equals("6"));
        else
            query.Sort("serviceid", true);
        return Json(r, query.Page().Rows(), MarketRoutes::ServiceJson);
    }

    /** A published service's creator: its own userid column, else its agency's user. */
    static String ServiceCreator(Req r, Map<String, String> row) {
        String szUserId = row.get("userid");
        if (szUserId != null && !szUserId.isEmpty())
            return szUserId;
        Map<String, String> agency = r.Table("agencies").Find(row.get("agencyid"));
        return agency == null ? "" : agency.get("userid");
    }

    /** A service's price type: 收费 with a price, else 面议. */
    static String PriceType(Map<String, String> row) {
        return Double.parseDouble(Or(row.get("price"), "0")) > 0 ? "收费" : "面议";
    }

    /** ServerListEntity / ProductDetailModel as Gson fills them. */
    static Map<String, Object> ServiceJson(Req r, Map<String, String> row) {
        Map<String, String> agency = r.Table("agencies").Find(row.get("agencyid"));
        double dPrice = Double.parseDouble(Or(row.get("price"), "0"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("base_Id", row.get("serviceid"));
        json.put("base_Name", row.get("title"));
        json.put("image", Or(row.get("image"), ""));
        json.put("content", row.get("brief"));
        json.put("agencyName", agency == null ? "" : agency.get("agencyname"));
        json.put("authentication_Id", row.get("agencyid"));
        json.put("id_Creator", ServiceCreator(r, row));
        json.put("type_First", KindName(r, row.get("typeid")));
        json.put("type_Price", PriceType(row));
        json.put("price", dPrice);
        json.put("exchange", r.From("sysorders").Is("productid", row.get("serviceid")).Size());
        json.put("rate_Reputation", (long) (Double.parseDouble(Or(row.get("goodrate"), "0")) * 100));
        json.put("latitude", Double.parseDouble(agency == null ? "0" : Or(agency.get("latitude"), "0")));
        json.put("longitude", Double.parseDouble(agency == null ? "0" : Or(agency.get("longitude"), "0")));
        json.put("isCollection", IsFavorite(r, row.get("serviceid"), "service") ? "1" : "0");
        json.put("address", agency == null ? "" : agency.get("province") + agency.get("city") + agency.get("address"));
        Evaluation(r, row.get("serviceid"), json);
        json.put("kindFirst", Kind(row.get("typeid"), KindName(r, row.get("typeid"))));
        json.put("sysAreaCity", Kind("", row.get("city")));
        json.put("sysAuthentication", Kind(row.get("agencyid"), agency == null ? "" : agency.get("agencyname")));
        ServerTabRoutes.ProductDetail(r, row, json);
        return json;
    }

    /**
     * The service's evaluations as ServerDetailActivity reads them: the latest one (sysOrderComment)
     * and the overall rank from the mean of all their stars (1 good from 4, 2 middling from 3, else 3).
     */
    static void Evaluation(Req r, String szServiceId, Map<String, Object> json) {
        List<Map<String, String>> comments = r.From("ordercomments").Is("serviceid", szServiceId).Sort("commentid", true).Rows();
        if (comments.isEmpty())
            return;
        double dStars = 0;
        for (Map<String, String> comment : comments)
            dStars += Double.parseDouble(comment.get("rank1")) + Double.parseDouble(comment.get("rank2"));
        dStars /= 2 * comments.size();
        json.put("rank", dStars >= 4 ? 1 : dStars >= 3 ? 2 : 3);
        Map<String, Object> latest = new LinkedHashMap<>();
        latest.put("rank1", Long.parseLong(comments.get(0).get("rank1")));
        latest.put("rank2", Long.parseLong(comments.get(0).get("rank2")));
        latest.put("note", comments.get(0).get("note"));
        json.put("sysOrderComment", latest);
    }

    /** AddService: a service of the session's user (and of the agency that user runs). */
    static Object AddService(Req r) {
        String szUserId = Mine(r);
        if (szUserId == null)
            return NoLogin();
        if (!r.Has("name"))
            return Req.Ret("Error", "error", "请输入服务名称");
        Map<String, String> agency = r.From("agencies").Is("userid", szUserId).First();
        Map<String, String> row = new LinkedHashMap<>();
        row.put("title", r.Param("name"));
        row.put("typeid", r.Param("kind1"));
        row.put("typeid2", r.Param("kind2"));
        row.put("agencyid", agency == null ? "" : agency.get("agencyid"));
        row.put("price", Or(r.Param("price"), "0"));
        row.put("province", r.Param("province"));
        row.put("city", r.Param("city"));
        row.put("brief", r.Param("content"));
        row.put("image", r.Param("image"));
        row.put("status", Or(r.Param("publishtype"), "1"));
        row.put("goodrate", "0");
        row.put("userid", szUserId);
        return Req.Ret("ok", "serviceid", r.Table("services").Insert(row));
    }

    // ---- agencies ----

    /** Filters province, city, area; kind: agencies offering a service of that kind; key; sorted; paged. */
    static Object Agencies(Req r) {
        Query query = r.From("agencies").Match("province", "city", "area>district").Search("key", "agencyname", "companyname", "mainservice");
        if (r.Has("kind"))
            query.Where(row -> r.From("services").Is("agencyid", row.get("agencyid")).Is("typeid", r.Param("kind")).Size() > 0);
        // order 1/2: good rate high/low first, else in the order they joined
        if (r.Param("order").equals("1") || r.Param("order").equals("2"))
            query.Sort("goodrate", r.Param("order").equals("1"));
        else
            query.Sort("agencyid", false);
        return Json(r, query.Page().Rows(), MarketRoutes::AgencyJson);
    }

    /** ServerOrgEntity as Gson fills it. */
    static Map<String, Object> AgencyJson(Req r, Map<String, String> row) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("base_Id", row.get("agencyid"));
        json.put("m_szAgencyid", row.get("agencyid"));
        json.put("base_Name", row.get("agencyname"));
        json.put("baseName", row.get("companyname"));
        json.put("image", Or(row.get("image"), ""));
        json.put("org_LegalAdress", row.get("city") + row.get("address"));
        json.put("org_ScopeBussiness", row.get("mainservice"));
        json.put("servicekind", row.get("mainservice"));
        json.put("exp_Brief", row.get("brief"));
        json.put("rate_Reputation", Double.parseDouble(Or(row.get("goodrate"), "0")));
        json.put("createUser", Long.parseLong(Or(row.get("userid"), "0")));
        json.put("idCreator", Long.parseLong(Or(row.get("userid"), "0")));
        json.put("latitude", Double.parseDouble(Or(row.get("latitude"), "0")));
        json.put("longitude", Double.parseDouble(Or(row.get("longitude"), "0")));
        json.put("m_szMobile", row.get("mobile"));
        json.put("provincename", row.get("province"));
        json.put("cityname", row.get("city"));
        json.put("m_nIsCollection", IsFavorite(r, row.get("agencyid"), "agency") ? "1" : "0");
        ServerTabRoutes.AgencyDetail(r, row, json);
        return json;
    }

    // ---- demands ----

    /** As CmdPacket strings (ServerNeedListEntity reads uid, title, userid, username, createtime); paged. */
    static Object Demands(Req r, Query query) {
        // order 1/2: published newest/oldest first; 3/4: the most/least time left first
        String szOrder = r.Param("order");
        if (szOrder.equals("3") || szOrder.equals("4"))
            query.Sort("closetime", szOrder.equals("3"));
        else
            query.Sort("createtime", !szOrder.equals("2"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : query.Page().Rows()) {
            Map<String, String> packet = new LinkedHashMap<>();
            packet.put("uid", row.get("demandid"));
            packet.put("title", row.get("demandName"));
            packet.put("userid", row.get("userid"));
            packet.put("username", row.get("username"));
            packet.put("createtime", row.get("createtime"));
            packet.put("city", row.get("city"));
            packet.put("kind1", row.get("typeid"));
            rows.add(packet);
        }
        return new Query(r, rows).As(View.PACKET);
    }

    /** ServerDemandDetails as Gson fills it. */
    static Map<String, Object> DemandJson(Req r, Map<String, String> row) {
        Map<String, String> user = r.Table("users").Find(row.get("userid"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("base_Id", row.get("demandid"));
        json.put("base_Name", row.get("demandName"));
        json.put("price", Double.parseDouble(Or(row.get("price"), "0")));
        json.put("contactUser", row.get("username"));
        json.put("contactTel", Or(row.get("mobile"), user == null ? "" : user.get("mobile")));
        json.put("detail", row.get("content"));
        json.put("create_User", Integer.parseInt(Or(row.get("userid"), "0")));
        json.put("tag", KindName(r, row.get("typeid")));
        json.put("isCollection", IsFavorite(r, row.get("demandid"), "demand") ? 1 : 0);
        json.put("sysCodeType", Kind(row.get("typeid"), KindName(r, row.get("typeid"))));
        json.put("sysAreaProvince", Kind("", row.get("province")));
        json.put("sysAreaCity", Kind("", row.get("city")));
        return json;
    }

    /** AddDemand: a demand of the session's user, open ("0") from now. */
    static Object AddDemand(Req r) {
        Map<String, String> user = r.User();
        if (user == null)
            return NoLogin();
        if (!r.Has("title"))
            return Req.Ret("Error", "error", "请输入需求标题");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("demandName", r.Param("title"));
        row.put("userid", user.get("userid"));
        row.put("username", user.get("username"));
        row.put("agencyid", "");
        row.put("typeid", r.Param("kind1"));
        row.put("status", "0");
        row.put("province", r.Param("province"));
        row.put("city", r.Param("city"));
        row.put("content", r.Param("content"));
        row.put("price", Or(r.Param("price"), "0"));
        row.put("mobile", r.Param("mobile"));
        row.put("typeid2", r.Param("kind2"));
        row.put("closetime", r.Param("closetime"));
        row.put("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        return Req.Ret("ok", "demandid", r.Table("demands").Insert(row));
    }

    // ---- full-text search (type "fuwu"; PolicyRoutes.Search renders the items) ----

    /** Services (field FwService) or agencies (FwOrganization) whose names hold the key (the search's results open no demand). */
    static void Search(Req r, String szField, String szKey, List<Map<String, Object>> items) {
        if (szField.isEmpty() || szField.equals("FwService"))
            for (Map<String, String> row : r.From("services").Sort("serviceid", true).Rows())
                if ((row.get("title") + row.get("brief")).toLowerCase().contains(szKey))
                    items.add(PolicyRoutes.Item(r, row.get("serviceid"), row.get("title"), "FwService", KindName(r, row.get("typeid")), row.get("createtime")));
        if (szField.isEmpty() || szField.equals("FwOrganization"))
            for (Map<String, String> row : r.From("agencies").Rows())
                if ((row.get("agencyname") + row.get("mainservice")).toLowerCase().contains(szKey))
                    items.add(PolicyRoutes.Item(r, row.get("agencyid"), row.get("agencyname"), "FwOrganization", row.get("mainservice"), row.get("createtime")));
    }

    // ---- kinds ----

    /** Service kinds (ServerTypeListEntity, ServerTypeEntity): base_ParentId "" at the top level. */
    static Object Kinds(Req r, Query query) {
        List<Map<String, String>> rows = query.Rows();
        if (rows.isEmpty())
            return Req.Ret("Empty");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, Object> kind = Kind(row.get("typeid"), row.get("name"));
            kind.put("base_ParentId", Or(row.get("parentid"), ""));
            list.add(kind);
        }
        return list;
    }

    /**
     * Other code lists (KindType: base_Id, base_Name) by codeId, under parentid pptr when given;
     * table syscodes (codeid, kindid, name, parentid).
     */
    static Object Codes(Req r) {
        if (!r.Store().Has("syscodes"))
            return Req.Ret("Empty");
        Query query = r.From("syscodes").Is("codeid", r.Param("codeId"));
        if (r.Has("pptr"))
            query.Is("parentid", r.Param("pptr"));
        return query.As(View.Fields("kindid>base_Id", "name>base_Name", "parentid>code_ParentNo"));
    }

    static String KindName(Req r, String szTypeId) {
        Map<String, String> kind = r.Table("fwtypes").Find(szTypeId);
        return kind == null ? "" : kind.get("name");
    }

    static Map<String, Object> Kind(String szId, String szName) {
        Map<String, Object> kind = new LinkedHashMap<>();
        kind.put("base_Id", szId);
        kind.put("base_Name", szName);
        return kind;
    }

    // ---- favourites (added and deleted through TechentreRoutes) ----

    /** The session user's favourites of the category: services or agencies as their lists show them. */
    static Object Favorites(Req r) {
        if (Mine(r) == null)
            return NoLogin();
        if (!r.Store().Has("sysfavorites"))
            return Req.Ret("Empty");
        String szCategory = r.Param("category");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> favorite : r.From("sysfavorites").Mine("userid").Is("type", szCategory).Sort("favid", true).Page().Rows()) {
            Map<String, String> row = r.Table("agency".equals(szCategory) ? "agencies" : "services").Find(favorite.get("objectid"));
            if (row != null)
                rows.add(row);
        }
        return Json(r, rows, "agency".equals(szCategory) ? MarketRoutes::AgencyJson : MarketRoutes::ServiceJson);
    }

    static boolean IsFavorite(Req r, String szRelId, String szCategory) {
        return Mine(r) != null && r.Store().Has("sysfavorites") && r.From("sysfavorites").Mine("userid").Is("objectid", szRelId).Is("type", szCategory).Size() > 0;
    }

    // ---- shared ----

    static Object Detail(Req r, String szTable, String szId, Render render) {
        Map<String, String> row = r.Table(szTable).Find(szId);
        return row == null ? Req.Ret("Empty") : render.Of(r, row);
    }

    interface Owner {
        String Of(Map<String, String> row);
    }

    interface OwnerOf {
        String Of(Req r, Map<String, String> row);
    }

    static Object DeleteMine(Req r, String szTable, String szIdParam, Owner owner) {
        String szUserId = Mine(r);
        if (szUserId == null)
            return NoLogin();
        Map<String, String> row = r.Table(szTable).Find(r.Param(szIdParam));
        if (row == null || !szUserId.equals(owner.Of(row)))
            return Req.Ret("Error", "error", "只能撤回自己发布的");
        return r.Delete(szTable, szIdParam);
    }

    static Object DeleteMine(Req r, String szTable, String szIdParam, OwnerOf owner) {
        return DeleteMine(r, szTable, szIdParam, row -> owner.Of(r, row));
    }

    static Object Json(Req r, List<Map<String, String>> rows, Render render) {
        if (rows.isEmpty())
            return Req.Ret("Empty");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> row : rows)
            list.add(render.Of(r, row));
        return list;
    }

    static String Mine(Req r) {
        return r.UserId();
    }

    static Object NoLogin() {
        return Req.Ret("Error", "error", "请先登录");
    }

    static Object Ret(boolean bOk) {
        return bOk ? Req.Ret("ok") : Req.Ret("Error", "error", "记录不存在");
    }

    static String Or(String szValue, String szDefault) {
        return szValue == null || szValue.isEmpty() ? szDefault : szValue;
    }
}
