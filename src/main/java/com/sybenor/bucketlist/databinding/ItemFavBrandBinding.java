package com.sybenor.bucketlist.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holder built by callers. titleText and subtitleText share a type, so passing them in swapped
 * order compiles without complaint.
 */
public final class ItemFavBrandBinding {
    public final ConstraintLayout rootLayout;
    public final CircleImageView brandImage;
    public final MediumBoldTV titleText;
    public final MediumBoldTV subtitleText;

    public ItemFavBrandBinding(ConstraintLayout rootLayout, CircleImageView brandImage, MediumBoldTV titleText,
                               MediumBoldTV subtitleText) {
        this.rootLayout = rootLayout;
        this.brandImage = brandImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;

    }
}
