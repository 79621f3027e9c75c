package com.sybenor.bucketlist.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * Holds the layout's linear container, list, shimmer layout and title. All four are final and
 * non-null and are assigned only in the constructor, so a re-inflated layout needs a new binding.
 */
public final class FragWishlistProductsBinding {
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final MediumBoldTV titleText;

  public FragWishlistProductsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull MediumBoldTV titleText) {
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.shimmerLayout = shimmerLayout;
    this.titleText = titleText;
  }
}
