/*
 * Gathers the root and sixteen child views of the item_shop_products layout into public final
 * fields, so an adapter or screen can set text, images and visibility without its own lookups. The
 * three inflate overloads all end in the three-argument one, which inflates the layout and passes
 * the root to bind. bind finds each child in a fixed order and calls the constructor only when
 * every one exists, so a binding built that way has no null fields. The constructor itself is
 * public and checks nothing.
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

/** View binding of the item_shop_products layout. */
public final class ItemShopProductsBinding {
  /**
   * Public here, unlike the private root in the annotated bindings, so callers can read it
   * directly as well as through getRoot.
   */
  public final ConstraintLayout rootView;
  public final ImageView ivWishlistProduct;
  /**
   * bookmark and bookmarked are two separate required views, both looked up every time.
   */
  public final ImageView bookmark;
  public final ImageView bookmarked;
  public final RegTV tvWishlistBrandName;
  public final MediumBoldTV tvWishlistDiscountPrice;
  public final RegTV tvWishlistActualPrice;
  /**
   * divider, view1 and view2 are bound as plain View, so only View methods are reachable through
   * them without a cast.
   */
  public final View divider;
  public final MediumBoldTV tvWishlistDiscountP;
  public final RegTV tvOption1;
  public final View view1;
  public final RegTV tvOption2;
  public final View view2;
  public final RegTV tvOption3;
  public final MediumBoldTV tvSoldOut;
  /**
   * Bound as a MediumBoldTV text view, not as a button class.
   */
  public final MediumBoldTV btnAddToCart;
  public final LinearLayout cartAddedLayout;

  /**
   * Accepts whatever it is given, including null; only bind guarantees that every argument was
   * found.
   */
  public ItemShopProductsBinding(ConstraintLayout rootView, ImageView ivWishlistProduct, ImageView bookmark, ImageView bookmarked, RegTV tvWishlistBrandName, MediumBoldTV tvWishlistDiscountPrice, RegTV tvWishlistActualPrice, View divider, MediumBoldTV tvWishlistDiscountP, RegTV tvOption1, View view1, RegTV tvOption2, View view2, RegTV tvOption3, MediumBoldTV tvSoldOut, MediumBoldTV btnAddToCart, LinearLayout cartAddedLayout) {
    this.rootView = rootView;
    this.ivWishlistProduct = ivWishlistProduct;
    this.bookmark = bookmark;
    this.bookmarked = bookmarked;
    this.tvWishlistBrandName = tvWishlistBrandName;
    this.tvWishlistDiscountPrice = tvWishlistDiscountPrice;
    this.tvWishlistActualPrice = tvWishlistActualPrice;
    this.divider = divider;
    this.tvWishlistDiscountP = tvWishlistDiscountP;
    this.tvOption1 = tvOption1;
    this.view1 = view1;
    this.tvOption2 = tvOption2;
    this.view2 = view2;
    this.tvOption3 = tvOption3;
    this.tvSoldOut = tvSoldOut;
    this.btnAddToCart = btnAddToCart;
    this.cartAddedLayout = cartAddedLayout;
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent gives the root its layout params, and passing false leaves attaching to the
   * line below, so bind works on the item's root and not on parent; an attachToParent of true
   * needs a non-null parent.
   */
  public static ItemShopProductsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shop_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Without a parent the root gets no layout params from the inflater.
   */
  public static ItemShopProductsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only for layout params and never attaches the view, which suits a RecyclerView
   * item whose holder the list adds itself.
   */
  public static ItemShopProductsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static ItemShopProductsBinding bind(View rootView) {
    // Kept outside the labeled block so the id that failed is still known after a break.
    int id;
    // Each break skips the return and lands on the exception lines, so no partly filled binding
    // escapes.
    missingId: {
      id = R.id.iv_wishlist_product;
      ImageView ivWishlistProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivWishlistProduct == null) {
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
      id = R.id.tv_wishlist_brand_name;
      RegTV tvWishlistBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvWishlistBrandName == null) {
        break missingId;
      }
      id = R.id.tv_wishlist_discount_price;
      MediumBoldTV tvWishlistDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWishlistDiscountPrice == null) {
        break missingId;
      }
      id = R.id.tv_wishlist_actual_price;
      RegTV tvWishlistActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWishlistActualPrice == null) {
        break missingId;
      }
      // The order of lookups decides which id the message names: if both divider and view1 are
      // missing, the search stops at divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.tv_wishlist_discount_p;
      MediumBoldTV tvWishlistDiscountP = ViewBindings.findChildViewById(rootView, id);
      if (tvWishlistDiscountP == null) {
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
      id = R.id.tv_sold_out;
      MediumBoldTV tvSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOut == null) {
        break missingId;
      }
      id = R.id.btn_add_to_cart;
      MediumBoldTV btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }
      id = R.id.cart_added_layout;
      LinearLayout cartAddedLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartAddedLayout == null) {
        break missingId;
      }
      // A root that is not a ConstraintLayout throws ClassCastException here, but only after all
      // sixteen children were found.
      return new ItemShopProductsBinding((ConstraintLayout) rootView, ivWishlistProduct, bookmark, bookmarked, tvWishlistBrandName, tvWishlistDiscountPrice, tvWishlistActualPrice, divider, tvWishlistDiscountP, tvOption1, view1, tvOption2, view2, tvOption3, tvSoldOut, btnAddToCart, cartAddedLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
