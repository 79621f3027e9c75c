/*
 * Turns the item_product_details_list layout into one object with typed references to its root and
 * nineteen views, eighteen of them found by id, so callers need no lookups of their own. Both
 * inflate overloads build the view tree and hand its root to bind. bind resolves each id in a
 * fixed order and builds the binding only once all of them are found; the first absent id ends the
 * search and becomes the exception message. shareContent is not looked up: it is the root itself,
 * so it and getRoot return the same ConstraintLayout.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of item_product_details_list.xml: its root and the views looked up by id. */
public final class ItemProductDetailsListBinding implements ViewBinding {
  /**
   * Every lookup in bind searches below this view, and getRoot returns it for the caller to attach
   * or show.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnAddCart;

  /**
   * Filled from the id civBrandLogo, not from an id spelled like the field.
   */
  @NonNull
  public final ImageView ivBrandLogo;

  /**
   * Holds the same object as rootView, because bind assigns it from the cast root rather than from
   * a child lookup.
   */
  @NonNull
  public final ConstraintLayout shareContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final LinearLayout llSoldOut;

  @NonNull
  public final RecyclerView rvColorVariants;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final LinearLayout sliderDots;

  @NonNull
  public final ConstraintLayout tag;

  /**
   * Filled from the id tvActualPrice.
   */
  @NonNull
  public final RegTV tvPrice;

  /**
   * Filled from the id tvBrandName2.
   */
  @NonNull
  public final RegTV tvBrandName;

  @NonNull
  public final BoldTV tvDiscountPercentage;

  @NonNull
  public final BoldTV tvDiscountPrice;

  @NonNull
  public final BoldTV tvLink;

  @NonNull
  public final MediumBoldTV tvProductName;

  @NonNull
  public final MediumBoldTV tvSave;

  /**
   * Only stores the references and checks none of them; bind is the path that guarantees each one
   * was found before this runs.
   */
  public ItemProductDetailsListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnAddCart, @NonNull ImageView ivBrandLogo, @NonNull ConstraintLayout shareContent, @NonNull ImageView ivClose, @NonNull ImageView ivSave, @NonNull ImageView ivShare, @NonNull LinearLayout llSave, @NonNull LinearLayout llSoldOut, @NonNull RecyclerView rvColorVariants, @NonNull RecyclerView rvProducts, @NonNull LinearLayout sliderDots, @NonNull ConstraintLayout tag, @NonNull RegTV tvPrice, @NonNull RegTV tvBrandName, @NonNull BoldTV tvDiscountPercentage, @NonNull BoldTV tvDiscountPrice, @NonNull BoldTV tvLink, @NonNull MediumBoldTV tvProductName, @NonNull MediumBoldTV tvSave) {
    this.rootView = rootView;
    this.btnAddCart = btnAddCart;
    this.ivBrandLogo = ivBrandLogo;
    this.shareContent = shareContent;
    this.ivClose = ivClose;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.llSave = llSave;
    this.llSoldOut = llSoldOut;
    this.rvColorVariants = rvColorVariants;
    this.rvProducts = rvProducts;
    this.sliderDots = sliderDots;
    this.tag = tag;
    this.tvPrice = tvPrice;
    this.tvBrandName = tvBrandName;
    this.tvDiscountPercentage = tvDiscountPercentage;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvLink = tvLink;
    this.tvProductName = tvProductName;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDetailsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, so the
    // caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductDetailsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params from it, while false keeps the inflater from
    // attaching it; with true the inflater would return the parent, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.item_product_details_list, parent, false);
    if (attachToParent) {
      // An attachToParent of true needs a non-null parent; the two-argument-less overload always
      // passes false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductDetailsListBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the id that was not found.
    int id;
    // Any break jumps past the return straight to the message below, so no binding with a null
    // field is ever built.
    missingId: {
      id = R.id.btn_add_cart;
      LinearLayout btnAddCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCart == null) {
        break missingId;
      }
      id = R.id.civBrandLogo;
      ImageView ivBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandLogo == null) {
        break missingId;
      }
      // findChildViewById searches only the root's descendants, so the root is taken directly; a
      // root that is not a ConstraintLayout throws ClassCastException here, after btn_add_cart and
      // civBrandLogo are already found.
      ConstraintLayout shareContent = (ConstraintLayout) rootView;
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }
      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }
      id = R.id.ll_save;
      LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }
      id = R.id.ll_sold_out;
      LinearLayout llSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (llSoldOut == null) {
        break missingId;
      }
      id = R.id.rvColorVariants;
      RecyclerView rvColorVariants = ViewBindings.findChildViewById(rootView, id);
      if (rvColorVariants == null) {
        break missingId;
      }
      id = R.id.rv_products;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }
      id = R.id.sliderDots;
      LinearLayout sliderDots = ViewBindings.findChildViewById(rootView, id);
      if (sliderDots == null) {
        break missingId;
      }
      id = R.id.tag;
      ConstraintLayout tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }
      id = R.id.tvActualPrice;
      RegTV tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }
      id = R.id.tvBrandName2;
      RegTV tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }
      id = R.id.tvDiscountPercentage;
      BoldTV tvDiscountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPercentage == null) {
        break missingId;
      }
      id = R.id.tvDiscountPrice;
      BoldTV tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }
      id = R.id.tvLink;
      BoldTV tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }
      id = R.id.tv_product_name;
      MediumBoldTV tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }
      id = R.id.tv_save;
      MediumBoldTV tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }
      // Casts the same root a second time for the rootView field.
      return new ItemProductDetailsListBinding((ConstraintLayout) rootView, btnAddCart, ivBrandLogo, shareContent, ivClose, ivSave, ivShare, llSave, llSoldOut, rvColorVariants, rvProducts, sliderDots, tag, tvPrice, tvBrandName, tvDiscountPercentage, tvDiscountPrice, tvLink, tvProductName, tvSave);
    }
    // Example: if btn_add_cart is found but civBrandLogo is not, id still holds R.id.civBrandLogo,
    // and getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers get either a full binding or
    // none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

