/*
 * Inflates item_shop_brand and looks up iv_arrow, iv_brand, shimmer_layout and tv_discount in that
 * order. All four are kept with the RelativeLayout root in public final fields. Any lookup that
 * comes back null throws a NullPointerException carrying that id's resource name, so the build
 * stops at the first gap. The attaching overload adds the root only after a binding has been fully
 * built.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;

public final class ItemShopBrandBinding {
  public final RelativeLayout rootView;

  public final ImageView arrowIcon;

  public final ImageView brandImage;

  public final ShimmerFrameLayout shimmerLayout;

  public final BoldTV discountText;

  public ItemShopBrandBinding(RelativeLayout rootView, ImageView arrowIcon,
      ImageView brandImage, ShimmerFrameLayout shimmerLayout,
      BoldTV discountText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.brandImage = brandImage;
    this.shimmerLayout = shimmerLayout;
    this.discountText = discountText;
  }

  public static ItemShopBrandBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent supplies layout params for the root; this overload never attaches it.
    View rootView = inflater.inflate(R.layout.item_shop_brand, parent, false);

    int id = R.id.iv_arrow;
    ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
    if (arrowIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.iv_brand;
    ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
    if (brandImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.shimmer_layout;
    // The shimmer_layout view must be a ShimmerFrameLayout. Another class under that id fails the
    // assignment with a ClassCastException, not the missing-view message.
    ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
    if (shimmerLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tv_discount;
    BoldTV discountText = ViewBindings.findChildViewById(rootView, id);
    if (discountText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The RelativeLayout cast runs last, so missing children are reported before a wrong root
    // type.
    return new ItemShopBrandBinding((RelativeLayout) rootView, arrowIcon, brandImage, shimmerLayout,
        discountText);
  }

  public static ItemShopBrandBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    ItemShopBrandBinding binding = inflate(inflater, parent);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    return binding;
  }

  /** The root view, as view binding names it. */
  public RelativeLayout getRoot() {
    return rootView;
  }
}
