package com.alvovan.dev.photoLab.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A named colour filter: a 4x5 colour matrix (rows R, G, B, A; columns R, G, B, A, offset) applied
 * to every pixel. The filter made without arguments leaves pixels as they are.
 */
public class Filter {

    private final String name;
    private final float[] matrix;

    public Filter() {
        this(null, null);
    }

    public Filter(String name, float[] matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the pixels of the bitmap itself when it is mutable (of a copy otherwise) and returns
     * the bitmap that holds the result.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        if (matrix == null) {
            return bitmap;
        }
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = new int[width * height];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = matrix;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c), a = Color.alpha(c);
            pixels[i] = Color.argb(
                    clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
                    clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                    clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                    clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
