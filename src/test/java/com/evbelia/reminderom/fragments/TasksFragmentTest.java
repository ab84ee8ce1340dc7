/*
 * Robolectric tests for the tasks list on MainActivity: ordering and time format, case-insensitive
 * search, the options menu for active, completed and sorted views, removal by swipe or delete
 * icon, sharing, and themed rows. Reminders are added through the create screen with addReminder
 * and then checked in three places: the rows the RecyclerView binds (shown), the active and
 * deleted tables of TaskDatabase (notes), and the alarms armed in the shadow AlarmManager (armed).
 * After a swipe or delete icon, answer(true or false) confirms or declines the dialog that
 * follows. Rows are matched by their text, not their position, so the tests show that the reminder
 * removed is the one the user touched, whatever the sort or search.
 */
package com.evbelia.reminderom.fragments;

import static com.evbelia.reminderom.Screens.addReminder;
import static com.evbelia.reminderom.Screens.alarms;
import static com.evbelia.reminderom.Screens.answer;
import static com.evbelia.reminderom.Screens.badge;
import static com.evbelia.reminderom.Screens.click;
import static com.evbelia.reminderom.Screens.idle;
import static com.evbelia.reminderom.Screens.rows;
import static com.evbelia.reminderom.Screens.settle;
import static com.evbelia.reminderom.Screens.startMain;
import static com.evbelia.reminderom.Screens.text;
import static com.evbelia.reminderom.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.TaskDatabase;

import com.evbelia.reminderom.activities.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import mohaidat.reminderom.R;

@RunWith(RobolectricTestRunner.class)
public class TasksFragmentTest {

    private MainActivity main;

    /** Stores, out of order, reminders at 1:00, 9:00, 12:30 and 14:00 on the 5th and 8:00 on the 6th. */
    @Before
    public void start() {
        // Only builds the main screen; tests that need reminders call addFive themselves.
        main = startMain();
    }

    /**
     * Adding out of time order forces the list to sort. Database ids follow the order of adding:
     * Afternoon 1, Noon 2, Tomorrow 3, Early 4, Morning 5, which is why markTaskDeleted("2")
     * removes Noon.
     */
    private void addFive() {
        addReminder(main, "Afternoon", 5, 14, 0);
        addReminder(main, "Noon", 5, 12, 30);
        addReminder(main, "Tomorrow", 6, 8, 0);
        addReminder(main, "Early", 5, 1, 0);
        addReminder(main, "Morning", 5, 9, 0);
    }

