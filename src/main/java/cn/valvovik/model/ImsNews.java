/*
 * Holds one news or policy item and carries it between parts of the app. Raw strings enter through
 * parse, which loads each into a CmdPacket and hands it to the packet constructor; that
 * constructor fills the m_sz and most m_ul fields from named attributes. The item then crosses
 * Android Parcels, where writeToParcel and the Parcel constructor must handle fields in exactly
 * the same order, and CREATOR routes parcels back into that constructor. Fields the packet
 * constructor never reads, such as the m_str ones, m_szNewsID, isRead, m_ulReadDate and hotread,
 * keep their Java defaults of null or zero until assigned.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ImsNews implements Parcelable {

    /**
     * Stored as an int so it can go through writeInt and readInt; nothing here limits it to 0 or
     * 1.
     */
    public int isRead;//是否已读
    public String m_strField; //领域
    public String m_strScale; //规模
    public String m_strType; //类型
    public String m_strPolicytitle; //政策标题
    public String m_strProvince; //政策适用的审核通过省
    public String m_strCity; //政策适用的审核通过城市
    public String m_strDistrict; //政策适用的审核通过区县
    public String m_strIndustry; //政策适用的审核通过行业
    /**
     * String form of the ID; the packet constructor fills only the numeric m_ulNewsID, so this
     * stays null unless assigned directly.
     */
    public String m_szNewsID;
    public long m_ulNewsID;
    public long m_ulWebNewsID;      //网站新闻ID
    public String m_szTitle;
    public String m_strTitle;
    public long m_ulDate;
    public long m_ulViewCount;
    public String m_szContent;
    public String m_szPlace;
    public String m_szDepartment;
    public String m_szProvince;
    public String m_szCity;
    public String m_szDistrict;
    public String m_szIndustry;
    public String m_szField;
    public String m_szScale;
    public String m_szPic;
    public String m_szType;
    public String m_szPolicyTags; //政策标签
    public long m_ulReadDate;
    public long m_ulCommentCount; //评论数
    public String m_szDetail; //详细资料
    public String m_szPolicypic; //政策配图
    public long m_ulIsCollection; //是否收藏
    public long m_ulAddTime; //添加时间
    public String m_strSource; //政策来源
    public String m_strPlace; //政策的归属原属地
    public String m_strPolicyId; //政策详情ID
    public String m_strzcPolicyTitle; //政策标题
    public String m_strKeyword; //政策标签
    public String m_strReadId; //关联阅读ID
    public String m_readTitle; //关联阅读题目
    /**
     * Related-reading entries; null and empty are distinct states, and both survive a parcel round
     * trip because a null list is written as a count of -1.
     */
    public List<Hotread> hotread;

    /**
     * Constant equal to this class's fully qualified name; nothing in this class reads it.
     */
    public static final String PAR_KEY = "cn.valvovik.model.ImsNews";

    /**
     * isCollection changes only where the title and content come from. When true, the title comes
     * from policytitle if that attribute is present and non-empty, else from title, and the
     * content comes from policydetail. When false, they come from title and content.
     */
    public ImsNews(CmdPacket cmdPacketFromWeb, boolean isCollection) {
        m_ulNewsID = cmdPacketFromWeb.GetAttribUL("newsid");
        m_ulWebNewsID = cmdPacketFromWeb.GetAttribUL("web_newsid");
        // Default key, replaced only in the collection branch. Example: with isCollection true, an
        // empty policytitle leaves the title attribute in use, while policytitle "X" makes
        // m_szTitle "X".
        String title = "title";

        if (isCollection) {
            // Both null and zero-length count as absent, so an empty policytitle never replaces a
            // usable title.
            if (cmdPacketFromWeb.GetAttrib("policytitle") != null && cmdPacketFromWeb.GetAttrib("policytitle").length() != 0) {
                title = "policytitle";
            }
            m_szTitle = cmdPacketFromWeb.GetAttrib(title);
            // m_szDetail below also reads policydetail, so in this branch content and detail hold
            // the same text.
            m_szContent = cmdPacketFromWeb.GetAttrib("policydetail");
        } else {
            m_szTitle = cmdPacketFromWeb.GetAttrib("title");
            m_szContent = cmdPacketFromWeb.GetAttrib("content");
        }
        m_ulDate = cmdPacketFromWeb.GetAttribUL("date");
        m_ulViewCount = cmdPacketFromWeb.GetAttribUL("viewcount");
        m_szPlace = cmdPacketFromWeb.GetAttrib("place");
        m_szDepartment = cmdPacketFromWeb.GetAttrib("department");
        m_szProvince = cmdPacketFromWeb.GetAttrib("province");
        m_szCity = cmdPacketFromWeb.GetAttrib("city");
        m_szDistrict = cmdPacketFromWeb.GetAttrib("district");
        m_szIndustry = cmdPacketFromWeb.GetAttrib("industry");
        m_szField = cmdPacketFromWeb.GetAttrib("field");
        m_szScale = cmdPacketFromWeb.GetAttrib("scale");
        m_szPic = cmdPacketFromWeb.GetAttrib("pic");
        m_szType = cmdPacketFromWeb.GetAttrib("type");
        m_ulCommentCount = cmdPacketFromWeb.GetAttribUL("commentcount");
        m_szDetail = cmdPacketFromWeb.GetAttrib("policydetail");
        m_szPolicypic = cmdPacketFromWeb.GetAttrib("policypic");
        // Read from the packet whatever the isCollection argument is, since that argument affects
        // only title and content.
        m_ulIsCollection = cmdPacketFromWeb.GetAttribUL("iscollection");
        m_ulAddTime = cmdPacketFromWeb.GetAttribUL("addtime");
        m_szPolicyTags = cmdPacketFromWeb.GetAttrib("policytags");
    }


    /**
     * Builds one ImsNews per element, in list order, always with isCollection false. The list is
     * raw and each element is cast to String, so a non-String element throws ClassCastException.
     * An empty list yields an empty result. Each string gets a new CmdPacket filled with SetString
     * before the constructor reads it.
     */
    public static List<ImsNews> parse(ArrayList szNewsList) {
        List<ImsNews> newsList = new ArrayList<>();
        for (int i = 0; i < szNewsList.size(); i++) {
            String szNews = (String) szNewsList.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(szNews);
            newsList.add(new ImsNews(cmdPacket, false));
        }
        return newsList;
    }

    /**
     * Non-static inner class, so every instance holds a reference to an enclosing ImsNews and must
     * be created through one, as the Parcel constructor does with new Hotread() on this.
     */
    public class Hotread {
        public String base_Id;
        public String read_Title;

    }

    /**
     * Leaves every field at its Java default; ImsNewsMark uses it to start with an empty item.
     */
    public ImsNews() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_szNewsID);
        dest.writeString(this.m_strTitle);
        dest.writeString(this.m_strPlace);
        dest.writeString(this.m_strProvince);
        dest.writeString(this.m_strCity);
        dest.writeString(this.m_strDistrict);
        dest.writeString(this.m_strIndustry);
        dest.writeString(this.m_strField);
        dest.writeString(this.m_strScale);
        dest.writeString(this.m_strType);
        dest.writeString(this.m_strPolicytitle);
        dest.writeLong(this.m_ulNewsID);
        dest.writeString(this.m_szTitle);
        dest.writeLong(this.m_ulDate);
        dest.writeLong(this.m_ulViewCount);
        dest.writeString(this.m_szContent);
        dest.writeString(this.m_szPlace);
        dest.writeString(this.m_szDepartment);
        dest.writeString(this.m_szProvince);
        dest.writeString(this.m_szCity);
        dest.writeString(this.m_szDistrict);
        dest.writeString(this.m_szIndustry);
        dest.writeString(this.m_szField);
        dest.writeString(this.m_szScale);
        dest.writeString(this.m_szPic);
        dest.writeString(this.m_szType);
        dest.writeString(this.m_szPolicyTags);
        dest.writeLong(this.m_ulReadDate);
        dest.writeLong(this.m_ulWebNewsID);
        dest.writeLong(this.m_ulCommentCount);
        dest.writeString(this.m_szDetail);
        dest.writeString(this.m_szPolicypic);
        dest.writeString(this.m_strKeyword);
        dest.writeString(this.m_strReadId);
        dest.writeString(this.m_readTitle);
        dest.writeInt(this.isRead);
        dest.writeLong(this.m_ulIsCollection);
        dest.writeLong(this.m_ulAddTime);
        dest.writeString(this.m_strSource);
        dest.writeString(this.m_strPolicyId);
        dest.writeString(this.m_strzcPolicyTitle);
        // Writes -1 for a null list and the size otherwise, then two strings per entry. Example:
        // two entries give 2 followed by four strings; an empty list gives 0 and nothing more.
        dest.writeInt(this.hotread == null ? -1 : this.hotread.size());
        if (this.hotread != null) {
            for (Hotread h : this.hotread) {
                dest.writeString(h.base_Id);
                dest.writeString(h.read_Title);
            }
        }
    }

    /**
     * Reads in exactly the order of writeToParcel; it is protected, so outside code goes through
     * CREATOR.
     */
    protected ImsNews(Parcel in) {
        this.m_szNewsID = in.readString();
        this.m_strTitle = in.readString();
        this.m_strPlace = in.readString();
        this.m_strProvince = in.readString();
        this.m_strCity = in.readString();
        this.m_strDistrict = in.readString();
        this.m_strIndustry = in.readString();
        this.m_strField = in.readString();
        this.m_strScale = in.readString();
        this.m_strType = in.readString();
        this.m_strPolicytitle = in.readString();
        this.m_ulNewsID = in.readLong();
        this.m_szTitle = in.readString();
        this.m_ulDate = in.readLong();
        this.m_ulViewCount = in.readLong();
        this.m_szContent = in.readString();
        this.m_szPlace = in.readString();
        this.m_szDepartment = in.readString();
        this.m_szProvince = in.readString();
        this.m_szCity = in.readString();
        this.m_szDistrict = in.readString();
        this.m_szIndustry = in.readString();
        this.m_szField = in.readString();
        this.m_szScale = in.readString();
        this.m_szPic = in.readString();
        this.m_szType = in.readString();
        this.m_szPolicyTags = in.readString();
        this.m_ulReadDate = in.readLong();
        this.m_ulWebNewsID = in.readLong();
        this.m_ulCommentCount = in.readLong();
        this.m_szDetail = in.readString();
        this.m_szPolicypic = in.readString();
        this.m_strKeyword = in.readString();
        this.m_strReadId = in.readString();
        this.m_readTitle = in.readString();
        this.isRead = in.readInt();
        this.m_ulIsCollection = in.readLong();
        this.m_ulAddTime = in.readLong();
        this.m_strSource = in.readString();
        this.m_strPolicyId = in.readString();
        this.m_strzcPolicyTitle = in.readString();
        int hotreadCount = in.readInt();
        // A negative count leaves hotread null rather than empty, which matches the -1 written for
        // a null list.
        if (hotreadCount >= 0) {
            this.hotread = new ArrayList<>();
            for (int i = 0; i < hotreadCount; i++) {
                Hotread h = new Hotread();
                h.base_Id = in.readString();
                h.read_Title = in.readString();
                this.hotread.add(h);
            }
        }
    }

    /**
     * Parcelable needs this static CREATOR. createFromParcel passes the parcel to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ImsNews> CREATOR = new Creator<ImsNews>() {
        @Override
        public ImsNews createFromParcel(Parcel source) {
            return new ImsNews(source);
        }

        @Override
        public ImsNews[] newArray(int size) {
            return new ImsNews[size];
        }
    };
}
