/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): one REST request (its
 * query, form and path parameters merged) and the store operations an endpoint is built from.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {

    public final String m_szMethod;
    public final String m_szPath;
    final Map<String, String> m_params;
    final StandInServer m_server;

    Req(StandInServer server, String szMethod, String szPath, Map<String, String> params) {
        m_server = server;
        m_szMethod = szMethod;
        m_szPath = szPath;
        m_params = params;
    }

    /** The parameter's value, "" when it is missing. */
    public String Param(String szName) {
        String szValue = m_params.get(szName);
        return szValue == null ? "" : szValue;
    }

    public boolean Has(String szName) {
        return !Param(szName).isEmpty();
    }

    public int Int(String szName, int nDefault) {
        try {
            return Integer.parseInt(Param(szName).trim());
        } catch (NumberFormatException e) {
            return nDefault;
        }
    }

    public Store Store() {
        return m_server.GetStore();
    }

    public Store.Table Table(String szName) {
        return m_server.GetStore().Get(szName);
    }

    /** The id of the user whose session the request's ssid names, or null. */
    public String UserId() {
        return m_server.SessionUser(Param("ssid"));
    }

    public Map<String, String> User() {
        String szUserId = UserId();
        return szUserId == null ? null : Table("users").Find(szUserId);
    }

    public Query From(String szTable) {
        return new Query(this, Table(szTable).Rows());
    }

    /**
     * The row with the key named by the param, as a one-item list (the shape the app's list
     * callbacks read), or {"ret":"Empty"}.
     */
    public Object One(String szTable, String szParam, View view) {
        Store.Table table = Table(szTable);
        Map<String, String> row = table.Find(Param(szParam));
        List<Map<String, String>> rows = new ArrayList<>();
        if (row != null)
            rows.add(row);
        return new Query(this, rows).As(view);
    }

    /**
     * Stores a row made of the named params ("param" or "param>column"; with no specs, every
     * param but ssid) plus "userid" from the session when the row has none. Answers
     * {"ret":"ok", key: id}.
     */
    public Object Add(String szTable, String... specs) {
        Store.Table table = Table(szTable);
        Map<String, String> row = Columns(specs);
        String szUserId = UserId();
        if (szUserId != null && !row.containsKey("userid"))
            row.put("userid", szUserId);
        String szId = table.Insert(row);
        return Ret("ok", table.GetKey(), szId);
    }

    /** Sets the named params on the row whose key the id param names: "ok", or "Error". */
    public Object Update(String szTable, String szIdParam, String... specs) {
        Map<String, String> values = Columns(specs);
        values.remove(szIdParam);
        if (Table(szTable).Update(Param(szIdParam), values))
            return Ret("ok");
        return Ret("Error", "error", "记录不存在");
    }

    /** Deletes the row whose key the id param names: "ok", or "Error". */
    public Object Delete(String szTable, String szIdParam) {
        if (Table(szTable).Delete(Param(szIdParam)))
            return Ret("ok");
        return Ret("Error", "error", "记录不存在");
    }

    Map<String, String> Columns(String... specs) {
        Map<String, String> row = new LinkedHashMap<>();
        if (specs.length == 0) {
            for (Map.Entry<String, String> entry : m_params.entrySet())
                if (!entry.getKey().equals("ssid"))
                    row.put(entry.getKey(), entry.getValue());
            return row;
        }
        for (String spec : specs) {
            int nGt = spec.indexOf('>');
            String szParam = nGt < 0 ? spec : spec.substring(0, nGt);
            String szColumn = nGt < 0 ? spec : spec.substring(nGt + 1);
            if (m_params.containsKey(szParam))
                row.put(szColumn, m_params.get(szParam));
        }
        return row;
    }

    /** A map reply: {"ret": ret, k1: v1, ...}; every value a string, as the app's maps read them. */
    public static Map<String, String> Ret(String szRet, String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("ret", szRet);
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }
}
