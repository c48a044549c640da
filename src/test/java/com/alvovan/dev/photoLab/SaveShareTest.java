/*
 * Tests the save screen's sharing under Robolectric. Each of three app buttons is pressed twice:
 * once while its app is missing, which must show that app's install toast, and once after a fake
 * share activity for the package is registered with the package manager shadow, which must send
 * the image to that package. The share button and the share menu item must each open a chooser
 * around a send intent with a content URI and a read grant. Home must reopen the main screen as a
 * fresh task. FileProvider's static cache is cleared before each test so the provider's folders
 * are read again.
 */
package com.alvovan.dev.photoLab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** J10 (save and share). */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /** FileProvider keeps the folders of the first test that used it; forget them, as a new process would. */
    @Before
    public void forgetProviderFolders() throws Exception {
        // The field is private and static, so reflection opens it and get(null) reads it; the map
        // is then cleared in place.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @Test
    public void appButtonsToastForMissingAppsAndSendToInstalledOnesShareOpensAChooserHomeOpensTheMainScreen() throws Exception {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("path", PhotoEditorTest.writeJpeg(10, 10))).setup().get();
        ShadowPackageManager packages = shadowOf(save.getPackageManager());
        int[] buttons = {R.id.layout_whatsapp, R.id.layout_gmail, R.id.layout_fb};
        String[] apps = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        String[] toasts = {"Install WhatsApp first", "Install Instagram first", "Install Facebook First"};
        // The arrays are matched by index: button, package and expected toast.
        for (int i = 0; i < 3; i++) {
            // Started intents must resolve while the app is missing (Facebook's chooser never does).
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            save.findViewById(buttons[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Switched off again before the app is registered, so the chooser of the last round is
            // recorded instead of refused.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

            ComponentName share = new ComponentName(apps[i], apps[i] + ".Share");
            packages.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(share, filter);
            save.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(save).getNextStartedActivity();
            // Facebook's is wrapped in a chooser.
            if (i == 2) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(apps[i], sent.getPackage());
            assertEquals("image/*", sent.getType());
            // The stream extra must carry the saved image.
            assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The share button and the menu item each start a chooser, so the loop below reads two
        // starts in order.
        save.findViewById(R.id.layout_share).performClick();
        shadowOf(save).clickMenuItem(R.id.share);
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(save).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
            // The mask keeps only the read-grant bit, because the intent may carry other flags as
            // well.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shadowOf(save).clickMenuItem(R.id.home);
        Intent home = shadowOf(save).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Exact equality: home carries just these two flags, which clear the old task under the
        // main screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }
}
