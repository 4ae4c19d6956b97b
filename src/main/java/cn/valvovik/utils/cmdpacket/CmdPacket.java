/*
 * Holds a command packet as an insertion-ordered map of string attributes, parsed from and written
 * to URL-encoded key=value pairs joined by '&'. SetString and GetString round-trip through
 * URLDecoder and URLEncoder in UTF-8. Setters store "" for null, and the typed getters read
 * attributes back as numbers, falling back to "" or 0 when an attribute is absent or malformed, so
 * callers never see null.
 */
package cn.valvovik.utils.cmdpacket;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 命令包：有序的键值属性。字符串形式为 key=value 用 & 连接，键和值各自按 UTF-8 做 URL 编码，
 * 例如 xns=XNS_IM&cmd=FETCH_BULLETIN&type=1。命名空间和命令是普通属性 "xns" 和 "cmd"。
 */
public class CmdPacket {

    private static final String CHARSET = "UTF-8";

    /**
     * Insertion order decides GetString's output order; setting an existing key replaces its value
     * but keeps its original position.
     */
    private final Map<String, String> m_mapAttrib = new LinkedHashMap<>();

    public CmdPacket() {
    }

    /**
     * 读入字符串形式，替换原有的全部属性。null 或空串得到空包；没有 '=' 的字段按值为空处理。
     */
    public void SetString(String szPacket) {
        m_mapAttrib.clear();
        if (szPacket == null || szPacket.length() == 0)
            return;
        // A repeated key keeps its last value: a=1&a=2 leaves a=2.
        for (String szField : szPacket.split("&")) {
            if (szField.length() == 0)
                continue;
            // Only the first '=' splits, so a=b=c gives key a and value b=c.
            int nPos = szField.indexOf('=');
            String szKey = nPos < 0 ? szField : szField.substring(0, nPos);
            String szValue = nPos < 0 ? "" : szField.substring(nPos + 1);
            m_mapAttrib.put(decode(szKey), decode(szValue));
        }
    }

    public String GetString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : m_mapAttrib.entrySet()) {
            if (builder.length() > 0)
                builder.append('&');
            // URLEncoder turns a space into + and decode turns it back, so a packet survives
            // GetString then SetString unchanged.
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    public String GetXns() {
        return GetAttrib("xns");
    }

    public void SetXns(String szXns) {
        SetAttrib("xns", szXns);
    }

    public String GetCmd() {
        return GetAttrib("cmd");
    }

    public void SetCmd(String szCmd) {
        SetAttrib("cmd", szCmd);
    }

    /**
     * 发送者的用户ID（属性 "fromuid"）
     */
    public long GetFromUID() {
        return GetAttribUL("fromuid");
    }

    public void SetAttrib(String szKey, String szValue) {
        // Keeping every stored value non-null matters because URLEncoder.encode throws on null.
        m_mapAttrib.put(szKey, szValue == null ? "" : szValue);
    }

    public void SetAttribUL(String szKey, long ulValue) {
        SetAttrib(szKey, String.valueOf(ulValue));
    }

    /**
     * 属性值，没有该属性时返回 ""
     */
    public String GetAttrib(String szKey) {
        String szValue = m_mapAttrib.get(szKey);
        return szValue == null ? "" : szValue;
    }

    /**
     * 没有该属性或不是数字时返回 0
     */
    public long GetAttribUL(String szKey) {
        try {
            // trim lets " 42 " parse; a number beyond long range also throws NumberFormatException
            // and so yields 0.
            return Long.parseLong(GetAttrib(szKey).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 无符号短整数，存入 short；没有该属性或不是数字时返回 0
     */
    public short GetAttribUS(String szKey) {
        try {
            // Parsed as int and narrowed, so 65535 comes back as -1; the 16-bit pattern still
            // holds the unsigned value, while values above 65535 wrap.
            return (short) Integer.parseInt(GetAttrib(szKey).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double GetAttribDB(String szKey) {
        try {
            return Double.parseDouble(GetAttrib(szKey).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return GetString();
    }

    private static String encode(String sz) {
        try {
            return URLEncoder.encode(sz, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch should not run.
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String sz) {
        try {
            return URLDecoder.decode(sz, CHARSET);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as %zz makes URLDecoder throw IllegalArgumentException; the
            // raw text is kept rather than failing the whole packet.
            return sz;
        }
    }
}
