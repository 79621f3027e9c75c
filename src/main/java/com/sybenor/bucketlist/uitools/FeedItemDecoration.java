/*
 * Spaces RecyclerView items evenly by splitting the requested spacing between item offsets and the
 * parent's padding.
 */
package com.sybenor.bucketlist.uitools;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FeedItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public FeedItemDecoration(int spacing) {
        // Halving makes the gaps add up. Spacing 20 gives 10 per side, so neighbouring items sit
        // 10+10 = 20 apart and edge items sit 10 padding + 10 offset = 20 from the border.
        this.spacing = spacing / 2;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Padding is applied only when it differs, not on every offset query.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }
        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;

    }
}
