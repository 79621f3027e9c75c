package com.sybenor.bucketlist.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds final references to the root, the linear container and the ViewPager2, all assigned once
 * in the constructor.
 */
public final class Item10018Binding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public Item10018Binding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayout linearLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.linearLayout = linearLayout;
    this.viewPager = viewPager;
  }
}
