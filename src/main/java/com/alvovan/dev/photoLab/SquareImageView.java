/*
 * An ImageView that measures itself as a square from its width when its parent fixes both width
 * and height; in every other case it measures as a plain ImageView.
 */
package com.alvovan.dev.photoLab;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Example: exact specs of 300 by 500 px give a measured size of 300 by 300, because the height
     * is taken from the width; an AT_MOST or UNSPECIFIED mode on either side leaves sizing to
     * ImageView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {

            // get absolute width
            int measureSpecWidth = MeasureSpec.getSize(widthMeasureSpec);

            int measureSpecHeight = heightMode == MeasureSpec.AT_MOST
                            ? Math.min(measureSpecWidth, MeasureSpec.getSize(heightMeasureSpec))
                            : measureSpecWidth;

            // Set square dimension
            setMeasuredDimension(measureSpecWidth, measureSpecHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
