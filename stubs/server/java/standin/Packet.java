/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the CmdPacket string form
 * that the server and the app share (CMDPACKET.md), `key=value` fields joined by `&`, each part
 * URL-encoded in UTF-8.
 */
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Packet {

    public static String ToString(Map<String, String> attribs) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : attribs.entrySet()) {
            if (builder.length() > 0)
                builder.append('&');
            builder.append(Encode(entry.getKey())).append('=').append(Encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return builder.toString();
    }

    public static Map<String, String> Parse(String szPacket) {
        Map<String, String> attribs = new LinkedHashMap<>();
        if (szPacket == null || szPacket.isEmpty())
            return attribs;
        for (String field : szPacket.split("&")) {
            if (field.isEmpty())
                continue;
            int nEq = field.indexOf('=');
            if (nEq < 0)
                attribs.put(Decode(field), "");
            else
                attribs.put(Decode(field.substring(0, nEq)), Decode(field.substring(nEq + 1)));
        }
        return attribs;
    }

    static String Encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String Decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
