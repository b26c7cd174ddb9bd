/*
 * Stand-in for the push service's broadcast receiver, which can't be had here. A push arrives as a
 * broadcast with the action com.parse.push.intent.RECEIVE carrying the string extras "title" and
 * "alert"; it is shown as a notification whose small icon is getSmallIconId(context, intent) and
 * whose large icon is getLargeIcon(context, intent), as the app's subclass chooses them; tapping it
 * opens the app's launch intent.
 */
package com.parse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

public class ParsePushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";
    private static final String CHANNEL = "push";
    private static int lastId;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only receive is handled; Parse's receiver also takes open and delete, routing a tap
        // through open, where here a tap starts the launch intent directly.
        if (!ACTION_PUSH_RECEIVE.equals(intent.getAction())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Parse reads title and alert from the JSON in the com.parse.Data extra, not from plain
        // extras.
        String title = intent.getStringExtra("title");
        builder.setSmallIcon(getSmallIconId(context, intent))
                .setLargeIcon(getLargeIcon(context, intent))
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(intent.getStringExtra("alert"))
                .setContentIntent(PendingIntent.getActivity(context, 0, context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        manager.notify(++lastId, builder.build());
    }

    /** The small icon's drawable id. */
    protected int getSmallIconId(Context context, Intent intent) {
        return context.getApplicationInfo().icon;
    }

    /** The large icon, or null for none. */
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        return null;
    }
}
