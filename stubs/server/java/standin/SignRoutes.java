/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the REST endpoints of
 * check-in (ISignResource) and its reports (IOAResource). Tables (data/sign.json): signs (id,
 * userid, address, remark, latitude, longitude, image, status, province, city, area, projectID,
 * projectName, resign, day yyyy-MM-dd, clock HH:mm:ss), departmenttypes (departid,
 * DepartmentType 1 平台 / 2 咨询 / 4 其他, DepartmentTypeName), signimages (id, name, project, folder,
 * data: the uploaded photo in Base64); people and departments from
 * users and departments. An admin is a user whose role is 1.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SignRoutes {

    /** SignModel as Gson fills it. */
    static final View SIGN = View.Fields("address>m_szAddress", "remark>m_szRemark", "createTime>m_szCreateTime",
            "image>m_szImage", "name>m_szName", "latitude", "longitude", "province", "city", "area", "resign");

    /** FootPrint as Gson fills it. */
    static final View FOOTPRINT = View.Fields("id>base_Id", "address>m_szAddress", "createTime>m_szCreateTime",
            "image>m_szImage", "latitude", "longitude", "remark>m_szRemark", "status", "userid", "resign",
            "name>m_szName", "province", "city", "area", "week");

    /** SignProject as Gson fills it. */
    static final View SIGN_PROJECT = View.Fields("ProjectId>base_Id", "ProjectName>projectName",
            "PJProvinceName>pJProvinceName", "PJCityName>pJCityName", "CSName>contnctUnit", "BSPersonName>addUserName");

    /** The columns the record lists' search key (name) looks in. */
    static final String[] SEARCHED = {"name", "address", "remark", "projectName"};

    static void Define(Api api) {
        // ISignResource
        api.Get("v1/oa/admin", r -> Req.Ret(IsAdmin(r) ? "1" : "0"));
        api.Post("v1/oa/signinV2", SignRoutes::Sign);
        api.Get("v1/oa/list", r -> Signs(r, r.From("signs").Mine("userid").Match("status").Search("name", "address", "remark")).Page().As(SIGN));
        api.Get("v1/oa/footprint", SignRoutes::FootPrint);
        api.Get("v1/oa/manage/list", SignRoutes::CountList);
        api.Get("v1/oa/manage/department", r -> Signs(r, InRange(r, r.From("signs")).Where(s -> r.Param("departmentId").equals(Person(r, s).get("departid"))))
                .Search("name", SEARCHED).Page().As(SIGN));
        api.Get("v1/oa/manage/userV2/user", r -> Signs(r, InRange(r, r.From("signs")).Is("userid", r.Param("userid")).Match("province"))
                .Search("name", SEARCHED).Page().As(SIGN));
        api.Get("v1/oa/projectV2", r -> r.From("projects").Search("name", "ProjectName").Page().As(SIGN_PROJECT));

        // IUploadFile (the check-in photo) and the photos themselves
        api.Post("AppHandler.ashx", SignRoutes::Upload);
        api.Get("signimage/{name}", r -> {
            Map<String, String> image = r.Table("signimages").Find(r.Param("name").replaceFirst("\\..*$", ""));
            return image == null ? Req.Ret("Error", "error", "文件不存在") : java.util.Base64.getDecoder().decode(image.get("data"));
        });

        // IOAResource
        api.Post("SignIn/UserReport", r -> Report(r, false));
        api.Post("SignIn/DepartmentReport", r -> Report(r, true));
    }

    static boolean IsAdmin(Req r) {
        Map<String, String> user = r.User();
        return user != null && "1".equals(user.get("role"));
    }

    /** Stores a check-in of the session's user; it needs a place (address and coordinates). */
    static Object Sign(Req r) {
        Map<String, String> user = r.User();
        if (user == null)
            return Req.Ret("Error", "error", "请先登录");
        if (!r.Has("address") || !r.Has("latitude") || !r.Has("longitude"))
            return Req.Ret("Error", "error", "未获取到位置");
        Map<String, String> sign = new LinkedHashMap<>();
        sign.put("userid", user.get("userid"));
        for (String szName : new String[]{"address", "remark", "latitude", "longitude", "status", "province", "city", "area",
                "projectID", "projectName", "resign"})
            sign.put(szName, r.Param(szName));
        sign.put("image", r.Param("imageurl"));
        Date now = new Date();
        sign.put("day", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now));
        sign.put("clock", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(now));
        String szId = r.Table("signs").Insert(sign);
        return Req.Ret("ok", "id", szId);
    }

    /**
     * uploadDotNetImage: keeps each file part (with the project and folder) and answers
     * {"ret":"ok","path":"signimage/<id>.<ext>"}, the path under Cmd.HttpPostFileUrl that serves it.
     */
    static Object Upload(Req r) {
        String szPath = null;
        for (Map.Entry<String, String> param : new LinkedHashMap<>(r.m_params).entrySet()) {
            if (!param.getKey().endsWith(".filename"))
                continue;
            String szPart = param.getKey().substring(0, param.getKey().length() - ".filename".length());
            Map<String, String> image = new LinkedHashMap<>();
            image.put("name", param.getValue());
            image.put("project", r.Param("project"));
            image.put("folder", r.Param("folder"));
            image.put("data", r.Param(szPart));
            String szName = param.getValue();
            szPath = "signimage/" + r.Table("signimages").Insert(image) + (szName.contains(".") ? szName.substring(szName.lastIndexOf('.')) : "");
        }
        return szPath == null ? Req.Ret("Error", "error", "没有文件") : Req.Ret("ok", "path", szPath);
    }

    /** The session user's check-ins of one month (year, month). */
    static Object FootPrint(Req r) {
        String szMonth = String.format("%s-%02d", r.Param("year"), r.Int("month", 0));
        return Signs(r, r.From("signs").Mine("userid").Where(s -> String.valueOf(s.get("day")).startsWith(szMonth))).As(FOOTPRINT);
    }

    /** Check-ins per person between startTime and endTime, people found by name. */
    static Object CountList(Req r) {
        List<Map<String, String>> counts = new ArrayList<>();
        for (Map<String, String> user : r.From("users").Search("name", "realname", "nickname", "username").Rows()) {
            int nCount = InRange(r, r.From("signs")).Is("userid", user.get("userid")).Size();
            if (nCount == 0)
                continue;
            Map<String, String> department = r.Table("departments").Find(user.get("departid"));
            Map<String, String> count = new LinkedHashMap<>();
            count.put("UserId", user.get("userid"));
            count.put("UserName", Name(user));
            count.put("DepartmentId", user.get("departid"));
            count.put("DepartmentName", department == null ? "" : department.get("name"));
            count.put("SignCount", String.valueOf(nCount));
            counts.add(count);
        }
        return new Query(r, counts).Sort("SignCount", true).Page().As(View.Fields("UserId", "UserName", "DepartmentId",
                "DepartmentName", "SignCount"));
    }

    /**
     * UserReport / DepartmentReport: per person (or department) the check-ins (Times) and the days
     * with one (Dayes) between StartTime and EndTime; Days is the least number of days, DepartmentType
     * (0 all) the kind of department, Keyword a name, OrderByColumn and sort (0 ascending, else descending) the order.
     * Admins only: {"Result":true,"Message","Data":[...]}, else Result false with a Message.
     */
    static Object Report(Req r, boolean bByDepartment) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!IsAdmin(r)) {
            reply.put("Result", false);
            reply.put("Message", "没有查看权限");
            return reply;
        }
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        Map<String, Set<String>> days = new LinkedHashMap<>();
        for (Map<String, String> user : r.Table("users").Rows()) {
            Map<String, String> department = r.Table("departments").Find(user.get("departid"));
            Map<String, String> type = r.Table("departmenttypes").Find(user.get("departid"));
            String szType = type == null ? "4" : type.get("DepartmentType");
            if (r.Int("DepartmentType", 0) != 0 && !String.valueOf(r.Int("DepartmentType", 0)).equals(szType))
                continue;
            String szKey = bByDepartment ? user.get("departid") : user.get("userid");
            Map<String, Object> row = rows.get(szKey);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("DepartmentId", Integer.parseInt(user.get("departid")));
                row.put("DepartmentName", department == null ? "" : department.get("name"));
                if (!bByDepartment) {
                    row.put("UserId", Integer.parseInt(user.get("userid")));
                    row.put("UserName", user.get("username"));
                    row.put("RealName", user.get("realname"));
                    row.put("NickName", user.get("nickname"));
                }
                row.put("DepartmentType", Integer.parseInt(szType));
                row.put("DepartmentTypeName", type == null ? "其他" : type.get("DepartmentTypeName"));
                row.put("Times", 0);
                rows.put(szKey, row);
                days.put(szKey, new HashSet<>());
            }
            for (Map<String, String> sign : InRange(r, "StartTime", "EndTime", r.From("signs")).Is("userid", user.get("userid")).Rows()) {
                row.put("Times", (Integer) row.get("Times") + 1);
                days.get(szKey).add(sign.get("day"));
            }
        }
        String szKeyword = r.Param("Keyword").trim();
        int nDays = r.Int("Days", 0);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : rows.entrySet()) {
            Map<String, Object> row = entry.getValue();
            row.put("Dayes", days.get(entry.getKey()).size());
            String szName = bByDepartment ? String.valueOf(row.get("DepartmentName"))
                    : row.get("RealName") + " " + row.get("NickName") + " " + row.get("UserName");
            if ((Integer) row.get("Dayes") >= nDays && (szKeyword.isEmpty() || szName.contains(szKeyword)))
                data.add(row);
        }
        String szColumn = r.Param("OrderByColumn").toLowerCase();
        String szField = szColumn.equals("realname") ? "RealName" : szColumn.equals("department") ? "DepartmentName"
                : szColumn.equals("departmenttype") ? "DepartmentType" : szColumn.equals("dayes") ? "Dayes" : "Times";
        Comparator<Map<String, Object>> order = (a, b) -> Query.Compare(String.valueOf(a.get(szField)), String.valueOf(b.get(szField)));
        data.sort("0".equals(r.Param("sort")) ? order : order.reversed());
        reply.put("Result", true);
        reply.put("Message", "查询成功");
        reply.put("Data", data);
        return reply;
    }

    /** The check-ins as the app reads them: with the person's name and createTime (MMM d, yyyy h:mm:ss a), newest first. */
    static Query Signs(Req r, Query query) {
        for (Map<String, String> sign : query.Rows()) {
            sign.put("name", Name(Person(r, sign)));
            sign.put("createTime", CreateTime(sign));
            sign.put("when", sign.get("day") + " " + sign.get("clock"));
        }
        return query.Sort("when", true);
    }

    static Query InRange(Req r, Query query) {
        return InRange(r, "startTime", "endTime", query);
    }

    /** Keeps the check-ins whose day lies between the two params (yyyy-MM-dd; an empty one does not bound). */
    static Query InRange(Req r, String szFrom, String szTo, Query query) {
        String szStart = r.Param(szFrom).trim();
        String szEnd = r.Param(szTo).trim();
        return query.Where(s -> (szStart.isEmpty() || s.get("day").compareTo(szStart) >= 0)
                && (szEnd.isEmpty() || s.get("day").compareTo(szEnd) <= 0));
    }

    static Map<String, String> Person(Req r, Map<String, String> sign) {
        Map<String, String> user = r.Table("users").Find(sign.get("userid"));
        return user == null ? new LinkedHashMap<>() : user;
    }

    static String Name(Map<String, String> user) {
        String szName = user.get("realname");
        return szName == null || szName.isEmpty() ? String.valueOf(user.get("nickname")) : szName;
    }

    static String CreateTime(Map<String, String> sign) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(sign.get("day") + " " + sign.get("clock"));
            return new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return "";
        }
    }
}
