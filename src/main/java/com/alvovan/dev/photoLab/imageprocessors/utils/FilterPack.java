package com.alvovan.dev.photoLab.imageprocessors.utils;

import android.content.Context;

import com.alvovan.dev.photoLab.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters the filter screen offers, each a colour matrix (see Filter).
 */
public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Bright", scale(1f, 1f, 1f, 40f)));
        filters.add(new Filter("Contrast", scale(1.5f, 1.5f, 1.5f, -64f)));
        filters.add(new Filter("Mono", saturation(0f)));
        filters.add(new Filter("Vivid", saturation(1.8f)));
        filters.add(new Filter("Sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Cool", scale(0.85f, 1f, 1.2f, 0f)));
        filters.add(new Filter("Warm", scale(1.2f, 1.05f, 0.85f, 0f)));
        filters.add(new Filter("Invert", scale(-1f, -1f, -1f, 255f)));
        return filters;
    }

    private static float[] scale(float r, float g, float b, float offset) {
        return new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0};
    }

    /** The standard luminance-weighted saturation matrix: 0 gives grey, 1 leaves colours alone. */
    private static float[] saturation(float s) {
        float r = 0.213f * (1 - s), g = 0.715f * (1 - s), b = 0.072f * (1 - s);
        return new float[]{
                r + s, g, b, 0, 0,
                r, g + s, b, 0, 0,
                r, g, b + s, 0, 0,
                0, 0, 0, 1, 0};
    }
}
