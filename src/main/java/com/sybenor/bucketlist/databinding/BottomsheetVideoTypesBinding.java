package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class BottomsheetVideoTypesBinding {

    public final ImageView icon;
    public final RecyclerView list;

    /**
     * The root view argument is not stored. Callers reach only icon and list through this binding.
     */
    public BottomsheetVideoTypesBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull RecyclerView list
    ) {
        this.icon = icon;
        this.list = list;

    }
}
