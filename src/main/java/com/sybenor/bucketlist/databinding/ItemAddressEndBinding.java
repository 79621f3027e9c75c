/*
 * Inflates item_address_end and wraps its ConstraintLayout root, with no child lookups.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemAddressEndBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemAddressEndBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressEndBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(
        com.sybenor.bucketlist.R.layout.item_address_end, parent, false);
    // parent is checked for null, so attachToParent true with no parent skips the attach instead
    // of throwing. The cast above throws ClassCastException for any other root type.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new ItemAddressEndBinding(root);
  }
}
