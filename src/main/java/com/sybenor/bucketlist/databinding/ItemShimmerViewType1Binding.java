package com.sybenor.bucketlist.databinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Here the root itself is a ShimmerFrameLayout, with no child fields.
 */
public final class ItemShimmerViewType1Binding {
  public final ShimmerFrameLayout rootView;

  public ItemShimmerViewType1Binding(ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }
}
