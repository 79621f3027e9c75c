package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;

/**
 * Holds only the root ConstraintLayout of item_shimmer_hero_section.
 */
public final class ItemShimmerHeroSectionBinding {
  public final ConstraintLayout rootView;

  public ItemShimmerHeroSectionBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Requires shimmer_layout, textView16, view2, view3 and view4, checked in that order. Inflation
   * stops at the first absent ID with a NullPointerException naming it.
   */
  public static ItemShimmerHeroSectionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_shimmer_hero_section, parent, false);

    int id = R.id.shimmer_layout;
    ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
    if (shimmerLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // textView16, view2, view3 and view4 are looked up as plain View, so their widget type in the
    // layout can change without breaking this.
    id = R.id.textView16;
    View textView16 = ViewBindings.findChildViewById(rootView, id);
    if (textView16 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.view2;
    View view2 = ViewBindings.findChildViewById(rootView, id);
    if (view2 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.view3;
    View view3 = ViewBindings.findChildViewById(rootView, id);
    if (view3 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.view4;
    View view4 = ViewBindings.findChildViewById(rootView, id);
    if (view4 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast requires the layout root to be a ConstraintLayout.
    return new ItemShimmerHeroSectionBinding((ConstraintLayout) rootView);
  }

  // The names the feed adapters use.
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemShimmerHeroSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent);
  }
}
