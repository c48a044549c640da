package com.alvovan.dev.photoLab.Confetto;

import android.content.Context;
import android.view.ViewGroup;

import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;

/**
 * The confetti library's manager: it draws the confetti its generator makes, from its source, in
 * a view it adds to the container.
 */
public class ConfettiManager extends com.github.jinatonic.confetti.ConfettiManager {
    public ConfettiManager(Context context, ConfettoGenerator generator, ConfettiSource source, ViewGroup container) {
        super(context, generator, source, container);
    }
}
