package com.alvovan.dev.photoLab.imageprocessors.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the thumbnails to filter, then filters each on its own copy of its image.
 */
public final class ThumbnailsManager {

    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static synchronized void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    public static synchronized void clearThumbs() {
        thumbs.clear();
    }

    /** Returns the collected thumbnails, each filtered, and leaves the manager empty. */
    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : thumbs) {
            thumb.image = thumb.filter.processFilter(thumb.image.copy(Bitmap.Config.ARGB_8888, true));
            processed.add(thumb);
        }
        thumbs.clear();
        return processed;
    }
}
