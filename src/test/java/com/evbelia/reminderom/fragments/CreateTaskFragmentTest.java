/*
 * Drives the create-reminder screen inside MainActivity and checks what each action leaves behind:
 * database rows, alarms, toasts and the number on the tasks badge. Rows come from
 * TaskDatabase.getActiveTasks and are flattened by Screens.rows into
 * text|date|time|type|status|priority. Dates go in through onDateSet, whose month starts at zero
 * so that 2 means March, and times through onTimeSet, which skips the picker dialogs. Most tests
 * fix the 24-hour setting first, because the stored and shown time text depends on it.
 */
package com.evbelia.reminderom.fragments;

import static com.evbelia.reminderom.Screens.addReminder;
import static com.evbelia.reminderom.Screens.alarms;
import static com.evbelia.reminderom.Screens.answer;
import static com.evbelia.reminderom.Screens.badge;
import static com.evbelia.reminderom.Screens.click;
import static com.evbelia.reminderom.Screens.idle;
import static com.evbelia.reminderom.Screens.rows;
import static com.evbelia.reminderom.Screens.startMain;
import static com.evbelia.reminderom.Screens.text;
import static com.evbelia.reminderom.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Spinner;

import app.tasks.TaskDatabase;

import com.evbelia.reminderom.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import mohaidat.reminderom.R;

@RunWith(RobolectricTestRunner.class)
public class CreateTaskFragmentTest {

