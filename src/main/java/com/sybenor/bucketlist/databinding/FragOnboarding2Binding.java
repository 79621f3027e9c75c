package com.sybenor.bucketlist.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragOnboarding2Binding {


    public final RegTV subtitle;

    public final MediumBoldTV title;

    public final RecyclerView list;

    /**
     * subtitle comes before title in the arguments: rtvText becomes subtitle, mbtvText becomes
     * title, and rvView becomes list. The root is not stored.
     */
    public FragOnboarding2Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull RegTV rtvText,
            @NonNull MediumBoldTV mbtvText,
            @NonNull RecyclerView rvView
    ) {
        this.subtitle = rtvText;
        this.title = mbtvText;
        this.list = rvView;
    }

}
