/*
 * Robolectric tests for what happens when a reminder's alarm fires. The app posts a notification
 * under TAG with the task id, chooses its channel from the saved sound and vibration, colours it
 * by priority, marks the task DELETED, and may vibrate and play a tone. The tests also cover the
 * Done and Postpone actions, re-arming through the postpone pop-up, re-arming after boot, and the
 * set of notification channels. falls adds and fires one reminder, posted finds the notification
 * for an id, and status reads the task's raw database row. Firing an alarm, sending an action or
 * broadcasting is always followed by idle() so the resulting work has run before the checks.
 */
package com.evbelia.reminderom.services;

import static com.evbelia.reminderom.Screens.addReminder;
import static com.evbelia.reminderom.Screens.alarms;
import static com.evbelia.reminderom.Screens.click;
import static com.evbelia.reminderom.Screens.idle;
import static com.evbelia.reminderom.Screens.rows;
import static com.evbelia.reminderom.Screens.startMain;
import static com.evbelia.reminderom.Screens.tone;
import static com.evbelia.reminderom.Screens.tonePlayers;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;

import app.tasks.TaskDatabase;

import com.evbelia.reminderom.activities.MainActivity;
import com.evbelia.reminderom.activities.NotificationPopUp;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import mohaidat.reminderom.R;

@RunWith(RobolectricTestRunner.class)
public class DueReminderTest {

    /**
     * posted() matches both this tag and the id, so unrelated notifications are ignored.
     */
    private static final String TAG = "com.evbelia.reminderom.reminders";
    private final Application app = RuntimeEnvironment.getApplication();
    private List<ShadowMediaPlayer> players;
    private MainActivity main;
    /**
     * Ids start at 1 and follow the order of adding, so ++added is the id of the reminder falls
     * just created. This holds only while falls is the only way a test adds reminders.
     */
    private int added;

    @Before
    public void start() {
        players = tonePlayers();
        ShadowSettings.set24HourTimeFormat(true);
        main = startMain();
    }

