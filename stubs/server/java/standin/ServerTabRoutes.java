/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the services tab. What its
 * detail screens read of a service product and an agency (added to the market's answers), loan
 * products, and the lists the tab's catalogue opens.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerTabRoutes {

    static final View JR_PRODUCT = View.Fields("base_Id", "orgName", "type", "typeName", "interestRateName", "loanAmountName",
            "loanDeadlineName", "contactPerson", "contactPhone", "mobile", "idCreator");
    static final View FINANCE = View.Fields("base_Id", "title", "industry", "province", "city", "id_Creator");
    static final View INVEST_ORG = View.Fields("baseId", "baseName", "industry", "province", "city", "district", "nUserid");

    static void Define(Api api) {
        // INewsResource: recommended news of a kind for the user's region (an empty region cell is national)
        api.Get("v1/news/top", r -> r.From("news").Match("newstype", "province", "city", "district").Sort("date", true).Page().As(Routes.IMS_NEWS));
        // IResource: the project calendar (the calendar area's projectcalendar table) by region, kind, state, key; the most viewed
        api.Get("v1/policy/getList", ServerTabRoutes::Calendar);
        api.Get("v1/policy/getProjectCalendar", r -> Calendars(r, r.From("projectcalendar").Sort("pageviews", true).Page().Rows()));
        // IResource: service demands by region and kind (paged by nStartRow, nRowCount), as the market's demands
        api.Get("v1/fwservice/demand", ServerTabRoutes::Demands);
        // IResource: loan products
        api.Get("v1/jrproduct/list", r -> r.From("jrproducts").Match("type").Sort("base_CreateTime", true).Page().As(JR_PRODUCT));
        api.Get("v1/jrproduct/{baseid}", ServerTabRoutes::JrProductDetail);
        // IEntrepreneurResource: training courses, projects seeking finance, investment organisations
        api.Get("v1/entrepreneur/mooc", r -> TechentreRoutes.Moocs(r, r.From("moocs").Page().Rows()));
        api.Get("v1/entrepreneur/finance", r -> r.From("finances").Sort("base_CreateTime", true).Page().As(FINANCE));
        api.Get("v1/entrepreneur/investorg", r -> r.From("investorgs").Page().As(INVEST_ORG));
    }

    /**
     * What ProductDetailActivity reads besides the market's service fields (MarketRoutes.ServiceJson):
     * the agency's owner as sysAuthentication.creator (consult), the contact, kind and time.
     */
    @SuppressWarnings("unchecked")
    static void ProductDetail(Req r, Map<String, String> service, Map<String, Object> json) {
        String szOwner = MarketRoutes.ServiceCreator(r, service);
        Map<String, String> owner = r.Table("users").Find(szOwner);
        Map<String, Object> creator = new LinkedHashMap<>();
        creator.put("userid", szOwner);
        ((Map<String, Object>) json.get("sysAuthentication")).put("creator", creator);
        json.put("brief", service.get("brief"));
        json.put("serviceAttribute", service.get("typename"));
        json.put("serviceTime", "工作日 9:00-17:00");
        if (owner != null) {
            json.put("linkman", owner.get("realname"));
            json.put("telphone", owner.get("mobile"));
            json.put("email", owner.get("email"));
        }
    }

    /** What ServerOrgDetailActivity reads besides the market's agency fields (MarketRoutes.AgencyJson): address, contact. */
    static void AgencyDetail(Req r, Map<String, String> agency, Map<String, Object> json) {
        Map<String, String> owner = r.Table("users").Find(agency.get("userid"));
        json.put("link_Address", agency.get("province") + agency.get("city") + agency.get("address"));
        json.put("link_Mobile", agency.get("mobile"));
        json.put("link_Email", owner == null ? "" : owner.get("email"));
        json.put("link_Name", owner == null ? "" : owner.get("realname"));
        json.put("spaceCase", "");
    }

    static Object Calendar(Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : r.From("projectcalendar").Match("province", "city", "type>projecttypename").Search("key", "sname").Rows())
            if (InState(r.Param("state"), CalendarState(row)))
                rows.add(row);
        return Calendars(r, new Query(r, rows).Page().Rows());
    }

    /**
     * 状态 as the app sends it (PopupString's XMRLZT): 申报中 (state 1), 未开始 (2), 已结束 (3), or
     * "N天内截止": open and ending within N days; empty: any state.
     */
    static boolean InState(String szState, String[] state) {
        if (szState.endsWith("天内截止"))
            return state[0].equals("1") && Long.parseLong(state[1]) <= Long.parseLong(szState.replace("天内截止", ""));
        return szState.isEmpty() || szState.equals(new String[]{"", "申报中", "未开始", "已结束"}[Integer.parseInt(state[0])]);
    }

    /** ProCalendar as Gson fills it: statusText 1 open (leftDay to the end), 2 not yet open (leftDay to the start), 3 closed. */
    static Object Calendars(Req r, List<Map<String, String>> rows) {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> row : rows) {
            String[] state = CalendarState(row);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Integer.parseInt(row.get("id")));
            item.put("base_Id", row.get("base_id"));
            item.put("sName", row.get("sname"));
            item.put("source", row.get("source"));
            item.put("place", row.get("place"));
            item.put("projectType", row.get("projecttypename"));
            item.put("financeMeasure", row.get("zcpmethod"));
            item.put("pageViews", Integer.parseInt(Routes.Or(row.get("pageviews"), "0")));
            item.put("statusText", state[0]);
            item.put("leftDay", Long.parseLong(state[1]));
            items.add(item);
        }
        return items.isEmpty() ? Req.Ret("Empty") : items;
    }

    static String[] CalendarState(Map<String, String> row) {
        long ulStart = CalendarRoutes.Seconds(row.get("start"), false);
        long ulEnd = CalendarRoutes.Seconds(row.get("end"), true);
        long ulNow = System.currentTimeMillis() / 1000;
        if (ulNow < ulStart)
            return new String[]{"2", String.valueOf((ulStart - ulNow + 86399) / 86400)};
        if (ulNow <= ulEnd)
            return new String[]{"1", String.valueOf((ulEnd - ulNow) / 86400)};
        return new String[]{"3", "0"};
    }

    static Object Demands(Req r) {
        int nStart = r.Int("nStartRow", 0);
        int nCount = r.Int("nRowCount", 10);
        List<Map<String, String>> rows = r.From("demands").Match("province", "city", "district", "type>typeid").Sort("createtime", true).Rows();
        List<Object> items = new ArrayList<>();
        for (int i = nStart; i < rows.size() && i < nStart + nCount; i++) {
            Map<String, Object> item = MarketRoutes.DemandJson(r, rows.get(i));
            item.put("base_CreateTime", CalendarRoutes.GsonDate(Long.parseLong(Routes.Or(rows.get(i).get("createtime"), "0"))));
            items.add(item);
        }
        return items.isEmpty() ? Req.Ret("Empty") : items;
    }

    /** JRCPDetail: the loan product, isCollection for the session's user. */
    static Object JrProductDetail(Req r) {
        Map<String, String> product = r.Table("jrproducts").Find(r.Param("baseid"));
        if (product == null)
            return Req.Ret("Error", "error", "产品不存在");
        Map<String, Object> detail = new LinkedHashMap<>(product);
        detail.put("isCollection", IsFavorite(r, product.get("base_Id"), "jrproduct") ? "1" : "0");
        return detail;
    }

    /** Whether the session's user has the item of that kind among the favourites (table sysfavorites). */
    static boolean IsFavorite(Req r, String szId, String szType) {
        String szUserId = r.UserId();
        if (szUserId == null || !r.Store().Has("sysfavorites"))
            return false;
        return r.From("sysfavorites").Is("userid", szUserId).Where(row -> (szId.equals(row.get("objectid")) || szId.equals(row.get("relid")))
                && (szType.equals(row.get("type")) || szType.equals(row.get("category")))).Size() > 0;
    }
}
