/*
 * Adds vertical space around each RecyclerView item and at the list's top and bottom edges, using
 * a fixed spacing of 10 pixels.
 */
package com.sybenor.bucketlist.uitools;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 10;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(0, spacing, 0, spacing);
            parent.setClipToPadding(false);
        }
        // Neighbouring items end up 10+10 = 20 pixels apart, and edge items sit 10 padding + 10
        // offset from the list edge.
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
