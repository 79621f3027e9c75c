/*
 * Inflates item_shimmer_category and wraps its root without looking up any child. Every inflate
 * overload ends in the three-argument one, which calls bind.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;

/** View binding of item_shimmer_category.xml: its root and the views looked up by id. */
public final class ItemShimmerCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemShimmerCategoryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShimmerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Both shorter overloads pass attachToParent as false, so they never call addView and accept a
    // null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShimmerCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemShimmerCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shimmer_category, parent, false);
    if (attachToParent) {
      // This runs before bind, so with attachToParent true a null parent throws before the cast is
      // reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShimmerCategoryBinding bind(@NonNull View rootView) {
    // bind checks no ids and only casts, so a root that is not a ConstraintLayout throws a
    // ClassCastException here.
    return new ItemShimmerCategoryBinding((ConstraintLayout) rootView);
  }
}

