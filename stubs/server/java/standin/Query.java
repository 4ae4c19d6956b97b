/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): a list computed from a
 * table and the request. Match filters by the request's fields, Search by a keyword, Mine by the
 * session's user, Page pages by startrow/rowcount (or page/size, index/size), As renders the
 * reply: a JSON array, or {"ret":"Empty"} when nothing is left.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {

    private final Req m_req;
    private List<Map<String, String>> m_list;

    Query(Req req, List<Map<String, String>> rows) {
        m_req = req;
        m_list = rows;
    }

    /**
     * Each spec is "param" or "param>column". A row is kept when the request leaves the param
     * empty, when the row leaves the column empty (it is not bound by that field), or when both
     * are equal. "全部" (all) in the request does not filter.
     */
    public Query Match(String... specs) {
        for (String spec : specs) {
            int nGt = spec.indexOf('>');
            String szParam = nGt < 0 ? spec : spec.substring(0, nGt);
            String szColumn = nGt < 0 ? spec : spec.substring(nGt + 1);
            String szValue = m_req.Param(szParam);
            if (szValue.isEmpty() || szValue.equals("全部"))
                continue;
            Where(row -> {
                String szCell = row.get(szColumn);
                return szCell == null || szCell.isEmpty() || szCell.equals(szValue);
            });
        }
        return this;
    }

    /** Keeps the rows where the column equals the value exactly (an empty cell does not match). */
    public Query Is(String szColumn, String szValue) {
        return Where(row -> szValue.equals(row.get(szColumn)));
    }

    /** Keeps the rows where any of the columns holds the param's text; an empty param keeps all. */
    public Query Search(String szParam, String... columns) {
        String szKey = m_req.Param(szParam).toLowerCase();
        if (szKey.isEmpty())
            return this;
        return Where(row -> {
            for (String szColumn : columns) {
                String szCell = row.get(szColumn);
                if (szCell != null && szCell.toLowerCase().contains(szKey))
                    return true;
            }
            return false;
        });
    }

    /** Keeps the rows whose column holds the session user's id; none without a session. */
    public Query Mine(String szColumn) {
        String szUserId = m_req.UserId();
        return Where(row -> szUserId != null && szUserId.equals(row.get(szColumn)));
    }

    public Query Where(Predicate<Map<String, String>> predicate) {
        List<Map<String, String>> kept = new ArrayList<>();
        for (Map<String, String> row : m_list)
            if (predicate.test(row))
                kept.add(row);
        m_list = kept;
        return this;
    }

    /** Sorts by the column, numbers as numbers and anything else as text. */
    public Query Sort(String szColumn, boolean bDesc) {
        Comparator<Map<String, String>> comparator = (a, b) -> Compare(a.get(szColumn), b.get(szColumn));
        m_list.sort(bDesc ? comparator.reversed() : comparator);
        return this;
    }

    /**
     * startrow (a row offset) with rowcount; else page (from 1) with size or rowcount; else
     * index (a row offset) with size. Without any of them every row stays.
     */
    public Query Page() {
        int nStart = 0;
        int nCount = Integer.MAX_VALUE;
        if (m_req.Has("startrow")) {
            nStart = m_req.Int("startrow", 0);
            nCount = m_req.Int("rowcount", nCount);
        } else if (m_req.Has("page")) {
            nCount = m_req.Int("size", m_req.Int("rowcount", 10));
            nStart = Math.max(0, m_req.Int("page", 1) - 1) * nCount;
        } else if (m_req.Has("index")) {
            nStart = m_req.Int("index", 0);
            nCount = m_req.Int("size", nCount);
        } else if (m_req.Has("rowcount")) {
            nCount = m_req.Int("rowcount", nCount);
        }
        nStart = Math.max(0, nStart);
        if (nCount < 0)
            nCount = 0;
        int nEnd = (int) Math.min((long) nStart + nCount, m_list.size());
        m_list = nStart >= m_list.size() ? new ArrayList<>() : new ArrayList<>(m_list.subList(nStart, nEnd));
        return this;
    }

    public List<Map<String, String>> Rows() {
        return m_list;
    }

    public Map<String, String> First() {
        return m_list.isEmpty() ? null : m_list.get(0);
    }

    public int Size() {
        return m_list.size();
    }

    /** The reply: a JSON array of the rendered rows, or {"ret":"Empty"}. */
    public Object As(View view) {
        if (m_list.isEmpty())
            return Req.Ret("Empty");
        List<Object> items = new ArrayList<>();
        for (Map<String, String> row : m_list)
            items.add(view.Render(row));
        return items;
    }

    /** {"ret":"ok","count":n}. */
    public Object Count() {
        return Req.Ret("ok", "count", String.valueOf(m_list.size()));
    }

    static int Compare(String a, String b) {
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
