/*
 * Sets up process-wide state when the application starts: the saved language is applied to the
 * base context, and the notification channels that reminders post to are registered. Channel setup
 * only happens on Android O and later, where channels exist. It registers eight channels, one pair
 * for each of four tones. The two channels in a pair differ only in vibration, so a notification
 * picks both tone and vibration by channel ID.
 */
package com.evbelia.reminderom.activities;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import app.tasks.LocaleHelper;

import mohaidat.reminderom.R;

public class ReminderApp extends Application {
    /**
     * The first value is the delay before vibrating, then on/off durations alternate in
     * milliseconds: four 1000 ms pulses separated by 400 ms pauses, 5200 ms in all.
     */
    long[] vibrationPattern = new long[]{0, 1000, 400, 1000, 400, 1000, 400, 1000};
    /**
     * Only assigned inside the API check in createNotificationChannels, so it stays null on older
     * devices.
     */
    NotificationManager notificationManager;

    private void createNotificationChannels() {
        // Channel objects and the channel API only exist from Oreo on; older versions skip channel
        // setup entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Setup first notification channel
            String id1 = "ReminderOM_1";
            // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up
            // alerts.
            NotificationChannel channel1 = new NotificationChannel(id1, "O My Reminder Tone 1",
                    NotificationManager.IMPORTANCE_HIGH);
            // Tone 1 sets no sound, so it keeps the platform's default notification sound.
            channel1.setDescription("O My Reminder Tone 1");
            channel1.enableVibration(false);
            channel1.enableLights(true);
            channel1.setLightColor(Color.BLUE);
            channel1.setShowBadge(true);

            // Setup first with vibration notification channel
            String id1v = "ReminderOM_V_1";
            // Same tone as channel 1, but with the shared vibration pattern switched on.
            NotificationChannel channel1v = new NotificationChannel(id1v, "O My Reminder Tone/Vibration 1",
                    NotificationManager.IMPORTANCE_HIGH);
            channel1v.setDescription("O My Reminder Tone 1 with Vibration");
            channel1v.enableLights(true);
            channel1v.setLightColor(Color.BLUE);
            channel1v.setShowBadge(true);
            channel1v.setVibrationPattern(vibrationPattern);
            channel1v.enableVibration(true);


            // Setup second notification channel
            String id2 = "ReminderOM_2";
            NotificationChannel channel2 = new NotificationChannel(id2, "O My Reminder Tone 2",
                    NotificationManager.IMPORTANCE_HIGH);
            channel2.setDescription("O My Reminder Tone 2");
            // One attributes object marking the sound as a notification is reused for every
            // custom-sound channel.
            AudioAttributes audioAttrs = new AudioAttributes.Builder().setUsage(
                    AudioAttributes.USAGE_NOTIFICATION).build();
            channel2.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alert_tones), audioAttrs);
            channel2.enableLights(true);
            channel2.enableVibration(false);
            channel2.setLightColor(Color.BLUE);
            channel2.setShowBadge(true);

            // Setup second with vibration notification channel
            String id2v = "ReminderOM_V_2";
            NotificationChannel channel2v = new NotificationChannel(id2v, "O My Reminder Tone/Vibration 2",
                    NotificationManager.IMPORTANCE_HIGH);
            channel2v.setDescription("O My Reminder Tone 2 with Vibration");
            channel2v.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alert_tones), audioAttrs);
            channel2v.enableLights(true);
            channel2v.setVibrationPattern(vibrationPattern);
            channel2v.enableVibration(true);
            channel2v.setLightColor(Color.BLUE);
            channel2v.setShowBadge(true);

            // Setup third notification channel
            String id3 = "ReminderOM_3";
            NotificationChannel channel3 = new NotificationChannel(id3, "O My Reminder Tone 3",
                    NotificationManager.IMPORTANCE_HIGH);
            channel3.setDescription("O My Reminder Tone 3");
            channel3.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.short_alert), audioAttrs);
            channel3.enableLights(true);
            channel3.enableVibration(false);
            channel3.setLightColor(Color.BLUE);
            channel3.setShowBadge(true);

            // Setup third with vibration notification channel
            String id3v = "ReminderOM_V_3";
            NotificationChannel channel3v = new NotificationChannel(id3v, "O My Reminder Tone/Vibration 3",
                    NotificationManager.IMPORTANCE_HIGH);
            channel3v.setDescription("O My Reminder Tone 3 with Vibration");
            channel3v.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.short_alert), audioAttrs);
            channel3v.enableLights(true);
            channel3v.setVibrationPattern(vibrationPattern);
            channel3v.enableVibration(true);
            channel3v.setLightColor(Color.BLUE);
            channel3v.setShowBadge(true);

            // Setup forth notification channel
            String id4 = "ReminderOM_4";
            NotificationChannel channel4 = new NotificationChannel(id4, "O My Reminder Tone 4",
                    NotificationManager.IMPORTANCE_HIGH);
            channel4.setDescription("O My Reminder Tone 4");
            channel4.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.track14), audioAttrs);
            channel4.enableLights(true);
            channel4.enableVibration(false);
            channel4.setLightColor(Color.BLUE);
            channel4.setShowBadge(true);

            // Setup forth with vibration notification channel
            String id4v = "ReminderOM_V_4";
            NotificationChannel channel4v = new NotificationChannel(id4v, "O My Reminder Tone/Vibration 4",
                    NotificationManager.IMPORTANCE_HIGH);
            channel4v.setDescription("O My Reminder Tone 4 with Vibration");
            channel4v.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.track14), audioAttrs);
            channel4v.enableLights(true);
            channel4v.setVibrationPattern(vibrationPattern);
            channel4v.enableVibration(true);
            channel4v.setLightColor(Color.BLUE);
            channel4v.setShowBadge(true);


            // Registering an ID that already exists keeps the user's and the earlier settings,
            // updating only name and description, so running this on every start is harmless but
            // cannot change an existing channel's sound or vibration.
            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel1);
            notificationManager.createNotificationChannel(channel2);
            notificationManager.createNotificationChannel(channel3);
            notificationManager.createNotificationChannel(channel4);
            notificationManager.createNotificationChannel(channel1v);
            notificationManager.createNotificationChannel(channel2v);
            notificationManager.createNotificationChannel(channel3v);
            notificationManager.createNotificationChannel(channel4v);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the persisted language before anything in the process
        // resolves resources.
        super.attachBaseContext(LocaleHelper.applyLanguage(base, LocaleHelper.getPersistedLanguage(base)));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Create notification channels if they are not already made and the device api is Oreo
        createNotificationChannels();
    }
}
