/*
 * Gathers the root and eight child views of the item_vertical_product layout, an image, two
 * bookmark icons, the brand and product names and three price texts, into public final fields. All
 * three inflate overloads funnel into the three-argument one, which hands the root to bind. bind
 * looks up each child by id in declaration order and constructs the binding only when all of them
 * exist. Otherwise it throws, naming the first missing id, so a binding from bind never holds a
 * null.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_vertical_product layout. */
public final class ItemVerticalProductBinding {
  public final ConstraintLayout rootView;
  public final ImageView ivProduct;
  /**
   * bookmark and bookmarked are two distinct required views found under separate ids.
   */
  public final ImageView bookmark;
  public final ImageView bookmarked;
  public final RegTV brandName;
  public final MediumBoldTV productName;
  public final MediumBoldTV tvDiscountPrice;
  public final RegTV tvActualPrice;
  /**
   * Bound from the id discount as a BoldTV.
   */
  public final BoldTV discount;

  /**
   * Stores references without checking them; code that calls this directly must pass non-null
   * views itself.
   */
  public ItemVerticalProductBinding(ConstraintLayout rootView, ImageView ivProduct, ImageView bookmark, ImageView bookmarked, RegTV brandName, MediumBoldTV productName, MediumBoldTV tvDiscountPrice, RegTV tvActualPrice, BoldTV discount) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
    this.bookmark = bookmark;
    this.bookmarked = bookmarked;
    this.brandName = brandName;
    this.productName = productName;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvActualPrice = tvActualPrice;
    this.discount = discount;
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent so the root gets layout params, but false so the inflater returns the item's
   * root instead of parent; attaching is done here, and only with a non-null parent.
   */
  public static ItemVerticalProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vertical_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no parent, the root's layout params are not created by the inflater.
   */
  public static ItemVerticalProductBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives layout params from parent but leaves the view unattached.
   */
  public static ItemVerticalProductBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static ItemVerticalProductBinding bind(View rootView) {
    // Lives outside the labeled block so the exception lines can read which id was tried last.
    int id;
    // A break from any failed lookup jumps past the return to the throw.
    missingId: {
      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }
      id = R.id.bookmark;
      ImageView bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }
      id = R.id.bookmarked;
      ImageView bookmarked = ViewBindings.findChildViewById(rootView, id);
      if (bookmarked == null) {
        break missingId;
      }
      id = R.id.brand_name;
      RegTV brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }
      id = R.id.product_name;
      MediumBoldTV productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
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
      id = R.id.discount;
      BoldTV discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }
      // A root that is not a ConstraintLayout fails here with ClassCastException, not with the
      // missing-view message.
      return new ItemVerticalProductBinding((ConstraintLayout) rootView, ivProduct, bookmark, bookmarked, brandName, productName, tvDiscountPrice, tvActualPrice, discount);
    }
    // getResourceName returns the id's package:type/entry name; for example, a missing
    // tv_actual_price is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
