/*
 * An indeterminate progress indicator that draws a horizontally centred row of dots, one white and
 * the rest pink. A Handler on the creating thread runs AnimationTicker, which moves the active
 * index back and forth and invalidates the view every 400 ms. onDraw paints the dots from that
 * index. startProgress restarts the cycle and is called on construction and on every attach, while
 * detaching removes the pending ticks.
 */
package com.alvovan.dev.photoLab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {
    /**
     * Defaults to four dots; setDotsCount changes this but triggers no redraw or remeasure.
     */
    private int dotsCount = 4;
    private float dotRadius;
    private int measuredWidth;
    private int measuredHeight;
    private Handler handler = new Handler();

    private int activeDot;
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Runnable animationRunnable = new AnimationTicker();
    /**
     * Gap between dots in pixels, as is dotRadius; neither is scaled by screen density.
     */
    private int dotSpacing = 7;
    private int direction = 1;

    public DotsProgressBar(Context context) {
        super(context);
        activeDot = 0;
        initialize(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeDot = 0;
        initialize(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activeDot = 0;
        initialize(context);
    }

    private void initialize(Context context) {
        dotRadius = 6;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(Color.parseColor("#DC7CA5"));

        startProgress();
    }

    public void startProgress() {
        // Set to -1 so that the first tick, which adds direction 1, lights dot 0.
        activeDot = -1;
        // Removing before posting keeps only one tick chain alive when startProgress is called
        // again.
        handler.removeCallbacks(animationRunnable);
        handler.post(animationRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Subtracts the total width of the dots and gaps from the view width and halves it, e.g.
        // width 300, 4 dots, radius 6, gap 7 gives (300 − 48 − 21) / 2 = 115.5.
        float startX = (measuredWidth - dotsCount * (dotRadius * 2) - (dotsCount - 1) * dotSpacing) / 2;
        float startY = measuredHeight / 2;

        for (int i = 0; i < dotsCount; i++) {
            if (i == activeDot)
                canvas.drawCircle(startX, startY, dotRadius, activePaint);
            else
                canvas.drawCircle(startX, startY, dotRadius, normalPaint);
            // Each dot's x moves by one diameter plus the gap, 19 px with the defaults.
            startX += dotRadius * 2 + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height fits one dot plus vertical padding, 12 px plus padding by default; width takes
        // whatever size the parent's spec gives.
        measuredHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(animationRunnable);
        super.onDetachedFromWindow();
    }

    public void setDotsCount(int dotsCount) {
        this.dotsCount = dotsCount;
    }

    class AnimationTicker implements Runnable {
        @Override
        public void run() {
            // With 4 dots the index runs 0, 1, 2, 3, 2, 1, 0, 1 and so on: past the end it turns
            // back to dotsCount − 2, and below zero it turns forward to 1.
            activeDot += direction;
            if (activeDot < 0) {
                activeDot = 1;
                direction = 1;
            } else if (activeDot > dotsCount - 1) {
                if (dotsCount - 2 >= 0) {
                    activeDot = dotsCount - 2;
                    direction = -1;
                } else {
                    // With fewer than two dots there is no dot to turn back to, so the index stays
                    // on 0.
                    activeDot = 0;
                    direction = 1;
                }
            }
            invalidate();
            // Reschedules itself every 400 ms while the view is attached; detaching removes the
            // callbacks and attaching again restarts the ticker.
            handler.postDelayed(animationRunnable, 400);
        }
    }
}
