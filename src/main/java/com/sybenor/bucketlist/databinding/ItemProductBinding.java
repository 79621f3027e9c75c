/*
 * Inflates the item_product layout and returns its card root together with the product views, as
 * public final fields and as getter aliases under other names. inflate(inflater, parent) looks up
 * ten child ids in a fixed order and throws at the first one it cannot find. The three-argument
 * inflate runs that lookup and then adds the root to parent when asked. Every view reference is
 * set once in the constructor, so callers see the same view objects for the life of the binding.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.like.LikeButton;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemProductBinding {
  /**
   * Must be a CardView: inflate casts the layout's root to it, so any other root type fails with a
   * ClassCastException.
   */
  public final CardView rootView;

  public final MediumBoldTV mediumBoldText;

  public final ImageView bookmarkIcon;

  public final ImageView bookmarkedIcon;

  public final RegTV brandName;

  public final BoldTV discount;

  public final ImageView productImage;

  public final RegTV regularTextView;

  public final BoldTV boldTextView;

  public ItemProductBinding(CardView rootView, MediumBoldTV mediumBoldText,
      ImageView bookmarkIcon, ImageView bookmarkedIcon,
      RegTV brandName, BoldTV discount, ImageView productImage,
      RegTV regularTextView, BoldTV boldTextView) {
    this.rootView = rootView;
    this.mediumBoldText = mediumBoldText;
    this.bookmarkIcon = bookmarkIcon;
    this.bookmarkedIcon = bookmarkedIcon;
    this.brandName = brandName;
    this.discount = discount;
    this.productImage = productImage;
    this.regularTextView = regularTextView;
    this.boldTextView = boldTextView;
  }

  public static ItemProductBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_product, parent, false);
    // Holds the id being checked. A break leaves the block with it still set, so the code after
    // the block reports exactly the first id that was not found.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      MediumBoldTV mediumBoldText = ViewBindings.findChildViewById(rootView, id);
      if (mediumBoldText == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.bookmarked;
      ImageView bookmarkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkedIcon == null) {
        break missingId;
      }

      id = R.id.brandName;
      RegTV brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.discount;
      BoldTV discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.favorite;
      // A missing favorite view aborts the binding just like any other required view.
      LikeButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.ivHasProduct;
      CircleImageView ivHasProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivHasProduct == null) {
        break missingId;
      }

      id = R.id.regularTextView;
      RegTV regularTextView = ViewBindings.findChildViewById(rootView, id);
      if (regularTextView == null) {
        break missingId;
      }

      id = R.id.boldTextView;
      BoldTV boldTextView = ViewBindings.findChildViewById(rootView, id);
      if (boldTextView == null) {
        break missingId;
      }

      // Reached only once all ten lookups have returned non-null views, so every field of the
      // result refers to a found view.
      return new ItemProductBinding((CardView) rootView, mediumBoldText, bookmarkIcon,
          bookmarkedIcon, brandName, discount, productImage, regularTextView, boldTextView);
    }
    // Example: if bookmark and bookmarked exist but brandName does not, id is R.id.brandName here,
    // and the message ends with its full resource name in the form package:id/brandName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** productImage, under the name its callers read. */
  public ImageView getIvProduct() {
    return productImage;
  }

  /** bookmarkIcon, under the name its callers read. */
  public ImageView getBookmark() {
    return bookmarkIcon;
  }

  /** bookmarkedIcon, under the name its callers read. */
  public ImageView getBookmarked() {
    return bookmarkedIcon;
  }

  /** mediumBoldText, under the name its callers read. */
  public MediumBoldTV getProductName() {
    return mediumBoldText;
  }

  /** boldTextView, under the name its callers read. */
  public BoldTV getTvDiscountPrice() {
    return boldTextView;
  }

  /** regularTextView, under the name its callers read. */
  public RegTV getTvActualPrice() {
    return regularTextView;
  }

  /** As inflate(inflater, parent), attaching the root to parent when asked. */
  public static ItemProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The lookups run before the root is added, so a missing view throws before parent is touched.
    // When attachToParent is true, parent must not be null, since addView is called on it.
    ItemProductBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    return binding;
  }

  /** rootView, under the name its callers read. */
  public CardView getRoot() {
    return rootView;
  }
}
