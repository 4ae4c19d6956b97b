/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the company-car bookings that
 * utils/impl/CarMgr calls on the SOAP LogService (methods added to LogService's table by Define):
 * the cars, and their bookings.
 * Tables: cars (CarID, CarName, CarPersons, CarPlace, CarDriver), carplans (PlanID, CarID, Userid,
 * empCode, PlanStartDate yyyy-MM-dd, PlanDays, PlanReason, PlanStatus, CreateTime yyyy-MM-dd[ HH:mm:ss]).
 * CreateTime goes out as the .NET service writes it (yyyy/MM/dd HH:mm:ss), which the car list reads.
 */
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class CarService {

    /** A booking's PlanStatus: 待审批 when made; 已取消 and 已完成 end it (it then no longer holds the car). */
    static final String PENDING = "待审批";
    static final String CANCELLED = "已取消";
    static final String COMPLETED = "已完成";

    static void Define(Map<String, Function<LogService.Call, String>> methods) {
        methods.put("CarList", c -> LogService.Rows(new Query(null, c.m_store.Get("cars").Rows())));
        methods.put("CarPlanList", CarService::PlanList);
        methods.put("CarPlanDetail", c -> LogService.Rows(Out(new Query(null, c.m_store.Get("carplans").Rows())
                .Where(p -> c.Param("PlanID").equals(p.get("PlanID"))))));
        methods.put("AddCarPlan", CarService::AddPlan);
        methods.put("UpdateCarPlan", CarService::UpdatePlan);
        methods.put("CancelCarPlan", c -> End(c, CANCELLED));
        methods.put("CompleteCarPlan", c -> End(c, COMPLETED));
    }

    /** The caller's (Userid) bookings of car CarID, latest start first, paged by startRow (from 1) and PageSize. */
    static String PlanList(LogService.Call c) {
        Query query = new Query(null, c.m_store.Get("carplans").Rows())
                .Where(p -> c.Param("CarID").equals(p.get("CarID")) && c.Param("Userid").equals(p.get("Userid")))
                .Sort("PlanStartDate", true);
        List<Map<String, String>> rows = query.Rows();
        int nStart = Math.max(1, LogService.Int(c.Param("startRow"), 1)) - 1;
        int nSize = LogService.Int(c.Param("PageSize"), 10);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("total", rows.size());
        json.put("rows", Out(new Query(null, rows.subList(Math.min(nStart, rows.size()), Math.min(rows.size(), nStart + nSize)))).Rows());
        return StandInServer.GSON.toJson(json);
    }

    /** A booking of an existing car for a start date and a number of days, refused when it overlaps one that holds the car. */
    static String AddPlan(LogService.Call c) {
        if (c.Param("Userid").isEmpty() || c.m_store.Get("cars").Find(c.Param("CarID")) == null || !Valid(c))
            return "false";
        if (Overlaps(c.m_store, c.Param("CarID"), "", c.Param("PlanStartDate"), c.Param("PlanDays")))
            return "false";
        Map<String, String> plan = LogService.Columns(c, "CarID", "Userid", "empCode", "PlanStartDate", "PlanDays", "PlanReason");
        plan.put("PlanStatus", PENDING);
        plan.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        c.m_store.Get("carplans").Insert(plan);
        return "true";
    }

    static String UpdatePlan(LogService.Call c) {
        Map<String, String> plan = c.m_store.Get("carplans").Find(c.Param("PlanID"));
        if (plan == null || !PENDING.equals(plan.get("PlanStatus")) || !Valid(c)
                || Overlaps(c.m_store, plan.get("CarID"), plan.get("PlanID"), c.Param("PlanStartDate"), c.Param("PlanDays")))
            return "false";
        return LogService.Bool(c.m_store.Get("carplans").Update(plan.get("PlanID"),
                LogService.Columns(c, "PlanStartDate", "PlanDays", "PlanReason")));
    }

    /** Cancels or completes a booking that still holds its car. */
    static String End(LogService.Call c, String szStatus) {
        Map<String, String> plan = c.m_store.Get("carplans").Find(c.Param("PlanID"));
        if (plan == null || !PENDING.equals(plan.get("PlanStatus")))
            return "false";
        return LogService.Bool(c.m_store.Get("carplans").Update(plan.get("PlanID"), LogService.One("PlanStatus", szStatus)));
    }

    static boolean Valid(LogService.Call c) {
        return Day(c.Param("PlanStartDate")) != null && LogService.Int(c.Param("PlanDays"), 0) > 0 && !c.Param("PlanReason").isEmpty();
    }

    /** Whether [start, start+days) meets another pending booking of the car. */
    static boolean Overlaps(Store store, String szCarId, String szPlanId, String szStart, String szDays) {
        Date start = Day(szStart);
        Date end = Plus(start, LogService.Int(szDays, 0));
        for (Map<String, String> other : store.Get("carplans").Rows()) {
            if (!szCarId.equals(other.get("CarID")) || other.get("PlanID").equals(szPlanId) || !PENDING.equals(other.get("PlanStatus")))
                continue;
            Date otherStart = Day(other.get("PlanStartDate"));
            if (otherStart == null)
                continue;
            Date otherEnd = Plus(otherStart, LogService.Int(other.get("PlanDays"), 0));
            if (start.before(otherEnd) && otherStart.before(end))
                return true;
        }
        return false;
    }

    /** The rows with CreateTime as yyyy/MM/dd HH:mm:ss and every column CarMgr reads present. */
    static Query Out(Query query) {
        for (Map<String, String> row : query.Rows()) {
            String szTime = String.valueOf(row.get("CreateTime")).replace('-', '/');
            row.put("CreateTime", szTime.contains(" ") ? szTime : szTime + " 00:00:00");
            for (String szKey : new String[]{"PlanID", "PlanStartDate", "PlanDays", "PlanStatus", "PlanReason"})
                row.putIfAbsent(szKey, "");
        }
        return query;
    }

    static Date Day(String szDay) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setLenient(false);
        try {
            return szDay == null ? null : format.parse(szDay);
        } catch (ParseException e) {
            return null;
        }
    }

    static Date Plus(Date day, int nDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DATE, nDays);
        return calendar.getTime();
    }
}
