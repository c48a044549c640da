/*
 * Tests the photo editor screen and its gesture settings under Robolectric, and holds helpers that
 * other tests share. writeJpeg writes a one-colour JPEG, openEditor starts the editor on a path,
 * and idleUntil waits for work that other threads hand back. The editor test places a sticker, an
 * effect and a text through the on-screen lists, then answers the filter screen with a smaller
 * JPEG. It uses the shown bitmap's width to tell which file is displayed: 80 for the photo and 40
 * for the filter result. The settings tests toggle rotation and zoom from the menu and check that
 * the change reaches placed items and survives recreation or a Bundle round trip.
 */
package com.alvovan.dev.photoLab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.alvovan.dev.photoLab.creation.My_Creation_Activity;
import com.alvovan.dev.photoLab.gesturerecyclerview.SettingsMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTypeface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** J8 (photo editor), J15 (settings base, through the editor) and the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /**
     * Returns the path of a width x height JPEG in the app's cache folder, filled with the same
     * colour FilterTest uses as its known pixel; quality 100 keeps that colour close after
     * compression.
     */
    static String writeJpeg(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 100, 50));
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * The path goes in the "path" extra, and setup runs the full create, start and resume
     * sequence.
     */
    static ActivityController<PhotoEditorActivity> openEditor(String path) {
        return Robolectric.buildActivity(PhotoEditorActivity.class, new Intent().putExtra("path", path)).setup();
    }

    /**
     * The test photos differ only in width, so the shown bitmap's width tells which file the
     * editor displays.
     */
    static int shownWidth(Activity editor) {
        ImageView image = editor.findViewById(R.id.editor_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /** Opens the sticker or effect list and taps its entry at this position. */
    static void tapListEntry(Activity editor, int buttonId, int position) throws InterruptedException {
        editor.findViewById(buttonId).performClick();
        // Lets the list be laid out so that a view holder exists at the requested position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = editor.findViewById(R.id.editor_sticker_list);
        ImageView entry = ((StickerAdapter.SimpleViewHolder) list.findViewHolderForAdapterPosition(position)).stickerImage;
        // Glide decodes the list's images on its own threads: let this one arrive, as on screen.
        idleUntil(() -> entry.getDrawable() != null);
        entry.performClick();
    }

    /** Idles the main looper until work handed back from other threads has arrived (up to 500 rounds of 10 ms). */
    static void idleUntil(BooleanSupplier arrived) throws InterruptedException {
        // Returns quietly once the limit is reached, so a timeout shows up as the caller's next
        // assertion failing.
        for (int wait = 0; !arrived.getAsBoolean() && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps Filter and answers FilterActivity with this result file. */
    static void takeFilterResult(PhotoEditorActivity editor, String result) {
        editor.findViewById(R.id.editor_filter).performClick();
        // The filter screen must be started for result; receiveResult then plays its RESULT_OK
        // reply with the "result" extra.
        ShadowActivity.IntentForResult filter = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), filter.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(filter.intent, Activity.RESULT_OK, new Intent().putExtra("result", result));
    }

    @Test
    public void editorPlacesAStickerAndATextTakesAFilterResultAndSavesAJpegForSaveActivity() throws Exception {
        String photo = writeJpeg(80, 60);
        String filtered = writeJpeg(40, 30);
        // As after the Photo Lab button: the editor must still save into the creations folder.
        Constant.galleryFolderName = "photo editor";
        PhotoEditorActivity editor = openEditor(photo).get();
        // The 80 x 60 photo is shown at full width.
        assertEquals(80, shownWidth(editor));

        tapListEntry(editor, R.id.editor_stickers, 2);
        tapListEntry(editor, R.id.editor_effects, 0);
        editor.findViewById(R.id.editor_text).performClick();
        ((EditText) editor.findViewById(R.id.editor_text_input)).setText("Hello");
        // Font entry 3 is the script typeface checked below.
        shadowOf((ListView) editor.findViewById(R.id.editor_fonts)).performItemClick(3);

        ViewGroup items = editor.findViewById(R.id.editor_items);
        // Only two layers exist, the sticker first and the text second; the effect tapped in
        // between adds no child here.
        assertEquals(2, items.getChildCount());
        // Each layer is a GestureFrameLayout wrapping its view, hence the child of a child.
        ImageView sticker = (ImageView) ((ViewGroup) items.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.lab2, shadowOf(sticker.getDrawable()).getCreatedFromResId());
        TextView text = (TextView) ((ViewGroup) items.getChildAt(1)).getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        assertEquals("fonts/LilyScript.ttf",
                ((ShadowTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName());
        // A touch on the sticker's corner, under the text's layer, reaches the sticker.
        shadowOf(Looper.getMainLooper()).idle();
        Matrix placed = new Matrix();
        ((GestureFrameLayout) items.getChildAt(0)).getController().getState().get(placed);
        // Point (1, 1) in the sticker's own coordinates is mapped through its placement matrix
        // into container coordinates.
        float[] corner = {1, 1};
        placed.mapPoints(corner);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corner[0], corner[1], 0);
        // The text layer lies on top but must decline the touch, returning false, so the sticker
        // below can take it.
        assertFalse(items.getChildAt(1).dispatchTouchEvent(down));
        assertTrue(items.getChildAt(0).dispatchTouchEvent(down));

        takeFilterResult(editor, filtered);
        // The 40-wide filter result now replaces the photo on screen.
        assertEquals(40, shownWidth(editor));

        // Save must start SaveActivity with a new JPEG in the creations folder, and its width of
        // 40 shows the filtered image was written.
        shadowOf(editor).clickMenuItem(R.id.save);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        File saved = new File(save.getStringExtra("path"));
        assertEquals(My_Creation_Activity.getCreationsFolder(editor, My_Creation_Activity.CREATIONS_FOLDER_NAME),
                saved.getParentFile());
        assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // Puts the static folder name back so later tests see its usual value.
        Constant.galleryFolderName = "gallary";
    }

    @Test
    public void settingsReachPlacedItemsStateSurvivesRecreationAndUpActsAsBack() throws Exception {
        ActivityController<PhotoEditorActivity> controller = openEditor(writeJpeg(80, 60));
        PhotoEditorActivity editor = controller.get();
        tapListEntry(editor, R.id.editor_stickers, 0);
        // Rotation starts on, so this click turns it off, while zoom and pan keep their default
        // on.
        shadowOf(editor).clickMenuItem(R.id.settings_rotation);
        Settings placed = ((GestureFrameLayout) ((ViewGroup) editor.findViewById(R.id.editor_items))
                .getChildAt(0)).getController().getSettings();
        assertFalse(placed.isRotationEnabled());
        assertTrue(placed.isZoomEnabled() && placed.isPanEnabled());
        takeFilterResult(editor, writeJpeg(40, 30));

        // recreate destroys and rebuilds the activity; the filter result and the rotation setting
        // must both come back, and the toolbar checks must match them.
        editor = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, shownWidth(editor));
        assertFalse(editor.getSettingsController().isRotationEnabled());
        Toolbar toolbar = editor.findViewById(R.id.editor_toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.settings_rotation).isChecked());
        assertTrue(toolbar.getMenu().findItem(R.id.settings_zoom).isChecked());
        // The settings items share the toolbar menu with save.
        assertNotNull(toolbar.getMenu().findItem(R.id.save));

        // Up, android.R.id.home, finishes the editor as back would.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void settingsMenuTogglesOnlyItsOwnItemsAndKeepsThemAcrossSaveAndRestore() {
        SettingsMenu menu = new SettingsMenu();
        // A settings item is handled and returns true; save is not one, so false leaves it to the
        // activity.
        assertTrue(menu.onOptionsItemSelected(new RoboMenuItem(R.id.settings_zoom)));
        assertFalse(menu.onOptionsItemSelected(new RoboMenuItem(R.id.save)));
        Bundle state = new Bundle();
        menu.saveState(state);

        SettingsMenu restored = new SettingsMenu();
        // Only zoom was toggled, so restoring gives zoom off with pan and rotation still on.
        restored.restoreState(state);
        assertFalse(restored.isZoomEnabled());
        assertTrue(restored.isPanEnabled() && restored.isRotationEnabled());
        // A null bundle leaves the current values in place rather than resetting them.
        restored.restoreState(null);
        assertFalse(restored.isZoomEnabled());
    }
}
