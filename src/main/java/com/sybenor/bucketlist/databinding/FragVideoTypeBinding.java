/*
 * Binds the video-type layout to six views below a root ConstraintLayout. Unlike the bindings that
 * look up views in their constructor, this one looks views up in bind. bind checks each view in
 * turn and hands the full set to a public constructor that only stores them. All three inflate
 * overloads funnel into the three-argument one, which inflates detached and then calls bind.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of frag_video_type.xml: its root and the views looked up by id. */
public final class FragVideoTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RegTV tvPageTitle;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivBookmark;

  @NonNull
  public final RecyclerView tabLayout1;

  @NonNull
  public final RecyclerView rvFeeds;

  /**
   * This constructor is public and does no checking, so callers that build it directly instead of
   * through bind must supply all six views themselves.
   */
  public FragVideoTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull RegTV tvPageTitle, @NonNull ImageView ivSearch, @NonNull ImageView ivBookmark, @NonNull RecyclerView tabLayout1, @NonNull RecyclerView rvFeeds) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvPageTitle = tvPageTitle;
    this.ivSearch = ivSearch;
    this.ivBookmark = ivBookmark;
    this.tabLayout1 = tabLayout1;
    this.rvFeeds = rvFeeds;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragVideoTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * This overload keeps parent for layout params but never attaches the root to it.
   */
  @NonNull
  public static FragVideoTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static FragVideoTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_video_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragVideoTypeBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each step stores the id before searching, so a break leaves id
    // holding the one that was not found. Success returns from inside the block, and only breaks
    // reach the throw below. For example, if ivSearch is absent, id equals R.id.ivSearch at the
    // break, and the message names that id rather than ivBack or tvPageTitle.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.tvPageTitle;
      RegTV tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }
      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }
      id = R.id.ivBookmark;
      ImageView ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }
      id = R.id.tabLayout1;
      RecyclerView tabLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout1 == null) {
        break missingId;
      }
      id = R.id.rvFeeds;
      RecyclerView rvFeeds = ViewBindings.findChildViewById(rootView, id);
      if (rvFeeds == null) {
        break missingId;
      }
      // The root is cast only after all six lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than a missing-view error.
      return new FragVideoTypeBinding((ConstraintLayout) rootView, ivBack, tvPageTitle, ivSearch, ivBookmark, tabLayout1, rvFeeds);
    }
    // getResourceName turns the int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

