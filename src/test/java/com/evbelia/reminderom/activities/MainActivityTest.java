package com.evbelia.reminderom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evbelia.reminderom.fragments.CreateTaskFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evbelia.reminderom.fragments.SettingsFragment;
import com.evbelia.reminderom.fragments.TasksFragment;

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
        assertEquals(8, RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannels().size());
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

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment onlyFragment(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void navigationReplacesTheShownScreen() {
        MainActivity main = startMain();
        main.findViewById(R.id.navigation_dashboard).performClick();
        assertTrue(onlyFragment(main) instanceof TasksFragment);
        main.findViewById(R.id.navigation_notifications).performClick();
        assertTrue(onlyFragment(main) instanceof SettingsFragment);
        main.findViewById(R.id.navigation_home).performClick();
        assertTrue(onlyFragment(main) instanceof CreateTaskFragment);
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = startMain();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog openPicker(MainActivity main, int field) {
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(field));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickersWriteDateAndTimeIntoTheForm() {
        ShadowSettings.set24HourTimeFormat(false);
        MainActivity main = startMain();
        DatePickerDialog date = (DatePickerDialog) openPicker(main, R.id.et_task_date);
        date.updateDate(2027, 2, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("5-3-2027", ((EditText) main.findViewById(R.id.et_task_date)).getText().toString());

        TimePickerDialog time = (TimePickerDialog) openPicker(main, R.id.et_task_time);
        time.updateTime(14, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2:30 PM", ((EditText) main.findViewById(R.id.et_task_time)).getText().toString());

        ShadowSettings.set24HourTimeFormat(true);
        main.onTimeSet(null, 14, 5);
        assertEquals("14:05", ((EditText) main.findViewById(R.id.et_task_time)).getText().toString());
    }
}
