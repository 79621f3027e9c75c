/*
 * Inflates item_shimmer_view_type_1, whose root is itself the ShimmerFrameLayout, and wraps it.
 * bind checks no child ids, and every overload goes through the three-argument inflate.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;

/** View binding of item_shimmer_view_type_1.xml: its root and the views looked up by id. */
public final class ItemShimmerViewType1Binding implements ViewBinding {
  @NonNull
  public final ShimmerFrameLayout rootView;

  public ItemShimmerViewType1Binding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShimmerViewType1Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to attach to, so this overload fixes attachToParent to
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShimmerViewType1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemShimmerViewType1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shimmer_view_type_1, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if the cast in bind fails, the root is already in
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShimmerViewType1Binding bind(@NonNull View rootView) {
    // The cast is the only validation: a layout root of another class throws a ClassCastException.
    return new ItemShimmerViewType1Binding((ShimmerFrameLayout) rootView);
  }
}

