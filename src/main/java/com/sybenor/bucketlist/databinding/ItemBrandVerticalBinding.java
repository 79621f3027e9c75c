/*
 * Inflates item_brand_vertical and wraps its ConstraintLayout root, an ImageView and a RegTV, all
 * looked up inside inflate.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.RegTV;

public final class ItemBrandVerticalBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final RegTV nameText;

  public ItemBrandVerticalBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView brandImage, @NonNull RegTV nameText) {
    this.rootLayout = rootLayout;
    this.brandImage = brandImage;
    this.nameText = nameText;
  }

  @NonNull
  public static ItemBrandVerticalBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_brand_vertical, parent, false);
    // The null check makes attachToParent true with no parent skip the attach rather than throw.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // nameText is read from id tvName. The cast of root throws ClassCastException if the layout's
    // root is not a ConstraintLayout.
    return new ItemBrandVerticalBinding((ConstraintLayout) root, RequiredViews.require(root, R.id.brandImage),
        RequiredViews.require(root, R.id.tvName));
  }
}
