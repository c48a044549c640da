package com.alvovan.dev.photoLab.imageprocessors.utils;

import android.graphics.Bitmap;

import com.alvovan.dev.photoLab.imageprocessors.Filter;

/**
 * One thumbnail of the filter list. The filter starts as one that changes nothing, which the
 * unfiltered first thumbnail keeps.
 */
public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
