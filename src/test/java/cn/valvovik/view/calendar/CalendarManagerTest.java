/*
 * Drives CalendarManager through month and week paging inside a fixed allowed range and checks the
 * header, the active month and the grid of weeks. Paging moves only the visible month or week and
 * leaves the selected day untouched.
 */
package cn.valvovik.view.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.List;

public class CalendarManagerTest {

    @Test
    public void monthPagingStaysWithinTheRange() {
        LocalDate day = new LocalDate(2018, 5, 17);
        CalendarManager manager = new CalendarManager(day, CalendarManager.State.MONTH,
                new LocalDate(2018, 3, 10), new LocalDate(2018, 7, 2));
        assertEquals("2018年5月", manager.getHeaderText());
        // From May, two steps reach July, the month holding the last allowed day. The month after
        // lies wholly past that day, so next returns false and the active month stays put.
        assertTrue(manager.next());
        assertTrue(manager.next());
        assertEquals(new LocalDate(2018, 7, 1), manager.getActiveMonth());
        assertFalse(manager.next());            // August starts after the last day
        assertEquals(new LocalDate(2018, 7, 1), manager.getActiveMonth());
        // Four steps back from July land on March, the month of the first allowed day, after which
        // hasPrev is false.
        for (int i = 0; i < 4; i++) {
            manager.prev();
        }
        assertEquals(new LocalDate(2018, 3, 1), manager.getActiveMonth());
        assertFalse(manager.hasPrev());
        // paging leaves the selection alone
        assertEquals(day, manager.getSelectedDay());
    }

    @Test
    public void monthGridHoldsWholeWeeksCoveringTheMonth() {
        CalendarManager manager = new CalendarManager(new LocalDate(2018, 5, 17), CalendarManager.State.MONTH,
                new LocalDate(2013, 1, 1), new LocalDate(2023, 1, 1));
        List<List<LocalDate>> weeks = manager.getWeeks();
        // May 2018: Tuesday 1st to Thursday 31st
        assertEquals(5, weeks.size());
        // Rows run Monday to Sunday. The first row starts on the Monday before Tuesday the 1st,
        // and the last ends on the Sunday after Thursday the 31st, giving five full rows.
        assertEquals(new LocalDate(2018, 4, 30), weeks.get(0).get(0));
        assertEquals(new LocalDate(2018, 6, 3), weeks.get(4).get(6));
    }

    @Test
    public void weekPagingCarriesTheMonthAlong() {
        CalendarManager manager = new CalendarManager(new LocalDate(2018, 5, 17), CalendarManager.State.MONTH,
                new LocalDate(2013, 1, 1), new LocalDate(2023, 1, 1));
        manager.toggleView();
        assertEquals(CalendarManager.State.WEEK, manager.getState());
        // Toggling shows the selected day's week, starting on its Monday. Two weeks on, the week
        // runs into the next month and the active month follows it; prev brings it back.
        assertEquals(new LocalDate(2018, 5, 14), manager.getWeeks().get(0).get(0));
        manager.next();
        manager.next();                          // May 28 - June 3
        assertEquals(new LocalDate(2018, 6, 1), manager.getActiveMonth());
        manager.prev();
        assertEquals(new LocalDate(2018, 5, 1), manager.getActiveMonth());
        manager.toggleView();
        assertEquals(5, manager.getWeeks().size());
    }
}
