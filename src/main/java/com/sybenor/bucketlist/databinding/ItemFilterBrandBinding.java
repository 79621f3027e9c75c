package com.sybenor.bucketlist.databinding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.RegTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemFilterBrandBinding {
    public final ConstraintLayout rootLayout;
    public final CircleImageView brandImage;
    public final RegTV nameText;
    public final LinearLayout filterLayout;

    /**
     * filterLayout comes before nameText here, unlike the field order. The four arguments have
     * distinct types, so a misordered call fails to compile.
     */
    public ItemFilterBrandBinding(ConstraintLayout rootLayout, CircleImageView brandImage, LinearLayout filterLayout, RegTV nameText) {
        this.rootLayout = rootLayout;
        this.brandImage = brandImage;
        this.filterLayout = filterLayout;
        this.nameText = nameText;
    }
}
