/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the SOAP LogService that
 * utils/impl/PlanMgr calls through ksoap2 (namespace http://tempuri.org/, path LogService.asmx).
 * A POSTed envelope (SOAP 1.1 or 1.2) names the method as the Body's first element and the
 * parameters as its children; the reply is <MethodResponse><MethodResult>text</MethodResult>,
 * the text being the JSON ({"total":n,"rows":[...]}) or "true"/"false" that PlanMgr reads.
 * Tables: weeks (PWID, Plan_Name, Week_StartDate, Week_EndDate), plans (PWDID, PWID, Userid...),
 * logs (LogID, PWDID, Userid...), projects (ProjectId, ProjectName).
 */
package standin;


import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

public class LogService {

    public static final String NS = "http://tempuri.org/";
    /** A plan's Plan_Status and a log's SubType as the app reads them: 未提交 until submitted, then 已提交. */
    static final String UNSUBMITTED = "未提交";
    static final String SUBMITTED = "已提交";
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    /** A SOAP call: its method, its parameters by local name, and the store. */
    public static class Call {
        public final String m_szMethod;
        public final Map<String, String> m_params;
        public final Store m_store;

        Call(String szMethod, Map<String, String> params, Store store) {
            m_szMethod = szMethod;
            m_params = params;
            m_store = store;
        }

        public String Param(String szName) {
            String szValue = m_params.get(szName);
            return szValue == null ? "" : szValue.trim();
        }
    }

    private final Map<String, Function<Call, String>> m_methods = new HashMap<>();

    LogService() {
        m_methods.put("PlanList", c -> Rows(Plans(c, false).Where(p -> InWeek(c.m_store, p, 0))));
        m_methods.put("PlanListAll", c -> Rows(Plans(c, true)));
        m_methods.put("NextPlanListAll", c -> Rows(Plans(c, false).Where(p -> InWeek(c.m_store, p, 7))));
        m_methods.put("CheckPlan", c -> Rows(NetDates(Weeks(c.m_store, 7), "Week_StartDate", "Week_EndDate")));
        m_methods.put("AddPlan", LogService::AddPlan);
        m_methods.put("UpdatePlan", c -> Bool(PlanDates(c) && c.m_store.Get("plans").Update(c.Param("PWDID"), Columns(c,
                "Plan_Title", "Plan_Content", "Plan_StartDate", "Plan_EndDate", "Plan_Load", "ProjectId", "Remark"))));
        m_methods.put("DeletePlan", c -> Bool(Each(c.Param("PWDIDs"), id -> c.m_store.Get("plans").Delete(id))));
        m_methods.put("SubmitPlan", c -> Bool(Each(c.Param("PWDIDs"), id -> c.m_store.Get("plans").Update(id, Submitted("Plan_Status", "IsSubmit")))));
        m_methods.put("LogEveryListNew", LogService::LogList);
        m_methods.put("AddNormalLog", LogService::AddNormalLog);
        m_methods.put("AddOutPlanLog", c -> AddLog(c, ""));
        m_methods.put("UpdateNormalLog", LogService::UpdateNormalLog);
        m_methods.put("SubEveryLog", c -> Bool(Each(c.Param("LogIDs"), id -> c.m_store.Get("logs").Update(id, Submitted("SubType", "IsSub")))));
        m_methods.put("DelEveryLog", c -> Bool(Each(c.Param("LogIDs"), id -> c.m_store.Get("logs").Delete(id))));
        CarService.Define(m_methods);
    }

    /** Answers an envelope with a reply envelope of the same SOAP version; null for an unknown method. */
    String Answer(byte[] envelope, Store store) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(envelope));
        Element root = document.getDocumentElement();
        String szEnvNs = root.getNamespaceURI() == null ? SOAP11 : root.getNamespaceURI();
        Element body = FirstChild(root, "Body");
        Element method = body == null ? null : FirstChild(body, null);
        if (method == null)
            return null;
        Map<String, String> params = new LinkedHashMap<>();
        for (Node node = method.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element)
                params.put(Local(node), node.getTextContent());
        String szMethod = Local(method);
        Function<Call, String> handler = m_methods.get(szMethod);
        if (handler == null)
            return null;
        String szResult;
        synchronized (store) {
            szResult = handler.apply(new Call(szMethod, params, store));
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + szEnvNs + "\"><soap:Body>"
                + "<" + szMethod + "Response xmlns=\"" + NS + "\"><" + szMethod + "Result>" + Escape(szResult)
                + "</" + szMethod + "Result></" + szMethod + "Response></soap:Body></soap:Envelope>";
    }

    // ---- plans

    /** The caller's plans (by Userid), or every user's, each with its week's Plan_Name and its ProjectName. */
    static Query Plans(Call c, boolean bEveryone) {
        Query query = new Query(null, c.m_store.Get("plans").Rows()).Where(p -> bEveryone || c.Param("Userid").equals(p.get("Userid")));
        for (Map<String, String> plan : query.Rows()) {
            Map<String, String> week = c.m_store.Get("weeks").Find(plan.get("PWID"));
            plan.put("Plan_Name", week == null ? "" : week.get("Plan_Name"));
            plan.put("ProjectName", ProjectName(c.m_store, plan.get("ProjectId")));
            for (String szKey : new String[]{"PWDID", "Plan_Code", "Plan_Title", "Plan_Load", "Plan_Content", "Real_Load",
                    "Plan_StartDate", "Plan_EndDate", "Plan_Status", "ProjectId", "Remark"})
                plan.putIfAbsent(szKey, "");
        }
        return query;
    }

    /** Whether the plan's week starts nOffset days after this week's Monday. */
    static boolean InWeek(Store store, Map<String, String> plan, int nOffset) {
        Map<String, String> week = store.Get("weeks").Find(plan.get("PWID"));
        return week != null && Store.Seed("@monday+" + nOffset).equals(week.get("Week_StartDate"));
    }

    static Query Weeks(Store store, int nOffset) {
        String szMonday = Store.Seed("@monday+" + nOffset);
        return new Query(null, store.Get("weeks").Rows()).Where(w -> szMonday.equals(w.get("Week_StartDate")));
    }

    static String AddPlan(Call c) {
        if (c.Param("Plan_Title").isEmpty() || c.m_store.Get("weeks").Find(c.Param("PWID")) == null || !PlanDates(c))
            return "false";
        Map<String, String> plan = Columns(c, "PWID", "Userid", "empCode", "Plan_Title", "Plan_Content", "Plan_Load",
                "Plan_StartDate", "Plan_EndDate", "ProjectId", "Remark");
        plan.put("Real_Load", "0");
        plan.put("Plan_Status", UNSUBMITTED);
        plan.put("IsSubmit", "0");
        String szId = c.m_store.Get("plans").Insert(plan);
        c.m_store.Get("plans").Update(szId, One("Plan_Code", szId));
        return "true";
    }

    /**
     * Turns the plan's dates (PlanAddActivity sends yyyyMMdd) into yyyy-MM-dd, the form the app reads
     * back; false when one is no date.
     */
    static boolean PlanDates(Call c) {
        for (String szName : new String[]{"Plan_StartDate", "Plan_EndDate"}) {
            String szDigits = Digits(c.Param(szName));
            String szDay = szDigits.length() == 8 ? szDigits.substring(0, 4) + "-" + szDigits.substring(4, 6) + "-" + szDigits.substring(6) : "";
            if (CarService.Day(szDay) == null)
                return false;
            c.m_params.put(szName, szDay);
        }
        return true;
    }

    // ---- logs

    /** The caller's logs created between startDT1 and endDT1 (yyyyMMdd), paged by startRow (from 1) and PageSize. */
    static String LogList(Call c) {
        String szFrom = Digits(c.Param("startDT1"));
        String szTo = Digits(c.Param("endDT1"));
        Query query = new Query(null, c.m_store.Get("logs").Rows()).Where(l -> c.Param("Userid").equals(l.get("Userid"))).Where(l -> {
            String szDay = Digits(l.get("CreateTime"));
            szDay = szDay.length() >= 8 ? szDay.substring(0, 8) : szDay;
            return (szFrom.isEmpty() || szDay.compareTo(szFrom) >= 0) && (szTo.isEmpty() || szDay.compareTo(szTo) <= 0);
        }).Sort("CreateTime", true);
        List<Map<String, String>> rows = query.Rows();
        int nTotal = rows.size();
        int nStart = Math.max(1, Int(c.Param("startRow"), 1)) - 1;
        int nSize = Int(c.Param("PageSize"), 20);
        List<Map<String, String>> page = new ArrayList<>();
        for (int i = nStart; i < rows.size() && page.size() < nSize; i++)
            page.add(LogRow(c.m_store, rows.get(i)));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("total", nTotal);
        json.put("rows", page);
        return StandInServer.GSON.toJson(json);
    }

    /** A log as PlanMgr.GetLogList reads it: with its plan's title, content, load and the plan's total load. */
    static Map<String, String> LogRow(Store store, Map<String, String> log) {
        Map<String, String> row = new LinkedHashMap<>(log);
        Map<String, String> plan = log.get("PWDID") == null || log.get("PWDID").isEmpty() ? null : store.Get("plans").Find(log.get("PWDID"));
        row.put("Plan_Title", plan == null ? "" : plan.get("Plan_Title"));
        row.put("Plan_Content", plan == null ? "" : plan.get("Plan_Content"));
        row.put("Plan_Load", plan == null ? "" : plan.get("Plan_Load"));
        double dTotal = 0;
        for (Map<String, String> other : store.Get("logs").Rows())
            if (plan != null ? plan.get("PWDID").equals(other.get("PWDID")) : other.get("LogID").equals(log.get("LogID")))
                dTotal += Dbl(other.get("Real_Load"));
        row.put("TotalLoad", Num(dTotal));
        row.put("ProjectName", ProjectName(store, plan == null ? log.get("ProjectId") : plan.get("ProjectId")));
        if (plan != null)
            row.put("ProjectId", plan.get("ProjectId"));
        for (String szKey : new String[]{"LogID", "LogSummary", "PWDID", "Plan_Status", "Real_Load", "SubType", "CreateTime", "ProjectId"})
            row.putIfAbsent(szKey, "");
        return row;
    }

    static String AddNormalLog(Call c) {
        Map<String, String> plan = c.m_store.Get("plans").Find(c.Param("PWDID"));
        if (plan == null)
            return "false";
        String szResult = AddLog(c, plan.get("PWDID"));
        PlanProgress(c.m_store, plan.get("PWDID"), c.Param("Plan_Status"));
        return szResult;
    }

    static String AddLog(Call c, String szPwdId) {
        if (c.Param("LogSummary").isEmpty())
            return "false";
        Map<String, String> log = Columns(c, "Userid", "empCode", "LogSummary", "Real_Load", "Plan_Status", "ProjectId");
        log.put("PWDID", szPwdId);
        log.put("SubType", UNSUBMITTED);
        log.put("IsSub", "0");
        log.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        c.m_store.Get("logs").Insert(log);
        return "true";
    }

    static String UpdateNormalLog(Call c) {
        Map<String, String> log = c.m_store.Get("logs").Find(c.Param("LogID"));
        if (log == null)
            return "false";
        c.m_store.Get("logs").Update(c.Param("LogID"), Columns(c, "LogSummary", "Real_Load", "PWDID", "Plan_Status"));
        if (!c.Param("PWDID").isEmpty())
            PlanProgress(c.m_store, c.Param("PWDID"), c.Param("Plan_Status"));
        return "true";
    }

    /** The plan's Real_Load becomes the sum of its logs' loads, its status the one last reported. */
    static void PlanProgress(Store store, String szPwdId, String szStatus) {
        double dTotal = 0;
        for (Map<String, String> log : store.Get("logs").Rows())
            if (szPwdId.equals(log.get("PWDID")))
                dTotal += Dbl(log.get("Real_Load"));
        Map<String, String> values = One("Real_Load", Num(dTotal));
        if (!szStatus.isEmpty())
            values.put("Plan_Status", szStatus);
        store.Get("plans").Update(szPwdId, values);
    }

    // ---- helpers

    static String ProjectName(Store store, String szProjectId) {
        if (szProjectId == null || szProjectId.isEmpty() || !store.Has("projects"))
            return "";
        Map<String, String> project = store.Get("projects").Find(szProjectId);
        return project == null ? "" : project.get("ProjectName");
    }

    static String Rows(Query query) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("total", query.Size());
        json.put("rows", query.Rows());
        return StandInServer.GSON.toJson(json);
    }

    /** Applies the action to each comma-separated id; true when it held for at least one and all ids were found. */
    static boolean Each(String szIds, Function<String, Boolean> action) {
        boolean bAny = false;
        boolean bAll = true;
        for (String szId : szIds.split(",")) {
            if (szId.trim().isEmpty())
                continue;
            boolean bDone = action.apply(szId.trim());
            bAny |= bDone;
            bAll &= bDone;
        }
        return bAny && bAll;
    }

    static Map<String, String> Columns(Call c, String... names) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String szName : names)
            if (c.m_params.containsKey(szName))
                row.put(szName, c.Param(szName));
        return row;
    }

    static Map<String, String> Submitted(String szText, String szFlag) {
        Map<String, String> map = One(szText, SUBMITTED);
        map.put(szFlag, "1");
        return map;
    }

    /** The rows with the date columns (yyyy-MM-dd) as the .NET service writes them: yyyy/M/d H:mm:ss. */
    static Query NetDates(Query query, String... columns) {
        for (Map<String, String> row : query.Rows())
            for (String szColumn : columns) {
                String[] parts = String.valueOf(row.get(szColumn)).split("-");
                if (parts.length == 3)
                    row.put(szColumn, Integer.parseInt(parts[0]) + "/" + Integer.parseInt(parts[1]) + "/" + Integer.parseInt(parts[2]) + " 0:00:00");
            }
        return query;
    }

    static Map<String, String> One(String szKey, String szValue) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(szKey, szValue);
        return map;
    }

    static String Bool(boolean b) {
        return b ? "true" : "false";
    }

    static String Digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static int Int(String s, int nDefault) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return nDefault;
        }
    }

    static double Dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String Num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static Element FirstChild(Element parent, String szLocalName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element && (szLocalName == null || szLocalName.equals(Local(node))))
                return (Element) node;
        return null;
    }

    static String Local(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName().replaceFirst("^.*:", "");
    }

    static String Escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
