/*
 * Holds one file record read from a command packet, including id, name, path, URL, length,
 * download and forward counts, and the same newsid attribute that ImsNews reads into m_ulNewsID.
 */
package cn.valvovik.model;

import cn.valvovik.utils.cmdpacket.CmdPacket;

public class ImsNewsFile {
    public long m_ulFileID, m_ulFileLength, m_ulNewsID, m_ulDownload, m_ulForward;
    public String m_strFileName, m_strFilePath, m_strFileUrl;

    /**
     * Leaves the strings null and the counts zero.
     */
    public ImsNewsFile() {
    }

    public ImsNewsFile(CmdPacket cmdPacketFromWeb) {
        m_ulFileID = cmdPacketFromWeb.GetAttribUL("fileid");
        m_strFileName = cmdPacketFromWeb.GetAttrib("filename");
        m_strFilePath = cmdPacketFromWeb.GetAttrib("filepath");
        m_strFileUrl = cmdPacketFromWeb.GetAttrib("fileurl");
        m_ulFileLength = cmdPacketFromWeb.GetAttribUL("filelength");
        m_ulNewsID = cmdPacketFromWeb.GetAttribUL("newsid");
        m_ulDownload = cmdPacketFromWeb.GetAttribUL("download");
        m_ulForward = cmdPacketFromWeb.GetAttribUL("forward");
    }
}
