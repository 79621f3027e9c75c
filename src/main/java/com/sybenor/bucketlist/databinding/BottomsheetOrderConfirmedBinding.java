package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class BottomsheetOrderConfirmedBinding {


    public final ImageView icon;

    /**
     * Only the icon is kept. The root view argument is dropped.
     */
    public BottomsheetOrderConfirmedBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon
    ) {
        this.icon = icon;
    }
}
