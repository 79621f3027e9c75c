/*
 * Stores an image view and a recycler view for a category bottom sheet. The constructor keeps the
 * ncvImage argument as icon and does not store the root layout it receives.
 */
package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class BottomsheetCategoryBinding {



    public final ImageView icon;
    public final RecyclerView list;

    public BottomsheetCategoryBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ncvImage,
            @NonNull RecyclerView list
    ) {
        this.icon = ncvImage;
        this.list = list;

    }
}
