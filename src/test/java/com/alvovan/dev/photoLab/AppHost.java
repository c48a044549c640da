package com.alvovan.dev.photoLab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): plays the host's part under Robolectric. It launches
 * SplashScreenActivity, starts each screen of the app that the one in front starts, hands results
 * back when a screen finishes, taps the views named by -Dtaps (ids, in order, default
 * "ad_close,lib_start") when nothing else happens, and says which screen is in front.
 * Not part of the test suite: run it with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private static class Screen {
        final Activity activity;
        final int requestCode;

        Screen(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void start() throws Exception {
        String[] taps = System.getProperty("taps", "ad_close,lib_start").split(",");
        // The user accepted the storage permission the main screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Deque<Screen> stack = new ArrayDeque<>();
        stack.push(new Screen(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), -1));
        say(stack);
        int tap = 0;
        for (int quiet = 0; quiet < 100 && !stack.isEmpty(); quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Screen top = stack.peek();
            ShadowActivity shadow = shadowOf(top.activity);
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                String name = next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName();
                if (name == null || !name.startsWith("com.")) {
                    System.out.println("Outside the app: " + next.intent);
                } else {
                    Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                    stack.push(new Screen(Robolectric.buildActivity(type, next.intent).setup().get(), next.requestCode));
                    // A screen that finished as it started the next one leaves the stack.
                    stack.removeIf(s -> s != stack.peek() && s.activity.isFinishing());
                    say(stack);
                }
                quiet = 0;
            } else if (top.activity.isFinishing()) {
                stack.pop();
                if (!stack.isEmpty() && top.requestCode >= 0) {
                    shadowOf(stack.peek().activity).receiveResult(top.activity.getIntent(),
                            shadow.getResultCode(), shadow.getResultIntent());
                }
                say(stack);
                quiet = 0;
            } else if (tap < taps.length && quiet > 5) {
                String id = taps[tap++].trim();
                System.out.println("Tap: " + id);
                top.activity.findViewById(top.activity.getResources()
                        .getIdentifier(id, "id", top.activity.getPackageName())).performClick();
                quiet = 0;
            }
        }
        System.out.println("AdData holds " + AdData.packageIds.size() + " advertised apps");
    }

    private static void say(Deque<Screen> stack) {
        System.out.println(stack.isEmpty() ? "No screen: the app has closed"
                : "Screen in front: " + stack.peek().activity.getClass().getName());
    }
}
