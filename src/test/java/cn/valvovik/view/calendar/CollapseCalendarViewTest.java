package cn.valvovik.view.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollapseCalendarViewTest {

    @Test
    public void arrowsPageByMonthUpToTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollapseCalendarView view = new CollapseCalendarView(activity);
        LocalDate day = new LocalDate(2018, 11, 5);
        view.init(new CalendarManager(day, CalendarManager.State.MONTH, day.minusYears(1), new LocalDate(2019, 1, 20)));
        activity.setContentView(view);
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        TextView title = (TextView) header.getChildAt(1);
        View next = header.getChildAt(2);
        assertEquals("2018年11月", title.getText().toString());
        next.performClick();
        assertEquals("2018年12月", title.getText().toString());
        next.performClick();
        next.performClick();
        assertEquals("2019年1月", title.getText().toString());
        header.getChildAt(0).performClick();
        assertEquals("2018年12月", title.getText().toString());
        // collapsing leaves one week of seven days
        title.performClick();
        ViewGroup weeks = (ViewGroup) view.getChildAt(2);
        assertEquals(1, weeks.getChildCount());
        assertEquals(7, ((ViewGroup) weeks.getChildAt(0)).getChildCount());
    }
}
