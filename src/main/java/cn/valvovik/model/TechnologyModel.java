/*
 * General project entry built from a CmdPacket, restored from a Parcel, or created empty. The
 * packet constructor reads attributes by name, turns line breaks in the content into newlines
 * before further processing, and derives m_szType from the packet's command name. parse feeds each
 * raw packet string through a fresh CmdPacket into that constructor. The Parcel pair moves
 * fourteen fields in one shared order; m_szIndustryJson, m_szCooperationTypeJson and m_strId are
 * not among them, so they are null after a round trip.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用项目信息
 */
public class TechnologyModel implements Parcelable {
    public String m_szID;
    public String m_szTitle;
    public String m_szContent;
    public String m_szIndustry;
    public String m_szInfoType;
    public String m_szCooperationType;
    public String m_szTradeType;
    public String m_szPatentnum;
    public String m_szMaturitytype;
    public long    m_ulDeadlinedate;
    public String m_ulDeadlineTime;
    public String m_szInvestment;//投入资金(无、无需、需要)
    public String m_szType;//判断是技术 还是专利 还是服务(可忽略)
    public String m_szIndustryJson;//行业类别
    public String m_szCooperationTypeJson;//合作类型
    public String m_szPublishType;//1：悬赏，2：买卖，3：合作
    public String m_strId;


    public TechnologyModel() {
    }

    /**
     * 通用项目信息，类型由命令名决定
     */
    public TechnologyModel(CmdPacket msg) {
        m_szID              = msg.GetAttrib("id");
        m_szTitle           = msg.GetAttrib("title");
        m_szIndustry        = msg.GetAttrib("industry");
        // Replaces <br/> with newlines before passing the text to CMTool.HtmlText, so the breaks
        // are already plain newlines when the HTML is processed; for example a<br/>b reaches
        // HtmlText as a, newline, b.
        m_szContent         = CMTool.HtmlText(msg.GetAttrib("content").replace("<br/>", "\n"));
        // Read as a long through GetAttribUL; the String m_ulDeadlineTime is not filled here and
        // stays null.
        m_ulDeadlinedate    = msg.GetAttribUL("deadlinedate");
        m_szInvestment      = msg.GetAttrib("investment");
        m_szCooperationType = msg.GetAttrib("cooperationType"); //技术披露 1：专利转让 2：合作开发 3：专利
        m_szInfoType        = msg.GetAttrib("infoType");
        m_szTradeType       = msg.GetAttrib("tradetype");
        m_szMaturitytype    = msg.GetAttrib("maturitytype");
        m_szPatentnum       = msg.GetAttrib("patentnum");
        // Six command names each set a fixed label; any other command has no default branch and
        // leaves m_szType null. m_szPublishType is also never set by this constructor.
        switch (msg.GetCmd()){
            case "FETCH_CG_PROJECT_LIST"://我有技术
                m_szType = "我有技术";
                break;
            case "FETCH_CG_SERVICE_LIST":
                m_szType = "我有服务";
                break;
            case "FETCH_CG_PATENT_LIST"://我有专利
                m_szType = "我有专利";
                break;
            case "FETCH_XQ_PROJECT_LIST"://我找专利
                m_szType = "我找专利";
                break;
            case "FETCH_XQ_TECHNOLOGY_LIST"://我找技术
                m_szType = "我找技术";
                break;
            case "FETCH_XQ_SERVICE_LIST":
                m_szType = "我找服务";
                break;
        }
    }

    /**
     * 解析列表
     */
    public static List<TechnologyModel> parse(ArrayList listString) {
        List<TechnologyModel> list = new ArrayList<>();
        // Each element is cast to String, so a non-String element throws ClassCastException; an
        // empty list returns an empty result.
        for (int i = 0; i < listString.size(); i++) {
            String msgString = (String) listString.get(i);
            CmdPacket msg = new CmdPacket();
            msg.SetString(msgString);
            list.add(new TechnologyModel(msg));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_szID);
        dest.writeString(this.m_szTitle);
        dest.writeString(this.m_szContent);
        dest.writeString(this.m_szIndustry);
        dest.writeString(this.m_szInfoType);
        dest.writeString(this.m_szCooperationType);
        dest.writeString(this.m_szTradeType);
        dest.writeString(this.m_szPatentnum);
        dest.writeString(this.m_szMaturitytype);
        // The long deadline is written between the maturity type and m_ulDeadlineTime; the Parcel
        // constructor must call readLong at the same point or every later field shifts.
        dest.writeLong(this.m_ulDeadlinedate);
        dest.writeString(this.m_ulDeadlineTime);
        dest.writeString(this.m_szInvestment);
        dest.writeString(this.m_szType);
        dest.writeString(this.m_szPublishType);
    }

    protected TechnologyModel(Parcel in) {
        this.m_szID = in.readString();
        this.m_szTitle = in.readString();
        this.m_szContent = in.readString();
        this.m_szIndustry = in.readString();
        this.m_szInfoType = in.readString();
        this.m_szCooperationType = in.readString();
        this.m_szTradeType = in.readString();
        this.m_szPatentnum = in.readString();
        this.m_szMaturitytype = in.readString();
        this.m_ulDeadlinedate = in.readLong();
        this.m_ulDeadlineTime = in.readString();
        this.m_szInvestment = in.readString();
        this.m_szType = in.readString();
        this.m_szPublishType = in.readString();
    }

    public static final Creator<TechnologyModel> CREATOR = new Creator<TechnologyModel>() {
        public TechnologyModel createFromParcel(Parcel source) {
            return new TechnologyModel(source);
        }

        public TechnologyModel[] newArray(int size) {
            return new TechnologyModel[size];
        }
    };
}
