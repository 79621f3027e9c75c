package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/**
 * A CardView root holding a single banner image.
 */
public final class ItemSmallBannerBinding {
  public final CardView rootView;

  public final ImageView bannerImage;

  public ItemSmallBannerBinding(CardView rootView, ImageView bannerImage) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
  }
}
