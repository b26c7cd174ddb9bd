package com.lorremex.android.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.lorremex.oxmo_puccino.R;
import com.parse.ParsePushBroadcastReceiver;

/**
 * Picks the notification drawables for pushes received through Parse.
 */
public class PushBroadcastReceiver extends ParsePushBroadcastReceiver {
    @Override
    protected int getSmallIconId(Context context, Intent intent) {
        // From API 21 (Lollipop) a dedicated small icon is used. Older versions get the launcher
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return R.drawable.notifiation_icon_small;
        else
            return R.drawable.ic_launcher;
    }

    @Override
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        else
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }
}
