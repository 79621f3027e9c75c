package com.sybenor.bucketlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class FragEmptyOrderBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public final View divider;

    public final MediumBoldTV titleText;

    public final MediumBoldTV subtitleText;

    /**
     * Keeps the root as rootLayout. subTitleText is stored as subtitleText. Both titles are
     * MediumBoldTV, so swapping them still compiles.
     */
    public FragEmptyOrderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View divider,
            @NonNull MediumBoldTV titleText,
            @NonNull MediumBoldTV subTitleText

    ) {
        this.rootLayout = rootView;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subTitleText;
    }

}
