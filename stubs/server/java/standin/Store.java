/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the in-memory store, one
 * table per resource, seeded from stubs/server/data.json. Every value is kept as a string.
 * A seed value "@monday+N" (or "@today+N", N may be negative) becomes the date (yyyy-MM-dd) that
 * many days after this week's Monday (or today), so week-bound data stays current.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    /** One resource: rows of string columns, the first column of the seed rows is the key. */
    public class Table {
        final String m_szKey;
        private final List<Map<String, String>> m_list = new ArrayList<>();

        Table(String szKey) {
            m_szKey = szKey;
        }

        public String GetKey() {
            return m_szKey;
        }

        /** A copy of the rows, each row copied too, in insertion order. */
        public synchronized List<Map<String, String>> Rows() {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> row : m_list)
                list.add(new LinkedHashMap<>(row));
            return list;
        }

        public synchronized Map<String, String> Find(String szId) {
            for (Map<String, String> row : m_list)
                if (String.valueOf(szId).equals(row.get(m_szKey)))
                    return new LinkedHashMap<>(row);
            return null;
        }

        /** Stores the row under a new key unless it brings one; returns the key. */
        public synchronized String Insert(Map<String, String> row) {
            Map<String, String> stored = new LinkedHashMap<>();
            String szId = row.get(m_szKey);
            if (szId == null || szId.isEmpty())
                szId = String.valueOf(m_ulNextId.getAndIncrement());
            stored.put(m_szKey, szId);
            for (Map.Entry<String, String> entry : row.entrySet())
                if (!entry.getKey().equals(m_szKey))
                    stored.put(entry.getKey(), entry.getValue());
            m_list.add(stored);
            Bump(szId);
            return szId;
        }

        /** Sets the given columns on the row with this key; false when there is none. */
        public synchronized boolean Update(String szId, Map<String, String> values) {
            for (Map<String, String> row : m_list) {
                if (String.valueOf(szId).equals(row.get(m_szKey))) {
                    for (Map.Entry<String, String> entry : values.entrySet())
                        if (!entry.getKey().equals(m_szKey))
                            row.put(entry.getKey(), entry.getValue());
                    return true;
                }
            }
            return false;
        }

        public synchronized boolean Delete(String szId) {
            return m_list.removeIf(row -> String.valueOf(szId).equals(row.get(m_szKey)));
        }

        public synchronized int DeleteWhere(Predicate<Map<String, String>> predicate) {
            int nBefore = m_list.size();
            m_list.removeIf(predicate);
            return nBefore - m_list.size();
        }

        private void Bump(String szId) {
            try {
                m_ulNextId.accumulateAndGet(Long.parseLong(szId) + 1, Math::max);
            } catch (NumberFormatException e) {
                // keys that are not numbers leave the counter alone
            }
        }
    }

    private final Map<String, Table> m_tables = new LinkedHashMap<>();

    /** The key of the next new row of any table: past every key stored in any table, so a new row's id names no other row. */
    private final java.util.concurrent.atomic.AtomicLong m_ulNextId = new java.util.concurrent.atomic.AtomicLong(1);

    public Table Get(String szName) {
        Table table = m_tables.get(szName);
        if (table == null)
            throw new IllegalArgumentException("no table " + szName);
        return table;
    }

    public boolean Has(String szName) {
        return m_tables.containsKey(szName);
    }

    /** Reads data.json: an object of tables, each an array of flat objects. */
    public static Store Load(Path file) throws IOException {
        Store store = new Store();
        store.Read(file);
        Path dir = file.resolveSibling("data");
        if (Files.isDirectory(dir)) {
            try (java.util.stream.Stream<Path> files = Files.list(dir)) {
                for (Path more : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator)
                    store.Read(more);
            }
        }
        return store;
    }

    /** Adds the tables of one data file (an area's seed rows live in data/<area>.json beside data.json). */
    void Read(Path file) throws IOException {
        Store store = this;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> tableEntry : root.entrySet()) {
                if (tableEntry.getKey().startsWith("_"))
                    continue;
                // a table that an earlier file holds gets these rows too (one table, several areas' seeds)
                Table table = store.m_tables.get(tableEntry.getKey());
                for (JsonElement item : tableEntry.getValue().getAsJsonArray()) {
                    JsonObject object = item.getAsJsonObject();
                    Map<String, String> row = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> column : object.entrySet())
                        row.put(column.getKey(), Seed(column.getValue().isJsonNull() ? "" : column.getValue().getAsString()));
                    if (table == null)
                        table = new Table(row.keySet().iterator().next());
                    table.Insert(row);
                }
                store.m_tables.put(tableEntry.getKey(), table);
            }
        }
    }

    static String Seed(String szValue) {
        if (!szValue.startsWith("@monday") && !szValue.startsWith("@today"))
            return szValue;
        Calendar calendar = Calendar.getInstance();
        String szRest;
        if (szValue.startsWith("@monday")) {
            int nDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (nDayOfWeek == 0)
                nDayOfWeek = 7;
            calendar.add(Calendar.DATE, 1 - nDayOfWeek);
            szRest = szValue.substring("@monday".length());
        } else {
            szRest = szValue.substring("@today".length());
        }
        if (!szRest.isEmpty())
            calendar.add(Calendar.DATE, Integer.parseInt(szRest.startsWith("+") ? szRest.substring(1) : szRest));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }
}
