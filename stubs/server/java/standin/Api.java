/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the REST routing table.
 * A pattern is the path of a Retrofit annotation ("v2/user/{id}"); it matches the last segments
 * of the request path, so one route serves every base URL (Cmd.HttpUrl, HttpUrls, HttpBaseUrl...)
 * whose path the setting kept. Among several matches the one with more literal segments wins.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Api {

    public interface Handler {
        Object Handle(Req req) throws Exception;
    }

    static class Route {
        final String m_szMethod;
        final String[] m_segments;
        final Handler m_handler;
        final int m_nLiterals;

        Route(String szMethod, String szPattern, Handler handler) {
            m_szMethod = szMethod;
            m_segments = Split(szPattern);
            m_handler = handler;
            int nLiterals = 0;
            for (String segment : m_segments)
                if (!segment.startsWith("{"))
                    nLiterals++;
            m_nLiterals = nLiterals;
        }

        /** Puts the path params into params and answers true when the path's tail fits. */
        boolean Match(String[] path, Map<String, String> params) {
            if (path.length < m_segments.length)
                return false;
            int nOffset = path.length - m_segments.length;
            for (int i = 0; i < m_segments.length; i++) {
                String segment = m_segments[i];
                if (!segment.startsWith("{") && !segment.equals(path[nOffset + i]))
                    return false;
            }
            if (params != null)
                for (int i = 0; i < m_segments.length; i++)
                    if (m_segments[i].startsWith("{"))
                        params.put(m_segments[i].substring(1, m_segments[i].length() - 1), path[nOffset + i]);
            return true;
        }
    }

    private final List<Route> m_listRoutes = new ArrayList<>();

    public Api Get(String szPattern, Handler handler) {
        return Add("GET", szPattern, handler);
    }

    public Api Post(String szPattern, Handler handler) {
        return Add("POST", szPattern, handler);
    }

    public Api Put(String szPattern, Handler handler) {
        return Add("PUT", szPattern, handler);
    }

    public Api Delete(String szPattern, Handler handler) {
        return Add("DELETE", szPattern, handler);
    }

    public Api Add(String szMethod, String szPattern, Handler handler) {
        for (Route route : m_listRoutes)
            if (route.m_szMethod.equals(szMethod) && String.join("/", route.m_segments).equals(String.join("/", Split(szPattern))))
                throw new IllegalStateException("two definitions of " + szMethod + " " + szPattern);
        m_listRoutes.add(new Route(szMethod, szPattern, handler));
        return this;
    }

    /** The best route for the method and path, its path params put into params; or null. */
    Route Find(String szMethod, String szPath, Map<String, String> params) {
        String[] path = Split(szPath);
        Route best = null;
        for (Route route : m_listRoutes) {
            if (!route.m_szMethod.equals(szMethod) || !route.Match(path, null))
                continue;
            if (best == null || route.m_nLiterals > best.m_nLiterals
                    || (route.m_nLiterals == best.m_nLiterals && route.m_segments.length > best.m_segments.length))
                best = route;
        }
        if (best != null)
            best.Match(path, params);
        return best;
    }

    static String[] Split(String szPath) {
        List<String> segments = new ArrayList<>();
        for (String segment : szPath.split("/"))
            if (!segment.isEmpty())
                segments.add(segment);
        return segments.toArray(new String[0]);
    }
}
