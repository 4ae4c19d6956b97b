/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the technology, expert and
 * entrepreneurship endpoints (ITechnologyResource, IEntrepreneurResource), one line each.
 */
package standin;

import java.util.Map;

public class TechentreRoutes {

    /** ImsExpertInfo as Gson fills it: expert columns to the model's fields. */
    static final View EXPERT = View.Fields("expertid>m_ulExpertID", "expertid>m_strExpertID", "userid>m_ulUserID",
            "name>m_strExpertName", "experttype>m_strExpertType", "title>m_strProfessionalTitle", "field>m_strField1",
            "field2>m_strField2", "company>m_strFirstCompany", "mobile>m_strMobile", "telephone>m_strTelephone",
            "email>m_strEmail", "address>m_strAddress", "logo>m_strLogo", "brief>m_strIntro", "iscollection>m_ulIsCollection");

    /** EntrepreneurMoocsListEntity as Gson fills it. */
    static final View MOOC = View.Fields("moocid>base_Id", "title", "brief", "pics", "moocurl>moocUrl", "typecost>typeCost",
            "favoritecount>favorited_Count", "usercount>user_Count", "chaptercount>chapterCount", "iscollection>isCollection", "uid>m_ulUid");

    static void Define(Api api) {
        // ITechnologyResource: experts
        api.Get("v1/expert", r -> r.From("experts").Match("field", "professionaltitle>title", "experttype", "province", "city", "region").Search("expertname", "name").Page().As(EXPERT));
        api.Get("v1/expert/{expertId}", r -> Collected(r, "experts", "expertId", "expertfavorites", "expertid", EXPERT));
        api.Post("v2/favoriteExpert/", r -> r.Add("expertfavorites", "expertid"));
        api.Delete("v2/favoriteExpert/{id}", r -> Uncollect(r, "expertfavorites", "expertid"));

        // IEntrepreneurResource: courses, favourites of any kind (type: mooc, space, finance, investorg)
        api.Get("v1/entrepreneur/mooc/{id}", r -> Mooc(r));
        api.Get("v1/entrepreneur/mooc/{id}/outline", r -> r.From("moocoutlines").Is("moocid", r.Param("id")).Sort("levelId", false).As(View.PACKET));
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

    /** A course with its favourite count, chapter count and whether the session's user keeps it. */
    static Object Mooc(Req r) {
        Map<String, String> row = r.Table("moocs").Find(r.Param("id"));
        if (row == null)
            return Req.Ret("Empty");
        row.put("favoritecount", String.valueOf(r.From("sysfavorites").Is("type", "mooc").Is("objectid", r.Param("id")).Size()));
        row.put("chaptercount", String.valueOf(r.From("moocoutlines").Is("moocid", r.Param("id")).Size()));
        String szUserId = r.UserId();
        row.put("iscollection", szUserId != null && r.From("sysfavorites").Is("userid", szUserId).Is("objectid", r.Param("id")).Size() > 0 ? "1" : "0");
        return MOOC.Render(row);
    }

    /** Keeps the session user's favourite of id (of kind type): "ok", or "exist" when kept already. */
    static Object Favorite(Req r) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return Req.Ret("Error", "error", "请先登录");
        if (r.From("sysfavorites").Is("userid", szUserId).Is("objectid", r.Param("id")).Is("type", r.Param("type")).Size() > 0)
            return Req.Ret("exist");
        return r.Add("sysfavorites", "id>objectid", "type");
    }

    /** Deletes the session user's favourite rows that name the path's id: "ok", or "Error". */
    static Object Uncollect(Req r, String szFavorites, String szColumn) {
        String szUserId = r.UserId();
        int nDeleted = r.Table(szFavorites).DeleteWhere(row -> szUserId != null && szUserId.equals(row.get("userid")) && r.Param("id").equals(row.get(szColumn)));
        return nDeleted > 0 ? Req.Ret("ok") : Req.Ret("Error", "error", "记录不存在");
    }
}
