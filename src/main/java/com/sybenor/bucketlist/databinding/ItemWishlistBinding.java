package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.DynamicImageView;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class ItemWishlistBinding {
  public final ConstraintLayout rootView;

  public final ImageView bookmark;

  public final ImageView bookmarked;

  public final MediumBoldTV addToCart;

  public final View divider;

  public final DynamicImageView productImage;

  public final RegTV option1;

  public final RegTV option2;

  public final RegTV option3;

  public final MediumBoldTV soldOut;

  public final RegTV actualPrice;

  public final RegTV brandName;

  public final MediumBoldTV discountPercent;

  public final MediumBoldTV discountPrice;

  public final View spacer;

  public final View view2;

  public ItemWishlistBinding(ConstraintLayout rootView, ImageView bookmark,
      ImageView bookmarked, MediumBoldTV addToCart, View divider,
      DynamicImageView productImage, RegTV option1, RegTV option2,
      RegTV option3, MediumBoldTV soldOut, RegTV actualPrice,
      RegTV brandName, MediumBoldTV discountPercent,
      MediumBoldTV discountPrice, View spacer, View view2) {
    this.rootView = rootView;
    this.bookmark = bookmark;
    this.bookmarked = bookmarked;
    this.addToCart = addToCart;
    this.divider = divider;
    this.productImage = productImage;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.soldOut = soldOut;
    this.actualPrice = actualPrice;
    this.brandName = brandName;
    this.discountPercent = discountPercent;
    this.discountPrice = discountPrice;
    this.spacer = spacer;
    this.view2 = view2;
  }

  /**
   * Inflated detached from parent. Sixteen children are checked in the order below. When several
   * are missing, only the first in this order is named, so reordering changes the message.
   */
  public static ItemWishlistBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_wishlist, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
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

      id = R.id.btn_add_to_cart;
      MediumBoldTV addToCart = ViewBindings.findChildViewById(rootView, id);
      if (addToCart == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_wishlist_product;
      DynamicImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // ll_brand_name must exist for binding to succeed, yet no reference to it is kept, so
      // callers cannot reach it through this class.
      id = R.id.ll_brand_name;
      LinearLayout llBrandName = ViewBindings.findChildViewById(rootView, id);
      if (llBrandName == null) {
        break missingId;
      }

      id = R.id.tv_option_1;
      RegTV option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.tv_option_2;
      RegTV option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.tv_option_3;
      RegTV option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.tv_sold_out;
      MediumBoldTV soldOut = ViewBindings.findChildViewById(rootView, id);
      if (soldOut == null) {
        break missingId;
      }

      id = R.id.tv_wishlist_actual_price;
      RegTV actualPrice = ViewBindings.findChildViewById(rootView, id);
      if (actualPrice == null) {
        break missingId;
      }

      id = R.id.tv_wishlist_brand_name;
      RegTV brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.tv_wishlist_discount_p;
      MediumBoldTV discountPercent = ViewBindings.findChildViewById(rootView, id);
      if (discountPercent == null) {
        break missingId;
      }

      id = R.id.tv_wishlist_discount_price;
      MediumBoldTV discountPrice = ViewBindings.findChildViewById(rootView, id);
      if (discountPrice == null) {
        break missingId;
      }

      // spacer and view2 are typed as plain View, so any view class with these ids satisfies the
      // lookup.
      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found; another root type
      // throws ClassCastException.
      return new ItemWishlistBinding((ConstraintLayout) rootView, bookmark, bookmarked, addToCart,
          divider, productImage, option1, option2, option3, soldOut, actualPrice, brandName,
          discountPercent, discountPrice, spacer, view2);
    }
    // id still holds the failed lookup's id here, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The view with id btn_add_to_cart, by the name view binding gives it. */
  public MediumBoldTV getBtnAddToCart() {
    return addToCart;
  }

  /** The view with id iv_wishlist_product, by the name view binding gives it. */
  public DynamicImageView getIvWishlistProduct() {
    return productImage;
  }

  /** The view with id tv_option_1, by the name view binding gives it. */
  public RegTV getTvOption1() {
    return option1;
  }

  /** The view with id tv_option_2, by the name view binding gives it. */
  public RegTV getTvOption2() {
    return option2;
  }

  /** The view with id tv_option_3, by the name view binding gives it. */
  public RegTV getTvOption3() {
    return option3;
  }

  /** The view with id tv_sold_out, by the name view binding gives it. */
  public MediumBoldTV getTvSoldOut() {
    return soldOut;
  }

  /** The view with id tv_wishlist_actual_price, by the name view binding gives it. */
  public RegTV getTvWishlistActualPrice() {
    return actualPrice;
  }

  /** The view with id tv_wishlist_brand_name, by the name view binding gives it. */
  public RegTV getTvWishlistBrandName() {
    return brandName;
  }

  /** The view with id tv_wishlist_discount_p, by the name view binding gives it. */
  public MediumBoldTV getTvWishlistDiscountP() {
    return discountPercent;
  }

  /** The view with id tv_wishlist_discount_price, by the name view binding gives it. */
  public MediumBoldTV getTvWishlistDiscountPrice() {
    return discountPrice;
  }

  /** spacer, under the name its callers read. */
  public View getView1() {
    return spacer;
  }

  /** rootView, under the name its callers read. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** As inflate(inflater, parent), attaching the root to parent when asked. */
  public static ItemWishlistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    ItemWishlistBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    return binding;
  }
}
