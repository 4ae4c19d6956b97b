/*
 * Stand-in for the app's servers: the daily policy audio (每日一听, IDayListenResource) and the
 * audio files its items name, a plain tone as long as the row's "seconds" (8 kHz, 8-bit mono WAV).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DayListenRoutes {

    static final int SAMPLE_RATE = 8000;

    static void Define(Api api) {
        // IDayListenResource.FetchDayListen: filters, keyword, policy type; newest first, paged
        api.Get("v1/everydaylisten", r -> Items(r, r.From("everydaylisten").Match("province", "organ", "city", "district", "field", "system", "type>typeid")
                .Search("keyword", "title", "keyword", "types").Sort("date", true).Page().Rows()));
        // IResource.FetchNewsKindType: the policy kinds (KindType: base_Id, title)
        api.Get("v1/news/getType", r -> r.From("newstypes").Sort("sort", false).As(View.Fields("base_Id", "title", "sort")));
        api.Get("audio/{name}", r -> Tone(r.Table("everydaylisten").Find(r.Param("name").replace(".wav", ""))));
    }

    /**
     * ImsEverydayListen as Gson fills it (Call<List<ImsEverydayListen>>); an empty page is an empty
     * array, as that typed call can only read an array.
     */
    static Object Items(Req r, List<Map<String, String>> rows) {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("base_Id", row.get("id"));
            item.put("base_CreateTime", CreateTime(row.get("date")));
            item.put("title", row.get("title"));
            item.put("filePath", "http://127.0.0.1:" + r.m_server.GetPort() + "/audio/" + row.get("id") + ".wav");
            item.put("filSize", 44 + SAMPLE_RATE * Seconds(row));
            item.put("sourceForm", row.get("source"));
            item.put("type", Arrays.asList(row.get("types").split(",")));
            Map<String, String> keyword = new LinkedHashMap<>();
            keyword.put("title", row.get("keyword"));
            item.put("keyword", keyword);
            items.add(item);
        }
        return items;
    }

    /** The date as the app's Gson dates read it ("MMM d, yyyy h:m:s a"). */
    static String CreateTime(String szDate) {
        try {
            return new SimpleDateFormat("MMM d, yyyy h:m:s a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(szDate + " 09:00"));
        } catch (ParseException e) {
            return szDate;
        }
    }

    static int Seconds(Map<String, String> row) {
        try {
            return Integer.parseInt(row.get("seconds"));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** A 440 Hz tone as a WAV file; an unknown item answers {"ret":"Error"}. */
    static Object Tone(Map<String, String> row) {
        if (row == null)
            return Req.Ret("Error", "error", "音频不存在");
        int nSamples = SAMPLE_RATE * Seconds(row);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        Int(out, 36 + nSamples, 4);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        Int(out, 16, 4);
        Int(out, 1, 2);                 // PCM
        Int(out, 1, 2);                 // mono
        Int(out, SAMPLE_RATE, 4);
        Int(out, SAMPLE_RATE, 4);       // bytes per second
        Int(out, 1, 2);                 // block align
        Int(out, 8, 2);                 // bits per sample
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        Int(out, nSamples, 4);
        for (int i = 0; i < nSamples; i++)
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        return out.toByteArray();
    }

    static void Int(ByteArrayOutputStream out, int nValue, int nBytes) {
        for (int i = 0; i < nBytes; i++)
            out.write((nValue >> (8 * i)) & 0xff);
    }
}
