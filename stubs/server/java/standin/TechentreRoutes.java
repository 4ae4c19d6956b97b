/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the technology, expert and
 * entrepreneurship endpoints (ITechnologyResource, IEntrepreneurResource), one line each.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TechentreRoutes {

    /** ImsExpertInfo as Gson fills it: expert columns to the model's fields. */
    static final View EXPERT = View.Fields("expertid>m_ulExpertID", "expertid>m_strExpertID", "userid>m_ulUserID",
            "name>m_strExpertName", "experttype>m_strExpertType", "title>m_strProfessionalTitle", "field>m_strField1",
            "field2>m_strField2", "company>m_strFirstCompany", "mobile>m_strMobile", "telephone>m_strTelephone",
            "email>m_strEmail", "address>m_strAddress", "logo>m_strLogo", "brief>m_strIntro", "iscollection>m_ulIsCollection");

    /** EntrepreneurMoocsListEntity as Gson fills it (the moocs rows, of ServerTabRoutes' lists too, carry its field names). */
    static final View MOOC = View.Fields("base_Id", "title", "brief", "pics", "moocUrl", "typeCost", "favorited_Count", "user_Count",
            "chapterCount", "isCollection", "m_ulUid");

    /** EntrepreneurAreaListEntity as Gson fills it (the spaces rows carry its field names). */
    static final View SPACE = View.Fields("m_szSpaceId", "m_szSpaceName", "m_szSpaceType", "m_szSpaceSize", "m_szSpacePicture",
            "m_szProvince", "m_szCity", "m_ulUserId");

    /** ImsTechnologyInfo as Gson fills it. */
    static final View TECHNOLOGY = View.Fields("technologyid>m_szTechnologyID", "iscollection>m_ulIsCollection", "title>m_szTitle",
            "industry>m_szIndustry", "cooperation>m_szCooperation", "province>m_szProvince", "city>m_szCity", "content>m_szContent", "date>m_szDate");

    /** TechnologyModel (my published items) as Gson fills it. */
    static final View TECHNOLOGY_MODEL = View.Fields("technologyid>m_szID", "title>m_szTitle", "content>m_szContent", "industry>m_szIndustry",
            "infotype>m_szInfoType", "cooperation>m_szCooperationType", "tradetype>m_szTradeType", "patentnum>m_szPatentnum",
            "maturitytype>m_szMaturitytype", "deadlinedate>m_ulDeadlineTime", "investment>m_szInvestment", "typename>m_szType", "publishtype>m_szPublishType");

    static final String[] TECHNOLOGY_FILTERS = {"type>infotype", "industry", "technologytype", "province", "city", "region", "field"};

    static void Define(Api api) {
        // ITechnologyResource: experts
        api.Get("v1/expert", r -> r.From("experts").Match("field>industry", "professionaltitle>title", "experttype", "province", "city", "region").Search("expertname", "name").Page().As(EXPERT));
        api.Get("v1/expert/{expertId}", r -> Collected(r, "experts", "expertId", "expertfavorites", "expertid", EXPERT));
        api.Post("v2/favoriteExpert/", r -> r.Add("expertfavorites", "expertid"));
        api.Delete("v2/favoriteExpert/{id}", r -> Uncollect(r, "expertfavorites", "expertid"));

        // ITechnologyResource: technology supply ("Supply", kind supply) and requirements ("Demand", kind demand)
        for (String[] kind : new String[][]{{"Supply", "supply"}, {"Demand", "demand"}}) {
            api.Get("v1/technology/" + kind[0], r -> r.From("technologies").Is("kind", kind[1]).Is("status", "1").Match(TECHNOLOGY_FILTERS).Search("key", "title", "content").Sort("date", true).Page().As(TECHNOLOGY));
            api.Get("v1/technology/" + kind[0] + "/{id}", r -> Collected(r, "technologies", "id", "technologyfavorites", "technologyid", TECHNOLOGY));
            api.Get("v1/technology/" + kind[0] + "/favorite", r -> r.From("technologies").Is("kind", kind[1]).Where(row -> Kept(r, row.get("technologyid"))).Page().As(TECHNOLOGY));
            api.Post("v1/technology/" + kind[0] + "/favorite", r -> r.Add("technologyfavorites", "technologyid", "type"));
            api.Delete("v1/technology/" + kind[0] + "/favorite/{id}", r -> Uncollect(r, "technologyfavorites", "technologyid"));
            api.Get("v1/technology/" + kind[0] + "/mine", r -> r.From("technologies").Is("kind", kind[1]).Mine("userid").Match("publishType>publishtype").Sort("date", true).Page().As(TECHNOLOGY_MODEL));
        }
        // ITechnologyResource: publishing (cg: supply, xq: requirement), shown once published (status 1)
        api.Post("v2/technology/cgpatent", r -> Publish(r, "supply", "我有专利"));
        api.Post("v2/technology/cgproject", r -> Publish(r, "supply", "我有技术"));
        api.Post("v2/technology/cgservice", r -> Publish(r, "supply", "我有服务"));
        api.Post("v2/technology/xqproject", r -> Publish(r, "demand", "我找专利"));
        api.Post("v2/technology/xqtechnology", r -> Publish(r, "demand", "我找技术"));
        api.Post("v2/technology/xqservice", r -> Publish(r, "demand", "我找服务"));
        // IEntrepreneurResource: courses, favourites of any kind (type: mooc, space, finance, investorg)
        api.Get("v1/entrepreneur/mooc/{id}", r -> Mooc(r));
        api.Get("v1/entrepreneur/mooc/{id}/outline", r -> r.From("moocoutlines").Is("moocid", r.Param("id")).Sort("levelId", false).As(View.PACKET));
        api.Get("v1/entrepreneur/space", r -> r.From("spaces").Match("province>m_szProvince", "city>m_szCity", "district", "spacetype>m_szSpaceType",
                "spacesize", "chargetype", "servicetype").Page().As(SPACE));
        api.Get("v1/entrepreneur/space/{id}", r -> Detail(r, "spaces", "space"));
        api.Get("v1/entrepreneur/finance/{id}", r -> Detail(r, "finances", "finance"));
        api.Get("v1/entrepreneur/investorg/{id}", r -> Detail(r, "investorgs", "investorg"));
        for (String[] kind : new String[][]{{"space", "spaces"}, {"mooc", "moocs"}, {"finance", "finances"}, {"investorg", "investorgs"}})
            api.Get("v1/entrepreneur/" + kind[0] + "/favorite", r -> MyFavorites(r, kind[1], kind[0]));
        api.Post("v1/sysFavorite", r -> Favorite(r));
        api.Delete("v1/sysFavorite/{id}", r -> Uncollect(r, "sysfavorites", "objectid"));
    }

    /**
     * One row (its key the id param) as a single object, "iscollection" 1 when the session's user
     * has a favourite row naming it; {"ret":"Empty"} when there is no such row.
     */
    static Object Collected(Req r, String szTable, String szIdParam, String szFavorites, String szColumn, View view) {
        Map<String, String> row = r.Table(szTable).Find(r.Param(szIdParam));
        if (row == null)
            return Req.Ret("Empty");
        String szUserId = r.UserId();
        boolean bCollected = szUserId != null && !r.From(szFavorites).Is("userid", szUserId).Is(szColumn, r.Param(szIdParam)).Rows().isEmpty();
        row.put("iscollection", bCollected ? "1" : "0");
        return view.Render(row);
    }

    /**
     * The items of v1/search (INewsResource.SearchTypeNewses) from this area's tables whose name
     * holds the keyword: type jishu (field JsSupply, JsDemand), zhuanjia, chuangye (CdSpace, muke,
     * tzjigou), xiangmu, and the home search's changdi (找空间: CdSpace) and chuangyesy (找创业: muke,
     * tzjigou); an empty type searches them all. Each is an ImsNewsWebDatas object.
     */
    static List<Map<String, Object>> SearchItems(Req r, String szType, String szField, String szKey) {
        List<Map<String, Object>> items = new ArrayList<>();
        boolean bAll = szType.isEmpty();
        if (bAll || szType.equals("jishu")) {
            for (String[] kind : new String[][]{{"JsSupply", "supply"}, {"JsDemand", "demand"}})
                if (szField.isEmpty() || szField.equals(kind[0]))
                    for (Map<String, String> row : r.From("technologies").Is("kind", kind[1]).Is("status", "1").Sort("date", true).Rows())
                        AddItem(items, szKey, row.get("technologyid"), row.get("title"), kind[0], "jishu", row.get("date"), Kept(r, row.get("technologyid")));
        }
        if (bAll || szType.equals("zhuanjia"))
            for (Map<String, String> row : r.From("experts").Rows())
                AddItem(items, szKey, row.get("expertid"), row.get("name"), "zhuanjia", "zhuanjia", "", false);
        String[][] tables = {{"chuangye", "CdSpace", "spaces", "space", "m_szSpaceName", "", "changdi"}, {"chuangye", "muke", "moocs", "mooc", "title", "base_CreateTime", "chuangyesy"},
                {"chuangye", "tzjigou", "investorgs", "investorg", "baseName", "", "chuangyesy"}, {"xiangmu", "xiangmu", "finances", "finance", "title", "base_CreateTime", "xiangmu"}};
        for (String[] table : tables) {
            if ((bAll || szType.equals(table[0]) || szType.equals(table[6])) && (szField.isEmpty() || szField.equals(table[1])) && r.Store().Has(table[2])) {
                String szIdColumn = r.Table(table[2]).GetKey();
                for (Map<String, String> row : r.From(table[2]).Rows())
                    AddItem(items, szKey, row.get(szIdColumn), row.get(table[4]), table[1], table[0], row.get(table[5]), IsKept(r, table[3], row.get(szIdColumn)));
            }
        }
        return items;
    }

    static void AddItem(List<Map<String, Object>> items, String szKey, String szId, String szName, String szField, String szType, String szDate, boolean bKept) {
        if (szName == null || !szName.toLowerCase().contains(szKey.toLowerCase()))
            return;
        long ulTime = 0;
        try {
            ulTime = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(szDate).getTime();
        } catch (Exception e) {
            // no date: 0
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("BaseId", szId);
        item.put("Name", szName);
        item.put("Field", szField);
        item.put("Type", szType);
        item.put("UpdateTime", "/Date(" + ulTime + ")/");
        item.put("m_ulIsCollection", bKept ? 1 : 0);
        items.add(item);
    }

    /** Whether the session's user keeps this technology among the favourites. */
    static boolean Kept(Req r, String szId) {
        String szUserId = r.UserId();
        return szUserId != null && r.From("technologyfavorites").Is("userid", szUserId).Is("technologyid", szId).Size() > 0;
    }

    /**
     * Stores a published item of the session's user: every posted field, its kind, what it is
     * (typename), today's date, status 1 (published); {"ret":"ok","technologyid":id}.
     */
    static Object Publish(Req r, String szKind, String szTypeName) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return Req.Ret("Error", "error", "请先登录");
        Map<String, String> row = r.Columns();
        row.remove("technologyid");
        row.put("kind", szKind);
        row.put("typename", szTypeName);
        row.put("userid", szUserId);
        row.put("status", "1");
        row.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        return Req.Ret("ok", "technologyid", r.Table("technologies").Insert(row));
    }

    /** A course with its favourite count, chapter count and whether the session's user keeps it. */
    static Object Mooc(Req r) {
        Map<String, String> row = r.Table("moocs").Find(r.Param("id"));
        if (row == null)
            return Req.Ret("Empty");
        row = Counted(r, row);
        int nChapters = r.From("moocoutlines").Is("moocid", r.Param("id")).Size();
        if (nChapters > 0)
            row.put("chapterCount", String.valueOf(nChapters));
        String szUserId = r.UserId();
        row.put("isCollection", szUserId != null && r.From("sysfavorites").Is("userid", szUserId).Is("objectid", r.Param("id")).Size() > 0 ? "1" : "0");
        return MOOC.Render(row);
    }

    /** A copy of the course row with favorited_Count: how many users keep it among their favourites. */
    static Map<String, String> Counted(Req r, Map<String, String> row) {
        Map<String, String> counted = new LinkedHashMap<>(row);
        counted.put("favorited_Count", String.valueOf(r.From("sysfavorites").Is("type", "mooc").Is("objectid", row.get("base_Id")).Size()));
        return counted;
    }

    /** The courses as their lists show them, each with its favourite count. */
    static Object Moocs(Req r, List<Map<String, String>> rows) {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> row : rows)
            items.add(MOOC.Render(Counted(r, row)));
        return items.isEmpty() ? Req.Ret("Empty") : items;
    }

    /**
     * One row of a table whose columns carry the model's field names (spaces, finances,
     * investorgs), as a single object with isCollection for the session's user.
     */
    static Object Detail(Req r, String szTable, String szType) {
        Map<String, String> row = r.Table(szTable).Find(r.Param("id"));
        if (row == null)
            return Req.Ret("Empty");
        row.put("isCollection", IsKept(r, szType, r.Param("id")) ? "1" : "0");
        return View.Visible(row);
    }

    /** The rows of the table that the session's user keeps among the favourites of that type. */
    static Object MyFavorites(Req r, String szTable, String szType) {
        String szKey = r.Table(szTable).GetKey();
        java.util.List<Object> items = new java.util.ArrayList<>();
        for (Map<String, String> row : r.From(szTable).Where(row -> IsKept(r, szType, row.get(szKey))).Rows())
            items.add(View.Visible(szType.equals("mooc") ? Counted(r, row) : row));
        return items.isEmpty() ? Req.Ret("Empty") : items;
    }

    static boolean IsKept(Req r, String szType, String szId) {
        String szUserId = r.UserId();
        return szUserId != null && r.From("sysfavorites").Is("userid", szUserId).Is("type", szType).Is("objectid", szId).Size() > 0;
    }

    /** Keeps the session user's favourite of id (of kind type): "ok", or "exist" when kept already. */
    static Object Favorite(Req r) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return Req.Ret("Error", "error", "请先登录");
        // IServerResource.AddFavorite names them relId and category
        String szId = r.Has("id") ? r.Param("id") : r.Param("relId");
        String szType = r.Has("type") ? r.Param("type") : r.Param("category");
        if (r.From("sysfavorites").Is("userid", szUserId).Is("objectid", szId).Is("type", szType).Size() > 0)
            return Req.Ret("exist");
        return r.Add("sysfavorites", "id>objectid", "type", "relId>objectid", "category>type");
    }

    /**
     * Deletes one favourite: the session user's row naming the path's id. The call names no kind,
     * but an id names one item across the kinds that share it; only a policy can be kept twice, as
     * news and, through its interpretation (kept by the policy it reads), as read: the news one
     * ("news" sorts before "read") goes first. "ok", or "Error".
     */
    static Object Uncollect(Req r, String szFavorites, String szColumn) {
        String szUserId = r.UserId();
        String szKey = r.Table(szFavorites).GetKey();
        Map<String, String> row = szUserId == null ? null : r.From(szFavorites).Is("userid", szUserId).Is(szColumn, r.Param("id")).Sort("type", false).First();
        return row != null && r.Table(szFavorites).Delete(row.get(szKey)) ? Req.Ret("ok") : Req.Ret("Error", "error", "记录不存在");
    }
}
