/*
 * Checks the filter screen under Robolectric in three ways: saving before and after a filter is
 * tapped, the downscaling decoder, and the whole filter pack run through the thumbnail manager.
 * Test photos come from PhotoEditorTest.writeJpeg, which writes a one-colour JPEG into the cache
 * folder. Work handed back from other threads is awaited with PhotoEditorTest.idleUntil, so these
 * tests depend on both helpers of that class. The thumbnail test clears the manager's list first
 * because that list is reached through static calls and outlives a single test.
 */
package com.alvovan.dev.photoLab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alvovan.dev.photoLab.imageprocessors.Filter;
import com.alvovan.dev.photoLab.imageprocessors.utils.FilterPack;
import com.alvovan.dev.photoLab.imageprocessors.utils.ThumbnailItem;
import com.alvovan.dev.photoLab.imageprocessors.utils.ThumbnailsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** J9 (filters), decodeScaledBitmap and the filter pack; FilterActivity is instrumented for its loadLibrary. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvovan.dev.photoLab.FilterActivity")
public class FilterTest {

    @Test
    public void saveReturnsTheInputPathThenTheCachedPreviewOfATappedFilter() throws Exception {
        // A 60 x 60 photo makes (30, 30) its centre, the pixel compared once a filter has been
        // tapped.
        String photo = PhotoEditorTest.writeJpeg(60, 60);
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class,
                new Intent().putExtra("path", photo)).setup().get();
        // Saving before any filter is tapped must hand back the input path itself, not a new file.
        shadowOf(filters).clickMenuItem(R.id.save);
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        assertEquals(photo, shadowOf(filters).getResultIntent().getStringExtra("result"));

        RecyclerView thumbs = filters.findViewById(R.id.filter_recyclerview);
        // Thumbnails are filled in from other threads, so the adapter is awaited before it is
        // counted.
        PhotoEditorTest.idleUntil(() -> thumbs.getAdapter().getItemCount() > 0);
        // The list holds one entry more than the pack has filters.
        assertEquals(FilterPack.getFilterPack(filters).size() + 1, thumbs.getAdapter().getItemCount());
        // Lets posted layout work run so that a view holder exists at position 1 before it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageFilterThumbnailAdapter.MyViewHolder) thumbs.findViewHolderForAdapterPosition(1)).thumbnailView.performClick();
        ImageView preview = filters.findViewById(R.id.image_filter);
        assertNotEquals(filters.originalBitmap.getPixel(30, 30),
                ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(30, 30));

        // After a filter has been tapped, save must return the file it wrote: the same path as
        // savedFile, under the cache folder and not empty.
        shadowOf(filters).clickMenuItem(R.id.save);
        String result = shadowOf(filters).getResultIntent().getStringExtra("result");
        assertEquals(filters.savedFile.getPath(), result);
        assertTrue(result.startsWith(filters.getCacheDir().getPath()) && filters.savedFile.length() > 0);
    }

    @Test
    public void decodeScaledBitmapSamplesBySmallerRatioTo600AndKeepsSmallImagesWhole() throws Exception {
        FilterActivity filters = new FilterActivity();
        // For 1200 x 1900 into 600 x 600 the ratios are 2 and about 3.2; sampling by the smaller
        // one, 2, gives 600 x 950, so the height may exceed the bound.
        Bitmap large = filters.decodeScaledBitmap(600, 600, PhotoEditorTest.writeJpeg(1200, 1900));
        assertEquals(600, large.getWidth());
        assertEquals(950, large.getHeight());
        // A 500 x 700 photo is already narrower than 600, so it is decoded unsampled and keeps its
        // width of 500.
        assertEquals(500, filters.decodeScaledBitmap(600, 600, PhotoEditorTest.writeJpeg(500, 700)).getWidth());
    }

    @Test
    public void everyFilterHasItsOwnNameAndChangesAKnownPixelOfItsOwnThumbnailCopy() {
        List<Filter> pack = FilterPack.getFilterPack(RuntimeEnvironment.getApplication());
        // One 1 x 1 bitmap is shared by every thumbnail, and its colour is the known pixel each
        // filter must change.
        Bitmap shared = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        int color = Color.rgb(200, 100, 50);
        shared.setPixel(0, 0, color);
        ThumbnailsManager.clearThumbs();
        Set<String> names = new HashSet<>();
        for (Filter filter : pack) {
            ThumbnailItem thumb = new ThumbnailItem();
            thumb.image = shared;
            thumb.filter = filter;
            ThumbnailsManager.addThumb(thumb);
            names.add(filter.getName());
        }
        // The filter's name is the assertion message, so a filter that leaves the pixel unchanged
        // is named in the failure.
        List<ThumbnailItem> done = ThumbnailsManager.processThumbs(RuntimeEnvironment.getApplication());
        for (ThumbnailItem thumb : done) {
            assertNotEquals(thumb.filter.getName(), color, thumb.image.getPixel(0, 0));
        }
        // The shared source keeps its colour, so each filter must work on its own copy.
        assertEquals(color, shared.getPixel(0, 0));
        assertEquals(pack.size(), done.size());
        // A set drops equal names, so equal sizes mean no two filters share a name.
        assertEquals(pack.size(), names.size());
    }
}
