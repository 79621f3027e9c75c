package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybenor.bucketlist.uitools.BoldTV;

/**
 * Holds a RelativeLayout root with a brand image and a BoldTV discount label. All fields are
 * final.
 */
public final class ItemShopFeaturedBrandBinding {
  public final RelativeLayout rootView;

  public final ImageView brandImage;

  public final BoldTV discountText;

  public ItemShopFeaturedBrandBinding(RelativeLayout rootView,
      ImageView brandImage, BoldTV discountText) {
    this.rootView = rootView;
    this.brandImage = brandImage;
    this.discountText = discountText;
  }
}
