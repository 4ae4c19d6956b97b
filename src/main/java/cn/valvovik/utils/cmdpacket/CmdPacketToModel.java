/*
 * Turns a list of packet strings into CmdPacket objects, one per element, in the same order.
 */
package cn.valvovik.utils.cmdpacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 把接口返回的命令包字符串列表转成 CmdPacket
 */
public class CmdPacketToModel {

    /**
     * 每个元素是一个命令包的字符串形式，按原顺序各生成一个 CmdPacket
     */
    public static List<CmdPacket> onFetchCmdPacket(ArrayList arrayList) {
        List<CmdPacket> list = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            CmdPacket cmdPacket = new CmdPacket();
            // Each element must be a String or null (null gives an empty packet); any other type
            // throws ClassCastException.
            cmdPacket.SetString((String) arrayList.get(i));
            list.add(cmdPacket);
        }
        return list;
    }
}
