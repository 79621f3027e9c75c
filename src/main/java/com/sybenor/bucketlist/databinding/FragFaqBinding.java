package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class FragFaqBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public final View divider;

    public final ImageView icon;

    public final RecyclerView faqList;

    /**
     * Parameter names differ from the fields: vStart becomes divider, ncvImage becomes icon, and
     * recyclerView becomes faqList.
     */
    public FragFaqBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View vStart,
            @NonNull ImageView ncvImage,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootLayout = rootView;
        this.divider = vStart;
        this.icon = ncvImage;
        this.faqList = recyclerView;
    }
}
