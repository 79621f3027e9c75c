package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.RegTV;

/**
 * Holds an icon and a RegTV text under a ConstraintLayout root. The fields never change after
 * construction.
 */
public final class ItemReasonBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconImage;

  public final RegTV textView;

  public ItemReasonBinding(ConstraintLayout rootView, ImageView iconImage,
      RegTV textView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.textView = textView;
  }
}
