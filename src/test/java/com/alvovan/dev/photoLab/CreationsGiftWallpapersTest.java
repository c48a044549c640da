/*
 * Tests three screens under Robolectric: My_Creation_Activity's list of saved images, the gift
 * screen ActivityMainGift, and WallpaperListActivity. Screens are reached as a user would reach
 * them: open builds a starting screen, clicks one of its views and builds the screen that click
 * started. Creations are real PNG files written into the creations folder. Ad apps go straight
 * into the static AdData lists, and MobileAds.setFillForTests decides whether ads load. AdData,
 * the ad fill switch and the sliders' timers are static or outlive a test, so they are reset
 * around each test.
 */
package com.alvovan.dev.photoLab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovan.dev.photoLab.creation.My_Creation_Activity;
import com.android.support.exitpage.StartActivity;
import com.android.support.exitpage.activity.WallpaperListActivity;
import com.daimajia.slider.library.SliderLayout;
import com.github.jinatonic.confetti.ConfettiView;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J11 (my creations), J6 (gift screen) and J12 (wallpapers). */
@RunWith(RobolectricTestRunner.class)
public class CreationsGiftWallpapersTest {
    /** Sliders cycle on a timer thread that outlives the test: stopped after it. */
    final List<SliderLayout> sliders = new ArrayList<>();

    /**
     * Runs after every test, whichever screens it built.
     */
    @After
    public void tearDown() {
        for (SliderLayout slider : sliders) {
            // Without this, a slider's timer thread would keep cycling after its screen's test
            // ends.
            slider.stopAutoCycle();
        }
        // Turns fill off, so a test that switched it on leaves no loading ads for the next.
        MobileAds.setFillForTests(false);
    }

