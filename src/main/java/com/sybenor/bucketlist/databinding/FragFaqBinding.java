/*
 * Holds a layout's root with a divider, a chat image and a recycler view, built by bind from an
 * inflated view through RequiredViews.require for each child. getRoot returns the root given to
 * the constructor.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;

public final class FragFaqBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public final View divider;

    public final ImageView ivChat;

    public final RecyclerView rvAddress;

    /**
     * Parameter names differ from the fields: vStart becomes divider, ncvImage becomes ivChat, and
     * recyclerView becomes rvAddress.
     */
    public FragFaqBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View vStart,
            @NonNull ImageView ncvImage,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootLayout = rootView;
        this.divider = vStart;
        this.ivChat = ncvImage;
        this.rvAddress = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragFaqBinding bind(@NonNull View view) {
        // The ids divider, ivChat and rvAddress are passed in that order as vStart, ncvImage and
        // recyclerView. The root is cast to ConstraintLayout, which throws ClassCastException for
        // any other root type.
        return new FragFaqBinding((ConstraintLayout) view, RequiredViews.require(view, R.id.divider),
                RequiredViews.require(view, R.id.ivChat), RequiredViews.require(view, R.id.rvAddress));
    }
}
