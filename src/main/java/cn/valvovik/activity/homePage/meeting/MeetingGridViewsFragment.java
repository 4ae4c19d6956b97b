/*
 * Reuses the whole grid page of its parent and only swaps the request for FetchMeeting: offset 0,
 * up to 20, empty filters.
 */
package cn.valvovik.activity.homePage.meeting;

import cn.valvovik.common.http.UtilHttpRequest;

import retrofit2.Call;

/**
 * 会议展示页的第二页：全部会议（FetchMeeting），按开始时间
 */
public class MeetingGridViewsFragment extends MeetingGridViewFragment {

    @Override
    protected Call FetchCall() {
        return UtilHttpRequest.getIMeetingResources().FetchMeeting(0, 20, "", "", "", "", "", "");
    }
}
