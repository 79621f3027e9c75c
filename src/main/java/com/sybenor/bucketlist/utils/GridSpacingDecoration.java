package com.sybenor.bucketlist.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps around grid items: half the horizontal and vertical spacing (px) on each side. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public GridSpacingDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
    }
}
