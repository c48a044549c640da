/*
 * Tests the start page, the main screen, the exit page and the storage permission flow under
 * Robolectric. answer plays the other side of a start for result: it builds the requested page
 * from the caller's own intent, presses a button or back, and returns the page's result code. next
 * reads the next plain start as a class name or a data URI, so screens and store links are
 * compared the same way. AdData's static lists are reset after each test and FileProvider's cache
 * before each, because both outlive a test within one process. main sets the storage permission
 * before the activity is built, so creation already sees it.
 */
package com.alvovan.dev.photoLab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alvovan.dev.photoLab.creation.My_Creation_Activity;
import com.android.support.exitpage.ExitActivity;
import com.android.support.exitpage.StartActivity;
import com.android.support.exitpage.activity.WallpaperListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** J3 (start page), J4 (main screen) and J5 (exit page). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static final String STORE = "market://details?id=com.alvovan.dev.photoLab";
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void forgetProviderFolders() throws Exception {
        // Reuses SaveShareTest's clearing of FileProvider's cache.
        new SaveShareTest().forgetProviderFolders();
    }

    @After
    public void resetAds() {
        // Fresh empty lists keep one test's ads out of the next.
        AdData.appNames = new ArrayList<>();
        AdData.imageUrls = new ArrayList<>();
        AdData.packageIds = new ArrayList<>();
    }

    /** Opens the page the caller starts for result, presses a button (0: back) and hands the result back. */
    static <T extends Activity> T answer(Activity caller, Class<T> page, int button) {
        IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // The same start is also taken from the plain queue, so a later next() sees only the
        // page's own follow-up starts.
        shadowOf(caller).getNextStartedActivity();
        assertEquals(page.getName(), request.intent.getComponent().getClassName());
        // Built from the request intent so the page receives whatever the caller put in it.
        T opened = Robolectric.buildActivity(page, request.intent).setup().get();
        if (button == 0) opened.onBackPressed();
        else opened.findViewById(button).performClick();
        assertTrue(opened.isFinishing());
        // The result code is whatever the page set before finishing; no data intent is returned.
        shadowOf(caller).receiveResult(request.intent, shadowOf(opened).getResultCode(), null);
        return opened;
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their class name and others their data URI, such as a store link.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    static MainActivity main(boolean granted) {
        // Set before setup, so the permission check made during creation sees it.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static SplashScreenActivity offlineSplash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The house-ad timer is never idled past here, so the start page requested directly is the
        // only start in the queue.
        splash.startExitPage();
        return splash;
    }

    @Test
    public void startPageButtonsSteerTheSplash() {
        SplashScreenActivity splash = offlineSplash();
        // Rate opens the store page and leaves the splash running, while exit finishes it and
        // starts nothing.
        answer(splash, StartActivity.class, R.id.lib_rate);
        assertEquals(STORE, next(splash));
        assertFalse(splash.isFinishing());
        splash.startExitPage();
        answer(splash, StartActivity.class, R.id.lib_exit);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        splash = offlineSplash();
        // Back on the start page leads on to the main screen.
        answer(splash, StartActivity.class, 0);
        assertEquals(MainActivity.class.getName(), next(splash));

        // Built on its own, the wallpapers button starts the list and does not finish the page.
        StartActivity page = Robolectric.buildActivity(StartActivity.class).setup().get();
        page.findViewById(R.id.lib_wallpapers).performClick();
        assertEquals(WallpaperListActivity.class.getName(), next(page));
        assertFalse(page.isFinishing());
    }

    @Test
    public void exitPageClosesRatesOrKeepsTheMainScreen() {
        MainActivity main = main(true);
        // No, back and rate each close the exit page and keep the main screen; only rate starts
        // something, so exactly one store start is queued.
        for (int button : new int[] {R.id.lib_no, 0, R.id.lib_rate}) {
            main.onBackPressed();
            answer(main, ExitActivity.class, button);
            assertFalse(main.isFinishing());
        }
        assertEquals(STORE, next(main));
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        // Only yes finishes the main screen.
        answer(main, ExitActivity.class, R.id.lib_yes);
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenButtonsLeadWhereTheyShould() {
        // Two ads with empty image URLs fill the grid, so the no-ads view should be hidden.
        AdData.appNames = new ArrayList<>(Arrays.asList("One", "Two"));
        AdData.imageUrls = new ArrayList<>(Arrays.asList("", ""));
        AdData.packageIds = new ArrayList<>(Arrays.asList("com.example.one", "com.example.two"));
        MainActivity main = main(true);

        main.findViewById(R.id.camera).performClick();
        IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        // The camera is asked with request code 0 to write into a content URI of the app's own
        // provider.
        assertEquals(0, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra("output");
        assertEquals("content://com.alvovan.dev.photoLab.provider", output.getScheme() + "://" + output.getAuthority());
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor's path ends with the URI's last segment, so it opens the file the camera
        // wrote.
        assertTrue(editor.getStringExtra("path").endsWith(output.getLastPathSegment()));

        // Buttons and targets are matched by index.
        int[] buttons = {R.id.photo_lab, R.id.ivCreation, R.id.more_app, R.id.lay_privacy_policy, R.id.btn_gitft};
        String[] targets = {GallaryActivity.class.getName(), My_Creation_Activity.class.getName(),
                "market://dev?id=example+developer", "https://example.com/privacy-policy",
                ActivityMainGift.class.getName()};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(targets[i], next(main));
        }

        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(View.GONE, main.findViewById(R.id.noIn).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // The grid's actual width must equal the width its layout params ask for.
        assertEquals(grid.getLayoutParams().width, grid.getWidth());
        // The cell at index 1 opens the store page of the second package.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("market://details?id=com.example.two", next(main));
    }

    @Test
    public void cameraResultReachesTheEditorAfterTheMainScreenIsRecreated() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.camera).performClick();
        IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra("output");
        // The output URI must survive recreation, because the result arrives only at the new
        // activity.
        MainActivity main = controller.recreate().get();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertTrue(editor.getStringExtra("path").endsWith(output.getLastPathSegment()));
    }

    /** The reply the system would give to the request MainActivity made. */
    static void refuse(MainActivity main, boolean rationale) {
        // The request must carry code 1, and the rationale flag decides which dialog the refusal
        // shows.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, rationale);
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    }

    /** Checks the latest dialog's message and presses one of its buttons. */
    static void press(String message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Idles so the work posted by the button runs before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedPermissionShowsTheRightDialog() {
        MainActivity main = main(false);
        // Without the permission the camera button is not wired yet.
        assertFalse(main.findViewById(R.id.camera).hasOnClickListeners());
        refuse(main, true);
        Object asked = shadowOf(main).getLastRequestedPermission();
        // Positive on the rationale dialog asks again, so a new request object is recorded.
        press("Service Permissions are required for this app", DialogInterface.BUTTON_POSITIVE);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        refuse(main, true);
        press("Service Permissions are required for this app", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());

        main = main(false);
        // Without a rationale the settings dialog appears, and its positive button opens this
        // package's app-details settings.
        refuse(main, false);
        String settings = "You need to give some mandatory permissions to continue. Do you want to go to app settings?";
        press(settings, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:com.alvovan.dev.photoLab", intent.getDataString());
        refuse(main, false);
        press(settings, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());

        main = main(false);
        // A granted result wires the buttons, as the camera listener shows.
        main.onRequestPermissionsResult(1, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(main.findViewById(R.id.camera).hasOnClickListeners());
    }
}
