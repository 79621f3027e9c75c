package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * Holds only the root ConstraintLayout of item_shimmer_category_chip.
 */
public final class ItemShimmerCategoryChipBinding {
  public final ConstraintLayout rootView;

  public ItemShimmerCategoryChipBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * shimmer_layout and tvCategoryName must both exist. Otherwise inflate throws a
   * NullPointerException naming whichever is absent first.
   */
  public static ItemShimmerCategoryChipBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_shimmer_category_chip, parent, false);

    int id = R.id.shimmer_layout;
    ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
    if (shimmerLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tvCategoryName;
    MediumBoldTV tvCategoryName = ViewBindings.findChildViewById(rootView, id);
    if (tvCategoryName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemShimmerCategoryChipBinding((ConstraintLayout) rootView);
  }
}
