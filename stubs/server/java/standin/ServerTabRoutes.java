/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the services tab. What its
 * detail screens read of a service product and an agency (added to the market's answers), loan
 * products, and the lists the tab's catalogue opens.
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
        // IResource: loan products
        api.Get("v1/jrproduct/list", r -> r.From("jrproducts").Match("type").Sort("base_CreateTime", true).Page().As(JR_PRODUCT));
        api.Get("v1/jrproduct/{baseid}", ServerTabRoutes::JrProductDetail);
        // IEntrepreneurResource: training courses, projects seeking finance, investment organisations
        api.Get("v1/entrepreneur/mooc", r -> r.From("moocs").Page().As(TechentreRoutes.MOOC));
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
