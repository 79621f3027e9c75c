/*
 * Inflates item_reason and wraps its ConstraintLayout root with the iv_check icon and the
 * tv_reason text. Both views are fetched through RequiredViews.require, with their types inferred
 * from the constructor's parameters.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.RegTV;

public final class ItemReasonBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconImage;

  public final RegTV textView;

  public ItemReasonBinding(ConstraintLayout rootView, ImageView iconImage,
      RegTV textView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReasonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reason, parent, false);
    // The root is added to parent before the two views are required, so if a lookup throws, the
    // root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemReasonBinding((ConstraintLayout) root, RequiredViews.require(root, R.id.iv_check),
        RequiredViews.require(root, R.id.tv_reason));
  }
}
