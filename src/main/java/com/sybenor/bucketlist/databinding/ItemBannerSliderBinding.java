package com.sybenor.bucketlist.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Holds the root, shimmer layout, linear container and ViewPager2. All are final and non-null,
 * assigned only in the constructor.
 */
public final class ItemBannerSliderBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public ItemBannerSliderBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull LinearLayout linearLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.shimmerLayout = shimmerLayout;
    this.linearLayout = linearLayout;
    this.viewPager = viewPager;
  }
}
