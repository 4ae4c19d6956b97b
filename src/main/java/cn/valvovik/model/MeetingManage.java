/*
 * Holds one meeting registrant, readable only through getters. The four times are kept as text,
 * and status is a bare int whose values are not fixed here.
 */
package cn.valvovik.model;

/**
 * 会议报名人员：报名、审核、邀请、签到信息；other 是其它报名项的 JSON 对象文字
 */
public class MeetingManage {
    private String name;
    private String mobile;
    private String company;
    private String region;
    private String signupTime;      // 报名时间
    private String auditTime;       // 审核时间
    private String signinTime;      // 签到时间
    private String invitationTime;  // 邀请时间
    private int status;
    /**
     * Holds extra sign-up answers as raw JSON object text, not parsed into fields.
     */
    private String other;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public String getRegion() {
        return region;
    }

    public String getSignupTime() {
        return signupTime;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getSigninTime() {
        return signinTime;
    }

    public String getInvitationTime() {
        return invitationTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the JSON text untouched, so callers must parse it themselves. It is null when it was
     * never filled.
     */
    public String getOther() {
        return other;
    }
}
