package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * leftImage and rightImage share a type, so callers must pass left before right, since a swap
 * still compiles.
 */
public final class ItemPolicyBinding {
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final MediumBoldTV textView;
    public final ConstraintLayout rootLayout;

    public ItemPolicyBinding(ConstraintLayout rootLayout, ImageView leftImage, ImageView rightImage,
                             MediumBoldTV textView) {
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.textView = textView;
    }
}
