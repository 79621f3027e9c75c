/*
 * Binds the item_variant_details layout to typed fields holding the root, a RecyclerView and two
 * text views. Each inflate overload ends in the three-argument one, which inflates without
 * attaching and then hands the root to bind. bind finds each child by id under that root, so it
 * also works on a view inflated elsewhere. The root must be a ConstraintLayout, because bind casts
 * it.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;

import androidx.viewbinding.ViewBindings;

import android.view.ViewGroup;

import android.view.View;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class ItemVariantDetailsBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  public final MediumBoldTV titleText;

  public final RegTV subtitleText;

  public ItemVariantDetailsBinding(ConstraintLayout rootView,
      RecyclerView recyclerView, MediumBoldTV titleText,
      RegTV subtitleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemVariantDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout params and the returned view is the layout's own
    // root; passing true would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.item_variant_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemVariantDetailsBinding inflate(LayoutInflater inflater) {
    // With a null parent the layout_ attributes on the XML root get no LayoutParams.
    return inflate(inflater, null, false);
  }

  public static ItemVariantDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static ItemVariantDetailsBinding bind(View rootView) {
    int id;
    // Any missing view breaks out of this labeled block while id still holds the id being looked
    // up.
    missingId: {
      id = R.id.rv_variant_values;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.tv_variant_title;
      MediumBoldTV titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      // The id tv_view_more is kept in the field named subtitleText.
      id = R.id.tv_view_more;
      RegTV subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      // A root that is not a ConstraintLayout throws ClassCastException here, after every child
      // has been found.
      return new ItemVariantDetailsBinding((ConstraintLayout) rootView, recyclerView, titleText, subtitleText);
    }
    // getResourceName yields the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
