/*
 * Exercises MainActivity in Robolectric: the launch from the splash screen, bottom navigation
 * swapping fragments in the content frame, the confirmation asked before exiting, and the date and
 * time pickers filling the create form. The Screens helpers idle the main looper after each click,
 * so pending fragment transactions and newly shown dialogs are in place before anything is
 * asserted.
 */
package com.evbelia.reminderom.activities;

import static com.evbelia.reminderom.Screens.answer;
import static com.evbelia.reminderom.Screens.click;
import static com.evbelia.reminderom.Screens.idle;
import static com.evbelia.reminderom.Screens.startMain;
import static com.evbelia.reminderom.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evbelia.reminderom.fragments.CreateTaskFragment;
import com.evbelia.reminderom.fragments.SettingsFragment;
import com.evbelia.reminderom.fragments.TasksFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import mohaidat.reminderom.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainScreenWithCreateForm() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // By the time the splash is set up, eight notification channels exist.
        assertEquals(8, RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannels().size());
        // Lets the splash's delayed work run so that its next activity has been started and it has
        // finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle().toString());
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(3, navigation.getMenu().size());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertTrue(shown instanceof CreateTaskFragment);
    }

    private Fragment onlyFragment(MainActivity main) {
        idle();
        // Exactly one fragment must remain after each switch, which shows that navigation replaces
        // the shown screen instead of stacking a new one.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void navigationReplacesTheShownScreen() {
        MainActivity main = startMain();
        click(main, R.id.navigation_dashboard);
        assertTrue(onlyFragment(main) instanceof TasksFragment);
        click(main, R.id.navigation_notifications);
        assertTrue(onlyFragment(main) instanceof SettingsFragment);
        click(main, R.id.navigation_home);
        assertTrue(onlyFragment(main) instanceof CreateTaskFragment);
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = startMain();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the negative button closes the dialog and leaves the activity running.
        answer(false);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The second back press shows a fresh dialog; answer always acts on the latest one, so
        // pressing OK finishes the activity.
        answer(true);
        assertTrue(main.isFinishing());
    }

    private Dialog openPicker(MainActivity main, int field) {
        click(main, field);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickersWriteDateAndTimeIntoTheForm() {
        // Switches to 12-hour format before the time picker is used, so the form shows an AM/PM
        // time.
        ShadowSettings.set24HourTimeFormat(false);
        MainActivity main = startMain();
        DatePickerDialog date = (DatePickerDialog) openPicker(main, R.id.et_task_date);
        // The picker's month starts at zero, so 2 is March, and the form writes the day and month
        // unpadded.
        date.updateDate(2027, 2, 5);
        answer(true);
        assertEquals("5-3-2027", text(main, R.id.et_task_date));

        TimePickerDialog time = (TimePickerDialog) openPicker(main, R.id.et_task_time);
        time.updateTime(14, 30);
        answer(true);
        // 14:30 appears as 2:30 PM in 12-hour mode.
        assertEquals("2:30 PM", text(main, R.id.et_task_time));

        ShadowSettings.set24HourTimeFormat(true);
        // The format is read when a time is set rather than at start-up: after switching to 24
        // hours the same form shows 14:05, with the minute padded.
        main.onTimeSet(null, 14, 5);
        assertEquals("14:05", text(main, R.id.et_task_time));
    }
}
