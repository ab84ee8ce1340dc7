/*
 * Tests ReminderScheduler's plain helpers with no Android involved. They cover converting clock
 * text between 12-hour and 24-hour form, deciding whether a run of reminders a few hours apart
 * stays inside its starting day, and expanding a series into dated occurrences. Dates are written
 * as day-month-year without zero padding. Times are written as hour:minute with only the minute
 * padded.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

import reminder.model.ReminderOccurrence;

public class ReminderSchedulerTest {

    private final ReminderScheduler scheduler = new ReminderScheduler();

    @Test
    public void twelveAndTwentyFourHourTextAgreeForEveryMinuteOfTheDay() {
        // Walks all 1440 minutes of a day, building the 24-hour text the scheduler uses, for
        // example 9:05 for hour 9 and minute 5.
        for (int hour = 0; hour < 24; hour++) {
            for (int minute = 0; minute < 60; minute++) {
                String clock = hour + ":" + (minute < 10 ? "0" : "") + minute;
                String twelve = scheduler.formatTime(hour, minute);
                // Both conversions must undo formatTime's output exactly, so a change to padding
                // or to the AM/PM suffix in one direction fails here.
                assertEquals(clock, scheduler.to24HourFormat(twelve));
                assertEquals(twelve, scheduler.to12HourFormat(clock));
            }
        }
        // Hour 0 shows as 12 AM and hour 12 as 12 PM, never as 0.
        assertEquals("12:00 AM", scheduler.formatTime(0, 0));
        assertEquals("12:30 PM", scheduler.formatTime(12, 30));
    }

    @Test
    public void sameDayFitEndsAtMidnightAlsoAtMonthAndYearEnd() {
        // Three reminders six hours apart from 8:00 end at 20:00 and fit. A single reminder at
        // 23:00 fits whatever the spacing. From 20:00 with three hours between, the third would
        // fall at 26:00, so it is refused, also on the last day of a month or a year.
        assertTrue(scheduler.fitsWithinSameDay("5-3-2027", "8:00", 3, 6));
        assertTrue(scheduler.fitsWithinSameDay("5-3-2027", "23:00", 1, 12));
        assertFalse(scheduler.fitsWithinSameDay("5-3-2027", "20:00", 3, 3));
        assertFalse(scheduler.fitsWithinSameDay("31-1-2027", "20:00", 3, 3));
        assertFalse(scheduler.fitsWithinSameDay("31-12-2027", "22:00", 2, 3));
    }

    @Test
    public void occurrencesCarryOverMonthEnd() {
        List<String> shown = new ArrayList<>();
        // Two days, twice a day, twelve hours apart from 9:30 on 31 January, so the second day
        // rolls over to 1 February.
        for (ReminderOccurrence occurrence : scheduler.generateOccurrences("31-1-2027", "9:30", 2, 2, 12)) {
            String[] date = occurrence.getDate().split("-");
            String[] time = occurrence.getTime().split(":");
            // GregorianCalendar months start at zero, hence the minus one; the instant is taken in
            // the default time zone.
            long due = new GregorianCalendar(Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1,
                    Integer.parseInt(date[0]), Integer.parseInt(time[0]), Integer.parseInt(time[1])).getTimeInMillis();
            // Compared in whole seconds so that stray milliseconds don't matter.
            assertEquals(due / 1000, occurrence.getTimeMillis() / 1000);
            shown.add(occurrence.getDate() + " " + occurrence.getTime());
        }
        assertEquals("[31-1-2027 9:30, 31-1-2027 21:30, 1-2-2027 9:30, 1-2-2027 21:30]", shown.toString());
        // Zero days yields no occurrences at all.
        assertTrue(scheduler.generateOccurrences("31-1-2027", "9:30", 0, 2, 12).isEmpty());
    }
}
