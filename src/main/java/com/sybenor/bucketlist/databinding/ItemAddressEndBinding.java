package com.sybenor.bucketlist.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds only the layout's root; there are no child views to expose.
 */
public final class ItemAddressEndBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemAddressEndBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }
}
