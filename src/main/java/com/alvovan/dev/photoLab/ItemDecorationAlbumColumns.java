/*
 * Sets the gaps around the cells of a grid RecyclerView. The first row gets no gap above it and
 * every later row gets spacing above it, while the left and right insets depend on the column.
 * extraLeftOffset is the rounding gap between an equal share of the width and a share taken after
 * removing the gaps. pendingLeftOffset carries over from one getItemOffsets call to the next, so
 * the second-column branch relies on the previous call being for a left-edge item.
 */
package com.alvovan.dev.photoLab;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration{
    private int spacing;
    private int spanCount;
    private boolean pendingLeftOffset = false;

    public ItemDecorationAlbumColumns(int gridSpacingPx, int gridSize) {

        this.spacing = gridSpacingPx;
        this.spanCount = gridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With width 1000, 3 columns and spacing 10, 1000/3 = 333 and (1000 - 20)/3 = 326.67
        // becomes 326, giving 7. Positions 0, 1 and 2 then get left/right insets of 0/7, 3/3 and
        // 7/0.
        int extraLeftOffset = ((parent.getWidth() / spanCount) - (int) ((parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount));

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(); // item position


        if (position < spanCount)  // top edge
            outRect.top = 0;
        else {
            outRect.top = spacing;
        }


        if (position % spanCount == 0) // item is on the left edge
        {
            outRect.left = 0;
            outRect.right = extraLeftOffset;
            pendingLeftOffset = true;
        } else if ((position + 1) % spanCount == 0) // item is on the right edge
        {
            pendingLeftOffset = false;
            outRect.right = 0;
            outRect.left = extraLeftOffset;
        } else if (pendingLeftOffset) {
            pendingLeftOffset = false;
            outRect.left = spacing - extraLeftOffset;
            if ((position + 2) % spanCount == 0) // item is next to the right edge
            {
                outRect.right = spacing - extraLeftOffset;
            } else {
                outRect.right = spacing / 2;
            }
        } else {
            if ((position + 2) % spanCount == 0) // item is next to the right edge
            {
                pendingLeftOffset = false;
                outRect.left = spacing / 2;
                outRect.right = spacing - extraLeftOffset;
            } else {
                pendingLeftOffset = false;
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }

        outRect.bottom = 0;
    }

}
