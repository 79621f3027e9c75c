/*
 * Holds the root scroll view of the search bucket screen and four of its child views. Each view is
 * passed in ready-made through the constructor; there is no inflate or bind step here, so the
 * caller finds and supplies every view.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of frag_search_bucket.xml, kept by hand: SearchBucketFragment checks the other required views itself. */
public final class FragSearchBucketBinding {
  @NonNull
  private final NestedScrollView rootView;

  /** The empty-results card. */
  @NonNull
  public final CardView cvRoot;

  @NonNull
  public final RelativeLayout rlFilter;

  @NonNull
  public final RelativeLayout rlSort;

  @NonNull
  public final RecyclerView rvResults;

  public FragSearchBucketBinding(@NonNull NestedScrollView rootView, @NonNull CardView cvRoot,
      @NonNull RelativeLayout rlFilter, @NonNull RelativeLayout rlSort, @NonNull RecyclerView rvResults) {
    this.rootView = rootView;
    this.cvRoot = cvRoot;
    this.rlFilter = rlFilter;
    this.rlSort = rlSort;
    this.rvResults = rvResults;
  }

  /**
   * Returns the root typed as a plain View, so a caller needs a cast to use NestedScrollView
   * methods on it.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
