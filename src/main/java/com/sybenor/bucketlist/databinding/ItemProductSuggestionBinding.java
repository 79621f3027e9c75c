package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;

import androidx.viewbinding.ViewBindings;

import android.view.ViewGroup;

import android.view.View;

import android.view.LayoutInflater;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * Holds the root ConstraintLayout, a product image and two MediumBoldTV texts. Every field is
 * final and set only by the constructor.
 */
public final class ItemProductSuggestionBinding {
  public final ConstraintLayout rootView;

  public final ImageView productImage;

  public final MediumBoldTV titleText;

  public final MediumBoldTV subtitleText;

  public ItemProductSuggestionBinding(ConstraintLayout rootView,
      ImageView productImage, MediumBoldTV titleText,
      MediumBoldTV subtitleText) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemProductSuggestionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemProductSuggestionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemProductSuggestionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static ItemProductSuggestionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_product;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }
      id = R.id.tv_product_name;
      MediumBoldTV titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.tv_brand_name;
      MediumBoldTV subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      return new ItemProductSuggestionBinding((ConstraintLayout) rootView, productImage, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The view with id iv_product, by the name view binding gives it. */
  public ImageView getIvProduct() {
    return productImage;
  }

  /** The view with id tv_product_name, by the name view binding gives it. */
  public MediumBoldTV getTvProductName() {
    return titleText;
  }

  /** The view with id tv_brand_name, by the name view binding gives it. */
  public MediumBoldTV getTvBrandName() {
    return subtitleText;
  }
}
