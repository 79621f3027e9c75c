package com.sybenor.bucketlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * The TabLayout and ViewPager2 are independent views. Nothing here links tabs to pages, so that
 * connection must be made by the caller.
 */
public final class FragWishlistBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public FragWishlistBinding(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.divider = divider;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
