/*
 * Inflates item_brand_list and wraps its ConstraintLayout root, a CircleImageView and two
 * MediumBoldTV. All of them are resolved inside inflate itself, so there is no bind for an
 * already-inflated view and no getRoot; callers read rootLayout directly.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemBrandListBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CircleImageView brandImage;

  @NonNull
  public final MediumBoldTV titleText;

  @NonNull
  public final MediumBoldTV subtitleText;

  public ItemBrandListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull CircleImageView brandImage, @NonNull MediumBoldTV titleText,
      @NonNull MediumBoldTV subtitleText) {
    this.rootLayout = rootLayout;
    this.brandImage = brandImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ItemBrandListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_brand_list, parent, false);
    // The root is added before its children are looked up, and parent is not null-checked, so
    // attachToParent true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Field names differ from the ids: titleText comes from tvBrandName and subtitleText from
    // tvBrandDiscount. Each lookup result is passed to a parameter of a fixed type, in this order.
    return new ItemBrandListBinding((ConstraintLayout) root, RequiredViews.require(root, R.id.brandImage),
        RequiredViews.require(root, R.id.tvBrandName), RequiredViews.require(root, R.id.tvBrandDiscount));
  }
}
