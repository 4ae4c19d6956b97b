/*
 * Holds the calendar's navigation state: whether a month or a week is shown, which day is
 * selected, and the bounds within which selection and paging are allowed. Callers change it with
 * selectDay, toggleView, next and prev, then read getWeeks and the getters to draw. In week view
 * m_activeMonth is always derived from m_weekStart through setWeek, so the two stay in step. In
 * month view only m_activeMonth moves, and m_weekStart is reset the next time week view is
 * entered.
 */
package cn.valvovik.view.calendar;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历的状态：按月或按周显示，选中的日期，当前显示的月（周），可翻到的最早、最晚日期。
 * Weeks run Monday to Sunday. In week view the month shown is the one holding the week's Sunday.
 */
public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    private State m_state;
    private LocalDate m_selected;
    private final LocalDate m_minDate;
    private final LocalDate m_maxDate;
    /**
     * Always the first day of a month; the equality check in selectDay relies on this.
     */
    private LocalDate m_activeMonth;    // 显示的月的第一天
    /**
     * Only meaningful in week view; it is set whenever week view is entered or paged.
     */
    private LocalDate m_weekStart;      // 显示的周的星期一

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        m_selected = selected;
        m_state = state;
        m_minDate = minDate;
        m_maxDate = maxDate;
        m_activeMonth = selected.withDayOfMonth(1);
        m_weekStart = weekStart(selected);
    }

    public State getState() {
        return m_state;
    }

    public LocalDate getSelectedDay() {
        return m_selected;
    }

    public LocalDate getActiveMonth() {
        return m_activeMonth;
    }

    public LocalDate getToday() {
        return LocalDate.now();
    }

    /**
     * 标题，如"2018年5月"
     */
    public String getHeaderText() {
        return m_activeMonth.getYear() + "年" + m_activeMonth.getMonthOfYear() + "月";
    }

    public boolean isInRange(LocalDate date) {
        // Both bounds are inclusive.
        return !date.isBefore(m_minDate) && !date.isAfter(m_maxDate);
    }

    public boolean isInActiveMonth(LocalDate date) {
        return date.getYear() == m_activeMonth.getYear() && date.getMonthOfYear() == m_activeMonth.getMonthOfYear();
    }

    /**
     * 选中一天。The shown month (week) follows it when it lies outside.
     * @return 显示的月是否变了
     */
    public boolean selectDay(LocalDate date) {
        // A pick outside the bounds changes nothing and reports no month change.
        if (!isInRange(date)) {
            return false;
        }
        m_selected = date;
        LocalDate oldMonth = m_activeMonth;
        if (m_state == State.MONTH) {
            // In month view the shown month jumps to the picked day's month, even when that day
            // was a grey day from a neighbouring month's row.
            m_activeMonth = date.withDayOfMonth(1);
        } else {
            setWeek(weekStart(date));
        }
        // Compares first-of-month dates, so moving to another week within the same month returns
        // false.
        return !oldMonth.equals(m_activeMonth);
    }

    /**
     * 月视图和周视图互换。The week shown is the selected day's when it lies in the shown month,
     * else the month's first week.
     */
    public void toggleView() {
        if (m_state == State.MONTH) {
            m_state = State.WEEK;
            // Falls back to the 1st of the month, whose Monday may lie in the previous month, so
            // the month's first row is the week shown.
            LocalDate day = isInActiveMonth(m_selected) ? m_selected : m_activeMonth;
            setWeek(weekStart(day));
        } else {
            // Switching back keeps m_activeMonth, which is the month holding the current week's
            // Sunday and may differ from the month shown before collapsing.
            m_state = State.MONTH;
        }
    }

    public boolean hasNext() {
        if (m_state == State.MONTH) {
            // Paging forward is allowed when the next month's first day is on or before maxDate.
            return !m_activeMonth.plusMonths(1).isAfter(m_maxDate);
        }
        return !m_weekStart.plusWeeks(1).isAfter(m_maxDate);
    }

    public boolean hasPrev() {
        if (m_state == State.MONTH) {
            // minusDays(1) gives the last day of the previous month, so paging back is allowed
            // when any day of that month is on or after minDate.
            return !m_activeMonth.minusDays(1).isBefore(m_minDate);
        }
        // In the same way, the Sunday before the current week must not precede minDate.
        return !m_weekStart.minusDays(1).isBefore(m_minDate);
    }

    /**
     * 下一月（周）
     * @return 是否翻过去了
     */
    public boolean next() {
        if (!hasNext()) {
            return false;
        }
        if (m_state == State.MONTH) {
            m_activeMonth = m_activeMonth.plusMonths(1);
        } else {
            setWeek(m_weekStart.plusWeeks(1));
        }
        return true;
    }

    /**
     * 上一月（周）
     * @return 是否翻过去了
     */
    public boolean prev() {
        if (!hasPrev()) {
            return false;
        }
        if (m_state == State.MONTH) {
            m_activeMonth = m_activeMonth.minusMonths(1);
        } else {
            setWeek(m_weekStart.minusWeeks(1));
        }
        return true;
    }

    /**
     * 要显示的各周，每周7天（星期一到星期日）；月视图是覆盖整月的各周，周视图只有一周
     */
    public List<List<LocalDate>> getWeeks() {
        List<List<LocalDate>> weeks = new ArrayList<>();
        if (m_state == State.WEEK) {
            weeks.add(week(m_weekStart));
            return weeks;
        }
        // Rows start at the Monday on or before the 1st and continue while that Monday is not past
        // the month's last day, giving 4 to 6 rows. A 31-day month starting on a Sunday gets rows
        // starting the Monday before the 1st, then the 2nd, 9th, 16th, 23rd and 30th: 6 rows.
        LocalDate start = weekStart(m_activeMonth);
        LocalDate monthEnd = m_activeMonth.dayOfMonth().withMaximumValue();
        for (LocalDate day = start; !day.isAfter(monthEnd); day = day.plusWeeks(1)) {
            weeks.add(week(day));
        }
        return weeks;
    }

    private void setWeek(LocalDate weekStart) {
        m_weekStart = weekStart;
        // A week belongs to the month holding its Sunday, so a week running from the 29th to the
        // 4th of the next month makes the next month active.
        m_activeMonth = weekStart.plusDays(6).withDayOfMonth(1);
    }

    private static List<LocalDate> week(LocalDate monday) {
        List<LocalDate> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(monday.plusDays(i));
        }
        return days;
    }

    private static LocalDate weekStart(LocalDate date) {
        // Joda's withDayOfWeek stays inside the ISO Monday-to-Sunday week, so the result is the
        // same day or an earlier one.
        return date.withDayOfWeek(DateTimeConstants.MONDAY);
    }
}
