/*
 * Holds a ConstraintLayout root with a primary and a secondary ImageView. It is built only from
 * views the caller has already found, and getRoot returns that root.
 */
package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemGalleryImageBinding {
    public final ImageView primaryImage;
    public final ImageView secondaryImage;

    public final ConstraintLayout rootLayout;

    /**
     * Both images share one type, so swapping primary and secondary in a call compiles without
     * complaint.
     */
    public ItemGalleryImageBinding(ConstraintLayout rootLayout, ImageView primaryImage, ImageView secondaryImage) {
        this.rootLayout = rootLayout;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
