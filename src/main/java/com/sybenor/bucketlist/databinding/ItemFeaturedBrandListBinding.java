package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.RegTV;

/**
 * Holder with a ConstraintLayout root. Callers pass the root, the image and the name text in that
 * order.
 */
public final class ItemFeaturedBrandListBinding {
    public final ImageView brandImage;

    public final ConstraintLayout rootLayout;

    public final RegTV nameText;

    public ItemFeaturedBrandListBinding(ConstraintLayout rootLayout, ImageView brandImage, RegTV nameText) {
        this.rootLayout = rootLayout;
        this.brandImage = brandImage;
        this.nameText = nameText;
    }
}
