package com.alvovan.dev.photoLab.Confetto;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.R;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Confetti made of drawables, raining from just above a container down through it.
 */
public class CommonConfetti {
    private final ConfettiManager confettiManager;

    private CommonConfetti(ConfettiManager confettiManager) {
        this.confettiManager = confettiManager;
    }

    /** Each confetto is one of the drawables, picked at random. */
    public static CommonConfetti create(ViewGroup container, int[] drawableIds) {
        Resources res = container.getResources();
        final List<Bitmap> bitmaps = new ArrayList<>();
        for (int id : drawableIds) {
            bitmaps.add(BitmapFactory.decodeResource(res, id));
        }
        ConfettoGenerator generator = new ConfettoGenerator() {
            @Override
            public Confetto generateConfetto(Random random) {
                return new BitmapConfetto(bitmaps.get(random.nextInt(bitmaps.size())));
            }
        };
        int size = res.getDimensionPixelSize(R.dimen.big_confetti_size);
        ConfettiSource source = new ConfettiSource(0, -size, container.getWidth(), -size);
        ConfettiManager manager = new ConfettiManager(container.getContext(), generator, source, container);
        manager.setVelocityX(0, res.getDimensionPixelOffset(R.dimen.default_velocity_slow))
                .setVelocityY(res.getDimensionPixelOffset(R.dimen.default_velocity_normal),
                        res.getDimensionPixelOffset(R.dimen.default_velocity_slow))
                .setInitialRotation(180, 180)
                .setRotationalAcceleration(360, 180)
                .setTargetRotationalVelocity(360);
        return new CommonConfetti(manager);
    }

    /** Streams confetti for five seconds, 20 a second. */
    public ConfettiManager start() {
        confettiManager.setNumInitialCount(0).setEmissionDuration(5000).setEmissionRate(20).animate();
        return confettiManager;
    }
}
