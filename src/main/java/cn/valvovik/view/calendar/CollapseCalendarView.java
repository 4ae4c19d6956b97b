/*
 * Shows a CalendarManager as a header (arrows and title), a row of weekday names, and one row of
 * tappable day cells per week. All user actions (arrow taps, title taps, flings and day taps) go
 * through the manager and then rebuild the day grid with populateLayout. Each action notes the
 * active month first, so onMonthChanged can tell the hosting activity about a new month. The
 * manager must be supplied with init(CalendarManager) before gestures or populateLayout(List) are
 * used. Marked days come from populateLayout(List) and are only recomputed when it is called
 * again.
 */
package cn.valvovik.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.CalendarActivity;
import cn.valvovik.model.ImsPolicyNotify;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可收起的日历（项目日历）
 * Shows a month, or one week when collapsed (a fling up collapses, a fling down opens; a tap on
 * the title does either). The arrows or a sideways fling page by month (week). Days on which a
 * declaration runs carry a dot. Picking a day, or paging to another month, is reported to the
 * CalendarActivity holding the view, through its UpdateUI.
 */
public class CollapseCalendarView extends LinearLayout {
    /**
     * Weekday headers from Monday to Sunday, matching the seven days of each row from
     * CalendarManager.getWeeks.
     */
    private static final String[] m_weekNames = {"一", "二", "三", "四", "五", "六", "日"};

    private CalendarManager m_manager;
    private TextView m_textTitle;
    private TextView m_textPrev;
    private TextView m_textNext;
    private LinearLayout m_layoutWeeks;
    /**
     * Days that get a dot. Equality is by LocalDate value, so it matches the dates in getWeeks.
     */
    private final Set<LocalDate> m_markDays = new HashSet<>();
    private GestureDetector m_gestureDetector;

