package com.sybenor.bucketlist.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class FragOnboarding1Binding {

    public final MediumBoldTV title;

    /**
     * Only mbtvText is kept, as title. The root is dropped.
     */
    public FragOnboarding1Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull MediumBoldTV mbtvText
    ) {
        this.title = mbtvText;
    }
}
