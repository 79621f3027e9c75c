/*
 * Holds the root constraint layout of a variant bottom sheet with its icon, recycler list and
 * title. It only stores what the caller passes and does no inflation or lookup of its own.
 */
package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class BottomsheetVariantBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public final ImageView icon;

    public final RecyclerView list;

    public final MediumBoldTV title;

    public BottomsheetVariantBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull RecyclerView list,
            @NonNull MediumBoldTV title
    ) {
        this.rootLayout = rootView;
        this.icon = icon;
        this.list = list;
        this.title = title;
    }

}
