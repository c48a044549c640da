package com.alvovan.dev.photoLab.Confetto;

import android.view.ViewGroup;

/**
 * SKELETON: to be filled in.
 */
public class CommonConfetti {
    public static CommonConfetti create(ViewGroup container, int[] drawableIds) {
        return new CommonConfetti();
    }

    public ConfettiManager start() {
        return new ConfettiManager();
    }
}
