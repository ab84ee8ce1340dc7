/*
 * Lets the user postpone a reminder from its notification. The reminder's id, priority flag and
 * text arrive as intent extras in onCreate. On submit, the checked radio button picks a delay that
 * is added to the current time. The new date and time are written to the task store, and an exact
 * wake-up alarm is set that broadcasts the same extras to AlarmReceiver. The notification is then
 * cancelled and the screen closes.
 */
package com.evbelia.reminderom.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import butterknife.ButterKnife;

import com.evbelia.reminderom.services.AlarmReceiver;
import app.tasks.TaskDatabase;

import java.util.Calendar;

import mohaidat.reminderom.R;

public class NotificationPopUp extends AppCompatActivity {
    Button btnSubmit;
    RadioButton rb6hours;
    RadioButton rb15minutes;
    RadioButton rb30minutes;
    RadioButton rbHour;
    RadioButton rb2hours;
    RadioButton rb3hours;
    RadioButton rb9hours;
    RadioButton rb12hours;
    RadioButton rbDay;
    RadioGroup rgPostponeChoices;
    /**
     * Stays 0 when the launching intent carries no "id" extra.
     */
    private int reminderId = 0;
    private String reminderText = null;
    private boolean highPriority;
    private TaskDatabase reminderStore = null;

    /**
     * Day-month-year with no padding, the same shape MainActivity.onDateSet writes, e.g. day 3 of
     * month index 0 in year Y gives "3-1-Y".
     */
    private String formatDate(Calendar c) {
        return c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + (c.get(Calendar.YEAR));
    }

    /**
     * postTime codes 1 to 9 map to 15 min, 30 min, 1 h, 2 h, 3 h, 6 h, 9 h, 12 h and 24 h from
     * now, with seconds zeroed.
     */
    private void scheduleAlarm(int postTime, int reminderId) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("reminderText", reminderText);
        intent.putExtra("id", ((long) reminderId));
        intent.putExtra("priority", highPriority);
        // The request code is the reminder id and FLAG_UPDATE_CURRENT replaces the extras, so a
        // later postpone of the same reminder replaces its pending alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Calendar.add carries over into later fields: at 23:50, code 2 gives 00:20 of the next
        // day, and formatDate then reports that next day.
        switch (postTime) {
            case 1:
                c.add(Calendar.MINUTE, 15);
                break;
            case 2:
                c.add(Calendar.MINUTE, 30);
                break;
            case 3:
                c.add(Calendar.HOUR_OF_DAY, 1);
                break;
            case 4:
                c.add(Calendar.HOUR_OF_DAY, 2);
                break;
            case 5:
                c.add(Calendar.HOUR_OF_DAY, 3);
                break;
            case 6:
                c.add(Calendar.HOUR_OF_DAY, 6);
                break;
            case 7:
                c.add(Calendar.HOUR_OF_DAY, 9);
                break;
            case 8:
                c.add(Calendar.HOUR_OF_DAY, 12);
                break;
            case 9:
                c.add(Calendar.HOUR_OF_DAY, 24);
                break;
        }
        // Only a known postpone choice updates the stored date and time
        if (postTime >= 1 && postTime <= 9) {
            reminderStore.rescheduleTask(reminderId, formatDate(c), formatTime(c));
        }

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set() may be deferred by the system, so setExact is used to fire at the
        // chosen minute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * 24-hour H:MM with the minute padded to two digits, e.g. 7:05 gives "7:05".
     */
    private String formatTime(Calendar c) {
        if (c.get(Calendar.MINUTE) < 10)
            return c.get(Calendar.HOUR_OF_DAY) + ":0" + c.get(Calendar.MINUTE);
        else
            return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_pop_up);
        // Binding comes after setContentView so the radio buttons and submit button exist to be
        // looked up.
        ButterKnife.bind(this);
        reminderStore = new TaskDatabase(this);
        Intent intent = getIntent();
        reminderId = intent.getIntExtra("id", 0);
        highPriority = intent.getBooleanExtra("priority", false);
        reminderText = intent.getStringExtra("reminderText");
    }

    /**
     * Called by the submit button; if no radio button is checked, nothing is rescheduled, but the
     * notification is still cancelled and the screen still closes.
     */
    public void onViewClicked() {
        if (rb15minutes.isChecked()) {
            scheduleAlarm(1, reminderId);
        } else if (rb30minutes.isChecked()) {
            scheduleAlarm(2, reminderId);
        } else if (rbHour.isChecked()) {
            scheduleAlarm(3, reminderId);
        } else if (rb2hours.isChecked()) {
            scheduleAlarm(4, reminderId);
        } else if (rb3hours.isChecked()) {
            scheduleAlarm(5, reminderId);
        } else if (rb6hours.isChecked()) {
            scheduleAlarm(6, reminderId);
        } else if (rb9hours.isChecked()) {
            scheduleAlarm(7, reminderId);
        } else if (rb12hours.isChecked()) {
            scheduleAlarm(8, reminderId);
        } else if (rbDay.isChecked()) {
            scheduleAlarm(9, reminderId);
        }
        // Removes only a notification that was posted with this exact tag and id.
        NotificationManagerCompat.from(getApplicationContext()).cancel("com.evbelia.reminderom.reminders", reminderId);
        finish();
    }
}
