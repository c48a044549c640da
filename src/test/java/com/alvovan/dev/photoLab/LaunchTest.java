/*
 * Drives the splash screen's launch chain under Robolectric. With a network, launch stores and
 * parses a bundled ad file, opens the house ad, then the start page for result, and then the main
 * screen. Offline, a three-second timer opens the house ad unless back is pressed first. The house
 * ad screen is checked on its own: tapping its background opens its store page, it finishes on
 * return, and its close button finishes it. awaitStarted bridges the ad download thread and the
 * main looper by polling.
 */
package com.alvovan.dev.photoLab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.support.exitpage.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

/** J1 (launch) and J2 (house ad). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Idles the main looper until the activity starts another one (the ad download runs on a thread). */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, so it gives up after about 10 s and returns null.
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the queue as it is, so an intent is taken from the queue only once one
            // has arrived.
            if (shadow.peekNextStartedActivity() != null) return shadow.getNextStartedActivity();
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void launchStoresBundledAdsThenChainsHouseAdStartPageAndMainScreen() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // The house ad must be the first screen the splash starts.
        Intent houseAd = awaitStarted(splash);
        assertEquals(Cust_Ad.class.getName(), houseAd.getComponent().getClassName());
        // The ad server cannot be reached, so a bundled file was stored and parsed.
        assertEquals(1, new DatabaseHandler(splash).getAdsData().size());
        // AdData keeps the parsed ads in static parallel lists, one image URL for each package id.
        assertFalse(AdData.packageIds.isEmpty());
        assertEquals(AdData.packageIds.size(), AdData.imageUrls.size());
        assertEquals("interstitial-ad-unit",
                splash.getSharedPreferences(AdData.prefsName, Context.MODE_PRIVATE).getString("IntAds", null));

        // Even a cancelled house ad moves the chain on to the start page, which is requested for
        // result with code 10000.
        shadowOf(splash).receiveResult(houseAd, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult startPage = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(StartActivity.class.getName(), startPage.intent.getComponent().getClassName());
        assertEquals(10000, startPage.requestCode);

        // RESULT_OK from the start page opens the main screen and finishes the splash.
        shadowOf(splash).receiveResult(startPage.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineLaunchOpensHouseAdAfterThreeSecondsUnlessBackIsPressed() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash takes the offline, timer-driven path.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 2900 ms stays just short of the three-second delay; 200 ms more takes the clock to 3100
        // ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(Cust_Ad.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        SplashScreenActivity second = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Back before the timer fires must cancel it, so nothing has started even after 5 s.
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(second).peekNextStartedActivity());
    }

    @Test
    public void houseAdOpensItsStorePageAndFinishesOnReturn() {
        ActivityController<Cust_Ad> controller = Robolectric.buildActivity(Cust_Ad.class).setup();
        Cust_Ad ad = controller.get();

        // Tapping the background opens the store page of the package at the current ad index.
        ad.findViewById(R.id.cust_ad_bg).performClick();
        Intent store = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + ad.adPackages[ad.currentAdIndex], store.getDataString());

        // Pausing and resuming, as when the user comes back from the store, must finish the ad.
        controller.pause().resume();
        assertTrue(ad.isFinishing());

        Cust_Ad closed = Robolectric.buildActivity(Cust_Ad.class).setup().get();
        // The close button finishes the ad at once.
        closed.findViewById(R.id.ad_close).performClick();
        assertTrue(closed.isFinishing());
    }
}
