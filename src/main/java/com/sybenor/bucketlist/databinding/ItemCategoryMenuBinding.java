package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * Holds the card, its icon and its title, all final and assigned once in the constructor.
 */
public final class ItemCategoryMenuBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MediumBoldTV titleText;

  public ItemCategoryMenuBinding(@NonNull CardView cardView, @NonNull ImageView iconImage,
      @NonNull MediumBoldTV titleText) {
    this.cardView = cardView;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }
}