    private void openTasks(boolean twentyFourHour) {
        // Leaving for home and returning to dashboard rebuilds the list, so the clock format and
        // any newly saved theme take effect on the rows.
        ShadowSettings.set24HourTimeFormat(twentyFourHour);
        click(main, R.id.navigation_home);
        click(main, R.id.navigation_dashboard);
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rvTasks);
    }

    private View row(int position) {
        // A row that is not laid out has no view holder, and findViewHolderForAdapterPosition
        // would return null; scrolling and idling binds it first.
        list().scrollToPosition(position);
        idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as "number date time text". */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View row = row(i);
            rows.add(text(row, R.id.tv_item_icon) + " " + text(row, R.id.tv_item_title) + " " + text(row, R.id.tv_item_desc));
        }
        return rows;
    }

    private int positionOf(String task) {
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            if (text(row(i), R.id.tv_item_desc).equals(task)) {
                return i;
            }
        }
        // A missing task fails here with its name, rather than as a null further on.
        throw new AssertionError(task + " is not shown");
    }

    /** Swipes the row away as ItemTouchHelper ends a swipe: through the callback the fragment attached. */
    private void swipe(String task) throws Exception {
        // ItemTouchHelper attaches itself to the RecyclerView as an item decoration. Its private
        // callback is read by reflection so onSwiped can run without simulating touch events.
        ItemTouchHelper helper = (ItemTouchHelper) list().getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        int position = positionOf(task);
        // Binds the holder for that position so a non-null holder is passed to onSwiped.
        row(position);
        ((ItemTouchHelper.Callback) callback.get(helper))
                .onSwiped(list().findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        idle();
    }

    private List<String> notes(boolean active) {
        List<String> notes = new ArrayList<>();
        TaskDatabase db = new TaskDatabase(main);
        for (String row : rows(active ? db.getActiveTasks() : db.getDeletedTasks())) {
            // rows() joins each database row with "|", and the first field is the reminder text,
            // for example "Tea|5-3-2027|10:00|...".
            notes.add(row.split("\\|")[0]);
        }
        return notes;
    }

    private List<String> armed() {
        List<String> notes = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms(main).getScheduledAlarms()) {
            notes.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("reminderText"));
        }
        // Sorted so comparisons do not depend on the order the alarms were armed.
        Collections.sort(notes);
        return notes;
    }

    private void menu(int item) {
        shadowOf(main).clickMenuItem(item);
        idle();
    }

    @Test
    public void listsActiveRemindersEarliestFirstInTheDeviceClock() {
        openTasks(false);
        // An empty list is reported with the noMemo toast.
        assertEquals(main.getString(R.string.noMemo), ShadowToast.getTextOfLatestToast());
        click(main, R.id.navigation_home);
        addFive();
        openTasks(false);
        // Each row leads with its rank by time, ascending, when the list was loaded. 14:00 shows
        // as "2:00 PM" here and as "14:00" under the 24-hour clock below.
        assertEquals(Arrays.asList("1 5-3-2027 1:00 AM Early", "2 5-3-2027 9:00 AM Morning", "3 5-3-2027 12:30 PM Noon",
                "4 5-3-2027 2:00 PM Afternoon", "5 6-3-2027 8:00 AM Tomorrow"), shown());
        openTasks(true);
        assertEquals(Arrays.asList("1 5-3-2027 1:00 Early", "2 5-3-2027 9:00 Morning", "3 5-3-2027 12:30 Noon",
                "4 5-3-2027 14:00 Afternoon", "5 6-3-2027 8:00 Tomorrow"), shown());
    }

    @Test
    public void searchNarrowsTheListInAnyCase() throws Exception {
        addFive();
        openTasks(true);
        type(main, R.id.et_search, "mORN");
        // Filtering does not apply at once, so settle waits on the item count. "mORN" matches only
        // Morning, and Morning keeps its rank 2.
        settle(() -> list().getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("2 5-3-2027 9:00 Morning"), shown());
        type(main, R.id.et_search, "");
        settle(() -> list().getAdapter().getItemCount() == 5);
        assertEquals(5, shown().size());

        // Marking Noon deleted moves it to the completed view. There "N" finds only Noon, even
        // though Morning, Afternoon and Early also contain an n, so search covers only the view
        // shown.
        new TaskDatabase(main).markTaskDeleted("2");
        menu(R.id.show_completed);
        type(main, R.id.et_search, "N");
        settle(() -> list().getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("1 5-3-2027 12:30 Noon"), shown());
    }

    @Test
    public void menuShowsCompletedOrActiveAndSorts() {
        addFive();
        new TaskDatabase(main).markTaskDeleted("2");
        openTasks(true);
        menu(R.id.show_completed);
        // Noon is the only completed reminder, ranked 1 within that view.
        assertEquals(Arrays.asList("1 5-3-2027 12:30 Noon"), shown());
        menu(R.id.show_active);
        menu(R.id.sort_d);
        // With Noon gone, the four active rows are ranked 1 to 4 by time, and sort_d shows them
        // latest first.
        assertEquals(Arrays.asList("4 6-3-2027 8:00 Tomorrow", "3 5-3-2027 14:00 Afternoon",
                "2 5-3-2027 9:00 Morning", "1 5-3-2027 1:00 Early"), shown());
        menu(R.id.sort_a);
        assertEquals(Arrays.asList("1 5-3-2027 1:00 Early", "2 5-3-2027 9:00 Morning",
                "3 5-3-2027 14:00 Afternoon", "4 6-3-2027 8:00 Tomorrow"), shown());
    }

    @Test
    public void swipeTakesAwayThatVeryReminder() throws Exception {
        addFive();
        openTasks(true);
        swipe("Morning");
        // Declining the dialog must put the swiped row back and leave all five alarms armed.
        answer(false);
        assertEquals(5, shown().size());
        assertEquals(5, armed().size());
        swipe("Morning");
        // Confirming moves Morning to the deleted table, cancels its alarm, shows the toast and
        // lowers the badge to 4.
        answer(true);
        assertEquals(Arrays.asList("Morning"), notes(false));
        assertFalse(armed().contains("Morning"));
        assertEquals(4, armed().size());
        assertEquals(main.getString(R.string.reminder_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("4", badge(main));

        openTasks(false);
        swipe("Afternoon");
        answer(true);
        assertEquals(3, notes(true).size());
        // The 12-hour rebuild does not affect removal, which again goes by the text swiped.
        assertFalse(notes(true).contains("Afternoon"));
        assertFalse(armed().contains("Afternoon"));
        menu(R.id.show_completed);
        // Afternoon is found in the completed view, so the first swipe had marked it deleted.
        // Swiping it there and confirming removes it from the deleted table too, leaving only
        // Morning, while the active badge stays at 3.
        swipe("Afternoon");
        answer(true);
        assertEquals(Arrays.asList("Morning"), notes(false));
        assertEquals("3", badge(main));
    }

    @Test
    public void swipeAfterSortingDescendingOrUnderSearchTakesAwayTheRowSwiped() throws Exception {
        addFive();
        openTasks(true);
        menu(R.id.sort_d);
        swipe("Afternoon");
        answer(true);
        assertEquals(Arrays.asList("Afternoon"), notes(false));
        assertEquals(Arrays.asList("Early", "Morning", "Noon", "Tomorrow"), armed());
        // Ranks are not renumbered after a swipe: with Afternoon (4) removed, the rest keep 5, 3,
        // 2 and 1.
        assertEquals(Arrays.asList("5 6-3-2027 8:00 Tomorrow", "3 5-3-2027 12:30 Noon",
                "2 5-3-2027 9:00 Morning", "1 5-3-2027 1:00 Early"), shown());

        type(main, R.id.et_search, "early");
        settle(() -> list().getAdapter().getItemCount() == 1);
        // Under the search, Early is the only row, at position 0. It must be Early that goes, not
        // whatever sits first in the full sorted list.
        swipe("Early");
        answer(true);
        assertEquals(Arrays.asList("Afternoon", "Early"), notes(false));
        assertEquals(Arrays.asList("Morning", "Noon", "Tomorrow"), armed());
        type(main, R.id.et_search, "");
        settle(() -> list().getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("5 6-3-2027 8:00 Tomorrow", "3 5-3-2027 12:30 Noon",
                "2 5-3-2027 9:00 Morning"), shown());
    }

    @Test
    public void deleteIconUnderSearchTakesAwayTheRowShownEvenAmongRowsDueTogether() throws Exception {
        addFive();
        // Tomorrow and Tomorrow too are due at the same time on the 6th, so removal must not
        // select by due time.
        addReminder(main, "Tomorrow too", 6, 8, 0);
        openTasks(true);
        type(main, R.id.et_search, "tomorrow");
        settle(() -> list().getAdapter().getItemCount() == 2);
        click(row(positionOf("Tomorrow too")).findViewById(R.id.tv_item_delete));
        answer(true);
        assertEquals(Arrays.asList("Tomorrow too"), notes(false));
        // Only the alarm of Tomorrow too is cancelled; Tomorrow stays armed.
        assertEquals(Arrays.asList("Afternoon", "Early", "Morning", "Noon", "Tomorrow"), armed());
        assertEquals(Arrays.asList("5 6-3-2027 8:00 Tomorrow"), shown());
        type(main, R.id.et_search, "");
        settle(() -> list().getAdapter().getItemCount() == 5);
        // After the search is cleared the deleted reminder stays gone.
        assertFalse(shown().contains("6 6-3-2027 8:00 Tomorrow too"));
    }

    @Test
    public void rowIconsDeleteAndShare() {
        addFive();
        openTasks(false);
        click(row(positionOf("Noon")).findViewById(R.id.tv_item_delete));
        answer(true);
        assertEquals(Arrays.asList("Noon"), notes(false));
        assertFalse(armed().contains("Noon"));
        assertEquals(main.getString(R.string.reminder_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(4, shown().size());

        click(row(positionOf("Morning")).findViewById(R.id.tv_item_share));
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // Sharing sends the text, three spaces, then the date and the time in the 12-hour format
        // this list was opened in.
        assertEquals("Morning   5-3-2027 9:00 AM", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowsTakeTheSavedTheme() {
        addFive();
        Context app = RuntimeEnvironment.getApplication();
        for (String theme : new String[] {"light", "dark"}) {
            // The theme is written before the list is rebuilt so the rows pick it up.
            app.getSharedPreferences("themes", Context.MODE_PRIVATE).edit().putString("selectedTheme", theme).commit();
            boolean dark = theme.equals("dark");
            openTasks(true);
            View row = row(0);
            // Dark rows use colorPrimaryDark_d with textColor_d. Light rows use taskColor with
            // textColor.
            assertEquals(ContextCompat.getColor(app, dark ? R.color.colorPrimaryDark_d : R.color.taskColor),
                    ((ColorDrawable) row.getBackground()).getColor());
            assertEquals(ContextCompat.getColor(app, dark ? R.color.textColor_d : R.color.textColor),
                    ((TextView) row.findViewById(R.id.tv_item_desc)).getCurrentTextColor());
        }
    }
}
