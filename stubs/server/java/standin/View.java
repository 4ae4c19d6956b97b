/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): how a stored row goes out
 * in a list reply. PACKET sends each row as a CmdPacket string (for the models that parse items
 * with CmdPacket.SetString); Fields(...) sends a JSON object whose keys are a model's Java field
 * names (for the Retrofit calls typed Call<List<Model>>, which Gson fills by field name).
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class View {

    /** Columns never sent. */
    static final String[] HIDDEN = {"password"};

    /** Every column but the hidden ones, as a CmdPacket string. */
    public static final View PACKET = new View(null);

    private final List<String[]> m_listFields;

    private View(List<String[]> fields) {
        m_listFields = fields;
    }

    /**
     * Each spec is "column>field" (or "column" when both are named alike); a column that is
     * missing or empty in the row is left out, so the model keeps its default.
     */
    public static View Fields(String... specs) {
        List<String[]> fields = new ArrayList<>();
        for (String spec : specs) {
            int nGt = spec.indexOf('>');
            fields.add(nGt < 0 ? new String[]{spec, spec} : new String[]{spec.substring(0, nGt), spec.substring(nGt + 1)});
        }
        return new View(fields);
    }

    public Object Render(Map<String, String> row) {
        if (m_listFields == null)
            return Packet.ToString(Visible(row));
        Map<String, String> object = new LinkedHashMap<>();
        for (String[] field : m_listFields) {
            String szValue = row.get(field[0]);
            if (szValue != null && !szValue.isEmpty())
                object.put(field[1], szValue);
        }
        return object;
    }

    static Map<String, String> Visible(Map<String, String> row) {
        Map<String, String> visible = new LinkedHashMap<>(row);
        for (String szHidden : HIDDEN)
            visible.remove(szHidden);
        return visible;
    }
}
