/*
 * Holds app-wide constants: server base addresses, short codes for bulletin types, user status,
 * role, gender, login results and meeting states, string values for tokens and update events, and
 * an invite SMS builder. Some addresses are built from others once, when the class loads. Fields
 * that are static final with constant values are compile-time constants copied into the classes
 * that read them. The non-final addresses, host and user id can be reassigned at runtime.
 */
package cn.valvovik.utils;

public class Cmd {
    public static String HttpUrl = "http://203.0.113.10:8080/LYKJRESTful/app/";
	
	public static String HttpBaseUrl = "http://c2n.portal.example:18060/";
    
    public static String HttpUrls = "http://203.0.113.10:8080/LYKJREST/app/";
    
    public static String approvalHttpUrls =  "http://192.168.2.109:8099/WebApp/WorkFlowBuss/BillAuditFristList.aspx?zhtuserid=";
    
    public static String HttpOAUrl = "http://crm.office.example/";
    
    public static String HttpPostFileUrl = "http://fss.portal.example/"; 
    
    /**
     * Concatenated once at class load; assigning HttpOAUrl later does not change this value.
     */
    public static String businessHttpUrls =  HttpOAUrl+"WebAppProject/ProjectList?userid=";
    
    
	public static String HttpWebUrl = "http://192.168.2.109:8050/";

	/**
	 * Takes the value HttpWebUrl has at load; afterwards the two fields are independent, and the
	 * meeting addresses below are built from this one.
	 */
	public static String HttpMeetingUrl = HttpWebUrl;
	
    /**
     * Not final, so code comparing against these strings reads whatever value the field holds at
     * that moment.
     */
    public static String HttpResultExecution = "Error";
    
    public static String HttpResultEmpty = "Empty";
    
    /**
     * Fixed Chinese text asking the user to retry later after a failed network request.
     */
    public static final String NETWORKERROR = "网络请求异常，请稍后重试！";
    
    /**
     * The host is non-final so it can be set at runtime, while the port is a compile-time
     * constant.
     */
    public static String m_c2nHost = "";
    public static final int m_c2nPort = 6888;
    
    public static String MeetingCode = "12961";
    
    /**
     * Bulletin codes are not one range: 0 to 9, 16 and 17, 66 and 77 written in hex, 100, and 311
     * to 327, so they act as separate tags rather than indexes.
     */
    public static final short BULLETIN_NONE = 0;
    public static final short BULLETIN_SERVICE_APPLY = 6;
    public static final short BULLETIN_ADD_FRIEND = 1;
    public static final short BULLETIN_ACCEPT_FRIEND = 2;
    public static final short BULLETIN_REJECT_FRIEND = 3;
    
    public static final short BULLETIN_APPLY_JOIN_GROUP = 4;
    public static final short BULLETIN_ACCEPT_APPLY_GROUP = 0x42;
    public static final short BULLETIN_REJECT_APPLY_GROUP = 0x4d;
    
    public static final short BULLETIN_INVITE_GROUP = 5;
    public static final short BULLETIN_MEETING_THROUGH = 7;
    public static final short BULLETIN_MEETING_REMIND = 8;
    public static final short BULLETIN_SERVICE_ORDER = 9;
    public static final short BULLETIN_SERVICE_MSG = 16;
	public static final short BULLETIN_ORG_MSG = 17;
    
    /**
     * Codes 311 to 315 carry the S_ prefix and 321 to 327 the N_ prefix; the lines are not in
     * numeric order.
     */
    public static final short BULLETIN_N_JYWC_N = 323;
    public static final short BULLETIN_N_SHTG = 321;
    public static final short BULLETIN_N_SHWTG = 322;
    public static final short BULLETIN_S_COMMENT = 311;
    public static final short BULLETIN_S_SHTG = 312;
    public static final short BULLETIN_S_SHWTG = 313;
    public static final short BULLETIN_S_XQBJJ = 314;
    public static final short BULLETIN_S_XQBJS = 315;
    public static final short BULLETIN_N_FWBJJ = 324;
    public static final short BULLETIN_N_FWBJS = 325;
    public static final short BULLETIN_N_JYWC_S = 326;
    public static final short BULLETIN_N_XQBSQ = 327;

