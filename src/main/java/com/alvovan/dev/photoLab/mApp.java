/*
 * Application class that installs multidex support and starts OneSignal with a handler. For each
 * notification it receives, the handler cancels it when the app it links to is already installed
 * on the device.
 */
package com.alvovan.dev.photoLab;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

public class mApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        OneSignal.startInit(this).setNotificationReceivedHandler(new ExampleNotificationReceivedHandler()).init();
    }
    private class ExampleNotificationReceivedHandler  implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            // Drop the notification if the promoted app is already installed
            String packageName = notification.payload.launchURL.toString();
            // The package name is whatever is left after removing the store URL prefix, e.g. a
            // launch URL ending in details?id=com.example.app gives com.example.app; a URL in any
            // other form is passed through whole.
            packageName = packageName.replace("https://play.google.com/store/apps/details?id=","");
            if(isPackageInstalled(mApp.this,packageName)){
                cancelNotification(mApp.this,notification.androidNotificationId);
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * gives false; a successful lookup gives true.
     */
    public static boolean isPackageInstalled(Context context,String packagename) {
        PackageManager pm = context.getPackageManager();
        try{
            pm.getApplicationInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Cancels notifyId only; the app's other notifications stay.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }
}
