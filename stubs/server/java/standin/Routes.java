/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the REST endpoints, one
 * line (or a few) each, grouped by the Retrofit interface that calls them. An area adds its
 * endpoints here, built from Req/Query/View: filter, page, count, add, update, delete.
 */
package standin;

import cn.valvovik.utils.Cmd;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Routes {

    /** ImsNews as Gson fills it (Call<List<ImsNews>>): news columns to the model's fields. */
    static final View IMS_NEWS = View.Fields("newsid>m_ulNewsID", "newsid>m_szNewsID", "web_newsid>m_ulWebNewsID",
            "title>m_szTitle", "content>m_szContent", "date>m_ulDate", "viewcount>m_ulViewCount", "place>m_szPlace",
            "department>m_szDepartment", "province>m_szProvince", "city>m_szCity", "district>m_szDistrict",
            "industry>m_szIndustry", "field>m_szField", "scale>m_szScale", "pic>m_szPic", "type>m_szType",
            "policytags>m_szPolicyTags", "commentcount>m_ulCommentCount", "policydetail>m_szDetail",
            "policypic>m_szPolicypic", "source>m_strSource", "addtime>m_ulAddTime");

    static final String[] NEWS_FILTERS = {"newstype", "type", "place", "department", "province", "city", "district", "field", "category"};

    static void Define(Api api) {
        // IUserResource
        api.Post("v1/login/rylogin", Routes::Login);
        api.Post("v2/login/rylogin", Routes::LoginChecked);
        api.Get("v2/user/{id}", r -> r.From("users").Is("userid", r.Param("id")).As(View.PACKET));

        // INewsResource
        api.Get("v1/news/typenews", r -> r.From("news").Match(NEWS_FILTERS).Sort("date", true).Page().As(IMS_NEWS));
        api.Get("v2/news/search", r -> r.From("news").Match("newstype").Search("key", "title", "content").Sort("date", true).Page().As(View.PACKET));
        MarketRoutes.Define(api);
        HomeRoutes.Define(api);
        TechentreRoutes.Define(api);
        MineRoutes.Define(api);
        PlanRoutes.Define(api);
        SignRoutes.Define(api);
        MeetingRoutes.Define(api);
        OrgRoutes.Define(api);
        ContactsRoutes.Define(api);
        ServerTabRoutes.Define(api);
        DayListenRoutes.Define(api);
        PolicyRoutes.Define(api);
        CalendarRoutes.Define(api);
    }

    /**
     * IUserResource.Login(name, pwd): name is the user name or the mobile number. Answers
     * {"ret":"ok", "ssid", "userid", "token", "isgov", "role", "user": the user as a CmdPacket
     * string (the keys ImsUserInfo reads)}, else {"ret":"Error", "error", "code":
     * Cmd.LOGIN_SYSTEM_USER_NOT_EXIST or LOGIN_SYSTEM_PASSWORD_ERROR}.
     */
    static Object Login(Req r) {
        String szName = r.Param("name");
        Map<String, String> user = r.From("users").Where(row -> !szName.isEmpty()
                && (szName.equals(row.get("username")) || szName.equals(row.get("mobile")))).First();
        if (user == null)
            return Req.Ret("Error", "error", "用户不存在", "code", String.valueOf(Cmd.LOGIN_SYSTEM_USER_NOT_EXIST));
        if (!r.Param("pwd").equals(user.get("password")))
            return Req.Ret("Error", "error", "密码错误", "code", String.valueOf(Cmd.LOGIN_SYSTEM_PASSWORD_ERROR));
        String szUserId = user.get("userid");
        String szSsid = r.m_server.NewSession(szUserId);
        return Req.Ret("ok", "ssid", szSsid, "userid", szUserId, "token", "token-" + szUserId,
                "isgov", Or(user.get("isgov"), "0"), "role", Or(user.get("role"), "0"),
                "user", Packet.ToString(View.Visible(user)));
    }

    /**
     * The four-argument Login: checkResult must be CMTool.genHMAC("name=<name>&pwd=<pwd>&timestamp=<timestamp>"),
     * else {"ret":"Error","error":"校验失败"}.
     */
    static Object LoginChecked(Req r) {
        String szData = "name=" + r.Param("name") + "&pwd=" + r.Param("pwd") + "&timestamp=" + r.Param("timestamp");
        if (r.Param("timestamp").isEmpty() || !Hmac(szData).equals(r.Param("checkResult")))
            return Req.Ret("Error", "error", "校验失败");
        return Login(r);
    }

    /** What CMTool.genHMAC computes: HMAC-SHA1 of the lower-cased data, Base64, '+' removed. */
    public static String Hmac(String szData) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Cmd.HMAC_SHA1_Key.getBytes(), "HmacSHA1"));
            byte[] sign = mac.doFinal(szData.toLowerCase().getBytes(StandardCharsets.UTF_8));
            return new String(Base64.getEncoder().encode(sign), StandardCharsets.US_ASCII).replace("+", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String Or(String szValue, String szDefault) {
        return szValue == null || szValue.isEmpty() ? szDefault : szValue;
    }
}