    public CollapseCalendarView(Context context) {
        super(context);
        init(context);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.views_white));

        LinearLayout layoutHeader = new LinearLayout(context);
        layoutHeader.setOrientation(HORIZONTAL);
        layoutHeader.setGravity(Gravity.CENTER_VERTICAL);
        m_textPrev = newText(context, "‹", 22);
        m_textTitle = newText(context, "", 16);
        m_textNext = newText(context, "›", 22);
        layoutHeader.addView(m_textPrev, new LayoutParams(dp(48), dp(44)));
        layoutHeader.addView(m_textTitle, new LayoutParams(0, dp(44), 1));
        layoutHeader.addView(m_textNext, new LayoutParams(dp(48), dp(44)));
        addView(layoutHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout layoutWeekNames = new LinearLayout(context);
        for (String name : m_weekNames) {
            TextView text = newText(context, name, 13);
            text.setTextColor(getResources().getColor(R.color.views_text_gray));
            layoutWeekNames.addView(text, new LayoutParams(0, dp(28), 1));
        }
        addView(layoutWeekNames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        m_layoutWeeks = new LinearLayout(context);
        m_layoutWeeks.setOrientation(VERTICAL);
        addView(m_layoutWeeks, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        m_textPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                prev();
            }
        });
        m_textNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        m_textTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // Flings are read from the start and end points of the gesture, not from its velocity;
        // both distances are measured in pixels.
        m_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // GestureDetector can pass a null first event. Before a manager is set there is
                // nothing to page.
                if (e1 == null || m_manager == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Horizontal movement wins when it is larger than the vertical and exceeds 40dp. A
                // leftward swipe (dx < 0) moves forward, as a page turn does.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > dp(40)) {
                    if (dx < 0) {
                        next();
                    } else {
                        prev();
                    }
                    return true;
                }
                // Any vertical fling over 40dp is consumed, but it toggles only when it points the
                // useful way: up collapses the month view, down opens the week view.
                if (Math.abs(dy) > dp(40)) {
                    boolean month = m_manager.getState() == CalendarManager.State.MONTH;
                    if ((dy < 0 && month) || (dy > 0 && !month)) {
                        toggle();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Attaches the manager and draws it. Until this is called, populateLayout() does nothing.
     */
    public void init(CalendarManager manager) {
        m_manager = manager;
        populateLayout();
    }

    public CalendarManager getManager() {
        return m_manager;
    }

    /**
     * 标出有申报项目的日子并重画
     */
    public void populateLayout(List<ImsPolicyNotify> list) {
        m_markDays.clear();
        if (list != null) {
            for (ImsPolicyNotify notify : list) {
                // The notify times are in seconds; multiplying by 1000 as a long gives
                // milliseconds, which Joda turns into a date in the default time zone.
                LocalDate start = new LocalDate(notify.m_ulStartTime * 1000L);
                LocalDate end = new LocalDate(notify.m_ulEndTime * 1000L);
                // only the days of the shown month (and its neighbouring weeks) matter
                LocalDate from = m_manager.getActiveMonth().minusDays(7);
                LocalDate to = m_manager.getActiveMonth().plusMonths(1).plusDays(7);
                if (start.isBefore(from)) {
                    start = from;
                }
                if (end.isAfter(to)) {
                    end = to;
                }
                // Marks every day from start to end inclusive.
                for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
                    m_markDays.add(day);
                }
            }
        }
        populateLayout();
    }

    public void next() {
        LocalDate month = m_manager.getActiveMonth();
        if (m_manager.next()) {
            populateLayout();
            // Reports only when paging actually moved to another month; the check is made in
            // onMonthChanged.
            onMonthChanged(month);
        }
    }

    public void prev() {
        LocalDate month = m_manager.getActiveMonth();
        if (m_manager.prev()) {
            populateLayout();
            onMonthChanged(month);
        }
    }

    public void toggle() {
        LocalDate month = m_manager.getActiveMonth();
        // Going from month to week view can change the active month, when the chosen week's Sunday
        // falls in the next month. Going back never does.
        m_manager.toggleView();
        populateLayout();
        onMonthChanged(month);
    }

    private void selectDay(LocalDate day) {
        LocalDate month = m_manager.getActiveMonth();
        // The result of the manager's selectDay is ignored; the month change is detected by
        // onMonthChanged comparing the month saved first. Days out of range get no click listener,
        // so they never reach this method.
        m_manager.selectDay(day);
        populateLayout();
        if (getContext() instanceof CalendarActivity) {
            ((CalendarActivity) getContext()).UpdateUI(day.toString(), true);
        }
        // The selected day is reported before any month change, so the activity gets the day
        // update first.
        onMonthChanged(month);
    }

    // 显示的月变了：重新取这个月的数据
    private void onMonthChanged(LocalDate oldMonth) {
        // Both are first-of-month dates, so equals means the same month.
        if (oldMonth.equals(m_manager.getActiveMonth())) {
            return;
        }
        if (getContext() instanceof CalendarActivity) {
            ((CalendarActivity) getContext()).UpdateUI(m_manager.getActiveMonth().toString(), false);
        }
    }

    /**
     * Rebuilds the whole grid on every call rather than updating cells. Arrows are disabled and
     * dimmed to 30% when the manager cannot page that way.
     */
    private void populateLayout() {
        if (m_manager == null) {
            return;
        }
        m_textTitle.setText(m_manager.getHeaderText());
        m_textPrev.setEnabled(m_manager.hasPrev());
        m_textPrev.setAlpha(m_manager.hasPrev() ? 1f : 0.3f);
        m_textNext.setEnabled(m_manager.hasNext());
        m_textNext.setAlpha(m_manager.hasNext() ? 1f : 0.3f);
        m_layoutWeeks.removeAllViews();
        LocalDate today = m_manager.getToday();
        for (List<LocalDate> week : m_manager.getWeeks()) {
            LinearLayout layoutWeek = new LinearLayout(getContext());
            for (final LocalDate day : week) {
                DayView dayView = new DayView(getContext());
                dayView.setText(String.valueOf(day.getDayOfMonth()));
                dayView.m_bMark = m_markDays.contains(day);
                boolean inRange = m_manager.isInRange(day);
                // The selected style takes priority, so a selected today shows only the selected
                // background.
                if (day.equals(m_manager.getSelectedDay())) {
                    dayView.setBackgroundResource(R.drawable.views_calendar_selected);
                    dayView.setTextColor(getResources().getColor(R.color.views_white));
                } else {
                    if (day.equals(today)) {
                        dayView.setBackgroundResource(R.drawable.views_calendar_today);
                    }
                    // In week view every day counts as in the month, so only out-of-range days
                    // turn light. In month view the neighbouring months' days turn light too.
                    boolean inMonth = m_manager.getState() == CalendarManager.State.WEEK || m_manager.isInActiveMonth(day);
                    dayView.setTextColor(getResources().getColor(inMonth && inRange ? R.color.views_text_dark : R.color.views_text_light));
                }
                // Days outside the manager's bounds are drawn but cannot be tapped.
                if (inRange) {
                    dayView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDay(day);
                        }
                    });
                }
                LayoutParams lp = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.views_calendar_cell_height), 1);
                lp.setMargins(dp(4), dp(2), dp(4), dp(2));
                layoutWeek.addView(dayView, lp);
            }
            m_layoutWeeks.addView(layoutWeek, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Watches the touch for flings without intercepting it, so taps still reach the day cells
        // and arrows.
        m_gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        m_gestureDetector.onTouchEvent(event);
        // Claiming every touch that reaches the view itself keeps the rest of the gesture coming
        // here, so the detector can see a whole fling.
        return true;
    }

    private TextView newText(Context context, String text, int sp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(getResources().getColor(R.color.views_text_dark));
        return textView;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel; 40dp at density 2.75 is 110.5, which becomes
        // 110.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // 日期格：有申报项目的日子下面画一个小圆点
    private static class DayView extends TextView {
        boolean m_bMark;
        private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            m_paint.setColor(context.getResources().getColor(R.color.views_blue));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (m_bMark) {
                // The dot has a radius of 2dp and its centre sits two radii above the cell's
                // bottom edge, below the centred day number.
                float radius = 2 * getResources().getDisplayMetrics().density;
                canvas.drawCircle(getWidth() / 2f, getHeight() - radius * 2, radius, m_paint);
            }
        }
    }
}
