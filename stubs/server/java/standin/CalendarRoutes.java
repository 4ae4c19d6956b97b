/*
 * Stand-in for the app's servers: the project-declaration calendar (ICalendar: the month's
 * declaration notices, a project's detail) and the favourites kept in the one table
 * "sysfavorites" (type, objectid; adding and deleting one are TechentreRoutes'): delete all of a
 * type (or of every kind MyCollectNewActivity shows), the calendar favourites list,
 * INewsResource's news and interpretation favourites.
 */
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarRoutes {

    static void Define(Api api) {
        // ICalendar
        api.Get("v1/policy/notify", CalendarRoutes::Notices);
        api.Get("v1/policy/notify/{id}", CalendarRoutes::Detail);
        // favourites (IServerResource; INewsResource), in TechentreRoutes' table, whose routes add
        // one (POST v1/sysFavorite) and delete one (DELETE v1/sysFavorite/{id}); PolicyRoutes adds
        // the news and interpretation ones
        // without a category (MyCollectNewActivity's select-all): every kind that screen shows
        api.Delete("v1/sysFavorite/alldel", r -> DeleteFavorites(r, f -> r.Has("category") ? r.Param("category").equals(f.get("type")) : PolicyRoutes.CollectKind(f.get("type")) != null));
        api.Get("v1/sysFavorite/getProjectCalendarList", CalendarRoutes::CalendarFavorites);
        api.Get("v1/news/favorite", r -> NewsFavorites(r, "news"));
        api.Get("v1/news/favorite/read", r -> NewsFavorites(r, "read"));
        api.Delete("v1/news/favorite/all", r -> DeleteFavorites(r, f -> "news".equals(f.get("type"))));
        api.Delete("v1/news/favorite/read/all", r -> DeleteFavorites(r, f -> "read".equals(f.get("type"))));
    }

    /** The day (yyyy-MM-dd) at 00:00 local time, in unix seconds; bEnd: at 23:59:59. */
    static long Seconds(String szDay, boolean bEnd) {
        try {
            long ulStart = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(szDay).getTime() / 1000;
            return bEnd ? ulStart + 86399 : ulStart;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The date as the app's Gson dates read it (CMTool.getFormatedTimes: "MMM d, yyyy h:m:s a"). */
    static String GsonDate(long ulSeconds) {
        return new SimpleDateFormat("MMM d, yyyy h:m:s a", Locale.ENGLISH).format(new Date(ulSeconds * 1000));
    }

    /** The notices whose period overlaps [starttime, endtime] (unix seconds), as CmdPacket strings. */
    static Object Notices(Req r) {
        long ulFrom = Long.parseLong(Or(r.Param("starttime"), "0"));
        long ulTo = Long.parseLong(Or(r.Param("endtime"), String.valueOf(Long.MAX_VALUE)));
        List<Object> items = new ArrayList<>();
        for (Map<String, String> row : r.From("policynotify").Rows()) {
            long ulStart = Seconds(row.get("start"), false);
            long ulEnd = Seconds(row.get("end"), true);
            if (ulStart > ulTo || ulEnd < ulFrom)
                continue;
            Map<String, String> packet = new LinkedHashMap<>(row);
            packet.remove("start");
            packet.remove("end");
            packet.put("starttime", String.valueOf(ulStart));
            packet.put("endtime", String.valueOf(ulEnd));
            items.add(Packet.ToString(packet));
        }
        return items.isEmpty() ? Req.Ret("Empty") : items;
    }

    /**
     * {"projectcalendar": the project (status and days left from today, whether the session's user
     * keeps it as a favourite), "relatedpolicy": its news, "relatedread": its interpretations};
     * each look counts a view.
     */
    static Object Detail(Req r) {
        Store.Table table = r.Table("projectcalendar");
        Map<String, String> row = table.Find(r.Param("id"));
        if (row == null)
            return Req.Ret("Error", "error", "项目不存在");
        String szViews = String.valueOf(Integer.parseInt(Or(row.get("pageviews"), "0")) + 1);
        Map<String, String> views = new LinkedHashMap<>();
        views.put("pageviews", szViews);
        table.Update(row.get("id"), views);

        long ulStart = Seconds(row.get("start"), false);
        long ulEnd = Seconds(row.get("end"), true);
        long ulNow = System.currentTimeMillis() / 1000;
        String szStatus;
        long ulLeft;
        if (ulNow < ulStart) {
            szStatus = "2";
            ulLeft = (ulStart - ulNow + 86399) / 86400;
        } else if (ulNow <= ulEnd) {
            szStatus = "1";
            ulLeft = (ulEnd - ulNow) / 86400;
        } else {
            szStatus = "3";
            ulLeft = 0;
        }
        String szUserId = r.UserId();
        boolean bFavorite = szUserId != null && r.From("sysfavorites").Is("userid", szUserId)
                .Is("type", "calendar").Is("objectid", row.get("base_id")).Size() > 0;

        Map<String, Object> project = new LinkedHashMap<>();
        project.put("id", Integer.parseInt(row.get("id")));
        project.put("base_Id", row.get("base_id"));
        project.put("sName", row.get("sname"));
        project.put("source", row.get("source"));
        project.put("projectTypeName", row.get("projecttypename"));
        project.put("zcpMethod", row.get("zcpmethod"));
        project.put("provinceName", row.get("province"));
        project.put("cityName", row.get("city"));
        project.put("Place", row.get("place"));
        project.put("pageViews", Integer.parseInt(szViews));
        project.put("statusText", szStatus);
        project.put("leftDay", ulLeft);
        project.put("startTime", GsonDate(ulStart));
        project.put("endTime", GsonDate(ulEnd));
        project.put("m_nIsCollection", bFavorite ? 1 : 0);

        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("projectcalendar", project);
        detail.put("relatedpolicy", News(r, row.get("relatednews"), false));
        detail.put("relatedread", News(r, row.get("relatedread"), true));
        return detail;
    }

    /** The news rows of the ids (comma-separated), as ImsNews, or as Relatedread (read). */
    static List<Object> News(Req r, String szIds, boolean bRead) {
        List<Object> items = new ArrayList<>();
        for (String szId : Arrays.asList(Or(szIds, "").split(","))) {
            Map<String, String> news = r.Table("news").Find(szId.trim());
            if (news == null)
                continue;
            if (!bRead) {
                items.add(Routes.IMS_NEWS.Render(news));
                continue;
            }
            Map<String, Object> read = new LinkedHashMap<>();
            read.put("base_Id", news.get("newsid"));
            read.put("read_Title", news.get("title"));
            read.put("read_Content", news.get("content"));
            read.put("source", news.get("source"));
            read.put("read_ViewCount", Integer.parseInt(Or(news.get("viewcount"), "0")));
            read.put("base_CreateTime", PolicyRoutes.Iso(news.get("date")));
            items.add(read);
        }
        return items;
    }

    /** Deletes the session user's favourites that the test keeps: "ok" (with the count), or "Error" when none. */
    static Object DeleteFavorites(Req r, java.util.function.Predicate<Map<String, String>> which) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return Req.Ret("Error", "error", "请先登录");
        int nDeleted = r.Table("sysfavorites").DeleteWhere(f -> szUserId.equals(f.get("userid")) && which.test(f));
        if (nDeleted == 0)
            return Req.Ret("Error", "error", "记录不存在");
        return Req.Ret("ok", "count", String.valueOf(nDeleted));
    }

    /** The user's favourites of the category, newest first, paged. */
    static List<Map<String, String>> Favorites(Req r, String szCategory) {
        return r.From("sysfavorites").Mine("userid").Is("type", szCategory).Sort("favid", true).Page().Rows();
    }

    /** The user's calendar favourites as ProCalendar. */
    static Object CalendarFavorites(Req r) {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> favorite : Favorites(r, "calendar")) {
            Map<String, String> row = r.From("projectcalendar").Is("base_id", favorite.get("objectid")).First();
            if (row == null)
                continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Integer.parseInt(row.get("id")));
            item.put("base_Id", row.get("base_id"));
            item.put("sName", row.get("sname"));
            item.put("source", row.get("source"));
            item.put("place", row.get("place"));
            item.put("startTime", GsonDate(Seconds(row.get("start"), false)));
            item.put("endTime", GsonDate(Seconds(row.get("end"), true)));
            item.put("favotiteTime", GsonDate(FavoriteSeconds(favorite.get("time"))));
            items.add(item);
        }
        return items.isEmpty() ? Req.Ret("Empty") : items;
    }

    /** The user's news (or interpretation, kept by the policy it reads) favourites as ImsNews. */
    static Object NewsFavorites(Req r, String szCategory) {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> favorite : Favorites(r, szCategory)) {
            Map<String, String> news = r.From("news").Is(szCategory.equals("read") ? "policyid" : "newsid", Or(favorite.get("objectid"), "-")).First();
            if (news != null)
                items.add(Routes.IMS_NEWS.Render(news));
        }
        return items.isEmpty() ? Req.Ret("Empty") : items;
    }

    /** When the favourite was kept (a seed day or the time AddFavorite stored); now when unknown. */
    static long FavoriteSeconds(String szTime) {
        if (szTime == null || szTime.isEmpty())
            return System.currentTimeMillis() / 1000;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(szTime).getTime() / 1000;
        } catch (ParseException e) {
            return Seconds(szTime, false);
        }
    }

    static String Or(String szValue, String szDefault) {
        return szValue == null || szValue.isEmpty() ? szDefault : szValue;
    }
}
