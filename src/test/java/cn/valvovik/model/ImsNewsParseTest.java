/*
 * Builds two CmdPacket strings, wraps them in a JSON array the way a list endpoint answers, reads
 * the array back with Gson, and checks that ImsNews.parse maps each packet's attributes onto its
 * fields. An attribute that was never set, such as the city, comes out as an empty string rather
 * than null.
 */
package cn.valvovik.model;

import static org.junit.Assert.assertEquals;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ImsNewsParseTest {

    /** A list endpoint answers a JSON array of packet strings; the model reads each item. */
    @Test
    public void parsesEachPacketStringOfAListReply() {
        CmdPacket first = new CmdPacket();
        first.SetAttribUL("newsid", 101);
        first.SetAttrib("title", "关于支持科技创新的若干政策");
        first.SetAttribUL("date", 1700000000);
        first.SetAttrib("province", "安徽省");
        CmdPacket second = new CmdPacket();
        second.SetAttribUL("newsid", 102);
        second.SetAttrib("title", "申报通知");
        String szReply = new Gson().toJson(new String[]{first.GetString(), second.GetString()});

        // Gson turns the array into an ArrayList of Strings, the same raw form parse receives from
        // Retrofit.
        ArrayList array = new Gson().fromJson(szReply, ArrayList.class);
        List<ImsNews> list = ImsNews.parse(array);

        assertEquals(2, list.size());
        assertEquals(101, list.get(0).m_ulNewsID);
        assertEquals("关于支持科技创新的若干政策", list.get(0).m_szTitle);
        assertEquals(1700000000L, list.get(0).m_ulDate);
        assertEquals("安徽省", list.get(0).m_szProvince);
        assertEquals("", list.get(0).m_szCity);
        assertEquals(102, list.get(1).m_ulNewsID);
        assertEquals("申报通知", list.get(1).m_szTitle);
    }
}