    private void save(String file, String key, Object value) {
        SharedPreferences.Editor editor = app.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        // Switch states are stored as ints and the sound index as a string, matching what the app
        // reads.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value).commit();
        } else {
            editor.putString(key, (String) value).commit();
        }
    }

    /** Adds a reminder on the create screen and fires its alarm; returns what was posted for it. */
    private Notification falls(String task, boolean high) {
        // Priority is chosen on the create screen before the reminder is added.
        click(main, high ? R.id.rb_high : R.id.rb_normal);
        addReminder(main, task, 5, 10, 0);
        List<ScheduledAlarm> armed = alarms(main).getScheduledAlarms();
        // Fires the last armed alarm, taken to be the one just added.
        alarms(main).fireAlarm(armed.get(armed.size() - 1));
        idle();
        return posted(++added);
    }

    private Notification posted(int id) {
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (TAG.equals(shown.getTag()) && shown.getId() == id) {
                return shown.getNotification();
            }
        }
        return null;
    }

    private String status(int id) {
        // Gives the active count and the row's fields: text, date, time, a FIXED field, the state,
        // and 1 for high or 0 for normal priority.
        return rows(new TaskDatabase(app).getActiveTasks()).size() + " active, row " + id + ": "
                + rows(new TaskDatabase(app).getReadableDatabase().rawQuery(
                        "select * from TASKS where TASK_ID = ?", new String[] {"" + id}));
    }

    @Test
    public void dueReminderIsNotifiedCompletedVibratedAndSounded() {
        Notification normal = falls("Tea", false);
        // With nothing saved, sound index 0 without vibration gives channel 1, and normal priority
        // is coloured opaque green.
        assertEquals("ReminderOM_1", normal.getChannelId());
        assertEquals("Tea", normal.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0xFF00FF00, normal.color);
        assertEquals(main.getString(R.string.done), normal.actions[0].title.toString());
        assertEquals(main.getString(R.string.postpone), normal.actions[1].title.toString());
        // Firing completes the reminder: its row is now DELETED and none remain active.
        assertEquals("0 active, row 1: [Tea|5-3-2027|10:00|FIXED|DELETED|0]", status(1));
        assertTrue(players.isEmpty());

        save("sounds", "sound", "2");
        save("vibrationVal", "vibrateSaved", 1);
        save("voiceVal", "voiceSaved", 1);
        // Even with the ringer set to silent, the checks below expect both the vibration and the
        // tone.
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Notification high = falls("Pills", true);
        // Sound "2" with vibration on selects "ReminderOM_V_3"; high priority is opaque red.
        assertEquals("ReminderOM_V_3", high.getChannelId());
        assertEquals(0xFFFF0000, high.color);
        // Starts at once, then four 1000 ms pulses separated by 400 ms pauses.
        assertArrayEquals(new long[] {0, 1000, 400, 1000, 400, 1000, 400, 1000},
                shadowOf(app.getSystemService(Vibrator.class)).getPattern());
        assertEquals(tone(R.raw.short_alert), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());
    }

    @Test
    public void doneRemovesTheNotification() throws Exception {
        // The first action, Done, clears the notification when sent.
        falls("Tea", false).actions[0].actionIntent.send();
        idle();
        assertNull(posted(1));
    }

    private NotificationPopUp postpone(Notification notification) throws Exception {
        // The second action opens NotificationPopUp, which is built from the intent the
        // application recorded as started.
        notification.actions[1].actionIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NotificationPopUp.class, opened).setup().get();
    }

    @Test
    public void postponeArmsTheSameReminderLater() throws Exception {
        NotificationPopUp popUp = postpone(falls("Pills", true));
        click(popUp, R.id.rb_30minutes);
        // Read before submitting. The 60000 ms tolerance covers the time taken between this read
        // and arming, around the expected 30 × 60000 = 1,800,000 ms.
        long now = System.currentTimeMillis();
        click(popUp, R.id.btn_submit);

        ScheduledAlarm later = alarms(popUp).getScheduledAlarms().get(0);
        assertTrue(Math.abs(later.getTriggerAtMs() - now - 30 * 60000) < 60000);
        Intent fired = shadowOf(later.operation).getSavedIntent();
        // Re-armed with the same id, text and high priority.
        assertEquals(Arrays.asList(1L, "Pills", true), Arrays.asList(fired.getLongExtra("id", -1),
                fired.getStringExtra("reminderText"), fired.getBooleanExtra("priority", false)));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(later.getTriggerAtMs());
        // Rebuilds the trigger time in the table's format: Calendar months are 0-based, so 1 is
        // added, and minutes are zero-padded, for example 21:05.
        String when = at.get(Calendar.DAY_OF_MONTH) + "-" + (at.get(Calendar.MONTH) + 1) + "-"
                + at.get(Calendar.YEAR) + "|" + at.get(Calendar.HOUR_OF_DAY) + ":"
                + String.format("%02d", at.get(Calendar.MINUTE));
        // Postponing puts the same row back to ACTIVE at the new date and time.
        assertEquals("1 active, row 1: [Pills|" + when + "|FIXED|ACTIVE|1]", status(1));
        assertNull(posted(1));
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void postponeWithNothingChosenOnlyRemovesTheNotification() throws Exception {
        NotificationPopUp popUp = postpone(falls("Tea", false));
        // Submitting with no delay chosen arms nothing, leaves the task DELETED and still removes
        // the notification.
        click(popUp, R.id.btn_submit);
        assertTrue(alarms(popUp).getScheduledAlarms().isEmpty());
        assertEquals("0 active, row 1: [Tea|5-3-2027|10:00|FIXED|DELETED|0]", status(1));
        assertNull(posted(1));
    }

    @Test
    public void bootArmsEveryActiveReminderAgain() {
        addReminder(main, "Tea", 5, 10, 0);
        addReminder(main, "Pills", 6, 21, 15);
        // Deleting id 1 leaves only Pills (id 2) to be re-armed at boot.
        new TaskDatabase(app).markTaskDeleted("1");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        List<ScheduledAlarm> armed = alarms(app).getScheduledAlarms();
        assertEquals(1, armed.size());
        // Month 2 is March, so the alarm is due 6 March 2027 at 21:15. Both sides are divided by
        // 1000 to ignore milliseconds.
        assertEquals(new GregorianCalendar(2027, 2, 6, 21, 15).getTimeInMillis() / 1000,
                armed.get(0).getTriggerAtMs() / 1000);
        assertEquals("Pills", shadowOf(armed.get(0).operation).getSavedIntent().getStringExtra("reminderText"));
        assertEquals(2L, shadowOf(armed.get(0).operation).getSavedIntent().getLongExtra("id", -1));
    }

    @Test
    public void appCreatesTheEightChannels() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Indexed by tone − 1. Channel 1 has no custom sound, which is why only tones above 1 are
        // checked.
        String[] tones = {null, "alert_tones", "short_alert", "track14"};
        for (int tone = 1; tone <= 4; tone++) {
            for (String kind : new String[] {"", "V_"}) {
                NotificationChannel channel = manager.getNotificationChannel("ReminderOM_" + kind + tone);
                assertEquals(kind.equals("V_"), channel.shouldVibrate());
                if (tone > 1) {
                    // The sound URI ends in a numeric resource id, which is parsed and mapped back
                    // to its raw resource name.
                    String sound = channel.getSound().toString();
                    assertTrue(sound.startsWith("android.resource://mohaidat.reminderom/"));
                    assertEquals(tones[tone - 1], app.getResources().getResourceEntryName(
                            Integer.parseInt(sound.substring(sound.lastIndexOf('/') + 1))));
                }
            }
        }
        // Four tones times two kinds, plain and "V_", make eight channels.
        assertEquals(8, manager.getNotificationChannels().size());
    }
}
