/*
 * Stand-in for the app's servers: service orders (IServerResource sysOrder, sysOrderComment,
 * fwtorderDemand; IRedbagResource's charge; IMyWealth's balance). Tables (data/orders.json):
 * sysorders, ordercomments, demandorders, money.
 *
 * Order states: order_Status 1 to confirm, 2 in service, 3 done, 4 refund; pay_Status 0 unpaid,
 * 1 paid; comment_Status 0/1. Billing is not available here: the charge answers a charge object
 * that the Ping++ stand-in never pays, and no request sets pay_Status (only a test's own code does).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrdersRoutes {

    static final String[] ORDER_FILTERS = {"orderStatus>order_Status", "payStatus>pay_Status", "commentStatus>comment_Status"};

    static void Define(Api api) {
        api.Get("v1/sysOrder/myOrder", r -> Orders(r, "userid"));
        api.Get("v1/sysOrder/myServiceOrder", r -> Orders(r, "agencyuserid"));
        api.Post("v1/sysOrder", OrdersRoutes::AddOrder);
        api.Put("v1/sysOrder/{id}", OrdersRoutes::PutStatus);
        api.Post("v1/sysOrderComment", OrdersRoutes::Evaluate);
        api.Get("v1/sysOrderComment", OrdersRoutes::Evaluation);
        api.Get("v1/sysOrderComment/getCommentsBySeviceId", OrdersRoutes::ServiceComments);
        api.Post("Payment/OrderPayPingxxAPP", OrdersRoutes::Charge);
        api.Get("v1/money", r -> r.UserId() == null ? MarketRoutes.NoLogin() : r.From("money").Mine("userid").As(View.PACKET));
        api.Get("v3/fwtorderDemand", OrdersRoutes::DemandOrders);
        api.Put("v3/fwtorderDemand", OrdersRoutes::PutDemandOrder);
    }

    /** Dates as the app parses them (CMTool.getFormatedTimes). */
    static String Now() {
        return new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.ENGLISH).format(new Date());
    }

    // ---- service orders ----

    /** The session user's orders as buyer (userid) or provider (agencyuserid), by state; newest first. */
    static Object Orders(Req r, String szSide) {
        if (r.UserId() == null)
            return MarketRoutes.NoLogin();
        Query query = r.From("sysorders").Mine(szSide).Match(ORDER_FILTERS).Match("orderNo>order_No", "username")
                .Search("key", "product_Name").Search("productName", "product_Name").Sort("orderid", true).Page();
        return MarketRoutes.Json(r, query.Rows(), OrdersRoutes::OrderJson);
    }

    /** ServerListEntity (an order) as Gson fills it, its service in fwService. */
    static Map<String, Object> OrderJson(Req r, Map<String, String> row) {
        Map<String, Object> json = new LinkedHashMap<>();
        long ulAmount = Long.parseLong(MarketRoutes.Or(row.get("amount"), "0"));
        Map<String, String> service = r.Table("services").Find(row.get("productid"));
        Map<String, String> agency = r.Table("agencies").Find(row.get("agencyid"));
        json.put("base_Id", row.get("orderid"));
        json.put("order_No", row.get("order_No"));
        json.put("product_Name", row.get("product_Name"));
        json.put("image", MarketRoutes.Or(row.get("product_Pic"), ""));
        json.put("amount", ulAmount);
        json.put("m_dAmount", (double) ulAmount);
        json.put("create_Date", row.get("create_Date"));
        json.put("order_Status", row.get("order_Status"));
        json.put("pay_Status", row.get("pay_Status"));
        json.put("comment_Status", row.get("comment_Status"));
        json.put("agencyName", agency == null ? "" : agency.get("agencyname"));
        json.put("sysAuthentication", MarketRoutes.Kind(row.get("agencyid"), agency == null ? "" : agency.get("agencyname")));
        if (service != null) {
            Map<String, Object> fwService = MarketRoutes.ServiceJson(r, service);
            json.put("fwService", fwService);
            json.put("kindFirst", fwService.get("kindFirst"));
        } else {
            Map<String, Object> fwService = new LinkedHashMap<>();
            fwService.put("base_Name", row.get("product_Name"));
            fwService.put("image", MarketRoutes.Or(row.get("product_Pic"), ""));
            json.put("fwService", fwService);
        }
        return json;
    }

    /** FetchOrder: the session user orders a service (not one's own); unpaid, to be confirmed. */
    static Object AddOrder(Req r) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return MarketRoutes.NoLogin();
        Map<String, String> service = r.Table("services").Find(r.Param("productId"));
        if (service == null)
            return Req.Ret("Error", "error", "服务不存在");
        String szProvider = MarketRoutes.ServiceCreator(r, service);
        if (szUserId.equals(szProvider))
            return Req.Ret("Error", "error", "不能订购自己的服务");
        int nQuantity = Math.max(1, r.Int("quantity", 1));
        long ulPrice = Math.round(Double.parseDouble(MarketRoutes.Or(service.get("price"), "0")) * 100);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("productid", service.get("serviceid"));
        row.put("product_Name", service.get("title"));
        row.put("product_Pic", r.Param("productPic"));
        row.put("userid", szUserId);
        row.put("username", r.User().get("username"));
        row.put("agencyuserid", szProvider);
        row.put("agencyid", service.get("agencyid"));
        row.put("amount", String.valueOf(ulPrice * nQuantity));
        row.put("quantity", String.valueOf(nQuantity));
        row.put("order_Status", "1");
        row.put("pay_Status", "0");
        row.put("comment_Status", "0");
        row.put("create_Date", Now());
        row.put("linkName", r.Param("linkName"));
        row.put("linkMobile", r.Param("linkMobile"));
        row.put("note", r.Param("note"));
        Store.Table table = r.Table("sysorders");
        String szId = table.Insert(row);
        String szNo = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + String.format("%04d", Integer.parseInt(szId));
        Map<String, String> number = new LinkedHashMap<>();
        number.put("order_No", szNo);
        table.Update(szId, number);
        return Req.Ret("ok", "orderId", szId, "orderNo", szNo);
    }

    /**
     * PutStatus: the provider takes a paid order (1 to 2); the buyer confirms it done (2 to 3) or
     * asks a refund of a paid order not yet done (1 or 2 to 4). Payment and evaluation states are
     * not set here.
     */
    static Object PutStatus(Req r) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return MarketRoutes.NoLogin();
        Map<String, String> order = r.Table("sysorders").Find(r.Param("id"));
        if (order == null)
            return Req.Ret("Error", "error", "订单不存在");
        if (r.Has("payStatus") || r.Has("commentStatus"))
            return Req.Ret("Error", "error", "状态不能这样修改");
        boolean bBuyer = szUserId.equals(order.get("userid"));
        boolean bProvider = szUserId.equals(order.get("agencyuserid"));
        boolean bPaid = "1".equals(order.get("pay_Status"));
        String szFrom = order.get("order_Status");
        String szTo = r.Param("orderStatus");
        boolean bAllowed = ("2".equals(szTo) && bProvider && bPaid && "1".equals(szFrom))
                || ("3".equals(szTo) && bBuyer && "2".equals(szFrom))
                || ("4".equals(szTo) && bBuyer && bPaid && ("1".equals(szFrom) || "2".equals(szFrom)));
        if (!bAllowed)
            return Req.Ret("Error", "error", "订单当前状态不能这样修改");
        Map<String, String> values = new LinkedHashMap<>();
        values.put("order_Status", szTo);
        r.Table("sysorders").Update(order.get("orderid"), values);
        return Req.Ret("ok");
    }

    // ---- evaluation ----

    /** EvaluateOrder: the buyer rates a done order once ("exist" the second time). */
    static Object Evaluate(Req r) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return MarketRoutes.NoLogin();
        Map<String, String> order = r.Table("sysorders").Find(r.Param("orderId"));
        if (order == null || !szUserId.equals(order.get("userid")))
            return Req.Ret("Error", "error", "订单不存在");
        if ("1".equals(order.get("comment_Status")))
            return Req.Ret("exist");
        if (!"3".equals(order.get("order_Status")))
            return Req.Ret("Error", "error", "订单未完成");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("orderid", order.get("orderid"));
        row.put("serviceid", order.get("productid"));
        row.put("userid", szUserId);
        row.put("username", r.User().get("username"));
        row.put("rank1", MarketRoutes.Or(r.Param("rank1"), "0"));
        row.put("rank2", MarketRoutes.Or(r.Param("rank2"), "0"));
        row.put("note", r.Param("note"));
        row.put("platRank", MarketRoutes.Or(r.Param("platRank"), "0"));
        row.put("platNote", r.Param("platNote"));
        row.put("comment_Date", Now());
        r.Table("ordercomments").Insert(row);
        Map<String, String> values = new LinkedHashMap<>();
        values.put("comment_Status", "1");
        r.Table("sysorders").Update(order.get("orderid"), values);
        return Req.Ret("ok");
    }

    /** FetchEvaluationDetail: the order's evaluation (for its buyer or provider). */
    static Object Evaluation(Req r) {
        String szUserId = r.UserId();
        Map<String, String> order = r.Table("sysorders").Find(r.Param("orderId"));
        if (szUserId == null || order == null
                || !(szUserId.equals(order.get("userid")) || szUserId.equals(order.get("agencyuserid"))))
            return Req.Ret("Empty");
        List<Map<String, String>> comments = r.From("ordercomments").Is("orderid", order.get("orderid")).Rows();
        if (comments.isEmpty())
            return Req.Ret("Empty");
        List<Object> orderComment = new ArrayList<>();
        List<Object> platformComments = new ArrayList<>();
        for (Map<String, String> comment : comments) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("product_Pic", MarketRoutes.Or(order.get("product_Pic"), ""));
            item.put("service_Name", order.get("product_Name"));
            item.put("comment_Date", comment.get("comment_Date"));
            item.put("note", comment.get("note"));
            item.put("rank1", Long.parseLong(comment.get("rank1")));
            item.put("rank2", Long.parseLong(comment.get("rank2")));
            orderComment.add(item);
            Map<String, Object> platform = new LinkedHashMap<>();
            platform.put("rank", Long.parseLong(comment.get("platRank")));
            platform.put("note", comment.get("platNote"));
            platformComments.add(platform);
        }
        Map<String, Object> json = OrderJson(r, order);
        json.put("orderComment", orderComment);
        json.put("platformComments", platformComments);
        return json;
    }

    /** FetchFwtEvaluation: a service's evaluations, newest first, paged. */
    static Object ServiceComments(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> comment : r.From("ordercomments").Is("serviceid", r.Param("serviceId")).Sort("commentid", true).Page().Rows()) {
            Map<String, String> order = r.Table("sysorders").Find(comment.get("orderid"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("base_Id", comment.get("commentid"));
            item.put("amount", order == null ? "" : order.get("amount"));
            item.put("comment_Date", comment.get("comment_Date"));
            item.put("note", comment.get("note"));
            item.put("rank1", Long.parseLong(comment.get("rank1")));
            item.put("rank2", Long.parseLong(comment.get("rank2")));
            item.put("username", comment.get("username"));
            list.add(item);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("orderComment", list);
        return json;
    }

    // ---- payment ----

    /**
     * GetMoneyCharge(orderid = the order number): the charge object for an unpaid order, handed
     * to Ping++ (whose stand-in never pays); the order stays unpaid.
     */
    static Object Charge(Req r) {
        Map<String, String> order = r.From("sysorders").Is("order_No", r.Param("orderid")).First();
        if (order == null)
            return Req.Ret("Error", "error", "订单不存在");
        if ("1".equals(order.get("pay_Status")))
            return Req.Ret("Error", "error", "订单已支付");
        // The charge comes back with amount and paid as strings and with no credential field,
        // whereas a Ping++ charge object gives amount as an integer in the smallest currency unit,
        // paid as a JSON boolean, and a credential object for the chosen channel.
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("id", "ch_" + order.get("order_No"));
        charge.put("object", "charge");
        charge.put("order_no", order.get("order_No"));
        charge.put("amount", order.get("amount"));
        charge.put("channel", "21".equals(r.Param("type")) ? "wx" : "alipay");
        charge.put("paid", "false");
        return charge;
    }

    // ---- demand orders ----

    /** FetchDemand: type "0" the demands sent to the session user's agency, "1" the user's own; by status. */
    static Object DemandOrders(Req r) {
        if (r.UserId() == null)
            return MarketRoutes.NoLogin();
        String szType = r.Param("type");
        Query query = r.From("demandorders").Match("status");
        if ("0".equals(szType))
            query.Mine("agencyuserid");
        else if ("1".equals(szType))
            query.Mine("userid");
        else
            query.Where(row -> r.UserId().equals(row.get("userid")) || r.UserId().equals(row.get("agencyuserid")));
        return query.Sort("submittime", true).Page().As(View.PACKET);
    }

    /**
     * UpdateDemandOrder: the agency agrees (submit to deal), refuses (submit to close) or finishes
     * (deal to done); the one who sent it cancels it (submit to cancel).
     */
    static Object PutDemandOrder(Req r) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return MarketRoutes.NoLogin();
        Map<String, String> row = r.Table("demandorders").Find(r.Param("id"));
        if (row == null)
            return Req.Ret("Error", "error", "记录不存在");
        boolean bAgency = szUserId.equals(row.get("agencyuserid"));
        boolean bOwner = szUserId.equals(row.get("userid"));
        String szFrom = row.get("status");
        String szTo = r.Param("status");
        boolean bAllowed = (bAgency && "submit".equals(szFrom) && ("deal".equals(szTo) || "close".equals(szTo)))
                || (bAgency && "deal".equals(szFrom) && "done".equals(szTo))
                || (bOwner && "submit".equals(szFrom) && "cancel".equals(szTo));
        if (!bAllowed)
            return Req.Ret("exist");
        Map<String, String> values = new LinkedHashMap<>();
        values.put("status", szTo);
        r.Table("demandorders").Update(row.get("id"), values);
        return Req.Ret("ok");
    }
}
