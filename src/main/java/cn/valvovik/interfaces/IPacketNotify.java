/*
 * Callback through which a CmdPacket is handed to an implementer.
 */
package cn.valvovik.interfaces;

import cn.valvovik.utils.cmdpacket.CmdPacket;

public interface IPacketNotify {

    public void OnC2SReceivedPacket(CmdPacket cmd);
}
