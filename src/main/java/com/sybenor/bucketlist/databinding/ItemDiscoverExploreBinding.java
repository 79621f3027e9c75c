/*
 * Creates and binds the item_discover_explore layout, exposing its ConstraintLayout root and five
 * child views as final fields. Both shorter inflate overloads forward to the three-argument one.
 * That one inflates unattached, optionally adds the root to the parent and hands the view to bind.
 * bind looks up each required child in a fixed order and either builds the binding or throws,
 * naming the first id it could not find.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of item_discover_explore.xml: its root and the views looked up by id. */
public final class ItemDiscoverExploreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivView;

  @NonNull
  public final ImageView view2;

  @NonNull
  public final ImageView view3;

  @NonNull
  public final MediumBoldTV feedTitle;

  @NonNull
  public final RegTV viewsText;

  public ItemDiscoverExploreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivView, @NonNull ImageView view2, @NonNull ImageView view3, @NonNull MediumBoldTV feedTitle, @NonNull RegTV viewsText) {
    this.rootView = rootView;
    this.ivView = ivView;
    this.view2 = view2;
    this.view3 = view3;
    this.feedTitle = feedTitle;
    this.viewsText = viewsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemDiscoverExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root, which bind
    // then casts to ConstraintLayout. Attaching is done by hand after that, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_discover_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverExploreBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried.
    // For example, if view3 is absent, ivView and view2 are found, id is R.id.view3 at the break,
    // and the later ids are never looked up.
    missingId: {
      id = R.id.ivView;
      ImageView ivView = ViewBindings.findChildViewById(rootView, id);
      if (ivView == null) {
        break missingId;
      }
      id = R.id.view2;
      ImageView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }
      id = R.id.view3;
      ImageView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }
      id = R.id.feedTitle;
      MediumBoldTV feedTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedTitle == null) {
        break missingId;
      }
      id = R.id.viewsText;
      RegTV viewsText = ViewBindings.findChildViewById(rootView, id);
      if (viewsText == null) {
        break missingId;
      }
      return new ItemDiscoverExploreBinding((ConstraintLayout) rootView, ivView, view2, view3, feedTitle, viewsText);
    }
    // Reached only through a break, so getResourceName turns the last tried id into its resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

