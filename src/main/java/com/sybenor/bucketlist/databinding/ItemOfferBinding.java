/*
 * Binds item_offer: a ConstraintLayout root with a title and an amount label, both MediumBoldTV.
 * The one- and two-argument inflate overloads default to the three-argument form, which inflates,
 * attaches only on request and hands the root to bind.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;

import androidx.viewbinding.ViewBindings;

import android.view.ViewGroup;

import android.view.View;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class ItemOfferBinding {

    public final MediumBoldTV titleText;
    public final MediumBoldTV amountText;

    public final ConstraintLayout rootLayout;

    public ItemOfferBinding(ConstraintLayout rootLayout, MediumBoldTV titleText, MediumBoldTV amountText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.amountText = amountText;
    }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ItemOfferBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params. The root is added to it only by the addView below.
    View root = inflater.inflate(R.layout.item_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOfferBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemOfferBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static ItemOfferBinding bind(View rootView) {
    int id;
    missingId: {
      // Example: if tv_title is found but tv_amount is not, id already holds tv_amount when the
      // break runs, so the exception names tv_amount rather than tv_title.
      id = R.id.tv_title;
      MediumBoldTV titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.tv_amount;
      MediumBoldTV amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }
      // The title and amount labels share a type, so only the constructor's parameter order, title
      // first, keeps them apart. The root cast needs a ConstraintLayout.
      return new ItemOfferBinding((ConstraintLayout) rootView, titleText, amountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
