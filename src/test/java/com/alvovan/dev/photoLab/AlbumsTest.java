/*
 * Checks the albums screen against a fake media store, and checks the album grid's item
 * decoration. The first test registers MediaStoreProvider under the "media" authority, so
 * GallaryActivity's queries read its three rows. It then checks one entry per bucket, the cells'
 * grid positions, and the intents that open PhotoEditorActivity from a tap and from a picker's
 * result. The second test lays out a bare three-column RecyclerView of four items at 1000 px and
 * reads the offsets ItemDecorationAlbumColumns gives each.
 */
package com.alvovan.dev.photoLab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController.AnimationParameters;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** J7 (albums) and the album grid's spacing. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    /** Three photos in two buckets; a query with an argument gets the row of that _ID. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Columns are _ID, bucket id, bucket name and file path. Rows 1 and 3 share bucket b1, so
         * the three photos make two albums.
         */
        static final String[][] ROWS = {{"1", "b1", "Camera", "/photos/a.jpg"},
                {"2", "b2", "Screenshots", "/photos/b.jpg"}, {"3", "b1", "Camera", "/photos/c.jpg"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(
                    new String[]{Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA});
            for (String[] row : ROWS) {
                // The selection is not read. Any args mean a lookup by _ID in args[0], so the
                // picked URI ending in 3 gets c.jpg.
                if (args == null || args[0].equals(row[0])) cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void albumsShowOneEntryPerBucketAndATapOpensTheEditorOnItsPhoto() {
        // "media" is the MediaStore authority, so the screen's content URIs resolve to this
        // provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        GallaryActivity albums = Robolectric.buildActivity(GallaryActivity.class).setup().get();
        // Advancing the main looper's clock by a second lets the posted loading and the grid's
        // layout run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        RecyclerView grid = albums.findViewById(R.id.gallary_recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, albums.findViewById(R.id.progress).getVisibility());
        View second = grid.getChildAt(1);
        assertEquals("Screenshots", ((TextView) second.findViewById(R.id.album_name)).getText().toString());
        // Drawing sets up the grid's layout animation, which fills each child's
        // layoutAnimationParameters. The second album sits in column 1 of row 0.
        grid.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        AnimationParameters cell = (AnimationParameters) second.getLayoutParams().layoutAnimationParameters;
        assertEquals(1, cell.column);
        assertEquals(0, cell.row);

        second.performClick();
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/photos/b.jpg", editor.getStringExtra("path"));
        // The editor is started with FLAG_ACTIVITY_NEW_TASK and is recorded on the application's
        // shadow rather than the activity's.
        assertTrue((editor.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A picked photo's result (request 0) opens the editor on that photo.
        albums.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, "3")));
        // Unlike the tap's start, this one is recorded on the activity's own shadow.
        assertEquals("/photos/c.jpg", shadowOf(albums).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void albumColumnsLeaveEqualGapsInARowOfThreeAndSpaceLaterRows() {
        final Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(context);
        // Three columns over 1000 px give each span 333 px.
        GridLayoutManager layout = new GridLayoutManager(context, 3);
        grid.setLayoutManager(layout);
        // 10 px between columns, for 3 columns.
        grid.addItemDecoration(new ItemDecorationAlbumColumns(10, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) { };
            }

            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            // Four items: three fill row 0 and the fourth opens row 1, the only one given a top
            // gap.
            @Override public int getItemCount() { return 4; }
        });
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        // An exact 1000 by 1000 size makes the decoration widths fixed numbers.
        grid.measure(exactly, exactly);
        grid.layout(0, 0, 1000, 1000);

        // 1000 / 3 = 333 against (1000 - 2 * 10) / 3 = 326: the edge items take the 7 px slack.
        int[][] leftRightTop = {{0, 7, 0}, {3, 3, 0}, {7, 0, 0}, {0, 7, 10}};
        // Neighbours' facing offsets add up to the spacing, 7 + 3 = 10 and 3 + 7 = 10. Each item's
        // own left plus right is 7, 6 and 7 px, close to the 7 px slack.
        for (int i = 0; i < 4; i++) {
            View item = grid.getChildAt(i);
            assertEquals(leftRightTop[i][0], layout.getLeftDecorationWidth(item));
            assertEquals(leftRightTop[i][1], layout.getRightDecorationWidth(item));
            assertEquals(leftRightTop[i][2], layout.getTopDecorationHeight(item));
        }
    }
}
