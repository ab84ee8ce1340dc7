package com.evbelia.reminderom.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

/**
 * Cancels the currently displayed notification
 */
public class CancelNotificationReceiver extends BroadcastReceiver {

    /**
     * This is the method which runs when the broadcastreceiver is triggered
     * @param context The context where this receiver is running from
     * @param intent The intent carrying the id of the notification to cancel
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // AlarmReceiver puts the id as an int, so getIntExtra reads it; a missing id gives -1.
        int id = intent.getIntExtra("id", -1);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The tag must match the one AlarmReceiver posts under, or nothing is cancelled.
        notificationManager.cancel("com.evbelia.reminderom.reminders", id);
    }
}