    /** Other tests' launches leave ads in AdData. */
    @Before
    @After
    public void clearAdData() {
        // Runs both before and after each test. Clearing in place also empties the list objects
        // any code still holds.
        for (List<String> list : Arrays.asList(AdData.packageIds, AdData.appNames, AdData.imageUrls,
                AdData.titles, AdData.links)) {
            list.clear();
        }
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File folder() {
        // The folder My_Creation_Activity reads, so files written here show up in its list.
        return My_Creation_Activity.getCreationsFolder(RuntimeEnvironment.getApplication(),
                My_Creation_Activity.CREATIONS_FOLDER_NAME);
    }

    /** Clicks a view of a started screen and builds the screen that click starts. */
    static <T extends Activity> ActivityController<T> open(Class<? extends Activity> from, int viewId, Class<T> to) {
        // Storage access is granted up front, as the main screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(from).setup().get();
        activity.findViewById(viewId).performClick();
        // The started intent must target to, and it is reused to build that screen, so the new
        // screen sees whatever extras the click set.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent);
    }

    static ListView creations() {
        // Each call builds a fresh main screen and creations screen, so the list shows the folder
        // as it is at that moment.
        My_Creation_Activity screen = open(MainActivity.class, R.id.ivCreation, My_Creation_Activity.class).setup().get();
        return (ListView) screen.findViewById(R.id.creation_list);
    }

    /**
     * Writes a blank PNG of the given size. The size only matters to the wallpaper scaling check.
     */
    static File saveCreation(String name, int width, int height) throws Exception {
        folder().mkdirs();
        File file = new File(folder(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Taps a row's button, then taps one button, given as a DialogInterface.BUTTON_ constant, of
     * the confirmation dialog that tap opened.
     */
    static void answer(View row, int buttonId, int dialogButton) {
        row.findViewById(buttonId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(dialogButton).performClick();
        // Runs what the answer posted to the main looper, such as a list refresh, before the
        // caller asserts.
        idle();
    }

    @Test
    public void myCreationsListsSetsAsWallpaperAndDeletesDownToTheEmptyView() throws Exception {
        saveCreation("a.png", 1280, 960);
        saveCreation("b.png", 1280, 960);
        Constant.galleryFolderName = "photo editor";
        ListView list = creations();
        assertEquals(2, list.getChildCount());
        // emptyView is a static field of the screen, so it is read without going through the
        // activity.
        assertEquals(View.GONE, My_Creation_Activity.emptyView.getVisibility());

        answer(list.getChildAt(0), R.id.Iv_set_as_img_list, DialogInterface.BUTTON_POSITIVE);
        // 1280 / 320 = 4 and 960 / 470 is about 2.04. The larger factor, 4, gives 1280 / 4 = 320
        // wide and 960 / 4 = 240 high.
        WallpaperManager wallpapers = WallpaperManager.getInstance(list.getContext());
        // A 4:3 photo is read at about the 320x470 screen's size: 1280 / max(1280 / 320, 960 / 470).
        assertEquals(320, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // Deleting the first creation removes its file and its row. With one left, the empty view
        // stays hidden.
        answer(list.getChildAt(0), R.id.Iv_deledt_img_list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, folder().list().length);
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, My_Creation_Activity.emptyView.getVisibility());

        // Deleting the last creation empties the folder and the list and brings the empty view up.
        answer(list.getChildAt(0), R.id.Iv_deledt_img_list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, folder().list().length);
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, My_Creation_Activity.emptyView.getVisibility());
    }

    @Test
    public void myCreationsShowTheEmptyViewBeforeAnySaveKeepAWorkOnNoAndShareItAfterTheScan() throws Exception {
        assertEquals(0, creations().getCount());
        assertEquals(View.VISIBLE, My_Creation_Activity.emptyView.getVisibility());

        // A 4 by 4 image is enough here, since nothing is scaled.
        File file = saveCreation("a.png", 4, 4);
        ListView list = creations();
        // Answering no keeps both the file and its row.
        answer(list.getChildAt(0), R.id.Iv_deledt_img_list, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertEquals(1, list.getChildCount());

        answer(list.getChildAt(0), R.id.Iv_share_img_list, DialogInterface.BUTTON_POSITIVE);
        // Sharing first hands exactly this file's path to the media scanner.
        assertEquals(new HashSet<>(Arrays.asList(file.getAbsolutePath())), ShadowMediaScannerConnection.getSavedPaths());
        // The chooser opens from the scan's callback, which the scanner has not called.
        assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
    }

    /**
     * Each name adds one entry at the same index of all five AdData lists, keeping them aligned,
     * under the package com.example.<name>.
     */
    static void addApps(String... names) {
        for (String name : names) {
            AdData.packageIds.add("com.example." + name);
            AdData.appNames.add(name);
            AdData.imageUrls.add("https://example.com/icon_" + name);
            AdData.titles.add(name + " app");
            AdData.links.add("https://example.com/banner_" + name);
        }
    }

    @Test
    public void giftScreenSlidesTheAppsOpensTheirStorePagesAndRevealsTheMainLayoutWithConfetti() {
        // Two apps, since the next test shows that fewer make the screen fall back.
        addApps("one", "two");
        // Only created, so the main layout can be checked as hidden before the screen starts.
        ActivityController<ActivityMainGift> controller =
                open(MainActivity.class, R.id.btn_gitft, ActivityMainGift.class).create();
        ActivityMainGift gift = controller.get();
        View main = gift.findViewById(R.id.m_main);
        assertEquals(View.GONE, main.getVisibility());
        controller.start().resume().visible();
        assertEquals(View.VISIBLE, main.getVisibility());
        // With fill off no ad loads, so the ad image stays hidden, as does noIn, the fallback
        // shown with fewer than two apps.
        assertEquals(View.GONE, gift.findViewById(R.id.iv_ad).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.noIn).getVisibility());

        SliderLayout slider = (SliderLayout) gift.findViewById(R.id.slider);
        sliders.add(slider);
        // One indicator dot per app.
        assertEquals(2, slider.getPagerIndicator().getChildCount());
        ViewGroup pager = (ViewGroup) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        HashSet<String> names = new HashSet<>();
        // Every slide in the pager shows its app's name and title. Tapping the slide or its
        // btn_spotify opens that app's store page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View slide = pager.getChildAt(i);
            String name = ((TextView) slide.findViewById(R.id.textView1)).getText().toString();
            names.add(name);
            assertEquals(name + " app", ((TextView) slide.findViewById(R.id.textView2)).getText().toString());
            slide.performClick();
            // getNextStartedActivity consumes the intent, so the button's check below reads the
            // button's own start.
            assertEquals("market://details?id=com.example." + name, shadowOf(gift).getNextStartedActivity().getDataString());
            slide.findViewById(R.id.btn_spotify).performClick();
            assertEquals("market://details?id=com.example." + name, shadowOf(gift).getNextStartedActivity().getDataString());
        }
        // Both apps were slid, in whatever order the pager holds them.
        assertEquals(new HashSet<>(Arrays.asList("one", "two")), names);

        final List<View> added = new ArrayList<>();
        ViewGroup container = (ViewGroup) gift.findViewById(R.id.viewflipper);
        // Records only the views added from here on.
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Robolectric plays the confetti through to their end within this.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // Exactly one view was added, a ConfettiView, and it joins the one child the container
        // already held.
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof ConfettiView);
        assertEquals(2, container.getChildCount());
    }

    /** A gift screen just created, before the ad's answer. */
    ActivityMainGift gift() {
        // Created but not started, which is the state before the ad has answered.
        ActivityMainGift gift = Robolectric.buildActivity(ActivityMainGift.class).create().get();
        // Kept so tearDown can stop this slider's timer.
        sliders.add((SliderLayout) gift.findViewById(R.id.slider));
        return gift;
    }

    @Test
    public void giftScreenFallsBackBelowTwoAppsAndShowsALoadedInterstitial() {
        // Round 0 runs with no app and round 1 with one, as addApps comes at the end of each
        // round. Both show the main layout and noIn and hide the slider.
        for (int apps = 0; apps < 2; apps++) {
            ActivityMainGift gift = gift();
            assertEquals(View.VISIBLE, gift.findViewById(R.id.m_main).getVisibility());
            assertEquals(View.VISIBLE, gift.findViewById(R.id.noIn).getVisibility());
            assertEquals(View.GONE, gift.findViewById(R.id.slider).getVisibility());
            addApps("one");
        }
        // A second app, with fill on, keeps the main layout hidden at creation. Idling lets the
        // interstitial load and show, and the main layout appears.
        addApps("two");
        MobileAds.setFillForTests(true);
        ActivityMainGift gift = gift();
        assertEquals(View.GONE, gift.findViewById(R.id.m_main).getVisibility());
        idle();
        assertEquals(View.VISIBLE, gift.findViewById(R.id.m_main).getVisibility());
        // Showing it used the load up.
        assertFalse(gift.interstitialAd.isLoaded());
    }

    /**
     * Kept so a test can destroy the screen it opened.
     */
    ActivityController<WallpaperListActivity> wallpaperScreen;

    WallpaperListActivity wallpapers() {
        // Reached from StartActivity's wallpapers button.
        wallpaperScreen = open(StartActivity.class, R.id.lib_wallpapers, WallpaperListActivity.class).setup();
        WallpaperListActivity screen = wallpaperScreen.get();
        sliders.add((SliderLayout) screen.findViewById(R.id.slider));
        return screen;
    }

    /** Sets slide i in view and taps the wall button; tells whether its wallpaper is then set. */
    static boolean setSlide(WallpaperListActivity screen, int i) {
        ((SliderLayout) screen.findViewById(R.id.slider)).setCurrentPosition(i, false);
        screen.findViewById(R.id.wall).performClick();
        // Checks whether the resource of the slide's own index is now the wallpaper.
        return WallpaperManager.getInstance(screen).hasResourceWallpaper(WallpaperListActivity.wallpaperResIds[i]);
    }

    @Test
    public void wallpapersAreSetAtOnceWithoutARewardAdAndBackFinishes() {
        WallpaperListActivity screen = wallpapers();
        // With fill off no reward ad loads, so slides 0 and 4 are set at once and no dialog opens.
        assertTrue(setSlide(screen, 0));
        assertTrue(setSlide(screen, 4));
        assertNull(ShadowDialog.getLatestDialog());
        // With no ad loaded, back finishes the screen directly.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Once destroyed, the screen and its ad manager are no longer held by the statics.
        wallpaperScreen.destroy();
        // Checked only after destroy, which is expected to clear both static fields.
        assertNull(WallpaperListActivity.currentActivity);
        assertNull(WallpaperListActivity.rewardAd);
    }

    @Test
    public void withALoadedRewardAdLaterWallpapersNeedTheUnlockPopupAndBackWaitsForTheInterstitial() {
        // Fill on, so the reward ad and the interstitial load.
        MobileAds.setFillForTests(true);
        WallpaperListActivity screen = wallpapers();
        // With the reward ad loaded, slide 1 is still set at once, while slide 2 is held back
        // behind the unlock popup.
        assertTrue(setSlide(screen, 1));
        assertNull(ShadowDialog.getLatestDialog());

        assertFalse(setSlide(screen, 2));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Unlock sets slide 2's wallpaper and closes the popup.
        popup.findViewById(R.id.button_unlock).performClick();
        assertTrue(WallpaperManager.getInstance(screen).hasResourceWallpaper(WallpaperListActivity.wallpaperResIds[2]));
        assertFalse(popup.isShowing());

        // With an ad loaded, back does not finish at once. The screen finishes only once the main
        // looper has run.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        idle();
        assertTrue(screen.isFinishing());
    }
}
