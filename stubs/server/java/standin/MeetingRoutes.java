/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the meeting and live
 * endpoints (IMeetingResource, ILivePlaying). Seed tables in data/meeting.json. Meeting dates are
 * kept as yyyy-MM-dd (startdate, enddate) and go out as Gson writes a Date ("Jan 5, 2027 9:00:00
 * AM"), the form the app's meeting screens parse.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class MeetingRoutes {

    /** Member status: -1 审核未通过, 0 待报名 (invited), 1 待审核, 2 待签到, 3 已签到. */
    static final String[] TYPE_STATUS = {null, "1", "2", "3", "0", "-1"};

    static void Define(Api api) {
        // IMeetingResource: browse, detail, documents, sign up, tickets
        api.Post("v1/meeting", r -> Meetings(r, MeetingRoutes.Filtered(r)));
        api.Get("v1/meeting/top", r -> Meetings(r, MeetingRoutes.Filtered(r).Is("top", "1")));
        api.Get("v1/meeting", r -> Meetings(r, r.From("meeting_items").Search("key", "name", "content")));
        api.Get("v1/meeting/{meetingid}", MeetingRoutes::Detail);
        api.Get("v1/meeting/file/{meetingId}", r -> r.From("meeting_files").Is("meetingid", r.Param("meetingId")).Page()
                .As(View.Fields("fileName", "filePath", "fileSize")));
        api.Get("ow365", MeetingRoutes::Preview);
        api.Post("v1/meeting/ticket", MeetingRoutes::Join);
        api.Get("v1/meeting/ticket/list", r -> Tickets(r, r.From("meeting_tickets").Mine("userid")));
        api.Get("v1/meeting/ticket/list/{id}", r -> Tickets(r, r.From("meeting_tickets").Mine("userid").Is("meetingid", r.Param("id"))));

        // IMeetingResource: the organiser's meetings, attendees and counts
        api.Get("v1/meeting/myMeeting", r -> Meetings(r, r.From("meeting_items").Mine("userid")
                .Where(row -> r.Int("status", 0) == 0 || r.Param("status").equals(row.get("status")))));
        api.Get("v1/meeting/management/{meetingid}", r -> Members(r, row -> true));
        api.Get("v1/meeting/management/invitation/{meetingid}", r -> Members(r, row -> "1".equals(row.get("invited"))));
        api.Get("v1/meeting/management/signup/{meetingid}", r -> Members(r, row -> !"0".equals(row.get("status"))));
        api.Get("v1/meeting/management/unsignup/{meetingid}", r -> Members(r, row -> "0".equals(row.get("status"))));
        api.Get("v1/meeting/management/approved/{meetingid}", r -> Members(r, row -> !"0".equals(row.get("status"))));
        api.Get("v1/meeting/management/signin/{meetingid}", r -> Members(r, row -> SignedIn(row, r.Int("day", -1))));
        api.Get("v1/meeting/management/unsignin/{meetingid}", r -> Members(r, row -> Approved(row) && !SignedIn(row, r.Int("day", -1))));
        api.Get("v1/meeting/ticket/usercount", MeetingRoutes::UserCount);

        // ILivePlaying
        api.Get("v1/live", r -> r.From("lives").As(View.PACKET));
        api.Get("v1/live/{liveid}", r -> r.From("lives").Is("id", r.Param("liveid")).As(View.PACKET));
    }

    /**
     * The meetings (type "meeting", or every type) whose name holds the keyword, as v1/search
     * items (ImsNewsWebDatas, Field "Meeting", UpdateTime the meeting's last edit), soonest first.
     */
    static List<Map<String, Object>> SearchItems(String szType, String szKey, Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (!szType.isEmpty() && !szType.equals("meeting"))
            return items;
        for (Map<String, String> row : r.From("meeting_items").Sort("startdate", false).Rows()) {
            if (!Or(row.get("name")).toLowerCase().contains(szKey.toLowerCase()))
                continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("BaseId", row.get("meetingid"));
            item.put("Name", row.get("name"));
            item.put("Field", "Meeting");
            item.put("Type", "meeting");
            item.put("ImagePath", Or(row.get("banner")));
            try {
                item.put("UpdateTime", "/Date(" + new SimpleDateFormat("yyyy-MM-dd").parse(row.get("updatetime")).getTime() + ")/");
            } catch (Exception e) {
                item.put("UpdateTime", "");
            }
            items.add(item);
        }
        return items;
    }

    /** FetchMeeting's filters: type, time (1: a week, 2: two weeks, 3: a month, 4: later), free, place. */
    static Query Filtered(Req r) {
        Query query = r.From("meeting_items").Match("type", "free", "province", "city", "region");
        int nTime = r.Int("time", 0);
        if (nTime >= 1 && nTime <= 4) {
            int[] limits = {0, 7, 14, 30};
            query.Where(row -> {
                long nDays = DaysFromToday(row.get("startdate"));
                return nTime == 4 ? nDays > 30 : nDays >= 0 && nDays <= limits[nTime];
            });
        }
        return query.Sort("startdate", false);
    }

    static Object Meetings(Req r, Query query) {
        return Render(query.Page().Rows(), MeetingRoutes::Meeting);
    }

    static Object Render(List<Map<String, String>> rows, Function<Map<String, String>, Object> render) {
        if (rows.isEmpty())
            return Req.Ret("Empty");
        List<Object> items = new ArrayList<>();
        for (Map<String, String> row : rows)
            items.add(render.apply(row));
        return items;
    }

    /** A meeting row as ImsMeetingDetail's fields. */
    static Object Meeting(Map<String, String> row) {
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("base_Id", row.get("meetingid"));
        meeting.put("base_Name", row.get("name"));
        meeting.put("banner", Or(row.get("banner")));
        meeting.put("province", Or(row.get("province")));
        meeting.put("city", Or(row.get("city")));
        meeting.put("startTime", GsonDate(row.get("startdate"), 9));
        meeting.put("endTime", GsonDate(row.get("enddate"), 17));
        PutNumber(meeting, "ticketPriceType", row.get("free"));
        PutNumber(meeting, "m_ulGroupID", row.get("groupid"));
        PutNumber(meeting, "m_ulStatus", row.get("status"));
        PutNumber(meeting, "m_ulIsShowJoinBtn", row.get("isshowjoinbtn"));
        PutNumber(meeting, "m_ulTicketOverTime", row.get("ticketovertime"));
        meeting.put("address", Or(row.get("address")));
        meeting.put("content", Or(row.get("content")));
        return meeting;
    }

    static Object Detail(Req r) {
        Map<String, String> row = r.Table("meeting_items").Find(r.Param("meetingid"));
        if (row == null)
            return Req.Ret("Error", "error", "会议不存在");
        return Meeting(row);
    }

    /**
     * The document previewer (the app's ServerSetting.m_szPreviewer): the meeting document whose
     * path is furl, as a page with its name and text; 404 when no document has that path.
     */
    static Object Preview(Req r) {
        Map<String, String> file = r.From("meeting_files").Is("filePath", r.Param("furl")).First();
        if (file == null)
            return new StandInServer.Page(404, "<html><body>文件不存在</body></html>");
        return new StandInServer.Page(200, "<html><head><meta charset=\"utf-8\"><title>" + file.get("fileName")
                + "</title></head><body><h3>" + file.get("fileName") + "</h3>" + Or(file.get("content")) + "</body></html>");
    }

    /**
     * JoinMeeting: a ticket for the session's user (one per meeting) and the attendee row the
     * organiser sees as 待审核. A meeting whose status is 0 or -1 takes no sign-up.
     */
    static Object Join(Req r) {
        String szUserId = r.UserId();
        if (szUserId == null)
            return Req.Ret("Error", "error", "Auth Error");
        Map<String, String> meeting = r.Table("meeting_items").Find(r.Param("meetingid"));
        if (meeting == null)
            return Req.Ret("Error", "error", "会议不存在");
        if ("0".equals(meeting.get("status")) || "-1".equals(meeting.get("status")))
            return Req.Ret("Error", "error", "该会议不能报名");
        Map<String, String> ticket = r.From("meeting_tickets").Is("userid", szUserId).Is("meetingid", r.Param("meetingid")).First();
        if (ticket == null) {
            Map<String, String> row = r.Columns("meetingid", "name", "mobile", "email", "other");
            row.put("userid", szUserId);
            row.put("status", "0");
            String szTicketId = r.Table("meeting_tickets").Insert(row);
            ticket = r.Table("meeting_tickets").Find(szTicketId);
            Map<String, String> member = r.Columns("meetingid", "name", "mobile");
            member.put("status", "1");
            member.put("invited", "0");
            member.put("signupTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            member.put("other", "{}");
            r.Table("meeting_members").Insert(member);
        }
        return Ticket(r, ticket);
    }

    static Object Tickets(Req r, Query query) {
        return Render(query.Page().Rows(), row -> Ticket(r, row));
    }

    /** A ticket row as ImsMeetingTicket's fields, its meeting inside. */
    static Object Ticket(Req r, Map<String, String> row) {
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("m_ulTicketID", row.get("ticketid"));
        PutNumber(ticket, "m_ulTicketStatus", row.get("status"));
        Map<String, String> meeting = r.Table("meeting_items").Find(row.get("meetingid"));
        if (meeting != null)
            ticket.put("m_imsMeeting", Meeting(meeting));
        return ticket;
    }

    /**
     * The attendees of the path's meeting that the list keeps, then the filters every list takes:
     * type (1 待审核, 2 待签到, 3 已签到, 4 待报名, 5 审核未通过; 0 all), day (the 0-based meeting day
     * signed in on; only with 已签到, -1 any day) and major ("1" invited, "0" not, "" either).
     */
    static Object Members(Req r, java.util.function.Predicate<Map<String, String>> list) {
        int nType = r.Int("type", 0);
        int nDay = r.Int("day", -1);
        String szMajor = r.Param("major");
        Query query = r.From("meeting_members").Is("meetingid", r.Param("meetingid")).Where(list);
        if (nType > 0 && nType < TYPE_STATUS.length)
            query.Is("status", TYPE_STATUS[nType]);
        if (nType == 3 && nDay >= 0)
            query.Where(row -> SignedIn(row, nDay));
        if (!szMajor.isEmpty())
            query.Is("invited", szMajor);
        return query.As(View.Fields("name", "mobile", "company", "region", "signupTime", "auditTime",
                "signinTime", "invitationTime", "status", "other"));
    }

    static boolean Approved(Map<String, String> row) {
        return "2".equals(row.get("status")) || "3".equals(row.get("status"));
    }

    /** Signed in (status 3), on the given 0-based day unless it is -1. */
    static boolean SignedIn(Map<String, String> row, int nDay) {
        if (!"3".equals(row.get("status")))
            return false;
        if (nDay < 0)
            return true;
        for (String szDay : Or(row.get("signindays")).split(","))
            if (szDay.trim().equals(String.valueOf(nDay)))
                return true;
        return false;
    }

    static Object UserCount(Req r) {
        List<Map<String, String>> rows = r.From("meeting_members").Is("meetingid", r.Param("meetingid")).Rows();
        int nInvited = 0, nSignup = 0, nSignin = 0, nHelp = 0, nUncheck = 0;
        for (Map<String, String> row : rows) {
            String szStatus = row.get("status");
            if ("1".equals(row.get("invited")))
                nInvited++;
            if (!"0".equals(szStatus))
                nSignup++;
            if ("3".equals(szStatus))
                nSignin++;
            if ("1".equals(row.get("helpsignup")))
                nHelp++;
            if ("1".equals(szStatus))
                nUncheck++;
        }
        return Req.Ret("ok", "invitationCount", String.valueOf(nInvited), "totalSigninCount", String.valueOf(nSignin),
                "signupcount", String.valueOf(nSignup), "helpsignupcount", String.valueOf(nHelp),
                "uncheckcount", String.valueOf(nUncheck));
    }

    /** yyyy-MM-dd at the hour, as Gson writes a Date: "Jan 5, 2027 9:00:00 AM"; "" when unreadable. */
    static String GsonDate(String szDate, int nHour) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(szDate);
            return new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.ENGLISH).format(new Date(date.getTime() + nHour * 3600000L));
        } catch (Exception e) {
            return "";
        }
    }

    static long DaysFromToday(String szDate) {
        try {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(szDate);
            return Math.round((date.getTime() - today.getTimeInMillis()) / 86400000.0);
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }

    /** A number column; an empty one is left out, so the model keeps its default. */
    static void PutNumber(Map<String, Object> object, String szField, String szValue) {
        if (szValue != null && !szValue.isEmpty())
            object.put(szField, szValue);
    }

    static String Or(String szValue) {
        return szValue == null ? "" : szValue;
    }
}
