/*
 * Drives up to five NumberPickers from the timepicker layout. initDateTimePicker sets their
 * ranges, start values and unit labels, and it hides the hour and minute wheels when there is no
 * time. A shared listener keeps the day range right for the chosen year and month, and getTime
 * reads the wheels back as a string. screenheight must be set before initDateTimePicker for it to
 * size the wheels.
 */
package cn.valvovik.vendor.timeutils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import cn.valvovik.R;

import java.util.Calendar;

/**
 * 日期（时间）滚轮：年、月、日，hasTime 时再加时、分。The view is the inflated timepicker layout.
 * 月份和 Calendar 一样从0开始；getTime 返回 "yyyy-MM-dd"（或 "yyyy-MM-dd HH:mm"）。
 */
public class WheelMain {
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    /**
     * When positive, initDateTimePicker sets each wheel's height to a quarter of it; left at 0,
     * the layout heights stay.
     */
    public int screenheight;
    private NumberPicker m_wvYear;
    private NumberPicker m_wvMonth;
    private NumberPicker m_wvDay;
    private NumberPicker m_wvHours;
    private NumberPicker m_wvMins;
    private boolean m_bHasTime;

    public WheelMain(View view, boolean hasTime) {
        m_bHasTime = hasTime;
        m_wvYear = (NumberPicker) view.findViewById(R.id.year);
        m_wvMonth = (NumberPicker) view.findViewById(R.id.month);
        m_wvDay = (NumberPicker) view.findViewById(R.id.day);
        m_wvHours = (NumberPicker) view.findViewById(R.id.hour);
        m_wvMins = (NumberPicker) view.findViewById(R.id.min);
    }

    public void initDateTimePicker(int year, int month, int day) {
        initDateTimePicker(year, month, day, 0, 0);
    }

    /**
     * @param month 0-11
     */
    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        m_wvYear.setMinValue(START_YEAR);
        m_wvYear.setMaxValue(END_YEAR);
        m_wvYear.setValue(year);
        m_wvYear.setWrapSelectorWheel(false);
        setFormatter(m_wvYear, "年");

        m_wvMonth.setMinValue(1);
        m_wvMonth.setMaxValue(12);
        // The wheel shows 1 to 12, so the 0-based month is shifted up by one; getTime returns this
        // shown value.
        m_wvMonth.setValue(month + 1);
        setFormatter(m_wvMonth, "月");

        m_wvDay.setMinValue(1);
        // The first day range comes from the given date; for example, year 2024 and month 1
        // (February) give 29 days.
        m_wvDay.setMaxValue(getDaysOfMonth(year, month + 1));
        m_wvDay.setValue(day);
        setFormatter(m_wvDay, "日");

        // 年、月变了，日的范围跟着变（闰年二月29天）
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int max = getDaysOfMonth(m_wvYear.getValue(), m_wvMonth.getValue());
                // The day is clamped to the new month's length; for example, 31 with the month
                // changed from March to April becomes 30.
                int value = Math.min(m_wvDay.getValue(), max);
                m_wvDay.setMaxValue(max);
                m_wvDay.setValue(value);
            }
        };
        m_wvYear.setOnValueChangedListener(listener);
        m_wvMonth.setOnValueChangedListener(listener);

        if (m_bHasTime) {
            m_wvHours.setMinValue(0);
            m_wvHours.setMaxValue(23);
            m_wvHours.setValue(h);
            setFormatter(m_wvHours, "时");
            m_wvMins.setMinValue(0);
            m_wvMins.setMaxValue(59);
            m_wvMins.setValue(m);
            setFormatter(m_wvMins, "分");
        } else {
            // Hidden wheels keep no range or value, and getTime does not read them when there is
            // no time.
            m_wvHours.setVisibility(View.GONE);
            m_wvMins.setVisibility(View.GONE);
        }

        // 滚轮的高度随屏幕高度
        if (screenheight > 0) {
            // For example, a 1920-pixel screen gives wheels 480 pixels high.
            int height = screenheight / 4;
            for (NumberPicker picker : new NumberPicker[]{m_wvYear, m_wvMonth, m_wvDay, m_wvHours, m_wvMins}) {
                ViewGroup.LayoutParams lp = picker.getLayoutParams();
                if (lp != null) {
                    lp.height = height;
                    picker.setLayoutParams(lp);
                }
            }
        }
    }

    public String getTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(m_wvYear.getValue()).append("-")
                .append(twoDigits(m_wvMonth.getValue())).append("-")
                .append(twoDigits(m_wvDay.getValue()));
        if (m_bHasTime) {
            sb.append(" ").append(twoDigits(m_wvHours.getValue()))
                    .append(":").append(twoDigits(m_wvMins.getValue()));
        }
        return sb.toString();
    }

    private static void setFormatter(NumberPicker picker, final String szUnit) {
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + szUnit;
            }
        });
    }

    private static String twoDigits(int value) {
        // Pads to two digits, so month 3 becomes "03"; values of 10 and above are unchanged.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clears all fields first, so only the year and month set next, with day 1, decide the
        // month's length.
        calendar.clear();
        // The month argument here is 1-based, as read from the wheel, so it is shifted back to
        // Calendar's 0-based month.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
