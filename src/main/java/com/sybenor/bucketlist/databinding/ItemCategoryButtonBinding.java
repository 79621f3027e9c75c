package com.sybenor.bucketlist.databinding;

import androidx.annotation.NonNull;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * Holds two MediumBoldTV references. Both have the same type, so constructor argument order is the
 * only thing that tells them apart.
 */
public final class ItemCategoryButtonBinding {
  @NonNull
  public final MediumBoldTV firstText;

  @NonNull
  public final MediumBoldTV secondText;

  public ItemCategoryButtonBinding(@NonNull MediumBoldTV firstText,
      @NonNull MediumBoldTV secondText) {
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
