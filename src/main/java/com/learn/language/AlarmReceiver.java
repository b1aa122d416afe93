/*
 * Runs when the reminder alarm fires: it builds an intent for MainActivity, wraps it in a
 * PendingIntent and posts a notification whose tap opens that screen and dismisses the
 * notification.
 */
package com.learn.language;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garmedor.learnspainish.R;

/**
 * Receives the daily reminder that AppUtils.scheduleRepeatingAlarm sets and posts a notification
 * that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP closes
        // any screens above an existing MainActivity in the task instead of stacking a new copy on
        // them.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 0, a reminder that is still showing is replaced rather than stacked.
        manager.notify(0, builder.build());
    }
}
