package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.RegTV;

public final class FragCashbackSuccessBinding {


    public final ImageView icon;

    public final RegTV message;


    /**
     * Keeps icon and message. The root view passed in is not stored.
     */
    public FragCashbackSuccessBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull RegTV message
    ) {
        this.icon = icon;
        this.message = message;

    }
}
