package com.sybenor.bucketlist.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Exposes only the root ConstraintLayout. No child views are held.
 */
public final class ItemShimmerCategoryBinding {
  public final ConstraintLayout rootView;

  public ItemShimmerCategoryBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }
}
