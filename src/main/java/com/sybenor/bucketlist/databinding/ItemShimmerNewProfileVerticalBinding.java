/*
 * Inflates item_shimmer_new_profile_vertical, attaches it to parent if asked, and wraps the root
 * without any child lookups.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.R;

public final class ItemShimmerNewProfileVerticalBinding {
  public final ConstraintLayout rootView;

  public ItemShimmerNewProfileVerticalBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  public static ItemShimmerNewProfileVerticalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The cast comes straight after inflating, so a root of another type throws before anything is
    // added to parent.
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.item_shimmer_new_profile_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemShimmerNewProfileVerticalBinding(root);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
