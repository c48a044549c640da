package com.alvovan.dev.photoLab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Disabled in the manifest until GrowHelper.enableBootReceiver; after a boot it re-arms the hourly
 * ad notification check.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new ReminderReceiver().scheduleNextAlarm(context);
        }
    }
}
