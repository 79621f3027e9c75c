/*
 * Inflates or wraps the item_order layout and holds its product image, brand and product names,
 * quantity and three price texts. inflate creates the root unattached, optionally adds it to
 * parent and calls bind. bind finds each child by id in a fixed order and passes them to the
 * public constructor, which only stores them. A caller that already holds the views can use that
 * constructor directly.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_order layout. */
public final class ItemOrderBinding {
  public final ConstraintLayout rootLayout;
  public final ImageView ivProduct;
  public final RegTV tvBrandName;
  public final MediumBoldTV tvProductName;
  public final RegTV tvQty;
  public final MediumBoldTV tvDiscountPrice;
  public final RegTV tvActualPrice;
  public final RegTV tvDiscountP;

  public ItemOrderBinding(ConstraintLayout rootLayout, ImageView ivProduct, RegTV tvBrandName, MediumBoldTV tvProductName, RegTV tvQty, MediumBoldTV tvDiscountPrice, RegTV tvActualPrice, RegTV tvDiscountP) {
    this.rootLayout = rootLayout;
    this.ivProduct = ivProduct;
    this.tvBrandName = tvBrandName;
    this.tvProductName = tvProductName;
    this.tvQty = tvQty;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvActualPrice = tvActualPrice;
    this.tvDiscountP = tvDiscountP;
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ItemOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs to cast
    // to ConstraintLayout. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOrderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemOrderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static ItemOrderBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the id just tried. For instance, if
    // tv_qty is absent, the first three views are found, the break comes with id equal to
    // R.id.tv_qty, and tv_discount_price onward are never looked up.
    missingId: {
      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }
      id = R.id.tv_brand_name;
      RegTV tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }
      id = R.id.tv_product_name;
      MediumBoldTV tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }
      id = R.id.tv_qty;
      RegTV tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }
      id = R.id.tv_discount_price;
      MediumBoldTV tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }
      id = R.id.tv_actual_price;
      RegTV tvActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvActualPrice == null) {
        break missingId;
      }
      id = R.id.tv_discount_p;
      RegTV tvDiscountP = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountP == null) {
        break missingId;
      }
      // Reached only when all seven lookups succeeded; rootView itself must be a ConstraintLayout
      // or the cast throws.
      return new ItemOrderBinding((ConstraintLayout) rootView, ivProduct, tvBrandName, tvProductName, tvQty, tvDiscountPrice, tvActualPrice, tvDiscountP);
    }
    // Only reachable through a break, so id is the first missing one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
