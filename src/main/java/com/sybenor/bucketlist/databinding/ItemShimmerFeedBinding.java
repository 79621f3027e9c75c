/*
 * Inflates item_shimmer_feed and confirms that views with the ids shimmer_layout, textView16 and
 * view4 are present. It throws at the first absent one, naming its resource, and otherwise wraps
 * only the ConstraintLayout root. The attaching overload builds the binding first and adds the
 * root afterwards, so a failed check leaves parent untouched.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;

public final class ItemShimmerFeedBinding {
  public final ConstraintLayout rootView;

  public ItemShimmerFeedBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  public static ItemShimmerFeedBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_shimmer_feed, parent, false);

    int id = R.id.shimmer_layout;
    // shimmer_layout must be a ShimmerFrameLayout; a view of another class under that id throws a
    // ClassCastException instead.
    ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
    if (shimmerLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.textView16;
    // textView16 and view4 are typed only as View, so any class passes as long as the id is
    // present.
    View textView16 = ViewBindings.findChildViewById(rootView, id);
    if (textView16 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.view4;
    View view4 = ViewBindings.findChildViewById(rootView, id);
    if (view4 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemShimmerFeedBinding((ConstraintLayout) rootView);
  }

  // The names the feed adapters use.
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemShimmerFeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    ItemShimmerFeedBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    return binding;
  }
}
