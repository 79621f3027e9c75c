/*
 * Holds the views of the frag_dynamic_explore layout. inflate creates the layout and hands the new
 * root to bind, and callers that already have an inflated view call bind directly. bind looks up
 * seven child views by id and builds the binding only when every one is found. A missing view ends
 * in a NullPointerException that names the first absent id in lookup order. getRoot returns the
 * FrameLayout that holds the whole tree.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;

/** View binding of frag_dynamic_explore.xml: its root and the views looked up by id. */
public final class FragDynamicExploreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView rvCategoryTabs;

  @NonNull
  public final RecyclerView rvCategoryChips;

  @NonNull
  public final RecyclerView rvExplore;

  /**
   * noInternetLayout and errorLayout are typed as plain View, so bind accepts a view of any class
   * under those two ids.
   */
  @NonNull
  public final View noInternetLayout;

  @NonNull
  public final View errorLayout;

  public FragDynamicExploreBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clHeader, @NonNull ImageView ivSearch, @NonNull RecyclerView rvCategoryTabs, @NonNull RecyclerView rvCategoryChips, @NonNull RecyclerView rvExplore, @NonNull View noInternetLayout, @NonNull View errorLayout) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.ivSearch = ivSearch;
    this.rvCategoryTabs = rvCategoryTabs;
    this.rvCategoryChips = rvCategoryChips;
    this.rvExplore = rvExplore;
    this.noInternetLayout = noInternetLayout;
    this.errorLayout = errorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDynamicExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDynamicExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static FragDynamicExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params, and attach is false, so the view is
    // not added here; the add happens on the next lines, which is why attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.frag_dynamic_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDynamicExploreBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break leaves this labeled block, id still holds the
    // id that failed; e.g. with clHeader found but ivSearch absent, the message names ivSearch's
    // resource.
    missingId: {
      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }
      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }
      id = R.id.rvCategoryTabs;
      RecyclerView rvCategoryTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryTabs == null) {
        break missingId;
      }
      id = R.id.rvCategoryChips;
      RecyclerView rvCategoryChips = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryChips == null) {
        break missingId;
      }
      id = R.id.rvExplore;
      RecyclerView rvExplore = ViewBindings.findChildViewById(rootView, id);
      if (rvExplore == null) {
        break missingId;
      }
      id = R.id.noInternetLayout;
      View noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }
      id = R.id.errorLayout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // The root itself is not looked up but cast, so a layout whose root is not a FrameLayout
      // throws ClassCastException here, after all seven lookups have passed.
      return new FragDynamicExploreBinding((FrameLayout) rootView, clHeader, ivSearch, rvCategoryTabs, rvCategoryChips, rvExplore, noInternetLayout, errorLayout);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message reads
    // like "Missing required view with ID: <package>:id/rvExplore".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

