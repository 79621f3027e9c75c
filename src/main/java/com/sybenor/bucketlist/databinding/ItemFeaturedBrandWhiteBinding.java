package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.sybenor.bucketlist.uitools.BoldTV;

/**
 * Holder whose root is a CardView; here nameText is a BoldTV.
 */
public final class ItemFeaturedBrandWhiteBinding {
    public final CardView cardRoot;
    public final ImageView brandImage;
    public final BoldTV nameText;

    public ItemFeaturedBrandWhiteBinding(CardView cardRoot, ImageView brandImage, BoldTV nameText) {
        this.cardRoot = cardRoot;
        this.brandImage = brandImage;
        this.nameText = nameText;
    }
}
