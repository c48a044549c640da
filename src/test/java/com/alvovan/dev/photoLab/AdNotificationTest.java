/*
 * Tests the reminder receiver that posts ad notifications, and the push handler that cancels
 * pushes for installed apps, under Robolectric. The receiver is driven through its shadowed
 * alarms. The wall-clock hour is faked by swapping the default time zone, and posted notifications
 * are read from the shadow notification manager. Ad lists go in as JSON built by ad(), either
 * through DatabaseHandler or straight into parseRandomAd. Installed apps are added through the
 * shadow package manager. The time zone and AdData's lists are static, so reset restores the zone
 * and gives AdData empty lists after each test.
 */
package com.alvovan.dev.photoLab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J13 (ad notifications) and J14 (push filter). */
@RunWith(RobolectricTestRunner.class)
public class AdNotificationTest {
    /**
     * The Robolectric application, used as the Context for every receiver call and system service
     * here.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One receiver whose helper methods are called directly as well as through onReceive.
     */
    final ReminderReceiver receiver = new ReminderReceiver();
    /**
     * The zone in force before any setHour call, kept so reset can restore it.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void reset() {
        TimeZone.setDefault(zone);
        // AdData's lists are static fields that launches fill, so each later test starts with
        // none.
        AdData.packageIds = new ArrayList<>();
        AdData.appNames = new ArrayList<>();
        AdData.imageUrls = new ArrayList<>();
        AdData.titles = new ArrayList<>();
        AdData.links = new ArrayList<>();
    }

    /** Picks a time zone in which the clock now shows the given hour. */
    static void setHour(int hour) {
        // Example for hour 10 when UTC reads 14: (10 - 14) % 24 is -4, because Java's % keeps the
        // dividend's sign. Adding 24 and taking % 24 again gives 20.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utc) % 24 + 24) % 24;
        // Offsets above 12 become negative ones, so the id always lies between GMT-11 and GMT+12.
        // The offset 20 from the example becomes GMT-4, where 14 - 4 shows 10.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /** Fires the next alarm and lets the receiver and the notification it posts run. */
    ShadowAlarmManager.ScheduledAlarm fire() throws InterruptedException {
        // The assertion ensures the alarm about to fire belongs to ReminderReceiver before it is
        // fired.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(ReminderReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Firing takes this alarm off the schedule, so the next alarm awaitNextAlarm finds is the
        // one the receiver arms.
        alarms().fireAlarm(alarm);
        awaitNextAlarm();
        return alarm;
    }

    /** Waits until the receiver has armed its next check, which it does last, on its own thread when it shows an ad. */
    void awaitNextAlarm() throws InterruptedException {
        // Polls at most 400 times with 50 ms sleeps, about 20 seconds. Each round idles the main
        // looper so work posted back from the receiver's thread can run. If no alarm appears, the
        // loop ends without failing and leaves the caller's asserts to tell.
        for (int i = 0; i < 400 && alarms().peekNextScheduledAlarm() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs whatever was posted between the alarm being armed and the loop's final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstFiringNotifiesAtOnceLaterOnesWaitForTheirHour() throws Exception {
        setHour(10);
        // awaitStarted from LaunchTest waits for the launch to settle before the start time is
        // taken.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        LaunchTest.awaitStarted(splash);
        long started = System.currentTimeMillis();

        // A trigger time no later than the moment after launch means the first check was set to go
        // off at once. Firing it posts the notification read below.
        assertTrue(fire().triggerAtTime <= started);
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals(R.layout.bind_small_layout, shown.contentView.getLayoutId());
        assertEquals(R.layout.bind_large_layout, shown.bigContentView.getLayoutId());
        // The ad is drawn at random, so only the package prefix of its store link is fixed.
        String store = shadowOf(shown.contentIntent).getSavedIntent().getDataString();
        assertTrue(store, store.startsWith("market://details?id=com.example."));
        // After an ad notification has been shown, BootReceiver is expected to be enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));

        // Cancelling everything lets the second firing be checked for posting nothing.
        manager().cancelAll();
        long next = fire().triggerAtTime;
        // The next check keeps the firing's seconds: within an hour of the firing, not of started.
        assertTrue(next > started && next <= System.currentTimeMillis() + 3600_000);
        assertEquals(0, notifications().getAllNotifications().size());
        // After the second firing, the check after that lands on a whole hour, later than the
        // start.
        Calendar hourly = Calendar.getInstance();
        hourly.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
        assertEquals(0, hourly.get(Calendar.MINUTE));
        assertTrue(hourly.getTimeInMillis() > started);
    }

    @Test
    public void configFallsBackToDefaultAndTheCursorWraps() {
        // Both unreadable JSON and JSON without is_service_enabled fall back to the default
        // config: one per day at 9, 13 and 20.
        for (String bad : new String[] {"not json", "{\"total_in_day\":2}"}) {
            ConfigModel config = receiver.parseConfig(bad);
            assertEquals(1, config.getTotalPerDay());
            assertEquals(Arrays.asList("9", "13", "20"), config.getAllowedTimes());
        }
        ConfigModel config = receiver.parseConfig(
                "{\"is_service_enabled\":true,\"total_in_day\":2,\"time_rollout\":[7,\"21\"]}");
        assertEquals(2, config.getTotalPerDay());
        assertEquals(Arrays.asList("7", "21"), config.getAllowedTimes());

        config = receiver.defaultConfig();
        // The cursor "nextNTime" indexes the allowed times. At 2 it yields 20, then wraps, so the
        // next call yields 9 and leaves the cursor at 1.
        receiver.putPrefInt(app, "nextNTime", 2);
        assertEquals(20, receiver.getNextScheduledHour(app, config));
        assertEquals(9, receiver.getNextScheduledHour(app, config));
        assertEquals(1, receiver.getPrefInt(app, "nextNTime", -1));
    }

    @Test
    public void shouldSendNowCountsTodaysNotificationsAtTheCursorHour() {
        // At 9 o'clock with nothing sent today, a send is due. One sent today stops it, and so
        // does a cursor on slot 1 (13 o'clock) at hour 9.
        setHour(9);
        assertTrue(receiver.shouldSendNow(app));
        // The count key carries today's date as dd-MM-yyyy, so counts kept under other days' keys
        // do not apply today.
        String today = "totalSentToday" + new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        receiver.putPrefInt(app, today, 1);
        assertTrue(!receiver.shouldSendNow(app));
        receiver.putPrefInt(app, today, 0);
        receiver.putPrefInt(app, "nextNTime", 1);
        assertTrue(!receiver.shouldSendNow(app));
    }

    @Test
    public void aDisabledServiceSendsNoAdNotification() throws Exception {
        setHour(9);
        // Turning every "true" in the stored default config to "false" switches the service off.
        new DefaultConfigDatabaseHandler(app).getWritableDatabase().execSQL("UPDATE ConfigData SET config_data = ?",
                new Object[] {DefaultConfigDatabaseHandler.DEFAULT_CONFIG.replace("true", "false")});
        assertTrue(!receiver.shouldSendNow(app));
        // An ad is stored so that only the switch can explain why nothing is posted.
        // awaitNextAlarm gives any posting the time to happen before the count is read.
        new DatabaseHandler(app).saveAdsData("{\"s\":{\"x\":[" + ad("F", "com.example.free") + "]}}");
        receiver.onReceive(app, new Intent());
        awaitNextAlarm();
        assertEquals(0, notifications().getAllNotifications().size());
    }

    @Test
    public void aCursorLeftByALongerListOfTimesStartsOver() {
        setHour(9);
        // A cursor of 5 lies past the three default times. The receiver starts over at slot 0, so
        // 9 is due and the cursor moves on to 1.
        receiver.putPrefInt(app, "nextNTime", 5);
        assertTrue(receiver.shouldSendNow(app));
        assertEquals(9, receiver.getNextScheduledHour(app, receiver.defaultConfig()));
        assertEquals(1, receiver.getPrefInt(app, "nextNTime", -1));
    }

    /**
     * Builds one ad's JSON with the icon url "i", which the slow-image test swaps for a local
     * server address.
     */
    static String ad(String name, String pkg) {
        return "{\"app_name\":\"" + name + "\",\"icon_url\":\"i\",\"banner_url\":\"b\",\"pkg_name\":\"" + pkg
                + "\",\"app_desc\":\"d\"}";
    }

    @Test
    public void duplicatesGoByNameAndOnlyUninstalledAdsArePicked() {
        ArrayList<AdModel> ads = new ArrayList<>();
        // Two entries share the name A with different packages, so duplicates are found by name
        // and the first one is kept.
        for (String[] a : new String[][] {{"A", "a1"}, {"B", "b"}, {"A", "a2"}}) {
            ads.add(new AdModel(a[0], "", "", a[1], "", "", "", "", ""));
        }
        ArrayList<AdModel> unique = receiver.removeDuplicateApps(ads);
        assertEquals(2, unique.size());
        assertEquals("a1", unique.get(0).getPackageName());
        assertEquals("b", unique.get(1).getPackageName());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Marks the package as installed for this test's package manager.
        shadowOf(app.getPackageManager()).installPackage(installed);
        String good = "{\"s\":{\"x\":[" + ad("I", "com.example.installed") + "],\"y\":[" + ad("F", "com.example.free") + "]}}";
        // Ten draws all pick the uninstalled app, whichever of the two lists the random choice
        // lands on.
        for (int i = 0; i < 10; i++) {
            assertEquals("com.example.free", receiver.parseRandomAd(app, good).getPackageName());
        }
        // Entry G has only a name. F, the entry before it, is the one expected back.
        String broken = "{\"s\":{\"x\":[" + ad("F", "com.example.free") + ",{\"app_name\":\"G\"}," + ad("H", "h") + "]}}";
        assertEquals("F", receiver.parseRandomAd(app, broken).getAppName());
        // Unreadable or empty input yields null rather than an exception.
        assertNull(receiver.parseRandomAd(app, "not json"));
        assertNull(receiver.parseRandomAd(app, ""));
    }

    @Test
    public void noAdIsPickedWhenEveryAdvertisedAppIsInstalled() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // A one-slot array, so the lambda can hand its result back.
        AdModel[] picked = {null};
        // The draw runs on its own daemon thread, so a draw that never ends fails after 20 seconds
        // instead of hanging the run, and cannot keep the JVM alive.
        Thread pick = new Thread(() -> picked[0] = receiver.parseRandomAd(app, "{\"s\":{\"x\":[" + ad("I", "com.example.installed") + "]}}"));
        pick.setDaemon(true);
        pick.start();
        pick.join(20_000);
        assertFalse("still drawing", pick.isAlive());
        assertNull(picked[0]);
    }

    @Test
    public void slowAdImagesLeaveTheMainThreadFree() throws Exception {
        // The server takes one connection and holds it unanswered until release is counted down,
        // or for at most 60 seconds, so the icon download stalls.
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick any free port.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (Socket held = server.accept()) {
                release.await(60, TimeUnit.SECONDS);
                server.close();
            } catch (Exception e) {
            }
        }).start();
        String icon = "\"http://127.0.0.1:" + server.getLocalPort() + "/i\"";
        new DatabaseHandler(app).saveAdsData("{\"s\":{\"x\":[" + ad("F", "com.example.free").replace("\"i\"", icon) + "]}}");
        // onReceive returns and the main looper idles while the download is still stuck, which
        // shows the fetch runs off the main thread.
        receiver.onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // The icon download still waits for the server, so no notification can be up yet.
        assertEquals(0, notifications().getAllNotifications().size());
        // Letting the server close the held connection ends the download, and the receiver then
        // posts its one notification.
        release.countDown();
        awaitNextAlarm();
        assertEquals(1, notifications().getAllNotifications().size());
    }

    /**
     * Posts a plain notification under the given id, so the push checks have something to cancel.
     */
    void show(int id) {
        manager().notify(id, new NotificationCompat.Builder(app).setSmallIcon(R.drawable.gift_small_1).build());
    }

    /**
     * Hands OneSignal an arriving notification whose launch URL is the store page of pkg, with the
     * given Android notification id.
     */
    static void push(int id, String pkg) {
        OSNotification push = new OSNotification();
        push.androidNotificationId = id;
        push.payload.launchURL = "https://play.google.com/store/apps/details?id=" + pkg;
        OneSignal.notificationReceived(push);
    }

    @Test
    public void pushNamingAnInstalledAppIsCancelledOthersStay() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        show(1);
        show(2);
        show(3);

        // Push 1 names an installed app, so notification 1 is cancelled. Push 2 names an app that
        // is not installed, so notification 2 stays, and notification 3 is untouched, leaving two.
        push(1, "com.example.installed");
        push(2, "com.example.other");
        assertNull(notifications().getNotification(1));
        assertEquals(2, notifications().getAllNotifications().size());
    }
}
