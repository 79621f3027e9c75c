package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * Holds the root ConstraintLayout, a product image and two MediumBoldTV texts. Every field is
 * final and set only by the constructor.
 */
public final class ItemProductSuggestionBinding {
  public final ConstraintLayout rootView;

  public final ImageView productImage;

  public final MediumBoldTV titleText;

  public final MediumBoldTV subtitleText;

  public ItemProductSuggestionBinding(ConstraintLayout rootView,
      ImageView productImage, MediumBoldTV titleText,
      MediumBoldTV subtitleText) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
