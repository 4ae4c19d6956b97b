/*
 * Holds one service case record built from a CmdPacket. parse turns a list of serialized packet
 * strings into records, and the Parcelable part carries all ten fields through a Parcel in a fixed
 * order.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ServerCaseListEntity implements Parcelable {

	public String m_szUid;
	public long m_ulAgencyid;
	public String m_szContent;
	public long m_ulCreatetime;
	public long m_ulUpdatetime;
	public String m_szServiceid;	//服务id
	public String m_szTitle;
	public String m_szUsername;			//服务商的名字
	public String m_szKind1;		//行业
	public String m_szKind2;		//制度
	/**
	 * Copies each field by attribute name, using GetAttribUL for the three long fields and
	 * GetAttrib for the seven strings.
	 */
	public ServerCaseListEntity(CmdPacket packet)
	{
		m_szUid = packet.GetAttrib("uid");
		m_ulAgencyid = packet.GetAttribUL("agencyid");
		m_szContent = packet.GetAttrib("content");
		m_ulCreatetime = packet.GetAttribUL("createtime");
		m_ulUpdatetime = packet.GetAttribUL("updatetime");
		m_szServiceid = packet.GetAttrib("serviceid");
		m_szTitle = packet.GetAttrib("title");
		m_szUsername = packet.GetAttrib("username");
		m_szKind1 = packet.GetAttrib("kind1");
		m_szKind2 = packet.GetAttrib("kind2");
	}

	/**
	 * Each element is cast to String, loaded into a fresh CmdPacket with SetString, and passed to
	 * the packet constructor, so a non-String element throws ClassCastException. Output keeps
	 * input order, and an empty input gives an empty list.
	 */
	public static List<ServerCaseListEntity> parse(ArrayList listService)
	{
		String szService = null;
		List<ServerCaseListEntity> retServiceList = new ArrayList<ServerCaseListEntity>();
		for(int i = 0; i < listService.size(); i++)
		{
			szService = (String) listService.get(i);
			CmdPacket packetService = new CmdPacket();
			packetService.SetString(szService);
			retServiceList.add(new ServerCaseListEntity(packetService));
		}

		return retServiceList;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order differs from the declaration order: the three longs follow the uid, and
	 * content comes after title. The Parcel constructor mirrors exactly this order, so the two
	 * must change together.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(m_szUid);
		out.writeLong(m_ulAgencyid);
		out.writeLong(m_ulCreatetime);
		out.writeLong(m_ulUpdatetime);
		out.writeString(m_szServiceid);
		out.writeString(m_szTitle);
		out.writeString(m_szContent);
		out.writeString(m_szUsername);
		out.writeString(m_szKind1);
		out.writeString(m_szKind2);
	}


	/**
	 * Reads the string, three longs and six strings in writeToParcel's order. Reading content in
	 * its declared position instead would swap it with the title and shift later strings.
	 */
	protected ServerCaseListEntity(Parcel in) {
		m_szUid=in.readString();
		m_ulAgencyid=in.readLong();
		m_ulCreatetime =in.readLong();
		m_ulUpdatetime = in.readLong();
		m_szServiceid = in.readString();
		m_szTitle = in.readString();
		m_szContent = in.readString();
		m_szUsername =in.readString();
		m_szKind1 = in.readString();
		m_szKind2 = in.readString();
	}

	public static final Creator<ServerCaseListEntity> CREATOR = new Creator<ServerCaseListEntity>() {
		public ServerCaseListEntity createFromParcel(Parcel in) {
			return new ServerCaseListEntity(in);
		}

		public ServerCaseListEntity[] newArray(int size) {
			return new ServerCaseListEntity[size];
		}
	};
}
