/*
 * Holds four references for one layout: a CoordinatorLayout root, a TabLayout, a
 * NonSwipeableViewPager, and a nested LayoutNoInternetBinding. There is only a constructor, so the
 * caller builds all four and passes them in order.
 */
package com.sybenor.bucketlist.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;
import com.sybenor.bucketlist.uitools.NonSwipeableViewPager;

public final class FragVideoReviewBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * A whole nested binding rather than a single view, so that layout's own fields are reached
   * through it.
   */
  @NonNull
  public final LayoutNoInternetBinding noInternetLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  public FragVideoReviewBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull LayoutNoInternetBinding noInternetLayout, @NonNull TabLayout tabLayout,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.noInternetLayout = noInternetLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
