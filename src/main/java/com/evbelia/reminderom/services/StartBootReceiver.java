/*
 * Rebuilds the alarms for active tasks when the device boots, since AlarmManager alarms do not
 * survive a reboot. Each active task from TaskDatabase gets a wakeup broadcast to AlarmReceiver
 * carrying the extras that receiver reads.
 */
package com.evbelia.reminderom.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.tasks.ReminderScheduler;
import app.tasks.TaskDatabase;

/**
 * StartBootReceiver that gets triggered when phone boots
 * Reschedules active tasks
 */
public class StartBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderScheduler scheduler = new ReminderScheduler();
        TaskDatabase taskDatabase = new TaskDatabase(context);
        Cursor tasks = taskDatabase.getActiveTasks();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (tasks.getCount() > 0) {
            while (tasks.moveToNext()) {
                boolean priority;
                // Column positions follow the cursor from getActiveTasks: 0 id, 1 text, 2 date, 3
                // time, 9 priority flag.
                int id = tasks.getInt(0);
                String text = tasks.getString(1);
                String date = tasks.getString(2);
                String time = tasks.getString(3);
                // Any value above zero counts as priority.
                if (tasks.getInt(9) > 0)
                    priority = true;
                else
                    priority = false;
                Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                // Cast to long because AlarmReceiver reads id with getLongExtra; an int extra
                // would read as -1 there.
                alarmIntent.putExtra("id", (long) id);
                alarmIntent.putExtra("reminderText", text);
                alarmIntent.putExtra("priority", priority);
                // Request code id with FLAG_UPDATE_CURRENT keeps one pending alarm per task.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC_WAKEUP takes wall-clock epoch milliseconds and wakes the device; a time
                // already past fires at once.
                alarmManager.set(AlarmManager.RTC_WAKEUP, scheduler.toEpochMillis(date, time), pendingIntent);
            }
        }
        tasks.close();
        taskDatabase.close();
    }
}
