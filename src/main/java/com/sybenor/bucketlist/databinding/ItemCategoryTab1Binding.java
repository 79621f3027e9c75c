package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * Holds the root, divider, icon and title of one tab item. All are final and non-null and are
 * never reassigned.
 */
public final class ItemCategoryTab1Binding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MediumBoldTV titleText;

  public ItemCategoryTab1Binding(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
      @NonNull ImageView iconImage, @NonNull MediumBoldTV titleText) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }
}
