/*
 * Inflates item_sale_banner, requires its iv_sale_banner image and wraps it with the CardView
 * root. The three-argument inflate builds the binding first and only then adds the root to parent,
 * if asked.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;

public final class ItemSaleBannerBinding {
  public final CardView rootView;

  public final ImageView bannerImage;

  public ItemSaleBannerBinding(CardView rootView, ImageView bannerImage) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
  }

  public static ItemSaleBannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_sale_banner, parent, false);

    // A missing image throws a NullPointerException naming iv_sale_banner by its full resource
    // name, before the root is cast to CardView.
    int id = R.id.iv_sale_banner;
    ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
    if (bannerImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemSaleBannerBinding((CardView) rootView, bannerImage);
  }

  public static ItemSaleBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    ItemSaleBannerBinding binding = inflate(inflater, parent);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    return binding;
  }

  /** The root view, as view binding names it. */
  public CardView getRoot() {
    return rootView;
  }
}
