/*
 * Fires when a reminder comes due. It reads the reminder's id, text and priority from the
 * broadcast, posts a notification with Done and Postpone actions, marks the task deleted in the
 * task database, then may vibrate and play a sound. The Done action broadcasts to
 * CancelNotificationReceiver, which cancels by the same tag and id used here, so the two must stay
 * in step. The Postpone action opens NotificationPopUp with the same three extras. Vibration and
 * sound each depend on a value saved in shared preferences and run only when that value equals 1.
 */
package com.evbelia.reminderom.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import app.tasks.ReminderScheduler;
import app.tasks.TaskDatabase;

import com.evbelia.reminderom.activities.NotificationPopUp;

import java.io.IOException;

import mohaidat.reminderom.R;

/**
 * Handles executing the alarms: sending notifications, playing sounds and vibrating phone
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Runs on the receiver's main thread for each alarm broadcast, and everything below, including
     * preparing the media player, happens synchronously before it returns.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        //Init variables
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The scheduler supplies the notification channel and the saved sound setting used further
        // down.
        ReminderScheduler scheduler = new ReminderScheduler();
        TaskDatabase taskDatabase = new TaskDatabase(context);
        // The id arrives as a long extra, as StartBootReceiver puts it, and is narrowed to int for
        // the notification id and request codes; an intent without it gives -1.
        int id = (int) intent.getLongExtra("id", -1L);
        boolean priority = intent.getBooleanExtra("priority", false);
        String reminderText = intent.getStringExtra("reminderText");
        // Timings in milliseconds: a 0 ms delay, then four 1000 ms pulses separated by 400 ms
        // pauses, 5200 ms in all.
        long[] vibrationPattern = {0, 1000, 400, 1000, 400, 1000, 400, 1000};
        // One amplitude per timing entry: 0 for the delay and the pauses, 255 (the maximum) for
        // each pulse; both arrays must keep the same length for createWaveform.
        int[] vibrationAmplitude = {0, 255, 0, 255, 0, 255, 0, 255};
        // A missing preference reads as -1, so vibration and sound stay off until a value of 1 is
        // saved.
        int vibrate = context.getSharedPreferences("vibrationVal", Context.MODE_PRIVATE).getInt("vibrateSaved", -1);
        int voice = context.getSharedPreferences("voiceVal", Context.MODE_PRIVATE).getInt("voiceSaved", -1);

        // CancelNotificationReceiver reads this extra with getIntExtra, so it must stay an int,
        // unlike the long extra this receiver reads.
        Intent dismiss = new Intent(context, CancelNotificationReceiver.class);
        dismiss.putExtra("id", id);
        // Using the reminder id as request code keeps one pending intent per reminder;
        // FLAG_UPDATE_CURRENT replaces its extras if the same reminder fires again.
        PendingIntent dismissPI =
                PendingIntent.getBroadcast(context, id, dismiss, PendingIntent.FLAG_UPDATE_CURRENT);
        // Postpone carries the same id, text and priority this alarm received.
        Intent postpone = new Intent(context, NotificationPopUp.class);
        postpone.putExtra("id", id);
        postpone.putExtra("reminderText", reminderText);
        postpone.putExtra("priority", priority);
        // Broadcast and activity pending intents are kept apart by type, so sharing request code
        // id with dismissPI does not make one overwrite the other.
        PendingIntent postponePI =
                PendingIntent.getActivity(context, id, postpone, PendingIntent.FLAG_UPDATE_CURRENT);


        //Create and build notification
        Notification notification;
        // Before Android 8 each notification's own setVibrate governs its vibration; from Android
        // 8 on, the channel decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { //Checking for Android version
            // With vibration on, only the non-priority notification here carries the vibration
            // pattern; the priority one is built without it.
            if (vibrate == 1) { //Add vibration pattern if selected
                if (!priority) { //Select notification color based on priority
                    // Opaque green (ARGB 0xFF00FF00) marks a normal reminder; each priority branch
                    // uses opaque red (0xFFFF0000) instead.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, scheduler.getNotificationChannel(context))
                            .setSmallIcon(R.drawable.ic_alarm_on) //Set the icon
                            .setContentTitle(reminderText) //Set the title
                            .setCategory("reminder") //Set the category
                            .setVibrate(vibrationPattern) //Vibration pattern
                            .setColor(0xFF00FF00) //Notification color
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), //Set large icon
                                    (R.drawable.splash)))
                            .addAction(0, context.getResources().getString(R.string.done), //Add done action
                                    dismissPI)
                            .addAction(0, context.getResources().getString(R.string.postpone), //Add postpone action
                                    postponePI);
                    // BigTextStyle lets a long reminder text expand beyond the single collapsed
                    // title line.
                    NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle()
                            .bigText(reminderText);
                    notificationBuilder.setStyle(s);
                    notification = notificationBuilder.build();
                } else {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, scheduler.getNotificationChannel(context))
                            .setSmallIcon(R.drawable.ic_alarm_on) //Set the icon
                            .setContentTitle(reminderText) //Set the title
                            .setCategory("reminder") //Set the category
                            .setColor(0xFFFF0000) //Notification color
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), //Set large icon
                                    (R.drawable.splash)))
                            .addAction(0, context.getResources().getString(R.string.done), //Add done action
                                    dismissPI)
                            .addAction(0, context.getResources().getString(R.string.postpone), //Add postpone action
                                    postponePI);
                    NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle()
                            .bigText(reminderText);
                    notificationBuilder.setStyle(s);
                    notification = notificationBuilder.build();
                }
            } else {
                // Vibration off: the two notifications here differ only in color.
                if (priority) {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, scheduler.getNotificationChannel(context))
                            .setSmallIcon(R.drawable.ic_alarm_on) //Set the icon
                            .setContentTitle(reminderText) //Set the title
                            .setCategory("reminder") //Set the category
                            .setColor(0xFFFF0000) //Notification color
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), //Set large icon
                                    (R.drawable.splash)))
                            .addAction(0, context.getResources().getString(R.string.done), //Add done action
                                    dismissPI)
                            .addAction(0, context.getResources().getString(R.string.postpone), //Add postpone action
                                    postponePI);
                    NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle()
                            .bigText(reminderText);
                    notificationBuilder.setStyle(s);
                    notification = notificationBuilder.build();
                } else {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, scheduler.getNotificationChannel(context))
                            .setSmallIcon(R.drawable.ic_alarm_on) //Set the icon
                            .setContentTitle(reminderText) //Set the title
                            .setCategory("reminder") //Set the category
                            .setColor(0xFF00FF00) //Notification color
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), //Set large icon
                                    (R.drawable.splash)))
                            .addAction(0, context.getResources().getString(R.string.done), //Add done action
                                    dismissPI)
                            .addAction(0, context.getResources().getString(R.string.postpone), //Add postpone action
                                    postponePI);
                    NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle()
                            .bigText(reminderText);
                    notificationBuilder.setStyle(s);
                    notification = notificationBuilder.build();
                }
            }
        } else {
            // Both Android 8+ builders set the pattern whatever the vibration setting, and whether
            // it takes effect rests on the channel that getNotificationChannel returns.
            if (!priority) { //Check priority of task
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, scheduler.getNotificationChannel(context))
                        .setSmallIcon(R.drawable.ic_alarm_on) //Set the icon
                        .setContentTitle(reminderText) //Set the title
                        .setCategory("reminder") //Set the category
                        .setVibrate(vibrationPattern) //Vibration pattern
                        .setColor(0xFF00FF00) //Notification color
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), //Set large icon
                                (R.drawable.splash)))
                        .addAction(0, context.getResources().getString(R.string.done), //Add done action
                                dismissPI)
                        .addAction(0, context.getResources().getString(R.string.postpone), //Add postpone action
                                postponePI);
                NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle()
                        .bigText(reminderText);
                notificationBuilder.setStyle(s);
                notification = notificationBuilder.build();
            } else {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, scheduler.getNotificationChannel(context))
                        .setSmallIcon(R.drawable.ic_alarm_on) //Set the icon
                        .setContentTitle(reminderText) //Set the title
                        .setCategory("reminder") //Set the category
                        .setVibrate(vibrationPattern) //Vibration pattern
                        .setColor(0xFFFF0000) //Notification color
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), //Set large icon
                                (R.drawable.splash)))
                        .addAction(0, context.getResources().getString(R.string.done), //Add done action
                                dismissPI)
                        .addAction(0, context.getResources().getString(R.string.postpone), //Add postpone action
                                postponePI);
                NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle()
                        .bigText(reminderText);
                notificationBuilder.setStyle(s);
                notification = notificationBuilder.build();
            }
        }
        // This tag and id pair must match the one CancelNotificationReceiver cancels; posting
        // again with the same pair replaces an earlier notification for this reminder.
        notificationManager.notify("com.evbelia.reminderom.reminders", id, notification);
        // The task is marked deleted as soon as its notification is posted, before Done or
        // Postpone is tapped; the database takes the id as a string.
        taskDatabase.markTaskDeleted("" + id);

        //Init audio and vibrate manager
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This drives the Vibrator directly, on top of any vibration attached to the notification.
        if (vibrate == 1) { //Vibrate if it's selected
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Check android api version
                // Repeat index -1 plays the waveform once instead of looping.
                vibrator.vibrate(VibrationEffect.createWaveform(vibrationPattern,
                        vibrationAmplitude, -1));
            } else {
                vibrator.vibrate(vibrationPattern, -1);
            }
        }
        if (voice == 1) {
            // Sound plays only when the ringer is in vibrate or silent mode; in normal ringer mode
            // this block does nothing.
            if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || am.getRingerMode() ==
                    AudioManager.RINGER_MODE_SILENT) { //Check phone ringer mode
                String sound = scheduler.getSoundSetting(context); //Returns user selected setting
                MediaPlayer player = new MediaPlayer();
                try {
                    // The setting is a string code: "0" and "1" both pick alert_tones, "2"
                    // short_alert and "3" track14.
                    switch (sound) {
                        case "0":
                            // Raw resources live inside the packaged app, so they are opened as a
                            // descriptor with a start offset and length rather than as a
                            // standalone file.
                            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.alert_tones);
                            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            // The player keeps its own reference once setDataSource returns, so
                            // closing the descriptor here does not stop playback.
                            afd.close();
                            break;
                        case "1":
                            afd = context.getResources().openRawResourceFd(R.raw.alert_tones);
                            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            break;
                        case "2":
                            afd = context.getResources().openRawResourceFd(R.raw.short_alert);
                            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            break;
                        case "3":
                            afd = context.getResources().openRawResourceFd(R.raw.track14);
                            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            break;
                        // Any other code releases the unused player before returning so its native
                        // resources are freed.
                        default:
                            player.release();
                            return; //Unknown sound setting, nothing to play
                    }
                    // prepare loads the clip synchronously, so start only runs once the data is
                    // ready.
                    player.prepare();
                    // No reference to the player survives onReceive, so releasing it on completion
                    // is what frees it after the sound finishes.
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                } catch (IOException e) {
                    // Nothing plays; only the player is let go.
                    player.release();
                }
            }
        }
    }
}