    /**
     * Takes a month starting at one and hands the calendar a zero-based month; it returns seconds
     * to match alarm times, for example at(2027, 3, 5, 14, 30) for 5 March 2027 at 14:30 local
     * time.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis() / 1000;
    }

    /**
     * Idles after setSelection so the spinner's selection listener has run before the next step
     * reads the screen.
     */
    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        idle();
    }

    private static List<String> active(Activity activity) {
        return rows(new TaskDatabase(activity).getActiveTasks());
    }

    /**
     * Leaves the add button unpressed, so callers can choose priority or reminder kind first.
     */
    private static void fill(MainActivity main, String task, int hour, int minute) {
        type(main, R.id.et_task, task);
        main.onDateSet(null, 2027, 2, 5);
        main.onTimeSet(null, hour, minute);
    }

    /**
     * Days, times and hours are counts starting at one that become spinner positions by
     * subtracting one, while suggestion is a raw position. Times is chosen before the period
     * because the period row stays hidden until more than one time a day is picked.
     */
    private static void fixedSeries(MainActivity main, int suggestion, int days, int times, int hours) {
        click(main, R.id.rb_fixed_reminder);
        select(main, R.id.s_suggestions_list, suggestion);
        select(main, R.id.s_days_numbers, days - 1);
        select(main, R.id.s_times_numbers, times - 1);
        select(main, R.id.s_times_period, hours - 1);
    }

    @Test
    public void freeReminderIsStoredArmedAndCounted() {
        ShadowSettings.set24HourTimeFormat(false);
        MainActivity main = startMain();
        fill(main, "Buy milk", 14, 30);
        click(main, R.id.rb_high);
        click(main, R.id.btn_add_task);

        // A high-priority free reminder is stored with type FIXED, status ACTIVE and priority 1.
        assertEquals(Arrays.asList("Buy milk|5-3-2027|14:30|FIXED|ACTIVE|1"), active(main));
        // The alarm is exact and RTC_WAKEUP, set for the due time, and its intent carries the
        // text, row id 1 and the priority flag.
        ScheduledAlarm alarm = alarms(main).getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertEquals(at(2027, 3, 5, 14, 30), alarm.getTriggerAtMs() / 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Buy milk", fired.getStringExtra("reminderText"));
        assertEquals(1L, fired.getLongExtra("id", -1));
        assertTrue(fired.getBooleanExtra("priority", false));
        // After a successful add, the text, date and time fields are all empty.
        assertEquals("", text(main, R.id.et_task) + text(main, R.id.et_task_date) + text(main, R.id.et_task_time));
        assertEquals(main.getString(R.string.memoAdded), ShadowToast.getTextOfLatestToast());
        assertEquals("1", badge(main));

        fill(main, "Call mum", 9, 5);
        click(main, R.id.rb_normal);
        click(main, R.id.btn_add_task);
        // The stored time pads the minute but not the hour, and normal priority is stored as 0.
        assertEquals("Call mum|5-3-2027|9:05|FIXED|ACTIVE|0", active(main).get(1));
        assertEquals(2, alarms(main).getScheduledAlarms().size());
        assertEquals("2", badge(main));
    }

    @Test
    public void fixedSeriesArmsEveryOccurrenceAtItsOwnTime() {
        ShadowSettings.set24HourTimeFormat(true);
        MainActivity main = startMain();
        // Suggestion position 2 is Drink water, run for two days, three times a day, six hours
        // apart: 8:00, 14:00 and 20:00 on 5 and 6 March, which makes six rows, six alarms and a
        // badge of 6.
        fixedSeries(main, 2, 2, 3, 6);
        main.onDateSet(null, 2027, 2, 5);
        main.onTimeSet(null, 8, 0);
        click(main, R.id.btn_add_task);

        List<String> expected = new ArrayList<>();
        // Sets make the comparison independent of the order in which alarms were scheduled.
        Set<Long> instants = new TreeSet<>();
        for (int day = 5; day <= 6; day++) {
            for (int hour = 8; hour <= 20; hour += 6) {
                expected.add("Drink water|" + day + "-3-2027|" + hour + ":00|SUGGESTED|ACTIVE|0");
                instants.add(at(2027, 3, day, hour, 0));
            }
        }
        assertEquals(expected, active(main));
        Cursor series = new TaskDatabase(main).getActiveTasks();
        while (series.moveToNext()) {
            // Columns 5, 6 and 7 hold the series' days, times and hours on every one of its rows.
            assertEquals("2/3/6", series.getString(5) + "/" + series.getString(6) + "/" + series.getString(7));
        }
        series.close();
        Set<Long> armed = new TreeSet<>();
        for (ScheduledAlarm alarm : alarms(main).getScheduledAlarms()) {
            armed.add(alarm.getTriggerAtMs() / 1000);
            assertEquals("Drink water", shadowOf(alarm.operation).getSavedIntent().getStringExtra("reminderText"));
        }
        assertEquals(instants, armed);
        assertEquals("6", badge(main));
    }

    @Test
    public void fixedSeriesAfterAFreeReminderTakesTheSpinnersAsShown() {
        ShadowSettings.set24HourTimeFormat(true);
        MainActivity main = startMain();
        click(main, R.id.rb_fixed_reminder);
        select(main, R.id.s_times_numbers, 2); // 3 times a day, every 1 hour (the first period shown)
        // Switching to free and back must keep the spinner values shown. Three times an hour apart
        // from 8:00 gives 8:00, 9:00 and 10:00 for suggestion position 0, stored after the free
        // reminder at row index 0, hence hour - 7.
        click(main, R.id.rb_free_reminder);
        fill(main, "Buy milk", 7, 0);
        click(main, R.id.btn_add_task);
        click(main, R.id.rb_fixed_reminder);
        main.onDateSet(null, 2027, 2, 5);
        main.onTimeSet(null, 8, 0);
        click(main, R.id.btn_add_task);
        List<String> rows = active(main);
        assertEquals(4, rows.size());
        for (int hour = 8; hour <= 10; hour++) {
            assertEquals("Take your medicine|5-3-2027|" + hour + ":00|SUGGESTED|ACTIVE|0", rows.get(hour - 7));
        }
    }

    @Test
    public void seriesPastTheDayIsRefused() {
        ShadowSettings.set24HourTimeFormat(true);
        MainActivity main = startMain();
        // Three times, three hours apart from 20:00 would run past midnight, so the add is refused
        // with err_num_hours and nothing is stored or armed.
        fixedSeries(main, 0, 1, 3, 3);
        main.onDateSet(null, 2027, 2, 5);
        main.onTimeSet(null, 20, 0);
        click(main, R.id.btn_add_task);
        assertEquals(main.getString(R.string.err_num_hours), ShadowToast.getTextOfLatestToast());
        assertTrue(active(main).isEmpty());
        assertTrue(alarms(main).getScheduledAlarms().isEmpty());
    }

    @Test
    public void suggestionsShowTheWaterNoteAndTakeTypedText() {
        ShadowSettings.set24HourTimeFormat(true);
        MainActivity main = startMain();
        // Suggestion 2 shows the water note and hides the text row; position 5 does the reverse,
        // and the text typed there is stored under type SUGGESTED.
        fixedSeries(main, 2, 1, 1, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_note_water).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_task).getVisibility());

        select(main, R.id.s_suggestions_list, 5);
        assertEquals(View.GONE, main.findViewById(R.id.ll_note_water).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_task).getVisibility());
        fill(main, "Walk the dog", 7, 15);
        click(main, R.id.btn_add_task);
        assertEquals(Arrays.asList("Walk the dog|5-3-2027|7:15|SUGGESTED|ACTIVE|0"), active(main));
    }

    @Test
    public void suggestionsComeInTheAppLanguage() {
        // The language preference is written before start-up, so the suggestion list is built from
        // the French strings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Locale.Helper.Selected.Language", "fr").commit();
        MainActivity main = startMain();
        Spinner suggestions = main.findViewById(R.id.s_suggestions_list);
        assertEquals("Prendre ses médicaments", suggestions.getAdapter().getItem(0).toString());
    }

    @Test
    public void missingTextDateOrTimeIsRefused() {
        ShadowSettings.set24HourTimeFormat(true);
        MainActivity main = startMain();
        // The cases are empty text, empty date, empty time and text of blanks only, which also
        // counts as missing. The loop runs them once in free mode and once in fixed mode on
        // suggestion 5, which shows the text row.
        String[][] cases = {{"", "5-3-2027", "9:00"}, {"Tea", "", "9:00"}, {"Tea", "5-3-2027", ""}, {"  ", "5-3-2027", "9:00"}};
        for (int fixed = 0; fixed < 2; fixed++) {
            for (String[] form : cases) {
                type(main, R.id.et_task, form[0]);
                type(main, R.id.et_task_date, form[1]);
                type(main, R.id.et_task_time, form[2]);
                click(main, R.id.btn_add_task);
                assertEquals(main.getString(R.string.r_validation), ShadowToast.getTextOfLatestToast());
            }
            fixedSeries(main, 5, 1, 1, 1);
        }
        assertTrue(active(main).isEmpty());
        assertTrue(alarms(main).getScheduledAlarms().isEmpty());
    }

    @Test
    public void freeAndFixedSwitchTheRows() {
        MainActivity main = startMain();
        // These rows are visible only in fixed mode, and the period row additionally needs more
        // than one time a day.
        int[] fixedRows = {R.id.ll_fixed_reminders, R.id.ll_separator_body_times, R.id.ll_days, R.id.ll_times};
        click(main, R.id.rb_fixed_reminder);
        for (int row : fixedRows) {
            assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.ll_times_period).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_note_voice).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_task).getVisibility());
        // Position 1 means twice a day, which brings the period row into view.
        select(main, R.id.s_times_numbers, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_times_period).getVisibility());

        click(main, R.id.rb_free_reminder);
        for (int row : fixedRows) {
            assertEquals(View.GONE, main.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.ll_times_period).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_note_voice).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_task).getVisibility());
    }

    @Test
    public void speechResultReplacesTheText() {
        MainActivity main = startMain();
        type(main, R.id.et_task, "typed");
        ShadowActivity shadow = shadowOf(main);
        // With activity checking on, an intent that no activity resolves fails to start, so the
        // app reports that speech input isn't supported and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(main, R.id.btnSpeak);
        assertEquals("Sorry! Your device doesn't support speech input", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(main, R.id.btnSpeak);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // A request started from a fragment carries extra routing bits above the low 16, so only
        // those low bits are compared with 100.
        assertEquals(100, asked.requestCode & 0xffff);
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("water the plants", "what are plants")));
        // Of the recognizer's results, the first replaces the typed text.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("water the plants", text(main, R.id.et_task));
    }

    @Test
    public void deleteAllCancelsEveryAlarmAfterConfirmation() {
        ShadowSettings.set24HourTimeFormat(true);
        MainActivity main = startMain();
        addReminder(main, "One", 5, 10, 0);
        addReminder(main, "Two", 5, 11, 0);
        click(main, R.id.btn_delete_task);
        // Cancelling the confirmation keeps both rows and both alarms. Confirming deletes all
        // rows, cancels every alarm, shows a toast and sets the badge to 0.
        answer(false);
        assertEquals(2, active(main).size());
        assertEquals(2, alarms(main).getScheduledAlarms().size());

        click(main, R.id.btn_delete_task);
        answer(true);
        assertTrue(active(main).isEmpty());
        assertTrue(alarms(main).getScheduledAlarms().isEmpty());
        assertEquals(main.getString(R.string.reminders_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("0", badge(main));
    }
}