    public static final short BULLETIN_S_SWGL = 100;


    /**
     * Status codes run 0 to 4 and role codes 0 to 5 without gaps.
     */
    public static final short IMS_USER_STATUS_OFFLINE = 0;
    public static final short IMS_USER_STATUS_ONLINE = 1;
    public static final short IMS_USER_STATUS_BUSY = 2;
    public static final short IMS_USER_STATUS_LEAVE = 3;
    public static final short IMS_USER_STATUS_HIDE = 4;

    public static final short IMS_USER_ROLE_GENERAL = 0;
    public static final short IMS_USER_ROLE_ADMINISTRATOR = 1;
    public static final short IMS_USER_ROLE_ENTERPRISE = 2;
    public static final short IMS_USER_ROLE_SERVICE = 3;
    public static final short IMS_USER_ROLE_EXPERT = 4;
    public static final short IMS_USER_ROLE_TEMP = 5;

    public static final short IMS_USER_GENDER_MAN = 0;
    public static final short IMS_USER_GENDER_WOMAN = 1;

    /**
     * Login results skip 1 and 2; only these three codes are named here.
     */
    public static final short LOGIN_SYSTEM_SUCCESS = 0;
    public static final short LOGIN_SYSTEM_USER_NOT_EXIST = 3;
    public static final short LOGIN_SYSTEM_PASSWORD_ERROR = 4;


    /**
     * Non-final default user id that code elsewhere can overwrite at runtime.
     */
    public static long OnlineUserId = 102;
    /**
     * Built from HttpMeetingUrl at load, so changing either base address later leaves these two
     * values as they were.
     */
    public static String HttpMeetingActivity = HttpMeetingUrl+"Meeting/Activity/Applist/";

	public static  String HttpMeetingVote = HttpMeetingUrl+"Question/MobileQuestionList.aspx";
	
    public static final short MEETING_STATUS_VERIFY = 0;
    public static final short MEETING_STATUS_PASS = 1;
    public static final short MEETING_STATUS_REJECT = 2;

    public static final short MEETING_UNSIGNIN = 0;
    public static final short MEETING_SIGNIN = 1;

    public static final String HMAC_SHA1_Key = "YOUR_HMAC_SHA1_KEY";

    /**
     * As compile-time constants these strings are copied into each class that reads them, so a
     * change takes effect only once those classes are rebuilt.
     */
    public static final String TOKEN = "token";
    public static final String USERNAME = "user_name";
    public static final String USERPASSWORD = "user_password";
    public static final String AUTHSTATUS = "authstatus";
    public static final String CHECKSTATUS = "auditstatus";
    public static final String STEP = "step";
    public static final String LOGINSESSION = "SessionId";
    public static final String NODATA = "nodata";
    public static final String LOGIN = "login";
    public static final String CATEGORY = "category";
    public static final String LOGOUT = "logout";

    public static final String IMS_CLIENT_WP = "wp";
    public static final String IMS_CLIENT_IOS = "iphone";
    public static final String IMS_CLIENT_ANDROID = "android";
    public static final String IMS_CLIENT_PC = "";
    public static final String IMS_CLIENT_WEB = "web";

    public static final String UPDATEGROUPLIST = "UpdateGroupList";
    public static final String UPDATEGROUPINFO = "UpdateGroupInfo";
    public static final String UPDATEDEPART = "UpdateDepart";
    public static final String UPDATECONTACTCOUNT = "UpdateContactCount";
    public static final String UPDATECONTACT = "UpdateContact";
    public static final String UPDATEFRIEND = "UpdateFriend";
    public static final String UPDATEGROUP = "UpdateGroup";
    public static final String UPDATETODO = "UpdateToDo";

    /**
     * System.out output on Android goes to the log under the System.out tag.
     */
    public static void print(Object msg) {
        System.out.println(msg);
    }
    
    /**
     * The name is inserted into fixed text as given; a null name shows up as the text "null".
     */
    public static String GetInviteSMS(String strUserName)
    {
    	return "您好,您的好友"+ strUserName +"邀请您加入洛阳科技中介超市,点此快速注册(www.portal.example),与ta面对面,并享一站式创新创业服务,手机APP下载地址:http://xz.portal.example/site_app/edm.aspx?id=100";
    }
}
