/*
 * Gathers the root and sixteen child views of the item_wishlist_product layout into public final
 * fields: the product image, brand and name texts, prices, three option texts with separators, and
 * the sold-out, add-to-cart and delete areas. The three inflate overloads end in one that inflates
 * and passes the root to bind. bind searches for each child in a fixed order and builds the
 * binding only when every id resolves. The first id it cannot find ends the search with an
 * exception naming that id.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_wishlist_product layout. */
public final class ItemWishlistProductBinding {
  public final ConstraintLayout rootView;
  public final ImageView ivProduct;
  /**
   * llBrandName and tvBrandName are bound separately from ll_brand_name and tv_brand_name; bind
   * does not check whether one holds the other.
   */
  public final LinearLayout llBrandName;
  public final RegTV tvBrandName;
  public final MediumBoldTV tvProductName;
  public final MediumBoldTV tvDiscountPrice;
  public final RegTV tvActualPrice;
  /**
   * vDivider, view1, view2 and deleteViewClickableArea are plain View references, so only View
   * methods reach them without a cast.
   */
  public final View vDivider;
  public final RegTV tvDiscountP;
  public final RegTV tvOption1;
  public final View view1;
  public final RegTV tvOption2;
  public final View view2;
  public final RegTV tvOption3;
  public final LinearLayout llSoldOut;
  public final LinearLayout llAddCart;
  /**
   * Found under delete_view_clickable_area; a caller can set a click listener on it as on any
   * View.
   */
  public final View deleteViewClickableArea;

  /**
   * Stores references without any checks; only bind ensures none are null.
   */
  public ItemWishlistProductBinding(ConstraintLayout rootView, ImageView ivProduct, LinearLayout llBrandName, RegTV tvBrandName, MediumBoldTV tvProductName, MediumBoldTV tvDiscountPrice, RegTV tvActualPrice, View vDivider, RegTV tvDiscountP, RegTV tvOption1, View view1, RegTV tvOption2, View view2, RegTV tvOption3, LinearLayout llSoldOut, LinearLayout llAddCart, View deleteViewClickableArea) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
    this.llBrandName = llBrandName;
    this.tvBrandName = tvBrandName;
    this.tvProductName = tvProductName;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvActualPrice = tvActualPrice;
    this.vDivider = vDivider;
    this.tvDiscountP = tvDiscountP;
    this.tvOption1 = tvOption1;
    this.view1 = view1;
    this.tvOption2 = tvOption2;
    this.view2 = view2;
    this.tvOption3 = tvOption3;
    this.llSoldOut = llSoldOut;
    this.llAddCart = llAddCart;
    this.deleteViewClickableArea = deleteViewClickableArea;
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent for layout params but lets this method attach, so bind always gets the
   * item's root; an attachToParent of true requires a non-null parent.
   */
  public static ItemWishlistProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wishlist_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No parent, so no layout params come from the inflater.
   */
  public static ItemWishlistProductBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The usual RecyclerView form: layout params from parent, no attach, since the list adds the
   * item itself.
   */
  public static ItemWishlistProductBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static ItemWishlistProductBinding bind(View rootView) {
    // Kept outside the block so the failing id survives the break.
    int id;
    // Any failed lookup breaks here, skipping construction, so callers never get a partly bound
    // item.
    missingId: {
      // Ids are looked up only under this root, so ids with the same name in other layouts, such
      // as iv_product, do not clash.
      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }
      id = R.id.ll_brand_name;
      LinearLayout llBrandName = ViewBindings.findChildViewById(rootView, id);
      if (llBrandName == null) {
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
      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }
      id = R.id.tv_discount_p;
      RegTV tvDiscountP = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountP == null) {
        break missingId;
      }
      id = R.id.tv_option_1;
      RegTV tvOption1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption1 == null) {
        break missingId;
      }
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }
      id = R.id.tv_option_2;
      RegTV tvOption2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption2 == null) {
        break missingId;
      }
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }
      id = R.id.tv_option_3;
      RegTV tvOption3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption3 == null) {
        break missingId;
      }
      // Because order matters for reporting, a layout missing both ll_sold_out and ll_add_cart is
      // reported as missing ll_sold_out.
      id = R.id.ll_sold_out;
      LinearLayout llSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (llSoldOut == null) {
        break missingId;
      }
      id = R.id.ll_add_cart;
      LinearLayout llAddCart = ViewBindings.findChildViewById(rootView, id);
      if (llAddCart == null) {
        break missingId;
      }
      id = R.id.delete_view_clickable_area;
      View deleteViewClickableArea = ViewBindings.findChildViewById(rootView, id);
      if (deleteViewClickableArea == null) {
        break missingId;
      }
      // The root is cast only after all sixteen children were found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemWishlistProductBinding((ConstraintLayout) rootView, ivProduct, llBrandName, tvBrandName, tvProductName, tvDiscountPrice, tvActualPrice, vDivider, tvDiscountP, tvOption1, view1, tvOption2, view2, tvOption3, llSoldOut, llAddCart, deleteViewClickableArea);
    }
    // getResourceName maps the numeric id to its package:type/entry name, for example the one for
    // delete_view_clickable_area if that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
