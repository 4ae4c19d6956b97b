/*
 * Round-trips CmdPacket between its attributes and its wire string of URL-encoded key=value pairs
 * joined by &. Also checks the fallbacks for missing keys and non-numeric values, and that
 * SetString replaces all earlier attributes rather than merging with them.
 */
package cn.valvovik.utils.cmdpacket;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CmdPacketTest {

    @Test
    public void stringFormReadsBackIntoTheAttributes() {
        CmdPacket out = new CmdPacket();
        out.SetXns("XNS_IM");
        out.SetCmd("FETCH_BULLETIN");
        out.SetAttrib("title", "政策 & 通知=1");
        // This value is 2^53 + 1, which a double cannot hold. It only survives if the digits are
        // parsed as a long rather than through a double.
        out.SetAttribUL("newsid", 9007199254740993L);
        String szWire = out.GetString();
        // Keys keep insertion order. The title is form-encoded: its UTF-8 bytes become percent
        // escapes, the space becomes +, and & and = are escaped so they cannot split the pair.
        assertEquals("xns=XNS_IM&cmd=FETCH_BULLETIN&title=%E6%94%BF%E7%AD%96+%26+%E9%80%9A%E7%9F%A5%3D1&newsid=9007199254740993", szWire);

        CmdPacket in = new CmdPacket();
        in.SetString(szWire);
        assertEquals("XNS_IM", in.GetXns());
        assertEquals("FETCH_BULLETIN", in.GetCmd());
        assertEquals("政策 & 通知=1", in.GetAttrib("title"));
        assertEquals(9007199254740993L, in.GetAttribUL("newsid"));
        assertEquals(szWire, in.GetString());
    }

    @Test
    public void missingKeysAndNonNumbersGiveEmptyAndZero() {
        CmdPacket p = new CmdPacket();
        p.SetString("type=7&price=12.5&name=abc&fromuid=42");
        assertEquals("", p.GetAttrib("nokey"));
        assertEquals(0, p.GetAttribUL("nokey"));
        assertEquals(0, p.GetAttribUS("nokey"));
        assertEquals(0.0, p.GetAttribDB("nokey"), 0);
        // Numeric getters give 0 for text and for a decimal, so a value like 12.5 must be read
        // with GetAttribDB.
        assertEquals(0, p.GetAttribUL("name"));
        assertEquals(0, p.GetAttribUL("price"));
        assertEquals(12.5, p.GetAttribDB("price"), 0);
        assertEquals(7, p.GetAttribUS("type"));
        assertEquals(42, p.GetFromUID());
        assertEquals("", p.GetXns());
    }

    @Test
    public void setStringReplacesEarlierAttributes() {
        CmdPacket p = new CmdPacket();
        p.SetString("a=1&b=2");
        p.SetString("b=3");
        assertEquals("", p.GetAttrib("a"));
        assertEquals(3, p.GetAttribUL("b"));
    }
}
