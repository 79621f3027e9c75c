package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.RegTV;

/**
 * Holds the root, the brand image and the name text, all final and assigned once in the
 * constructor.
 */
public final class ItemBrandVerticalBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final RegTV nameText;

  public ItemBrandVerticalBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView brandImage, @NonNull RegTV nameText) {
    this.rootLayout = rootLayout;
    this.brandImage = brandImage;
    this.nameText = nameText;
  }
}
