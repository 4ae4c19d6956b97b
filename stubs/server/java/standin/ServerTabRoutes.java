/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the services tab. A service
 * product's detail (from the services table, its agency and the agency's user), an agency's detail,
 * and the lists the tab's catalogue opens.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServerTabRoutes {

    static final View JR_PRODUCT = View.Fields("base_Id", "orgName", "type", "typeName", "interestRateName", "loanAmountName",
            "loanDeadlineName", "contactPerson", "contactPhone", "mobile", "idCreator");
    static final View FINANCE = View.Fields("base_Id", "title", "industry", "province", "city", "id_Creator");
    static final View INVEST_ORG = View.Fields("baseId", "baseName", "industry", "province", "city", "district", "nUserid");

    static void Define(Api api) {
        // IServerResource
        api.Get("v1/fwservice/{id}", ServerTabRoutes::ServiceDetail);
        api.Get("v1/fwagency/{id}", ServerTabRoutes::AgencyDetail);
        // IResource: loan products
        api.Get("v1/jrproduct/list", r -> r.From("jrproducts").Match("type").Sort("base_CreateTime", true).Page().As(JR_PRODUCT));
        api.Get("v1/jrproduct/{baseid}", ServerTabRoutes::JrProductDetail);
        // IEntrepreneurResource: training courses, projects seeking finance, investment organisations
        api.Get("v1/entrepreneur/mooc", r -> r.From("moocs").Page().As(TechentreRoutes.MOOC));
        api.Get("v1/entrepreneur/finance", r -> r.From("finances").Sort("base_CreateTime", true).Page().As(FINANCE));
        api.Get("v1/entrepreneur/investorg", r -> r.From("investorgs").Page().As(INVEST_ORG));
    }

    /** ProductDetailModel: the service, its agency as sysAuthentication (creator: the agency's user). */
    static Object ServiceDetail(Req r) {
        Map<String, String> service = r.Table("services").Find(r.Param("id"));
        if (service == null)
            return Req.Ret("Error", "error", "服务不存在");
        Map<String, String> agency = r.Table("agencies").Find(service.get("agencyid"));
        Map<String, String> owner = agency == null ? null : r.Table("users").Find(agency.get("userid"));
        Map<String, Object> detail = MarketRoutes.ServiceJson(r, service);
        detail.put("brief", service.get("brief"));
        detail.put("serviceAttribute", service.get("typename"));
        detail.put("province", service.get("province"));
        detail.put("city", service.get("city"));
        detail.put("serviceTime", "工作日 9:00-17:00");
        if (owner != null) {
            detail.put("linkman", owner.get("realname"));
            detail.put("telphone", owner.get("mobile"));
            detail.put("email", owner.get("email"));
        }
        if (agency != null) {
            Map<String, Object> auth = MarketRoutes.Kind(agency.get("agencyid"), agency.get("agencyname"));
            Map<String, Object> creator = new LinkedHashMap<>();
            creator.put("userid", agency.get("userid"));
            if (owner != null)
                creator.put("nickname", owner.get("nickname"));
            auth.put("creator", creator);
            detail.put("sysAuthentication", auth);
        }
        return detail;
    }

    /** ServerOrgDetail: the agency's name, field, contact, address, brief; createUser its user. */
    static Object AgencyDetail(Req r) {
        Map<String, String> agency = r.Table("agencies").Find(r.Param("id"));
        if (agency == null)
            return Req.Ret("Error", "error", "机构不存在");
        Map<String, String> owner = r.Table("users").Find(agency.get("userid"));
        Map<String, Object> detail = MarketRoutes.AgencyJson(r, agency);
        detail.put("link_Address", agency.get("province") + agency.get("city") + agency.get("address"));
        detail.put("link_Mobile", agency.get("mobile"));
        detail.put("link_Email", owner == null ? "" : owner.get("email"));
        detail.put("link_Name", owner == null ? "" : owner.get("realname"));
        detail.put("spaceCase", "");
        return detail;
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
