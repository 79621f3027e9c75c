package com.sybenor.bucketlist.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Exposes only the root ConstraintLayout. There are no child fields.
 */
public final class ItemShimmerNewProfileVerticalBinding {
  public final ConstraintLayout rootView;

  public ItemShimmerNewProfileVerticalBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }
}
